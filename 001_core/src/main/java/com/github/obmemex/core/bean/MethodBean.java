/*
 * Binds one field of a class to the accessor methods that ClassUtil finds for it, so values can be
 * written into and read from objects by reflection. Each factory returns null when the method it
 * needs is missing. When a value is written, it is first converted with ObjectUtil.parseType to
 * the getter's return type. A failed write is logged with the field, the source type and the
 * target type, and then rethrown.
 */
package com.github.obmemex.core.bean;

import com.github.obmemex.core.util.ClassUtil;
import com.github.obmemex.core.util.ObjectUtil;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MethodBean {
    private Method getMethod;
    private Method setMethod;
    /**
     * Target type for the conversion in invokeSet: the getter's return type, or null when no
     * getter was found.
     */
    private Class paramType;
    /**
     * Label set by the caller; in instanceSetMethod it is passed apart from fieldName, in
     * instanceGetMethod both are the field.
     */
    private String name;
    private String fieldName;
    private Class returnType;
    private static final Logger logger = LoggerFactory.getLogger(MethodBean.class);

    public MethodBean(String name, String fieldName, Method getMethod, Method setMethod, Class paramType) {
        this.getMethod = getMethod;
        // returnType starts equal to paramType; only setReturnType changes it afterwards.
        this.returnType = paramType;
        this.setMethod = setMethod;
        this.paramType = paramType;
        this.name = name;
        this.fieldName = fieldName;
    }

    /**
     * A missing setter yields null. A missing getter still yields a bean, but its paramType is
     * null.
     */
    public static MethodBean instanceSetMethod(String name, Class clazz, String fieldName) {
        Method method = ClassUtil.setMethod(clazz, fieldName);
        if (method == null) {
            return null;
        }
        Method getMethod = ClassUtil.getMethod(clazz, fieldName);
        Class paramType = null;
        if (getMethod != null) {
            paramType = getMethod.getReturnType();
        }
        return new MethodBean(name, fieldName, getMethod, method, paramType);
    }

    /**
     * Getter-only bean: setMethod is null, so invokeSet on it does nothing.
     */
    public static MethodBean instanceGetMethod(String field, Class clazz) {
        Method getMethod = ClassUtil.getMethod(clazz, field);
        if (getMethod == null) {
            return null;
        }
        Class paramType = getMethod.getReturnType();
        return new MethodBean(field, field, getMethod, null, paramType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Method getGetMethod() {
        return getMethod;
    }

    public void setGetMethod(Method getMethod) {
        this.getMethod = getMethod;
    }

    public Method getSetMethod() {
        return setMethod;
    }

    public void setSetMethod(Method setMethod) {
        this.setMethod = setMethod;
    }

    public Class getParamType() {
        return paramType;
    }

    public void setParamType(Class paramType) {
        this.paramType = paramType;
    }

    public Class getReturnType() {
        return returnType;
    }

    public void setReturnType(Class returnType) {
        this.returnType = returnType;
    }

    /**
     * map is the target object. A null value or a missing setter returns without writing, so null
     * never overwrites a field.
     */
    public <T> void invokeSet(T map, Object obj) throws Exception {
        if (setMethod == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        try {
            setMethod.invoke(map, ObjectUtil.parseType(obj, paramType));
        } catch (Exception e) {
            // Logs the field, the value's class and the target type before rethrowing the original
            // exception unchanged.
            logger.error("错误类型 {} {} -> {} {}", fieldName, obj.getClass().getName(), paramType.getTypeName(), obj);
            logger.error("错误方法 {} ", setMethod.toString());
            throw e;
        }
    }

    /**
     * Returns null when there is no getter or no target object; exceptions from the invocation
     * propagate to the caller.
     */
    public Object invokeGet(Object objectBean) throws Exception {
        if (getMethod == null) {
            return null;
        }
        if (objectBean == null) {
            return null;
        }
        return getMethod.invoke(objectBean);
    }

    @Override
    public String toString() {
        return "MethodBean{" +
                "getMethod=" + getMethod +
                ", setMethod=" + setMethod +
                ", paramType=" + paramType +
                ", name='" + name + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", returnType=" + returnType +
                '}';
    }
}
