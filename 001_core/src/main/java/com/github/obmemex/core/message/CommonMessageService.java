/*
 * Routes messages to named groups. Each group is a MultipleMessageService with its own queue and
 * DataRunner, and all groups run on one shared ThreadPoolExecutor. A caller first registers a
 * group with addGroup or addNew. It then queues work with add, which can block while that group's
 * queue is full, or with addNew's sibling addNow, which skips the queue. stop, start, clear and
 * remove act on one group, and messageInfo and dataQueues report state. end drops every group and
 * shuts the pool down.
 */
package com.github.obmemex.core.message;

import com.github.obmemex.core.exception.SysErrorException;
import com.github.obmemex.core.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonMessageService {

    /**
     * Key is the group name. checkGroup makes every per-key operation throw SysErrorException for an
     * unknown key.
     */
    Map<String, MultipleMessageService> multipleMessageServiceMap = new HashMap<>();
    private Logger logger = LoggerFactory.getLogger(CommonMessageService.class);
    /**
     * Shared by every group: each group's draining worker holds one thread while its queue has
     * messages, and addNow tasks run here too.
     */
    private ThreadPoolExecutor pools;

    public CommonMessageService(int corePoolSize) {
        // With an unbounded LinkedBlockingQueue the executor never creates threads beyond
        // corePoolSize, so the Integer.MAX_VALUE maximum and zero keep-alive have no effect. At
        // most corePoolSize workers or addNow tasks run at once, and the rest wait.
        pools = new ThreadPoolExecutor(corePoolSize, Integer.MAX_VALUE,
                0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public CommonMessageService() {
        // Same pool shape with three core threads, so at most three groups drain at the same time.
        pools = new ThreadPoolExecutor(3, Integer.MAX_VALUE,
                0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

    }

    /**
     * The given executor is used as is, and end() will shut it down.
     */
    public CommonMessageService(ThreadPoolExecutor pools) {
        this.pools = pools;
    }

    /**
     * An existing key is ignored, so the first group's runner, name and maxQueues stay in place. A
     * maxQueues of 0 or less means no limit.
     */
    public void addGroup(String key, DataRunner dataRunner, String name, int maxQueues) {
        if (multipleMessageServiceMap.containsKey(key)) {
            return;
        }
        MultipleMessageService multipleMessageService = new MultipleMessageService(name, maxQueues, dataRunner, pools);
        multipleMessageServiceMap.put(key, multipleMessageService);
    }

    /**
     * After this every per-key call throws, since no group remains. shutdown still lets tasks
     * already submitted run to completion.
     */
    public void end() {
        multipleMessageServiceMap.clear();
        pools.shutdown();
    }

    public void add(String key, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).add(data);
    }

    public void add(String key, String id, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).add(id, data);
    }

    public void addNow(String key, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).addNow(data);
    }

    public void addNow(String key, String id, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).addNow(id, data);
    }

    public void add(String key, DataRunner dataRunner, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).add(dataRunner, data);
    }

    public void add(String key, String id, DataRunner dataRunner, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).add(id, dataRunner, data);
    }

    public void addNow(String key, DataRunner dataRunner, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).addNow(dataRunner, data);
    }

    public void addNow(String key, String id, DataRunner dataRunner, Object data) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).addNow(id, dataRunner, data);
    }

    /**
     * 自定义队列
     */
    public void addNew(String key, DataRunner dataRunner, String name, int maxQueues, Object data) {
        // If the key already exists, addGroup does nothing and the message joins the existing
        // group, still using the dataRunner passed here.
        addGroup(key, dataRunner, name, maxQueues);
        add(key, dataRunner, data);
    }

    public void addNew(String key, String id, DataRunner dataRunner, String name, int maxQueues, Object data) {
        addGroup(key, dataRunner, name, maxQueues);
        add(key, id, dataRunner, data);
    }

    /**
     * One snapshot per group: the queued and running counts, the shared pool handed to
     * MessageInfo.init, and whether the group's worker is stopped.
     */
    public Map<String, MessageInfo> messageInfo() {
        Map<String, MessageInfo> data = new HashMap<>();
        for (Map.Entry<String, MultipleMessageService> entry : multipleMessageServiceMap.entrySet()) {
            MultipleMessageService multipleMessageService = entry.getValue();
            MessageInfo messageInfo = multipleMessageService.size();
            messageInfo.init(pools);
            messageInfo.setStop(multipleMessageService.isStop());
            data.put(entry.getKey(), messageInfo);
        }
        return data;
    }

    /**
     * Unlike the other per-key methods, an unknown key yields an empty list instead of an
     * exception.
     */
    public List<MessageBean> dataQueues(String key) {
        if (multipleMessageServiceMap.containsKey(key)) {
            MultipleMessageService multipleMessageService = multipleMessageServiceMap.get(key);
            return multipleMessageService.dataQueues();
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Demo: one unbounded group whose runner prints each value and sleeps one second. The first of
     * ten adds starts the worker, and end() lets it drain about ten seconds before the pool stops.
     */
    public static void main(String[] args) {
        CommonMessageService commonMessageService = new CommonMessageService();
        commonMessageService.addGroup("test", new DataRunner<String>() {
            @Override
            public void execute(String messageBean) throws Exception {
                System.out.println(DateUtil.dateFormat() + " " + messageBean);
                Thread.sleep(1000);
            }
        }, "test", 0);
        for (int i = 0; i < 10; i++) {
            commonMessageService.add("test", "消息 " + i);
        }
        commonMessageService.end();
    }

    /**
     * Interrupts the group's worker. Queued messages stay and resume on the next add or start.
     */
    public void stop(String key) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).stop();
    }

    public void clear(String key) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).clearDataQueues();
    }

    /**
     * Removes only a message still waiting in the queue; one already executing is unaffected.
     */
    public void remove(String key, String id) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).remove(id);
    }

    private void checkGroup(String key) {
        if (!multipleMessageServiceMap.containsKey(key)) {
            throw new SysErrorException("任务分组不存在" + key);
        }
    }

    /**
     * Resubmits the worker if it is stopped; with an empty queue it marks itself stopped again at
     * once.
     */
    public void start(String key) {
        checkGroup(key);
        multipleMessageServiceMap.get(key).start();
    }
}
