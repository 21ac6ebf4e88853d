/*
 * Holds keyed values with optional expiry, filed both by key and by time slot so that TimeOutCheck
 * can find the due ones. init must be called first to start the sweep with a callback. put with
 * seconds files a value for expiry, update calls TimeOutBean.update and moves the bean to its new
 * slot, remove drops it, and get returns the value until the sweep marks it expired. A value put
 * without seconds lives only in dataMap and is never swept.
 */
package com.github.obmemex.core.rpc;

import com.github.obmemex.core.util.DateUtil;
import com.github.obmemex.core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each entry is filed in dataMap under its key and in queue under its bean's getQueueKey.
 * TimeOutCheck sweeps one queue slot per second. Both maps are guarded by queue's monitor.
 */
public class TimeOutGroupQueue<T> {

    private int length;
    private Map<Long, Map<String, TimeOutBean>> queue;
    private TimeOutCheck timeOutCheck;
    private Map<String, TimeOutBean> dataMap = new HashMap<>();

    public TimeOutGroupQueue(int length) {
        this.length = length;
        queue = new HashMap<>(length);
    }

    public TimeOutGroupQueue() {
        this(128);
    }

    public void init(TimeOutCallBack timeOutCallBack) {
        // The checker is given these same two map instances, so both classes lock and change the
        // same data.
        timeOutCheck = new TimeOutCheck(queue, dataMap, length);
        timeOutCheck.init(timeOutCallBack);
    }


    public void put(String key, T value, long seconds) {
        // Whole epoch seconds, the same unit as TimeOutCheck's start counter.
        long beginTime = System.currentTimeMillis() / 1000;
        TimeOutBean timeOutBean = new TimeOutBean(key,value, beginTime,seconds, beginTime,length);
        synchronized (queue) {
            dataMap.put(key, timeOutBean);
            putQueue(timeOutBean);
        }
    }

    public void put(String key, T value) {
        long beginTime = System.currentTimeMillis() / 1000;
        // No putQueue here, so the bean sits in no slot: it is never swept, and update cannot
        // refile it, so it stays until remove or another put.
        TimeOutBean timeOutBean = new TimeOutBean(key,value, beginTime,0, beginTime,length);
        synchronized (queue) {
            dataMap.put(key, timeOutBean);
        }
    }

    public void update(String key) {
        synchronized (queue) {
            if (dataMap.containsKey(key)) {
                TimeOutBean timeOutBean = dataMap.get(key);
                long lastQueueKey = timeOutBean.getQueueKey();
                timeOutBean.update();
                updateQueue(lastQueueKey, timeOutBean);
            }
        }
    }

    /**
     * Only a bean still filed in its old slot is refiled, so one already swept, or put without a
     * timeout, is not.
     */
    private void updateQueue(long lastQueueKey, TimeOutBean timeOutBean) {
        // Removing from the old slot before putQueue keeps the bean filed in one slot at a time.
        if (queue.containsKey(lastQueueKey) && queue.get(lastQueueKey).remove(timeOutBean.getKey()) != null) {
            putQueue(timeOutBean);
        }

    }

    /**
     * An unknown key, or one whose slot is gone, is only taken out of dataMap.
     */
    public void remove(String key) {
        synchronized (queue) {
            TimeOutBean timeOutBean =  dataMap.remove(key);
            if (timeOutBean != null && queue.containsKey(timeOutBean.getQueueKey())) {
                queue.get(timeOutBean.getQueueKey()).remove(key);
            }
        }
    }

    private void putQueue(TimeOutBean timeOutBean) {
        long key = timeOutBean.getQueueKey();
        if (queue.containsKey(key)) {
            queue.get(key).put(timeOutBean.getKey(), timeOutBean);
        } else {
            queue.put(key, StringUtil.createMap(timeOutBean.getKey(), timeOutBean));
        }
    }

    /**
     * The method's own T shadows the class's T and is inferred at the call site, so a wrong type
     * fails with ClassCastException where the caller uses the result.
     */
    public <T> T getObject(String key) {
        return get(key);
    }

    public String getString(String key) {
        // The (Object) cast selects String.valueOf(Object), so a missing or expired key gives the
        // text "null".
        return String.valueOf((Object) get(key));
    }

    public <T> T get(String key) {
        synchronized (queue) {
            if (dataMap.containsKey(key)) {
                TimeOutBean<T> timeOutBean = dataMap.get(key);
                // An expired bean reads as null even while removeValue has not yet taken it out of
                // dataMap.
                if (timeOutBean.isExpire()) {
                    return null;
                }
                return timeOutBean.getValue();
            }
            return null;
        }
    }

    public Object data(){
        // Both accessors return the live maps, so callers must hold queue's monitor while reading
        // or changing them.
        return dataMap;
    }

    public Map<Long, Map<String, TimeOutBean>> getQueue(){
        return queue;
    }

    /**
     * Demo: key "1" gets an 8-hour timeout of 28800 seconds, is updated after 5 s and removed
     * after 9 s, while a timer prints the maps and the value every second.
     */
    public static void main(String[] args) {
        int seconds = 8 * 60 * 60;

        TimeOutGroupQueue<String> timeOutGroupQueue = new TimeOutGroupQueue<>();
        timeOutGroupQueue.init(new TimeOutCallBack() {
            @Override
            public void timeOut(TimeOutBean timeOutBean) {
                System.out.println("time out " + timeOutBean);
            }
        });

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                timeOutGroupQueue.update("1");
            }
        }, 5000);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                timeOutGroupQueue.remove("1");
            }
        }, 9000);


        timeOutGroupQueue.put("1", "1", seconds);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                timeOutGroupQueue.print();
                System.out.println(DateUtil.dateFormat()+" "+timeOutGroupQueue.get("1"));
            }
        }, 0,1000);
    }

    private void print() {
        synchronized (queue) {
            System.out.println(queue);
            System.out.println(dataMap);
        }
    }
}
