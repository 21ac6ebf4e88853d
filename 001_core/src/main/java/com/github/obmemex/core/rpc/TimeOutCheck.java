/*
 * Sweeps TimeOutGroupQueue's slot map once a second, visiting slot start % length and advancing
 * start by one on each run. Under queue's monitor it takes the slot out and files back any bean
 * whose dueTime is still ahead. The remaining beans are marked expired and passed to the callback
 * outside the lock, and a separate task then drops them from dataMap. init must be called once,
 * because it both sets the callback and starts the fixed-rate schedule that drives run.
 */
package com.github.obmemex.core.rpc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimeOutCheck implements Runnable {

    /**
     * Seeded from the epoch second at construction and then only incremented, so the slot chosen
     * follows the count of runs, not a fresh clock read.
     */
    long start = (System.currentTimeMillis() / 1000);
    private Map<Long, Map<String, TimeOutBean>> queue;
    private Map<String, TimeOutBean> dataMap;
    private ScheduledThreadPoolExecutor schedules;
    private TimeOutCallBack timeOutCallBack;
    private int length;

    public TimeOutCheck(Map<Long, Map<String, TimeOutBean>> queue, Map<String, TimeOutBean> dataMap,int length) {
        this.queue = queue;
        this.dataMap = dataMap;
        this.length = length;
        // Three threads serve both the per-second sweep and the cleanup tasks that the sweep hands
        // off.
        schedules = new ScheduledThreadPoolExecutor(3);
    }


    @Override
    public void run() {
        // With length 128 and start 1000 this reads slot 104; a bean there with dueTime 1300 is
        // filed back at 1000, 1128 and 1256, and reported on the visit at start 1384.
        long key = start % length;
        // The slot is taken out before the callbacks run, so a later putQueue for the same index
        // creates a fresh map. Entries due in a later round of the slots go back into it.
        Map<String, TimeOutBean> timeOutBeanMap;
        synchronized (queue) {
            timeOutBeanMap = queue.remove(key);
            if (timeOutBeanMap != null) {
                for (TimeOutBean timeOutBean : new ArrayList<>(timeOutBeanMap.values())) {
                    if (timeOutBean.getDueTime() > start) {
                        timeOutBeanMap.remove(timeOutBean.getKey());
                        queue.computeIfAbsent(key, k -> new HashMap<>()).put(timeOutBean.getKey(), timeOutBean);
                    }
                }
            }
        }
        if (timeOutBeanMap != null) {
            Collection<TimeOutBean> timeOutBeans = timeOutBeanMap.values();
            for (TimeOutBean timeOutBean : timeOutBeans) {
                timeOutBean.setExpire(true);
                timeOutCallBack.timeOut(timeOutBean);
            }

           // Until this task runs the bean stays in dataMap, but get already returns null for it
           // because it is marked expired.
           schedules.execute(new Runnable() {
               @Override
               public void run() {
                   removeValue(timeOutBeanMap);
               }
           });
        }
        start++;
    }

    private void removeValue(Map<String, TimeOutBean> timeOutBeanMap){
        Collection<TimeOutBean> timeOutBeans = timeOutBeanMap.values();
        synchronized (queue) {
            // A key put again since the sweep keeps its new entry.
            for (TimeOutBean timeOutBean : timeOutBeans) {
                dataMap.remove(timeOutBean.getKey(), timeOutBean);
            }
        }
        timeOutBeanMap.clear();
    }


    /**
     * The callback is stored before scheduling, so no run sees it unset; the first run comes one
     * second later.
     */
    public void init(TimeOutCallBack timeOutCallBack) {
        this.timeOutCallBack = timeOutCallBack;
        schedules.scheduleAtFixedRate(this, 1,1, TimeUnit.SECONDS);
    }
}
