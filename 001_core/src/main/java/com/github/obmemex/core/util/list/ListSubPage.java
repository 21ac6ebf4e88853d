/*
 * Splits a list into consecutive chunks of at most length elements and passes each chunk, in
 * order, to a ListSubFunction.
 */
package com.github.obmemex.core.util.list;

import java.util.List;

public class ListSubPage<T> {
    private int length;
    private List<T> allData;
    private int size;
    private int maxPage;

    public ListSubPage(int length, List<T> allData) {
        this.length = length;
        this.allData = allData;
        this.size = allData.size();
        // Ceiling division: size 250 with length 100 gives 3 pages, the last holding 50 elements.
        // An empty list gives 0 pages, so execute never calls the callback.
        maxPage=size%length==0?size/length:size/length+1;
    }

    public void execute(ListSubFunction<T> listSubFunction) throws Exception{
        int index=0;
        int end;
        List<T> list;
        for(int i=0;i<maxPage;i++){
            end=length + index;
            if(end>size){
                end=size;
            }
            list=allData.subList(index,end);
            listSubFunction.execute(list);
            index=end;
        }
    }
}
