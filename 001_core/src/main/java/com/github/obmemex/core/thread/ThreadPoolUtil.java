/*
 * Creates a fixed pool of count threads with Executors.newFixedThreadPool, which rejects a count
 * below one.
 */
package com.github.obmemex.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    public static ExecutorService createThreadPool(int count) {
        return Executors.newFixedThreadPool(count);
    }
}
