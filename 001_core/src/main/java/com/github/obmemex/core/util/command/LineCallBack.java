package com.github.obmemex.core.util.command;

/**
 * Called once per output line on the reading thread.
 */
public interface LineCallBack {
    /**
     *
     * @param line 命令输出的一行
     * @return true 终止command  false 继续读取
     */
    boolean line(String line);
}
