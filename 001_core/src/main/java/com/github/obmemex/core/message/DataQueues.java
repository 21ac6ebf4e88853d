package com.github.obmemex.core.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 消息队列 先进先出，可多线程访问
 */
public class DataQueues<T> {
    private final Queue<T> queue = new ConcurrentLinkedQueue<>();

    public void add(T message) {
        queue.add(message);
    }

    /**
     * Takes the head out; null when the queue is empty.
     */
    public T getMessage() {
        return queue.poll();
    }

    public int messageSize() {
        return queue.size();
    }

    /**
     * A copy in queue order.
     */
    public List<T> messageList() {
        return new ArrayList<>(queue);
    }

    /**
     * Removes by equals, so a MessageBean matches by id.
     */
    public void remove(T message) {
        queue.remove(message);
    }

    public void clear() {
        queue.clear();
    }
}
