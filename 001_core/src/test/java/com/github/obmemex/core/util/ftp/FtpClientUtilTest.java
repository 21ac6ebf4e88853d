package com.github.obmemex.core.util.ftp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpClientUtilTest {
    @TempDir
    Path home;

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void uploadLandsUnderNestedFolders() throws Exception {
        int port = freePort();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());
        UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("u");
        user.setPassword("p");
        user.setHomeDirectory(home.toString());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        userManager.save(user);
        serverFactory.setUserManager(userManager);
        FtpServer server = serverFactory.createServer();
        server.start();
        try {
            assertFalse(new FtpClientUtil().connect("/", "127.0.0.1", port, "u", "wrong"));
            FtpClientUtil ftp = new FtpClientUtil();
            assertTrue(ftp.connect("/", "127.0.0.1", port, "u", "p"));
            ftp.createDir("top");
            ftp.createDirs("a", "b");
            byte[] data = "上传\u0000\r\n".getBytes(StandardCharsets.UTF_8);
            assertTrue(ftp.uploadFile("f.bin", new ByteArrayInputStream(data)));
            ftp.disconnect();
            assertTrue(Files.isDirectory(home.resolve("top")));
            assertArrayEquals(data, Files.readAllBytes(home.resolve("a/b/f.bin")));
        } finally {
            server.stop();
        }
    }

    @Test
    void connectWhereNothingListensOrTheGreetingRefusesFails() throws Exception {
        assertFalse(new FtpClientUtil().connect("/", "127.0.0.1", freePort(), "u", "p"));
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getOutputStream().write("530 not now\r\n".getBytes(StandardCharsets.US_ASCII));
                    socket.getInputStream().read();
                } catch (Exception ignored) {
                }
            }).start();
            assertFalse(new FtpClientUtil().connect("/", "127.0.0.1", server.getLocalPort(), "u", "p"));
        }
    }
}
