/*
 * Tests for CommandUtil. The static run returns a process's standard output as a list of lines.
 * The instance run passes each stdout line and each stderr line to its own callback. When a
 * callback returns true, the process is ended early.
 */
package com.github.obmemex.core.util.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.obmemex.core.Wait;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandUtilTest {

    @Test
    void staticRunReturnsTheOutputLines() throws Exception {
        assertEquals(Arrays.asList("hello world"), CommandUtil.run("echo hello world"));
        // The array form goes to sh -c unchanged, so the shell handles the semicolon and the two
        // echoes give two lines.
        assertEquals(Arrays.asList("a", "b"), CommandUtil.run(new String[]{"sh", "-c", "echo a; echo b"}));
        // More output on each stream than a pipe holds.
        List<String> lines = assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> CommandUtil.run(new String[]{"sh", "-c", "seq 30000 1>&2; seq 30000"}));
        // Only the 30000 stdout lines come back, so stderr is read but not returned. The timeout
        // catches a hang if either stream is left unread once its pipe fills.
        assertEquals(30000, lines.size());
        assertEquals("30000", lines.get(29999));
    }

    @Test
    void instanceRunHandsEachStreamToItsCallback() throws Exception {
        // The lists are synchronized because the two streams' callbacks may run on different
        // threads.
        List<String> out = Collections.synchronizedList(new ArrayList<>());
        List<String> err = Collections.synchronizedList(new ArrayList<>());
        // List.add returns true, so negating it keeps each callback returning false and the
        // process runs to the end.
        new CommandUtil().run(new String[]{"sh", "-c", "echo o1; echo e1 1>&2; echo o2"},
                line -> !out.add(line), line -> !err.add(line));
        // Lines may still be arriving after run returns, so the test waits for the expected counts
        // before checking.
        Wait.until(() -> out.size() == 2 && err.size() == 1);
        assertEquals(Arrays.asList("o1", "o2"), out);
        assertEquals(Arrays.asList("e1"), err);
    }

    @Test
    void aCallbackReturningTrueStopsTheProcess() throws Exception {
        List<String> out = new ArrayList<>();
        long start = System.currentTimeMillis();
        // out::add returns true on "go", which stops the process. exec puts sleep in place of the
        // shell, so stopping the process also ends the sleep.
        new CommandUtil().run(new String[]{"sh", "-c", "echo go; exec sleep 10"}, out::add, line -> false);
        // This passes in well under the ten-second sleep only if the process was really ended.
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertEquals(Arrays.asList("go"), out);
    }
}
