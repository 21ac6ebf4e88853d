/*
 * Tests ListSubPage, which cuts a list into fixed-size slices for a callback. Also tests
 * ReadHttpPageApi, which asks for pages from a start page until the total the callback reports is
 * covered.
 */
package com.github.obmemex.core.util.list;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class PagingTest {

    @Test
    void listIsCutIntoSlices() throws Exception {
        List<Integer> all = IntStream.range(0, 250).boxed().collect(Collectors.toList());
        List<Integer> sizes = new ArrayList<>();
        new ListSubPage<>(100, all).execute(slice -> sizes.add(slice.size()));
        // 250 items in slices of 100 gives 100, 100 and the remaining 50.
        assertEquals(Arrays.asList(100, 100, 50), sizes);
    }

    @Test
    void pagesAreReadUntilTheTotalIsCovered() throws Exception {
        List<Integer> pages = new ArrayList<>();
        ReadHttpPageApi api = new ReadHttpPageApi(1, 100);
        api.read((page, size) -> {
            pages.add(page);
            // With a total of 250 and a page size of 100, ceil(250/100) = 3 pages are read, 1 to
            // 3.
            return 250;
        });
        assertEquals(Arrays.asList(1, 2, 3), pages);
        assertEquals(3, api.getMaxPage());
    }
}
