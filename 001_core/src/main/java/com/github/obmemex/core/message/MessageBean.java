/*
 * Pairs one value with the DataRunner that processes it and an id that alone decides equality, so
 * a queued message can be found and removed by id. execute hands the value to the runner and
 * records progress in the running and stop flags.
 */
package com.github.obmemex.core.message;

import com.github.obmemex.core.util.IdGeneratorUtil;

import java.util.Objects;

public class MessageBean<T> {
    private String id;
    private DataRunner<T> dataRunner;
    private T value;
    private boolean running = false;
    private boolean stop = false;

    public DataRunner<T> getDataRunner() {
        return dataRunner;
    }

    /**
     * Uses a generated id. Use the other constructor when the message must later be removed by a
     * known id.
     */
    public MessageBean(DataRunner<T> dataRunner, T value) {
        this.id = IdGeneratorUtil.uuid32();
        this.dataRunner = dataRunner;
        this.value = value;
    }

    public MessageBean(String id, DataRunner<T> dataRunner, T value) {
        this.id = id;
        this.dataRunner = dataRunner;
        this.value = value;
    }


    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDataRunner(DataRunner<T> dataRunner) {
        this.dataRunner = dataRunner;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * 消息处理方法
     */
    public void execute() throws Exception {
        // If the runner throws, running stays true, stop stays false, and the exception goes to
        // the caller.
        this.setRunning(true);
        this.dataRunner.execute(value);
        this.setRunning(false);
        this.setStop(true);
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "id='" + id + '\'' +
                ", dataRunner=" + dataRunner +
                ", value=" + value +
                ", running=" + running +
                ", stop=" + stop +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageBean)) return false;
        MessageBean<?> that = (MessageBean<?>) o;
        // Runner and value are ignored here. A null id in this bean makes equals throw
        // NullPointerException.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash is taken from the id only.
        return Objects.hash(id);
    }
}
