/*
 * Holds a count with a code and a display name, and converts a map of counts into a list of such
 * beans. Code and name default to the empty string and num to zero.
 */
package com.github.obmemex.core.util.count;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountBean {
    private String code = "";
    private String name = "";
    private long num = 0;

    public CountBean() {
    }

    /**
     * The argument order is name first, then code, then count.
     */
    public CountBean(String name,String key, long value) {
        this.code = key;
        this.num = value;
        this.name = name;
    }
    /**
     * The key serves as both code and name.
     */
    public CountBean(String key, long value) {
        this.code = key;
        this.num = value;
        this.name = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getNum() {
        return num;
    }

    public String getNumString() {
        return String.valueOf(num);
    }

    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "CountBean{" +
                "code='" + code + '\''+
                "name='" + name + '\''+
                ", num=" + num +
                '}';
    }

    /**
     * Beans follow the map's iteration order. A null count value throws NullPointerException when
     * it is unboxed to long.
     */
    public static List<CountBean> mapToList(Map<String, Long> map) {
        List<CountBean> countBeans = new ArrayList<>();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            countBeans.add(new CountBean(entry.getKey(), entry.getValue()));
        }
        return countBeans;
    }
}
