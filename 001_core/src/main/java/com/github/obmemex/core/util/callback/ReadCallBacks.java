/*
 * Callback that receives a list of strings and throws no checked exception.
 */
package com.github.obmemex.core.util.callback;

import java.util.List;

public interface ReadCallBacks {
    void call(List<String> dataList);
}
