/*
 * Callback that ListSubPage invokes once for each consecutive slice of a list.
 */
package com.github.obmemex.core.util.list;

import java.util.List;

public interface ListSubFunction<T> {
    void execute(List<T> list) throws Exception;
}
