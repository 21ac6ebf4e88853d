package com.github.obmemex.core.util;

import java.util.UUID;

public class IdGeneratorUtil {

    /**
     * A random UUID without hyphens.
     */
    public static String uuid32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
