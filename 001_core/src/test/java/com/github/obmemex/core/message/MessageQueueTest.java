/*
 * Checks the message services: groups sharing one pool in CommonMessageService, and
 * MultipleMessageService with pause, removal, clearing, a full queue and a failing runner. A
 * shared runner records each message and then waits at a latch, so a test can keep a message in
 * the running state until it counts the latch down.
 */
package com.github.obmemex.core.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.obmemex.core.Wait;
import com.github.obmemex.core.exception.SysErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MessageQueueTest {
    /**
     * Pool threads write while the test thread reads, hence a synchronized list.
     */
    private final List<String> done = Collections.synchronizedList(new ArrayList<>());
    /**
     * A count of zero lets the runner pass straight through until a test swaps in a latch of one;
     * volatile makes the swap visible to pool threads.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    /**
     * Records each message, then waits at the gate; "bad" throws.
     */
    private final DataRunner<String> runner = message -> {
        done.add(message);
        if ("bad".equals(message)) {
            throw new IllegalStateException(message);
        }
        gate.await();
    };

    private static List<String> ids(List<MessageBean> beans) {
        return beans.stream().map(MessageBean::getId).collect(Collectors.toList());
    }

    @Test
    void groupsDrainInOrderOnTheSharedPool() throws Exception {
        CommonMessageService service = new CommonMessageService(2);
        service.addGroup("g", runner, "g", 0);
        service.add("g", "a");
        service.add("g", "id", "b");
        // now is filtered out of the order check below, so its place among a and b isn't asserted.
        service.addNow("g", "now");
        List<String> other = Collections.synchronizedList(new ArrayList<>());
        service.addNew("h", (DataRunner<String>) other::add, "h", 0, "x");
        // Waits for both groups, and for g to report stopped once its queue is drained.
        Wait.until(() -> done.size() == 3 && other.size() == 1 && service.messageInfo().get("g").isStop());
        assertEquals(Arrays.asList("a", "b"), done.stream().filter(m -> !m.equals("now")).collect(Collectors.toList()));
        assertEquals(Arrays.asList("x"), other);
        Map<String, MessageInfo> info = service.messageInfo();
        assertEquals(2, info.size());
        assertEquals(0, info.get("g").getSize());
        assertEquals(0, info.get("g").getRunningSize());
        assertTrue(info.get("g").getPoolSize() > 0);
        service.end();
    }

    @Test
    void unknownGroupIsAnError() {
        CommonMessageService service = new CommonMessageService();
        SysErrorException e = assertThrows(SysErrorException.class, () -> service.add("x", "a"));
        // The error carries the group name in its message and the code 201.
        assertEquals("任务分组不存在x", e.getMessage());
        assertEquals(201, e.getCode());
        // stop rejects an unknown group as add does, while dataQueues answers with an empty list.
        assertThrows(SysErrorException.class, () -> service.stop("x"));
        assertEquals(Collections.emptyList(), service.dataQueues("x"));
    }

    @Test
    void aThrowingRunnerIsLoggedAndTheNextMessageRuns() throws Exception {
        MultipleMessageService<String> service = new MultipleMessageService<>(runner, "m");
        service.add("a");
        service.add("bad");
        service.add("b");
        // All three reach the runner: the throw on bad doesn't keep b from running.
        Wait.until(() -> service.isStop() && done.size() == 3);
        assertEquals(Arrays.asList("a", "bad", "b"), done);
        assertEquals(0, service.size().getRunningSize());
        assertEquals(Collections.emptyList(), service.dataQueues());
    }

    @Test
    void aFullQueueMakesTheProducerWait() throws Exception {
        gate = new CountDownLatch(1);
        // Built with two 1s, one running and one queued message fill the service, so adding 3
        // holds the producer thread until the gate opens.
        MultipleMessageService<String> service = new MultipleMessageService<>(1, 1, runner, "m");
        service.add("1");
        Wait.until(() -> done.size() == 1);
        service.add("2");
        Thread producer = new Thread(() -> service.add("3"));
        producer.start();
        // 700 ms gives the producer time to reach add; still alive afterwards means add is
        // waiting.
        Thread.sleep(700);
        assertTrue(producer.isAlive());
        // Only 2 counts as queued; 1 is running and not part of size.
        assertEquals(1, service.size().getSize());
        gate.countDown();
        producer.join(5000);
        Wait.until(() -> done.size() == 3);
        assertEquals(Arrays.asList("1", "2", "3"), done);
    }

    @Test
    void stopKeepsQueuedMessagesUntilStart() throws Exception {
        gate = new CountDownLatch(1);
        MultipleMessageService<String> service = new MultipleMessageService<>(2, runner, "m");
        for (String id : Arrays.asList("a", "b", "c", "d")) {
            service.add(id, id);
        }
        // a is running and held at the gate; b, c and d wait behind it.
        Wait.until(() -> done.size() == 1);
        service.remove("c");
        // The list still shows the running a, while size counts only b and d.
        assertEquals(Arrays.asList("a", "b", "d"), ids(service.dataQueues()));
        assertEquals(2, service.size().getSize());
        assertEquals(1, service.size().getRunningSize());

        service.stop();
        // After stop, a drops out of the list without the gate opening, while b and d stay queued.
        Wait.until(() -> ids(service.dataQueues()).equals(Arrays.asList("b", "d")));
        assertTrue(service.isStop());
        gate.countDown();
        service.start();
        // After start, b and d run and the service reports stopped again once drained, giving a,
        // b, d in order.
        Wait.until(() -> done.size() == 3 && service.isStop());
        assertEquals(Arrays.asList("a", "b", "d"), done);

        gate = new CountDownLatch(1);
        service.add("e");
        service.add("f");
        Wait.until(() -> done.size() == 4);
        // e is running, so clearing drops only the queued f, which never runs.
        service.clearDataQueues();
        assertEquals(0, service.size().getSize());
        gate.countDown();
        Wait.until(service::isStop);
        assertEquals(Arrays.asList("a", "b", "d", "e"), done);
    }
}
