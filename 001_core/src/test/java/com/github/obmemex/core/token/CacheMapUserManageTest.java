/*
 * Checks CacheMapUserManage, an in-memory cache whose timed entries expire counting from their
 * last read, with its online-user report, explicit removal and refresh, and DataNode's value
 * conversion and timeout check.
 */
package com.github.obmemex.core.token;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.github.obmemex.core.util.count.CountBean;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CacheMapUserManageTest {

    @Test
    void entriesExpireAfterTheirLastRead() throws Exception {
        // The argument reappears as corePoolSize in the onlineUser report.
        CacheMapUserManage cache = new CacheMapUserManage(2);
        cache.set("read", "r", 2);
        cache.set("idle", "i", 2);
        // st outlasts every timed entry, staying to the end alongside kept, which has no seconds.
        cache.set("tgc", "st", "login", "127.0.0.1", System.currentTimeMillis(), 0);
        cache.set("kept", "k");
        Thread.sleep(1500);
        // Reading read at 1.5 s restarts its two-second window, so it outlives idle.
        assertEquals("r", cache.getString("read"));
        Thread.sleep(1800);
        // idle went 3.3 s unread and now reads back as an empty string.
        assertEquals("", cache.getString("idle"));
        assertEquals(keys("read", "st", "kept"), keys(cache));
        Thread.sleep(1300);
        // At 4.6 s, read's window from its read at 1.5 s has run out as well.
        assertEquals(keys("st", "kept"), keys(cache));
        assertNull(cache.get("read"));
        assertEquals("login", cache.getObject("st", String.class));
        assertEquals("k", cache.getString("kept"));

        JSONObject online = (JSONObject) cache.onlineUser();
        assertEquals(2, ((List<?>) online.get("list")).size());
        assertEquals(2, online.get("corePoolSize"));
        cache.removeLoginUser("kept");
        // After removeLoginUser, kept reads back as an empty string.
        assertEquals("", cache.getString("kept"));
    }

    private static Set<Object> keys(Object... keys) {
        return new HashSet<>(Arrays.asList(keys));
    }

    private static Set<Object> keys(CacheMapUserManage cache) {
        return new HashSet<>((Collection<?>) ((JSONObject) cache.onlineUser()).get("keys"));
    }

    @Test
    void refreshSetsANewExpiry() throws Exception {
        CacheMapUserManage cache = new CacheMapUserManage(1);
        cache.set("t", "v", 1);
        // refresh replaces the one-second expiry with three, so the value is still there after two
        // seconds.
        cache.refresh("t", 3);
        Thread.sleep(2000);
        assertEquals("v", cache.getString("t"));
    }

    @Test
    void dataNodeConvertsItsValueAndTimesOut() {
        Map<String, Object> value = new HashMap<>();
        value.put("code", "c");
        value.put("num", 3);
        // Made two seconds in the past with a limit of one, so timeOut is true until setExpired
        // raises the limit to 60.
        DataNode node = new DataNode("t", "t", value, "", System.currentTimeMillis() - 2000, 1);
        CountBean bean = node.getValue(CountBean.class);
        assertEquals("c", bean.getCode());
        assertEquals(3, bean.getNum());
        assertTrue(node.timeOut());
        node.setExpired(60);
        assertFalse(node.timeOut());
    }
}
