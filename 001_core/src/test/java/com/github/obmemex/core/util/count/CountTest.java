/*
 * CountBean.mapToList makes one bean per map entry, in the map's iteration order. CompareSortImpl
 * then sorts the beans by count: high to low with no argument, and low to high when given 2.
 */
package com.github.obmemex.core.util.count;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CountTest {

    @Test
    void mapEntriesBecomeBeansSortedDescendingByDefault() {
        Map<String, Long> map = new LinkedHashMap<>();
        map.put("a", 1L);
        map.put("b", 3L);
        map.put("c", 2L);
        List<CountBean> beans = CountBean.mapToList(map);
        // The first bean comes from "a", the LinkedHashMap's first key.
        assertEquals("a", beans.get(0).getName());
        beans.sort(new CompareSortImpl());
        // The counts are b=3, c=2, a=1, so a descending sort gives b, c, a.
        assertEquals(Arrays.asList("b", "c", "a"), beans.stream().map(CountBean::getCode).collect(Collectors.toList()));
        beans.sort(new CompareSortImpl(2));
        assertEquals(Arrays.asList("a", "c", "b"), beans.stream().map(CountBean::getCode).collect(Collectors.toList()));
    }
}
