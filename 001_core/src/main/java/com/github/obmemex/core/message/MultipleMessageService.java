/*
 * Front end for one message group. It wraps each value in a MessageBean, using the group's
 * DataRunner or one given per call, and passes it to a DataManager. add queues the message, then
 * setState starts the manager's worker if it is stopped. addNow runs the message at once on the
 * executor without queueing. stop flags the worker and interrupts it through the saved Future, and
 * start or the next add restarts it. The constructors differ only in the executor and queue limit
 * they pass to init.
 */
package com.github.obmemex.core.message;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息服务类
 */
public class MultipleMessageService<T> {

    private Logger logger = LoggerFactory.getLogger(MultipleMessageService.class);
    private DataManager dataManager = new DataManager();

    //数据处理类
    private DataRunner<T> dataRunner;
    /**
     * Future of the latest worker submitted by setState; stop cancels it.
     */
    private Future future;


    //队列埋堆积后堵塞操作 maxQueues为硬最大数量限制，达到即堵塞
    public MultipleMessageService(DataRunner dataRunner, String name) {
        // One worker thread and a maxQueues of 0, so add never blocks.
        init(name, dataRunner, new DataQueues(), 0, Executors.newSingleThreadExecutor());

    }

    public MultipleMessageService(int count, DataRunner dataRunner, String name) {
        init(name, dataRunner, new DataQueues(), 0, Executors.newFixedThreadPool(count));
    }

    /**
     * maxQueues caps the queued messages; add blocks while the cap is reached.
     */
    public MultipleMessageService(int count, int maxQueues, DataRunner dataRunner, String name) {
        init(name, dataRunner, new DataQueues(), maxQueues, Executors.newFixedThreadPool(count));
    }

    /**
     * The executor comes from the caller; CommonMessageService passes its shared pool here.
     */
    public MultipleMessageService(String name, int maxQueues, DataRunner dataRunner, ExecutorService pools) {
        init(name, dataRunner, new DataQueues(), maxQueues, pools);
    }


    /**
     * 初始化线程池参数及业务处理类
     */
    private void init(String name, DataRunner dataRunner, DataQueues dataQueues, int maxQueues, ExecutorService pools) {
        dataManager = new DataManager();
        this.dataRunner = dataRunner;
        dataManager.init(name, dataQueues, maxQueues, pools);
    }

    /**
     * The message is queued before setState, so a newly started worker finds it on its first
     * getMessage.
     */
    public void add(T o) {
        this.dataManager.add(new MessageBean<>(this.dataRunner, o));
        setState();
    }

    public void add(String id, T o) {
        this.dataManager.add(new MessageBean<>(id, this.dataRunner, o));
        setState();
    }

    /**
     * This runner replaces the group's runner for this one message only.
     */
    public void add(DataRunner dataRunner, T o) {
        this.dataManager.add(new MessageBean<>(dataRunner, o));
        setState();
    }

    public void add(String id, DataRunner dataRunner, T o) {
        this.dataManager.add(new MessageBean<>(id, dataRunner, o));
        setState();
    }

    public void addNow(DataRunner dataRunner, T o) {
        this.dataManager.addNow(new MessageBean<>(dataRunner, o));
    }

    public void addNow(String id, T o) {
        this.dataManager.addNow(new MessageBean<>(id, this.dataRunner, o));
    }

    /**
     * Bypasses the queue and the worker state; setState is not called.
     */
    public void addNow(T o) {
        this.dataManager.addNow(new MessageBean<>(this.dataRunner, o));
    }

    /**
     * The flag is cleared before submitting, so later adds see the manager as running and do not
     * submit again. Synchronized so two adds can't both see it set.
     */
    private synchronized void setState() {
        if (this.dataManager.isStop()) {
            this.dataManager.setStop(false);
            this.future = this.dataManager.start();
        }
    }

    public void addNow(String id, DataRunner dataRunner, T o) {
        this.dataManager.addNow(new MessageBean<>(id, dataRunner, o));
    }

    public MessageInfo size() {
        return this.dataManager.messageSize();
    }

    public boolean isStop() {
        return this.dataManager.isStop();
    }

    public List<MessageBean> dataQueues() {
        return this.dataManager.messageList();
    }

    /**
     * The flag is set first so the loop exits. cancel(true) interrupts a message in progress, and
     * only an active future is cancelled. Queued messages remain for the next start.
     */
    public void stop() {
        this.dataManager.setStop(true);
        if (this.future != null) {
            if (!this.future.isCancelled() && !this.future.isDone()) {
                this.future.cancel(true);
            }
        }
    }

    /**
     * Shuts down the manager's executor, which other groups may be using too.
     */
    public void end() {
        this.dataManager.end();
    }

    /**
     * With an empty queue, the new worker finds nothing and marks itself stopped again.
     */
    public void start() {
        setState();
    }

    public void clearDataQueues() {
        this.dataManager.clearDataQueues();
    }

    public void remove(String id) {
        this.dataManager.remove(id);
    }
}
