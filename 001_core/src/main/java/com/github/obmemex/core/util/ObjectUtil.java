package com.github.obmemex.core.util;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.ConvertUtilsBean;

public class ObjectUtil {

    private static final ConvertUtilsBean CONVERTER = new ConvertUtilsBean();

    static {
        // Throw on a value that can't be converted instead of falling back to a default.
        CONVERTER.register(true, false, 0);
    }

    /**
     * The value as it is when type is null or the value already fits it (a primitive by its
     * wrapper); otherwise converted, so "12" becomes 12 for an int, and "abc" for an int throws.
     */
    public static Object parseType(Object value, Class type) {
        if (type == null || ConvertUtils.primitiveToWrapper(type).isInstance(value)) {
            return value;
        }
        return CONVERTER.convert(value, type);
    }
}
