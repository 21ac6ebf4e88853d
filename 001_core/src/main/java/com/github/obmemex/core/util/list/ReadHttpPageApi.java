/*
 * Drives a paged fetch. read calls the callback with page numbers counting up from the starting
 * page, and it stops once the rows requested so far reach the total that the callback last
 * reported.
 */
package com.github.obmemex.core.util.list;

import com.github.obmemex.core.util.PageUtil;
import com.github.obmemex.core.util.callback.HttpPageCallBack;

public class ReadHttpPageApi {
    private int page;
    private int size;
    private long maxPage;
    private long localCount;
    private long total;

    public ReadHttpPageApi()
    {
        this(1,100);
    }

    public ReadHttpPageApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public void read(HttpPageCallBack httpPageCallBack)  throws Exception {
        // A do-while, so the callback runs at least once, even when it reports a total of 0.
        do {
            total = httpPageCallBack.readData(page,size);
            maxPage = PageUtil.maxPage(size,total);
            // This counts the page size, not the rows actually returned: with total 250 and size
            // 100, pages 1, 2 and 3 are read and localCount ends at 300. page and localCount are
            // not reset, so a second read continues where the first stopped unless the setters
            // reset them.
            localCount=localCount+size;
            page++;
        }while (localCount<total);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(long maxPage) {
        this.maxPage = maxPage;
    }

    public long getLocalCount() {
        return localCount;
    }

    public void setLocalCount(long localCount) {
        this.localCount = localCount;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
