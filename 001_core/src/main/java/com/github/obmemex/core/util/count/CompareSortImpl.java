/*
 * Orders CountBean objects by num: descending by default or when built with 1, and ascending for
 * any other sort value.
 */
package com.github.obmemex.core.util.count;

import java.util.Comparator;

public class CompareSortImpl implements Comparator<CountBean> {

    private int sort = 1;
    private int reverseSort = -1;

    public CompareSortImpl() {
    }
    public CompareSortImpl(int sort) {
        if(sort==1){
            this.sort = 1;
            reverseSort = -1;
        }else {
            this.sort = -1;
            reverseSort = 1;
        }
    }

    @Override
    public int compare(CountBean o1, CountBean o2) {
        long sub = o1.getNum() - o2.getNum();
        // Example in default mode: nums 5 and 3 give sub 2, so -1 is returned and 5 sorts before
        // 3.
        if (sub > 0) {
            return reverseSort;
        } else if (sub < 0) {
            return sort;
        } else {
            return 0;
        }
    }
}
