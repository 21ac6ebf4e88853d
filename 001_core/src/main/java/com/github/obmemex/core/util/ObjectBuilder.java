/*
 * Collects property name/value pairs and turns them into a new instance of clazz by reflection.
 * Call addProp or addProps any number of times, then call builder(). Each builder() call creates a
 * fresh object from the current map, so the builder can be reused.
 */
package com.github.obmemex.core.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectBuilder<T> implements Cloneable{

    private static final Logger logger= LoggerFactory.getLogger("dataSource");
    private Class clazz;
    /**
     * A key added twice keeps only its latest value.
     */
    private Map<String, Object> props=new HashMap<>();
    public ObjectBuilder(Class clazz) throws IllegalAccessException, InstantiationException {
        this.clazz=clazz;
    }

    public void addProps(Map<String, Object> props) throws Exception {
        this.props.putAll(props);
    }

    public void addProp(String key,Object value) throws Exception {
        this.props.put(key,value);
    }

    public <T> T builder() throws Exception {
        // Requires clazz to have an accessible no-argument constructor. Here T is the method's own
        // type parameter, so the cast is unchecked.
        T object=(T) clazz.newInstance();
        Set<Map.Entry<String,Object>> set=this.props.entrySet();
        Iterator<Map.Entry<String,Object>> iterator=set.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry=iterator.next();
            String key=entry.getKey();
            Object value=entry.getValue();
            // Values rejected by StringUtil.notNull are skipped, so their fields keep the
            // constructor's defaults.
            if(StringUtil.notNull(value)) {
                // The setter parameter type is taken from the getter's return type when one is
                // found; otherwise the value's runtime class is used.
                Method getMethod= ClassUtil.getMethod(clazz,key);
                Class paramType;
                if(getMethod!=null){
                    paramType=getMethod.getReturnType();
                }else{
                    paramType=value.getClass();
                }

                Method setMethod=ClassUtil.setMethod(clazz, key,paramType);
                // Keys with no matching setter are silently ignored. Failures from invoke or
                // parseType propagate out of builder().
                if(setMethod!=null){
                    setMethod.invoke(object,ObjectUtil.parseType(value,paramType));
                }

            }
        }
        return object;
    }
}
