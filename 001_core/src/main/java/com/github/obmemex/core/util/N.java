/*
 * Wraps a value's text in double quotes, using Content.strNull whenever StringUtil.isNull accepts
 * it.
 */
package com.github.obmemex.core.util;

public class N {

    public static String $(Object fieldobj){
        char quote = '"';
        return StringUtil.isNull(fieldobj) ? quote + Content.strNull + quote
                : quote + fieldobj.toString() + quote;
    }
}
