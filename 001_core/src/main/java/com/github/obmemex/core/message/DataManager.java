/*
 * Holds one group's pending messages and drains them with a single worker task submitted to an
 * executor. Producers call add, which blocks while the queue holds maxQueues or more.
 * MultipleMessageService then calls setStop(false) and start if the worker is stopped. run takes
 * messages one at a time until getMessage returns null, then marks itself stopped and exits, so
 * the next add resubmits it. lock guards the queues and runLock guards the stop flag. init must
 * run before any other method.
 */
package com.github.obmemex.core.message;

import com.github.obmemex.core.exception.SysErrorException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息管理器
 * 不直接消费消息-内部消费模式
 */
public class DataManager implements Runnable {

    /**
     * Held for the queue reads and writes in add, getMessage, messageSize, messageList, remove and
     * clearDataQueues.
     */
    private final Lock lock = new ReentrantLock();
    /**
     * Guards only the stop flag, so checking or changing it never waits behind queue operations.
     */
    private final Lock runLock = new ReentrantLock();
    private Logger logger;
    //消息组名
    private String name;

    //消息状态 默认关闭 false开启
    private boolean stop = true;

    private ExecutorService pools;
    private DataQueues<MessageBean> dataQueues;
    /**
     * Messages currently executing in run, so messageList and messageSize still include them after
     * they leave dataQueues.
     */
    private DataQueues<MessageBean> runningList;
    /**
     * A value of 0 or less disables the blocking check in add.
     */
    private int maxQueues = 0;

    /**
     * The logger is named after the group, so each group logs under its own name. The executor may
     * be shared with other managers.
     */
    public void init(String name, DataQueues dataQueues, int maxQueues, ExecutorService pools) {
        this.name = name;
        this.dataQueues = dataQueues;
        this.runningList = new DataQueues<>();
        this.maxQueues = maxQueues;
        this.logger = LoggerFactory.getLogger(name);
        this.pools = pools;
    }

    /**
     * 添加阻塞 当队列数量达到maxQueues时 阻塞生产者线程
     */
    public void add(MessageBean messageobj) {
        // Polls every 500 ms while the queue holds maxQueues or more. The lock is released during
        // the sleep, otherwise getMessage could never drain the queue and producers would wait
        // forever. Interruption or any error is rethrown as SysErrorException.
        lock.lock();
        try {
            int size = dataQueues.messageSize();
            while (maxQueues > 0 && size >= maxQueues) {
                logger.debug("等待 {}/{} ", size, maxQueues);
                // 等待期间释放锁，让消费者可以取出消息
                lock.unlock();
                try {
                    Thread.sleep(500);
                } finally {
                    lock.lock();
                }
                size = dataQueues.messageSize();
            }
            dataQueues.add(messageobj);
        } catch (Exception e) {
            throw new SysErrorException(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 提取消息
     */
    public MessageBean getMessage() {
        // run treats a null result as an empty queue and ends the worker.
        lock.lock();
        MessageBean obj = null;
        try {
            obj = dataQueues.getMessage();
        } catch (Exception e) {
            throw new SysErrorException(e);
        } finally {
            lock.unlock();
        }
        return obj;
    }



    /**
     * 消息队列数量
     */
    public MessageInfo messageSize() {
        // Both counts are read under one lock hold, so they form a single snapshot.
        lock.lock();
        int size = 0;
        int runningSize = 0;
        try {
            runningSize = runningList.messageSize();
            size = dataQueues.messageSize();
        } catch (Exception e) {
            throw new SysErrorException(e);
        } finally {
            lock.unlock();
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setRunningSize(runningSize);
        messageInfo.setSize(size);
        return messageInfo;
    }

    /**
     * 是否暂停
     */
    public boolean isStop() {
        runLock.lock();
        try {
            return this.stop;
        } catch (Exception e) {
            throw new SysErrorException(e);
        } finally {
            runLock.unlock();
        }
    }

    public void setStop(boolean stop) {
        runLock.lock();
        try {
            this.stop = stop;
        } catch (Exception e) {
            throw new SysErrorException(e);
        } finally {
            runLock.unlock();
        }
    }

    @Override
    public void run() {
        // The flag is rechecked before each message, so stop takes effect after the current
        // message or when cancel interrupts it.
        while (!isStop()) {
            MessageBean messageBean = getMessage();
            if (messageBean != null) {
                try {
                    // Listed before execute and removed in finally, so a message shows in
                    // messageList while it runs and leaves even when its runner throws.
                    runningList.add(messageBean);
                    messageBean.execute();
                } catch (Exception e) {
                    // A failure in one message is logged, and the loop continues with the next.
                    logger.error("消息处理异常 {}", messageBean.toString(), e);
                } finally {
                    runningList.remove(messageBean);
                }

            } else {
                // An empty queue ends this worker and marks it stopped, so
                // MultipleMessageService.setState submits a new one on the next add.
                setStop(true);
                break;
            }
        }
    }

    public void end() {
        // Shuts down the executor passed to init, which CommonMessageService shares among all
        // groups.
        this.pools.shutdown();
    }

    /**
     * Each call submits another run loop. MultipleMessageService uses the stop flag so that only
     * one is started per idle period.
     */
    public Future start() {
        return this.pools.submit(this);
    }

    /**
     * Runs the message directly on the executor, in parallel with the worker. It is not counted
     * against maxQueues and never appears in messageList or messageSize.
     */
    public void addNow(final MessageBean messageBean) {
        this.pools.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    messageBean.execute();
                } catch (Exception e) {
                    logger.error("消息处理异常 {}", messageBean.toString(), e);
                }
            }
        });

    }

    /**
     * Running messages come first, then queued ones, copied into a new list the caller may change.
     */
    public List<MessageBean> messageList() {
        lock.lock();
        try {
            List<MessageBean> messageBeans = new ArrayList<>();
            messageBeans.addAll(runningList.messageList());
            messageBeans.addAll(dataQueues.messageList());
            return messageBeans;
        } finally {
            lock.unlock();
        }
    }

    public void remove(String id) {
        lock.lock();
        try {
            // The probe holds only the id; MessageBean equality compares ids alone, so it matches
            // the queued message with that id.
            dataQueues.remove(new MessageBean(id, null, null));
        } finally {
            lock.unlock();
        }
    }

    public void clearDataQueues() {
        lock.lock();
        try {
            dataQueues.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Demo: prints a LinkedHashMap in insertion order, then shows List.remove dropping the bean
     * with id "2" through id-only equality.
     */
    public static void main(String[] args) throws InterruptedException {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("2", "2");
        map.put("1", "1");
        map.put("11", "11");
        map.put("3", "3");
        map.put("10", "10");
        map.put("5", "5");
        map.put("8", "8");
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            System.out.println(iterator.next());
        }

        List<MessageBean> messageBeans = new ArrayList<>();
        messageBeans.add(new MessageBean("1",null,null));
        messageBeans.add(new MessageBean("2",null,null));
        messageBeans.add(new MessageBean("3",null,null));
        System.out.println(messageBeans);
        MessageBean messageBean = new MessageBean("2",null,null);
        messageBeans.remove(messageBean);
        System.out.println(messageBeans);
    }
}
