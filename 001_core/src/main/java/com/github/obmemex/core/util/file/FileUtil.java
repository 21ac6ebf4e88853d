/*
 * Closes a Closeable and swallows only IOException, so cleanup in a finally block can't replace
 * the exception already in flight.
 */
package com.github.obmemex.core.util.file;

import java.io.Closeable;
import java.io.IOException;

public class FileUtil {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 关闭失败忽略
        }
    }
}
