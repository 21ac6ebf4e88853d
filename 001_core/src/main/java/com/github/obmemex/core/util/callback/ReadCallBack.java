/*
 * Callback that receives one string and may throw any exception.
 */
package com.github.obmemex.core.util.callback;

public interface ReadCallBack {
    void call(String dataList) throws Exception;
}
