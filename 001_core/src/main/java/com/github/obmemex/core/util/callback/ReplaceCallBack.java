/*
 * Callback that maps one string argument to a replacement string.
 */
package com.github.obmemex.core.util.callback;

public interface ReplaceCallBack {
    String replace(String arg);
}
