package com.github.obmemex.core.util;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /**
     * null, or a string that is empty or blank.
     */
    public static boolean isNull(Object obj) {
        return obj == null || (obj instanceof String && ((String) obj).trim().isEmpty());
    }

    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    /**
     * defaultValue is returned for null.
     */
    public static String valueOf(Object obj, String defaultValue) {
        return obj == null ? defaultValue : obj.toString();
    }

    public static String append(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * A new mutable map holding the one entry.
     */
    public static <K, V> Map<K, V> createMap(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
