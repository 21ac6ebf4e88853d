package com.github.obmemex.core.util;

public class PageUtil {

    /**
     * Pages needed for total rows, rounded up: size 100 and total 250 gives 3.
     */
    public static long maxPage(int size, long total) {
        return (total + size - 1) / size;
    }
}
