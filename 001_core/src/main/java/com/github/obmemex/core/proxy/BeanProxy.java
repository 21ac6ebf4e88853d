/*
 * Builds an instance of T from a map of named values through DynamicBean. The property set is T's
 * declared fields plus each extra key in data. A field keeps its declared type, while an extra key
 * takes its value's runtime class, or Object when the value is null. Every key present in data is
 * then set, including keys whose value is null.
 */
package com.github.obmemex.core.proxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BeanProxy<T> {

    private Class<T> clazz;

    private Field[] fields;

    public BeanProxy(Class<T> clazz) {
        this.clazz = clazz;
        // getDeclaredFields is read once per proxy and leaves out inherited fields, so a key
        // matching only an inherited field is typed from its value instead.
        fields = clazz.getDeclaredFields();
    }


    public T getTarget(Map<String, Object> data) {
        Map<String, Class> propertyMap = new HashMap<>();
        for (Field field : fields) {
            propertyMap.put(field.getName(), field.getType());
        }

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if(!propertyMap.containsKey(key)){
                propertyMap.put(key, value==null?Object.class:value.getClass());
            }
        }

        DynamicBean dynamicBean = new DynamicBean(clazz, propertyMap);
        propertyMap.forEach((k, v) -> {
            if(data.containsKey(k)){
                dynamicBean.setValue(k, data.get(k));
            }
        });
        return (T) dynamicBean.getTarget();
    }

}
