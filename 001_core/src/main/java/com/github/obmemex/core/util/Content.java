/*
 * Shared separator characters, an empty string, a UTF-8 charset name and a JSON content type built
 * from that charset.
 */
package com.github.obmemex.core.util;

public class Content {
    private Content() {}
    public final static char COMMA=',';
    public final static String strNull="";
    public final static char BACKSLASH='/';
    public final static char FORWARDSLASH='\\';
    public final static char POINT='.';
    public final static String UTF8="UTF-8";
    public final static String APPLICATION_JSON ="application/json;charset=" + UTF8;
}
