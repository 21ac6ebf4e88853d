/*
 * MessageService.run, run on its own thread, takes messages from the manager and calls execute for
 * each in order. It keeps polling while not stopped. After setStop(true), it exits once the queue
 * is empty.
 */
package com.github.obmemex.core.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageServiceTest {

    @Test
    void runHandsOverMessagesInOrderUntilStoppedAndEmpty() throws Exception {
        List<String> done = Collections.synchronizedList(new ArrayList<>());
        MessageManager<String> manager = new MessageManager<>("m");
        MessageService<String> service = new MessageService<String>(manager) {
            @Override
            public void execute(String messageBean) {
                // Recording the thread name shows that execute runs on the consumer thread "c".
                done.add(Thread.currentThread().getName() + ":" + messageBean);
            }
        };
        Thread consumer = new Thread(service, "c");
        consumer.start();
        service.add("a");
        service.add("b");
        Thread.sleep(500);
        // not stopped: still polling after the queue ran empty
        assertTrue(consumer.isAlive());
        // c is added just before stopping and is still handled, because stop ends the loop only
        // once the queue is empty.
        service.add("c");
        manager.setStop(true);
        // The join is bounded so a loop that never ends fails the test instead of hanging it.
        consumer.join(2000);
        assertFalse(consumer.isAlive());
        assertEquals(Arrays.asList("c:a", "c:b", "c:c"), done);
    }
}
