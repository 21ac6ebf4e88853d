/*
 * Checks expiry for one CacheMapUserManage entry and runs on that manager's scheduler. Each run
 * measures the milliseconds since the node's start. If the expiry has passed, it removes the key
 * by name; otherwise it reschedules itself for the remaining whole seconds. Reads that reset start
 * therefore keep pushing removal back.
 */
package com.github.obmemex.core.token;

import com.github.obmemex.core.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheThread implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(CacheThread.class);

    private String key;
    private DataNode dataNode;
    private CacheMapUserManage cacheMapUserManage;

    public CacheThread(String key, DataNode dataNode, CacheMapUserManage cacheMapUserManage) {
        this.key = key;
        this.dataNode = dataNode;
        this.cacheMapUserManage = cacheMapUserManage;
    }

    @Override
    public void run() {
        long start = dataNode.getStart();
        long expired = dataNode.getExpired() * 1000;
        long now = System.currentTimeMillis();
        long time = now - start;
        // With expired 30 s and 12 s elapsed, delay = (30000 + 1000 - 12000) / 1000 = 19; at 30.5
        // s elapsed it is 0 and the key goes. delay < 1 holds exactly when elapsed ms exceed
        // expired ms, the same test as DataNode.timeOut.
        long delay = (expired + 1000 - time) / 1000;
        if (delay < 1) {
            logger.info("过期 {} 间隔时间{},实际过期时间{},过期时间{},{}", key, DateUtil.getTimeDes(time), DateUtil.getTimeDes(delay * 1000), DateUtil.getTimeDes(expired), dataNode);
            cacheMapUserManage.removeLoginUser(key);
        } else {
            logger.info("延时 {} 间隔时间{},实际过期时间{},过期时间{},{}", key, DateUtil.getTimeDes(time), DateUtil.getTimeDes(delay * 1000), DateUtil.getTimeDes(expired), dataNode);
            cacheMapUserManage.addSchedule(this, delay);
        }
    }
}
