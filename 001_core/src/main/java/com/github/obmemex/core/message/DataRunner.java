/*
 * Callback that processes one message value; any exception it throws is logged by DataManager.
 */
package com.github.obmemex.core.message;

/**
 * 数据处理接口
 */
public interface DataRunner<T> {
    void execute(T messageBean) throws Exception;
}
