/*
 * Buffers messages for a separate consumer. Producers call add, and a consumer loops on
 * getMessage. The stop flag tells the consumer to finish once the queue has been emptied.
 */
package com.github.obmemex.core.message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 消息管理器
 * 外部消费模式：消息由MessageService.run取出处理
 */
public class MessageManager<T> {
    //消息组名
    private final String name;
    /**
     * The queue has no capacity bound, so add does not block. LinkedBlockingQueue rejects null
     * messages.
     */
    private final BlockingQueue<T> queue = new LinkedBlockingQueue<>();
    //消息状态 默认开启，停止后取完队列即结束
    private volatile boolean stop = false;

    public MessageManager(String name) {
        this.name = name;
    }

    public void add(T message) {
        queue.add(message);
    }

    /**
     * The next message, or null when none comes within a short wait.
     */
    public T getMessage() {
        try {
            // The 100 ms bound lets a caller looping here re-check isStop regularly even when no
            // message arrives.
            return queue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller's thread can still see the interrupt.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
