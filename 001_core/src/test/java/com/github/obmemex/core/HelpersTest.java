/*
 * Checks several shared helpers: App's console output, Hello's greeting chosen by hour and
 * weekday, MapFace indexing and grouping, ArraySerializer under Jackson, and a ThreadPoolUtil
 * pool. Hello is checked by reading its private tables through reflection instead of fixing the
 * clock.
 */
package com.github.obmemex.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.github.obmemex.core.map.MapFace;
import com.github.obmemex.core.serializer.ArraySerializer;
import com.github.obmemex.core.thread.ThreadPoolUtil;
import com.github.obmemex.core.util.Hello;
import com.github.obmemex.core.util.N;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.jupiter.api.Test;

class HelpersTest {

    static class Item implements MapFace<String, Item> {
        final String key;
        final String parentKey;

        Item(String key, String parentKey) {
            this.key = key;
            this.parentKey = parentKey;
        }

        public String getKey() {
            return key;
        }

        public String getParentKey() {
            return parentKey;
        }
    }

    @Test
    void appPrintsHelloWorld() {
        // Keeps the real stdout and restores it in finally, so a throwing main doesn't leave later
        // tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            App.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Hello World!", buffer.toString().trim());
    }

    /**
     * Reads two private static tables of Hello: the hour table has a row per hour whose second
     * cell picks a row of the words table. If hourGroups[9][1] is 2, the words for nine o'clock
     * are words row 2.
     */
    private static String[] group(String words, String hours, LocalDateTime now) throws Exception {
        Field wordField = Hello.class.getDeclaredField(words);
        Field hourField = Hello.class.getDeclaredField(hours);
        wordField.setAccessible(true);
        hourField.setAccessible(true);
        int[][] hourGroups = (int[][]) hourField.get(null);
        return ((String[][]) wordField.get(null))[hourGroups[now.getHour()][1]];
    }

    @Test
    void helloPicksFromTheGroupOfTheHourAndWeekday() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        // getValue is 6 for Saturday and 7 for Sunday, so above 5 picks the weekend tables.
        boolean weekend = now.getDayOfWeek().getValue() > 5;
        String[] words = weekend ? group("weekWord", "weekhour", now) : group("workWord", "workhour", now);
        String word = Hello.word();
        // an hour may turn between the two readings of the clock
        assertTrue(Arrays.asList(words).contains(word) || now.getHour() != LocalDateTime.now().getHour(), word);
    }

    @Test
    void quoteMapsArraysAndPools() throws Exception {
        assertEquals("\"5\"", N.$(5));
        assertEquals("\"\"", N.$(null));

        // b and c share parent a, so grouping by parent gives two items under a, while toMap keys
        // each item by its own key.
        List<Item> items = Arrays.asList(new Item("a", "root"), new Item("b", "a"), new Item("c", "a"));
        Map<String, Item> byKey = MapFace.toMap(items);
        assertEquals("a", byKey.get("b").getParentKey());
        Map<String, List<Item>> byParent = MapFace.groupBy(items);
        assertEquals(2, byParent.get("a").size());

        // A JDK proxy implements java.sql.Array with getArray returning {1, "x"} and null from
        // other methods, so the serializer runs without a database.
        Array array = (Array) Proxy.newProxyInstance(Array.class.getClassLoader(), new Class[]{Array.class},
                (proxy, method, args) -> method.getName().equals("getArray") ? new Object[]{1, "x"} : null);
        ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule().addSerializer(Array.class, new ArraySerializer()));
        // The array is expected to come out as a plain JSON list of its elements.
        assertEquals("{\"v\":[1,\"x\"]}", mapper.writeValueAsString(Collections.singletonMap("v", array)));

        ExecutorService pool = ThreadPoolUtil.createThreadPool(2);
        // The cast throws unless a ThreadPoolExecutor comes back; its maximum must equal the
        // argument.
        assertEquals(2, ((ThreadPoolExecutor) pool).getMaximumPoolSize());
        // get blocks until the task has run, proving the pool executes work.
        assertEquals("done", pool.submit(() -> "done").get());
        pool.shutdown();
    }
}
