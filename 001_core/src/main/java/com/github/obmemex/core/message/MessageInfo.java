/*
 * Carries a status snapshot of one message group: queued and running counts and a stop flag,
 * filled through setters, plus thread pool counters copied in by init. They are plain fields read
 * once, so they don't follow later changes of the pool.
 */
package com.github.obmemex.core.message;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 消息组状态：排队数、执行中数量、是否暂停及线程池情况
 */
public class MessageInfo {
    private int size;
    private int runningSize;
    private boolean stop;
    private int activeCount;
    private int poolSize;
    private int queueSize;

    /**
     * Copies active threads, current pool size and the executor's own work-queue length at the
     * moment of the call; a null pool throws.
     */
    public void init(ThreadPoolExecutor pools) {
        this.activeCount = pools.getActiveCount();
        this.poolSize = pools.getPoolSize();
        this.queueSize = pools.getQueue().size();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRunningSize() {
        return runningSize;
    }

    public void setRunningSize(int runningSize) {
        this.runningSize = runningSize;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public int getQueueSize() {
        return queueSize;
    }
}
