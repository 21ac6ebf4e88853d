package com.github.obmemex.core.util;

import java.lang.reflect.Method;

public class ClassUtil {

    /**
     * The public getter, get or is, of the field; null when there is none.
     */
    public static Method getMethod(Class clazz, String field) {
        String name = capitalize(field);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                return clazz.getMethod(prefix + name);
            } catch (NoSuchMethodException e) {
                // 尝试下一个前缀
            }
        }
        return null;
    }

    /**
     * The public one-argument setter of the field; null when there is none.
     */
    public static Method setMethod(Class clazz, String field) {
        String name = "set" + capitalize(field);
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }

    public static Method setMethod(Class clazz, String field, Class paramType) {
        try {
            return clazz.getMethod("set" + capitalize(field), paramType);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String capitalize(String field) {
        return Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }
}
