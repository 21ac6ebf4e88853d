/*
 * Callback that takes a page number and a page size and returns a long.
 */
package com.github.obmemex.core.util.callback;

public interface HttpPageCallBack {
    long readData(int page, int size) throws Exception;
}
