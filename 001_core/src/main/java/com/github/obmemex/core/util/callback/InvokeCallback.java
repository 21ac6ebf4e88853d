/*
 * Callback with three hooks, each taking a size and an object and returning a string.
 */
package com.github.obmemex.core.util.callback;

public interface InvokeCallback {
    String invokefield(int size, Object t) throws Exception;
    String invokemehod(int size, Object t) throws Exception;
    String invokeobject(int size, Object t) throws Exception;
}
