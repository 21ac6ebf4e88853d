/*
 * Holds one cached value for CacheMapUserManage, with its two keys, client address and expiry
 * timing. begin keeps the construction time, while start moves forward on each access. expired is
 * a length in seconds that is compared with the milliseconds elapsed since start. getValue(Class)
 * converts the stored value through JsonUtil instead of casting it.
 */
package com.github.obmemex.core.token;

import com.github.obmemex.core.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataNode {
    private static final Logger logger = LoggerFactory.getLogger(DataNode.class);

    /**
     * This is the key the value is stored under in CacheMapUserManage; the short set overloads
     * make it equal to tgc.
     */
    private String st;//key
    private String tgc;
    private Object value;
    /**
     * Set from loginTime at construction and changed afterwards only by setBegin, unlike start.
     */
    private long begin;
    private long start;//过期开始执行时间
    private long expired;//过期时间 秒

    /**
     * The constructor does not set it, so it stays null until setAppCode is called.
     */
    private String appCode;
    private String ipAddress;

    public DataNode(String tgc, String st, Object value, String ipAddress, long loginTime, long expired) {
        this.tgc = tgc;
        this.value = value;
        this.start = loginTime;
        this.expired = expired;
        this.begin = start;
        this.st = st;
        this.ipAddress = ipAddress;
    }

    /**
     * Leaves every field at its default: 0 for the times and null for the rest.
     */
    public DataNode() {
        super();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }


    public long getExpired() {
        return expired;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> c) {
        // Goes through JsonUtil.convertObject, unlike CacheMapUserManage.getObject, which only
        // casts.
        return JsonUtil.convertObject(value, c);
    }

    @Override
    public String toString() {
        // ipAddress is left out of the text.
        return "DataNode{" +
                "tgc='" + tgc + '\'' +
                "st='" + st + '\'' +
                ", value=" + value +
                ", begin=" + begin +
                ", start=" + start +
                ", expired=" + expired +
                ", appCode='" + appCode + '\'' +
                '}';
    }

    /**
     * Example: with start 10000 ms and expired 5 s, the result is false at now 15000 and true at
     * 15001.
     */
    public boolean timeOut(){
        long now = System.currentTimeMillis();
        // start is in milliseconds, expired in seconds
        return now - this.start > this.expired * 1000;
    }

}
