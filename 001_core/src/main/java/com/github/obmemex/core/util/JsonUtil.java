package com.github.obmemex.core.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * Converts the value into clazz through JSON, so a map becomes a bean.
     */
    public static <T> T convertObject(Object value, Class<T> clazz) {
        return JSON.parseObject(JSON.toJSONString(value), clazz);
    }
}
