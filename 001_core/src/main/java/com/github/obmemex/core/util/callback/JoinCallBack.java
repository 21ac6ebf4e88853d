/*
 * Callback that turns one value of type T into a string.
 */
package com.github.obmemex.core.util.callback;

public interface JoinCallBack<T> {
    String call(T data);
}
