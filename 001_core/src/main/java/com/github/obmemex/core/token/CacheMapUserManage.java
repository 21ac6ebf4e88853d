/*
 * Caches DataNode entries in a HashMap guarded by one ReentrantLock, with expiry driven by
 * CacheThread tasks on a ScheduledThreadPoolExecutor. A set with a positive expiry schedules a
 * CacheThread that many seconds ahead. When it runs, the task either removes the key or
 * reschedules itself, depending on the node's start time. Reads and refresh reset start, so
 * activity pushes removal back. The no-argument constructor leaves schedules null, so init must be
 * called before any set with a positive expiry and before onlineUser.
 */
package com.github.obmemex.core.token;

import com.alibaba.fastjson.JSONObject;
import com.github.obmemex.core.util.DateUtil;
import com.github.obmemex.core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheMapUserManage {
    /**
     * Keyed by the st argument of set; the shorter overloads pass the key as both st and tgc.
     */
    Map<String, DataNode> cacheMap = new HashMap<>();
    Lock lock = new ReentrantLock();
    private ScheduledThreadPoolExecutor schedules;

    public CacheMapUserManage() {

    }

    public CacheMapUserManage(int size) {
        init(size);
    }

    public void init(int size) {
        schedules = new ScheduledThreadPoolExecutor(size);
    }

    private static final Logger logger = LoggerFactory.getLogger(CacheMapUserManage.class);

    public DataNode set(String tgc, Object login, String ipAddress, long loginTime, long expired) {
        // The ticket serves as both tgc and st, so the node is stored under tgc.
        return set(tgc, tgc, login, ipAddress, loginTime, expired);
    }

    public DataNode set(String key, Object value, long expired) {
        lock.lock();

        try {
            // start is taken in milliseconds, the unit CacheThread compares against expired
            // seconds multiplied by 1000.
            DataNode dataNode = new DataNode(key, key, value, "", System.currentTimeMillis(), expired);
            cacheMap.put(key, dataNode);
            addSchedule(key, dataNode, expired);
            return dataNode;
        } catch (Exception e) {
            // Any exception, such as one from the scheduler, is printed and turned into a null
            // return, and finally still releases the lock.
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }
    }

    public DataNode set(String key, Object value) {
        lock.lock();

        try {
            DataNode dataNode = new DataNode(key, key, value, "", System.currentTimeMillis(), 0);
            cacheMap.put(key, dataNode);
            addSchedule(key, dataNode, 0);
            return dataNode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }
    }

    public DataNode set(String tgc, String st, Object login, String ipAddress, long loginTime, long expired) {
        lock.lock();
        try {

            DataNode dataNode = new DataNode(tgc, st, login, ipAddress, loginTime, expired);
            // Stored under st, so a lookup by tgc finds the node only when the two are equal.
            cacheMap.put(st, dataNode);
            addSchedule(st, dataNode, expired);
            return dataNode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }

    }

    public void addSchedule(String st, DataNode dataNode, long expired) {
        // An expiry of zero or below schedules no task, so such an entry is never removed by time,
        // only by removeLoginUser.
        if (expired > 0) {
            schedules.schedule(new CacheThread(st, dataNode, this), expired, TimeUnit.SECONDS);
        }

    }

    /**
     * CacheThread calls this to run again after the seconds still left.
     */
    public void addSchedule(CacheThread cacheThread, long delay) {
        schedules.schedule(cacheThread, delay, TimeUnit.SECONDS);
    }


    /**
     * Copies cacheMap under lock. prestartAllCoreThreads also starts any idle core threads and
     * reports how many it started.
     */
    public Object onlineUser() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activeCount", schedules.getActiveCount());
        jsonObject.put("taskCount", schedules.getTaskCount());
        jsonObject.put("completedTaskCount", schedules.getCompletedTaskCount());
        jsonObject.put("corePoolSize", schedules.getCorePoolSize());
        jsonObject.put("poolSize", schedules.getPoolSize());
        jsonObject.put("largestPoolSize", schedules.getLargestPoolSize());
        jsonObject.put("maximumPoolSize", schedules.getMaximumPoolSize());
        jsonObject.put("prestartAllCoreThreads", schedules.prestartAllCoreThreads());
        List<DataNode> dataNodes = new ArrayList<>();
        lock.lock();
        try {
            for (Map.Entry<String, DataNode> entry : cacheMap.entrySet()) {
                dataNodes.add(entry.getValue());
            }
            // The keys are copied into a HashSet, but the list holds the live nodes, whose start
            // can change after unlock.
            jsonObject.put("keys", new HashSet<>(cacheMap.keySet()));
        } finally {
            lock.unlock();
        }
        jsonObject.put("list", dataNodes);
        return jsonObject;
    }

    public DataNode get(String token) {
        lock.lock();
        try {
            DataNode dataNode = cacheMap.get(token);
            if (dataNode != null) {
                // A read counts as activity: resetting start gives the entry a full expired period
                // from now before CacheThread removes it.
                dataNode.setStart(System.currentTimeMillis());
            }
            return dataNode;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }

    }

    public String getString(String token) {
        lock.lock();
        try {
            DataNode dataNode = cacheMap.get(token);
            if (dataNode == null) {
                // A missing key or an exception yields the empty string rather than null.
                return "";
            }
            dataNode.setStart(System.currentTimeMillis());
            return StringUtil.valueOf(dataNode.getValue(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            lock.unlock();
        }

    }

    public <T> T getObject(String token, Class<T> clazz) {
        lock.lock();
        try {
            DataNode dataNode = cacheMap.get(token);
            if (dataNode == null) {
                return null;
            }
            dataNode.setStart(System.currentTimeMillis());
            // clazz is not used in the conversion; the cast is unchecked, so a value of another
            // type fails at the caller's use, not here.
            return (T) dataNode.getValue();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            lock.unlock();
        }

    }

    public void refresh(String token, long expired) {
        lock.lock();
        try {
            if (cacheMap.containsKey(token)) {
                DataNode dataNode = cacheMap.get(token);
                if (dataNode != null) {
                    dataNode.setStart(System.currentTimeMillis());
                    // The next CacheThread run reads the new value, but an entry first set with
                    // expiry zero has no task, so this alone starts no expiry.
                    dataNode.setExpired(expired);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void refresh(String token) {
        lock.lock();
        try {
            if (cacheMap.containsKey(token)) {
                DataNode dataNode = cacheMap.get(token);
                if (dataNode != null) {
                    dataNode.setStart(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void removeLoginUser(String token) {
        lock.lock();
        try {
            // CacheThread calls this on expiry; tasks already scheduled for the key are not
            // cancelled by a removal.
            cacheMap.remove(token);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

    }

    /**
     * Demo: prints a timestamp, then another from a task delayed by 2 seconds.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("1111" + DateUtil.dateFormat());

        ScheduledThreadPoolExecutor schedules = new ScheduledThreadPoolExecutor(1);
        schedules.schedule(new Runnable() {
            @Override
            public void run() {
                System.out.println("33333" + DateUtil.dateFormat());
            }
        }, 2, TimeUnit.SECONDS);
    }
}
