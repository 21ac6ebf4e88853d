/*
 * Wraps one Apache Commons Net FTPClient session per instance. connect opens the socket, checks
 * the server greeting, logs in, switches to passive mode and binary transfers, and changes into
 * the target directory. createDir, createDirs and uploadFile then act on that session, and
 * disconnect closes it. The ftp field is only assigned inside connect, so the other methods need
 * an earlier connect call on the same instance.
 */
package com.github.obmemex.core.util.ftp;

import com.github.obmemex.core.util.file.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpClientUtil {
    private FTPClient ftp;
    /**
     * Read once from the JVM default encoding; uploadFile uses it to turn file names back into
     * their raw bytes.
     */
    private static String encoding = System.getProperty("file.encoding");
    private final static Logger logger = LoggerFactory.getLogger(FtpClientUtil.class);


    /**
     * 连接到ftp服务器
     * @param addr  服务器地址
     * @param port  端口号
     * @param username 用户名
     * @param password 密码
     * @param path 上传路径
     * @return 是否连接成功
     */
    public boolean connect(String path,String addr, int port, String username, String password) {
        try {
            ftp = new FTPClient();
            ftp.connect(addr, port);
            logger.info("连接到："+addr+":"+port);
            System.out.print(ftp.getReplyString());
            int reply = ftp.getReplyCode();
            // A non-positive greeting or a refused login closes the socket and gives false.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.err.println("FTP目标服务器积极拒绝.");
                return false;
            }
            if (!ftp.login(username, password)) {
                ftp.disconnect();
                return false;
            }
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftp.changeWorkingDirectory(path);
            logger.info("已连接："+addr+":"+port);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.info(ex.getMessage());
            // Any exception after the client was created, including a failed connect, ends with an
            // attempt to close it before false is returned.
            disconnect();
            return false;
        }
    }


    public void createDir(String dirname) {

        try {
            ftp.makeDirectory(dirname);
            logger.info("在目标服务器上成功建立了文件夹: " + dirname);
        } catch (Exception ex) {
            logger.info(ex.getMessage());
        }

    }


    /**
     * Each name is created and then entered, so the arguments form a nested path: ("a", "b") makes
     * a/b below the current directory and leaves the session inside b. A name that already exists
     * is still entered, and an exception on one name is logged without stopping the rest.
     */
    public void createDirs(String... dirnames) {
        boolean createFlag;
        boolean changeFlag;
        for (String dirname : dirnames) {
            try {
                createFlag = ftp.makeDirectory(dirname);
                changeFlag = ftp.changeWorkingDirectory(dirname);
                logger.info("在目标服务器上成功建立了文件夹: " + dirname + " " + changeFlag + " "
                		+ createFlag);
             
            } catch (Exception ex) {
                logger.info(ex.getMessage());
            }
        }
       
    }


    public boolean uploadFile(String filename, InputStream input) throws IOException {
        boolean result = false;
        try {
            // The name is encoded with the platform charset and its bytes are reread as
            // ISO-8859-1, the Commons Net control-channel default, so the server receives the
            // original bytes one for one.
            result = ftp.storeFile(new String(filename.getBytes(encoding), "iso-8859-1"), input);
            if (result)
                logger.info("上传成功!");
            // The method takes ownership of input and closes it whether storeFile succeeds, fails
            // or throws.
            input.close();
        } finally {
            FileUtil.close(input);
        }
        return result;
    }

    public void disconnect() {
        try {
            ftp.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
    }
}
