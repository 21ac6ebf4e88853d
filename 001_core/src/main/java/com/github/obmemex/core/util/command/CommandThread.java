/*
 * Reads one process stream line by line on its own thread and hands each line to a LineCallBack.
 * When the callback returns true, the reader calls stop() on its CommandUtil, which destroys the
 * process, and stops reading. Otherwise it runs until the stream ends. Read errors are logged and
 * end the loop.
 */
package com.github.obmemex.core.util.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandThread implements Runnable {
    private BufferedReader bufferedReader;
    private static final Logger logger = LoggerFactory.getLogger(CommandThread.class);
    private LineCallBack lineCallBack;
    private CommandUtil commandUtil;

    public CommandThread(CommandUtil commandUtil, InputStream inputStream, LineCallBack lineCallBack) {
        // No charset is given, so bytes are decoded with the platform default charset.
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        this.lineCallBack = lineCallBack;
        this.commandUtil = commandUtil;
    }

    @Override
    public void run() {
        String line = "";
        try {
            while ((line = this.bufferedReader.readLine()) != null) {
                boolean flag = this.lineCallBack.line(line);
                if (flag) {
                    // commandUtil may be null only when the callback never returns true, as in
                    // CommandUtil's static run.
                    commandUtil.stop();
                    break;
                }
            }
        } catch (IOException e) {
            logger.error(e.getMessage(),e);
        }
    }


}
