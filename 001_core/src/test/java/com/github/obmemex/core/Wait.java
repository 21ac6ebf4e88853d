/*
 * Test helper that checks a condition every 20 ms until it holds or five seconds pass, then
 * asserts it once more so a timeout fails the test.
 */
package com.github.obmemex.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

/**
 * Polls a condition for up to five seconds.
 */
public class Wait {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The last check runs after the deadline too, so a condition that turns true at the final
        // moment still passes.
        assertTrue(condition.getAsBoolean(), "condition not met within 5 s");
    }
}
