/*
 * Runs an external command with Runtime.exec and consumes its output in one of two ways. The
 * instance run methods store the Process in a field and call execute. execute starts a
 * CommandThread each for stdout and stderr and feeds their lines to the caller's callbacks. It
 * waits for the process and both threads, then destroys the process, and any callback can end the
 * run early through stop(). The static run methods need no instance: they collect stdout lines
 * into a list on the calling thread while a background CommandThread drains stderr. Each instance
 * run overwrites the process field, so stop() reaches only the latest process.
 */
package com.github.obmemex.core.util.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandUtil {


    private List<String> resultList;
    private boolean flag = true;
    private static final Logger logger = LoggerFactory.getLogger(CommandUtil.class);
    private CommandThread inputCommand;
    private CommandThread errorCommand;

    private Process process ;

    /**
     * In the array form each element is passed as one argument, so an argument may contain spaces.
     */
    public  String run(String command[], LineCallBack inputLine, LineCallBack errorLine) throws IOException {
        process = Runtime.getRuntime().exec(command);
        return execute(inputLine, errorLine);
    }

    /**
     * In the string form Runtime.exec splits the command on whitespace, so quotes do not keep an
     * argument together.
     */
    public  String run(String command, LineCallBack inputLine, LineCallBack errorLine) throws IOException {
        process = Runtime.getRuntime().exec(command);
        return execute(inputLine, errorLine);
    }


    private  String execute(LineCallBack inputLine, LineCallBack errorLine) {
        String result = "";
        try ( InputStream inputStream = process.getInputStream();
              InputStream errorInput = process.getErrorStream();
        ) {
            inputCommand = new CommandThread(this,inputStream, inputLine);
            errorCommand = new CommandThread(this,errorInput, errorLine);

            Thread inputThread = new Thread(inputCommand);
            Thread errorThread = new Thread(errorCommand);


            inputThread.start();
            errorThread.start();

            // Blocks until the process exits or stop() destroys it, then until both readers have
            // handed on their last line, before the streams are closed.
            int ret = process.waitFor();
            inputThread.join();
            errorThread.join();
            logger.info("return value: {}", ret);
            logger.info("event:{} {}",  "RunExeForWindows", process.exitValue());
            // Only bytes still unread on stdout after the reader thread has finished go into the
            // result. Lines that thread read went to inputLine and are not kept here.
            byte[] bytes = new byte[process.getInputStream().available()];
            process.getInputStream().read(bytes);
            System.out.println(new String(bytes));
            result = new String(bytes);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return result;
        } finally {
            // The process is destroyed on every path out of execute, so a failure after exec does
            // not leave it running.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Called by a CommandThread when its callback returns true. Destroying the process lets
     * waitFor in execute return.
     */
    public void stop(){
        logger.info("stop ");
        if (process != null) {
            process.destroy();
        }
    }



    /**
     * Returns the lines of stdout. stderr is read and dropped, so neither pipe fills up and blocks
     * the process.
     */
    public static List<String> run(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        return run(process);
    }

    public static List<String> run(String[] command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        return run(process);
    }

    /**
     * An IOException from reading stdout propagates to the caller, after finally has destroyed the
     * process.
     */
    private static List<String> run(Process process) throws IOException {
        List<String> result = new ArrayList<String>();
        try {
            // The null CommandUtil is never reached because this callback never returns true.
            Thread errorThread = new Thread(new CommandThread(null, process.getErrorStream(), errorLine -> false));
            errorThread.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                result.add(line);
            }
            int ret = process.waitFor();
            errorThread.join();
            logger.info("return value: {}", ret);
            logger.info("event:{} {}",  "RunExeForWindows", process.exitValue());
        } catch (InterruptedException e) {
            // If the wait is interrupted, the lines read so far come back and the thread stays
            // interrupted.
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }


}
