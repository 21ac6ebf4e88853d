package com.github.obmemex.core.util;

import org.apache.commons.beanutils.ConvertUtils;

public class ObjectUtil {

    /**
     * The value as it is when type is null or the value already fits it (a primitive by its
     * wrapper); otherwise converted, so "12" becomes 12 for an int.
     */
    public static Object parseType(Object value, Class type) {
        if (type == null || ConvertUtils.primitiveToWrapper(type).isInstance(value)) {
            return value;
        }
        return ConvertUtils.convert(value, type);
    }
}
