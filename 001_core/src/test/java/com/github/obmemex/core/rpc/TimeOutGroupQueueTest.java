/*
 * Checks TimeOutGroupQueue, a keyed store whose timed entries expire and are handed to the
 * callback passed to init. Cases cover plain expiry, update pushing expiry back, entries put
 * without seconds that stay, removal before expiry, a timeout longer than the slot count, and a
 * key put again from inside the callback.
 */
package com.github.obmemex.core.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimeOutGroupQueueTest {

    @Test
    void entriesExpireToTheCallbackUnlessUpdated() throws Exception {
        Map<String, Long> expired = new ConcurrentHashMap<>();
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(2);
        TimeOutGroupQueue<String> queue = new TimeOutGroupQueue<>();
        queue.init(bean -> {
            expired.put(bean.getKey(), System.currentTimeMillis());
            first.countDown();
            second.countDown();
        });
        long start = System.currentTimeMillis();
        // Both two-second entries start together; updating one a second later moves its due second
        // back by about one.
        queue.put("plain", "p", 2);
        queue.put("updated", "u", 2);
        queue.put("forever", "f");
        assertEquals("p", queue.getString("plain"));
        Thread.sleep(1000);
        queue.update("updated");

        assertTrue(first.await(5, TimeUnit.SECONDS));
        assertTrue(expired.containsKey("plain"));
        // The bound leaves room for whole-second rounding of a two-second timeout.
        assertTrue(expired.get("plain") - start >= 1500);
        assertNull(queue.get("plain"));
        assertEquals("u", queue.<String>getObject("updated"));

        assertTrue(second.await(5, TimeUnit.SECONDS));
        // The update delayed updated, so it expires at least half a second after plain.
        assertTrue(expired.get("updated") - expired.get("plain") >= 500);
        assertNull(queue.get("updated"));
        assertEquals("f", queue.get("forever"));
        // A missing key reads back as the text null, not a null reference.
        assertEquals("null", queue.getString("missing"));
    }

    @Test
    void removeTakesTheEntryOutBeforeItExpires() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        TimeOutGroupQueue<String> queue = new TimeOutGroupQueue<>(16);
        queue.init(bean -> latch.countDown());
        queue.put("k", "v", 1);
        queue.remove("k");
        assertNull(queue.get("k"));
        queue.put("forever", "f");
        queue.remove("forever");
        queue.remove("missing");
        assertNull(queue.get("forever"));
        // Three seconds with no callback show the removed one-second entry never expired.
        assertEquals(false, latch.await(3, TimeUnit.SECONDS));
    }

    @Test
    void aTimeoutLongerThanTheSlotsWaitsItsSeconds() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        TimeOutGroupQueue<String> queue = new TimeOutGroupQueue<>(2);
        queue.init(bean -> latch.countDown());
        // With two slots, the slot of due second t + 3 is (t + 3) % 2, the same as (t + 1) % 2;
        // the entry must still be there at 2.5 s and expire later.
        queue.put("k", "v", 3);
        Thread.sleep(2500);
        assertEquals("v", queue.get("k"));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    void aKeyPutAgainFromTheCallbackIsKept() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        TimeOutGroupQueue<String> queue = new TimeOutGroupQueue<>();
        queue.init(bean -> {
            // The key is put again inside the callback; the later get shows the new value outlives
            // the removal of the expired one.
            queue.put(bean.getKey(), "again");
            latch.countDown();
        });
        queue.put("k", "v", 1);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals("again", queue.get("k"));
    }
}
