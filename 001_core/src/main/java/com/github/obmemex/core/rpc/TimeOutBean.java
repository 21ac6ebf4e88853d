/*
 * Holds one keyed value with a timeout in seconds and the slot it maps to among length slots.
 * beginTime stays fixed, while update stamps a new updateTime and so moves the due second forward.
 * expire is volatile so a flag set on one thread is seen by others.
 */
package com.github.obmemex.core.rpc;

/**
 * One entry of TimeOutGroupQueue. Times are in epoch seconds.
 */
public class TimeOutBean<T> {
    private String key;
    private T value;
    private long beginTime;
    private long seconds;
    private long updateTime;
    private int length;
    private volatile boolean expire = false;

    public TimeOutBean(String key, T value, long beginTime, long seconds, long updateTime, int length) {
        this.key = key;
        this.value = value;
        this.beginTime = beginTime;
        this.seconds = seconds;
        this.updateTime = updateTime;
        this.length = length;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    /**
     * Uses whole seconds like the other times, so the timeout is counted again from this call.
     */
    public void update() {
        this.updateTime = System.currentTimeMillis() / 1000;
    }

    /**
     * The second the entry falls due.
     */
    public long getDueTime() {
        return updateTime + seconds;
    }

    /**
     * The slot that TimeOutCheck sweeps when the entry falls due.
     */
    public long getQueueKey() {
        // With updateTime 1000, seconds 5 and length 60, due is 1005 and the slot is 1005 % 60 =
        // 45. A timeout longer than length wraps, so the slot alone doesn't give the due second;
        // getDueTime does.
        return getDueTime() % length;
    }

    @Override
    public String toString() {
        return "TimeOutBean{" +
                "key='" + key + '\'' +
                ", value=" + value +
                ", beginTime=" + beginTime +
                ", seconds=" + seconds +
                ", updateTime=" + updateTime +
                ", expire=" + expire +
                '}';
    }
}
