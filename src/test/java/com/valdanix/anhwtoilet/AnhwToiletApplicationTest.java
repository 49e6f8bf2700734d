/*
 * Runs the whole gateway in-process and checks it end to end. start() brings up a local HTTP
 * server that records each posted body, picks a free TCP port and boots the application against
 * both. Each test logs in over a socket, writes raw frames and compares the six-byte replies.
 * factors() turns the single recorded post into a map from factor code to value.
 */
package com.valdanix.anhwtoilet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the gateway as its main method does, against a data platform that keeps what is posted,
 * and talks to it over a real socket as a device does.
 */
class AnhwToiletApplicationTest {

    /**
     * The HTTP server's thread writes this list and the test thread reads it, so a concurrent list
     * is used.
     */
    private static final List<String> POSTED = new CopyOnWriteArrayList<>();

    private static int dasPort;

    @BeforeAll
    static void start() throws IOException {
        HttpServer dataPlatform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dataPlatform.createContext("/data", exchange -> {
            POSTED.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        dataPlatform.start();
        // Opening port 0 and closing it at once yields a port number the gateway can then bind.
        try (ServerSocket free = new ServerSocket(0)) {
            dasPort = free.getLocalPort();
        }
        AnhwToiletApplication.main(new String[] {"--das.port=" + dasPort,
            "--anhw.data-url=http://127.0.0.1:" + dataPlatform.getAddress().getPort() + "/data"});
    }

    @BeforeEach
    void clearPosted() {
        // The gateway and POSTED outlive each test, so a post left over from an earlier test would
        // break the single-post check in factors().
        POSTED.clear();
    }

    @Test
    void loginIsAnswered() throws IOException {
        try (Socket device = connect()) {
            // Frame: command 0x01, length 4, then the token bytes. The reply echoes the command
            // with success byte 1.
            assertArrayEquals(new byte[] {0x54, 0x68, 0x01, 0x01, 0x0d, 0x0a}, send(device, 0x01, 4, 'a', 'b', '1', '2'));
        }
    }

    @Test
    void visitorReportPostsInAndOutCounts() throws IOException {
        try (Socket device = loggedIn("v1")) {
            // wc 1, in 70000, out 65541, bat, rssi, no sensor error
            assertArrayEquals(reply(0x02), send(device, 0x02, 10, 1, 0x01, 0x11, 0x70, 0x01, 0x00, 0x05, 100, 16, 0));
        }
        // The counts are three-byte big-endian: 0x01 0x11 0x70 is 65536 + 4352 + 112 = 70000, and
        // 0x01 0x00 0x05 is 65541. wc 1 maps to NAN.
        Map<String, Double> factors = factors("v1");
        assertEquals(70000d, factors.get("RL-IN-NAN"));
        assertEquals(65541d, factors.get("RL-OUT-NAN"));
    }

    @Test
    void holeReportPostsStateAndTotalUse() throws IOException {
        try (Socket device = loggedIn("h1")) {
            // wc 2, code 5, total use 300, state 1, bat, rssi
            assertArrayEquals(reply(0x03), send(device, 0x03, 9, 2, 0x00, 0x05, 0x00, 0x01, 0x2c, 1, 80, 16));
        }
        // Code 0x0005 is 5 and use 0x00 0x01 0x2c is 300. wc 2 maps to NV, so the codes end in
        // NV-5.
        Map<String, Double> factors = factors("h1");
        assertEquals(1d, factors.get("DW-ZT-NV-5"));
        assertEquals(300d, factors.get("DW-RL-NV-5"));
    }

    @Test
    void envirReportPostsReadings() throws IOException {
        try (Socket device = loggedIn("e1")) {
            // wc 3, temp -5, humi 60, pm25 35, h2s 123, nh3 456, error bits, rssi
            assertArrayEquals(reply(0x04), send(device, 0x04, 10, 3, 0xfb, 60, 35, 0x00, 0x7b, 0x01, 0xc8, 0, 16));
        }
        // 0xfb read as a signed byte is -5. H2S 0x007b = 123 and NH3 0x01c8 = 456 come out divided
        // by 100, and wc 3 maps to WZA.
        Map<String, Double> factors = factors("e1");
        assertEquals(-5d, factors.get("WD-WZA"));
        assertEquals(60d, factors.get("SD-WZA"));
        assertEquals(35d, factors.get("PM2_5-WZA"));
        assertEquals(1.23d, factors.get("LHQND-WZA"));
        assertEquals(4.56d, factors.get("AQND-WZA"));
    }

    @Test
    void otherReportsAreAnsweredWithoutPosting() throws IOException {
        try (Socket device = loggedIn("o1")) {
            // Each length byte counts the bytes after it, e.g. 6 for 1, 0x5f, 0, 0, 0, 30.
            assertArrayEquals(reply(0x06), send(device, 0x06, 6, 1, 0x5f, 0, 0, 0, 30));
            assertArrayEquals(reply(0x07), send(device, 0x07, 7, 1, 80, 16, 'c', 'a', 'r', 'd'));
            assertArrayEquals(reply(0x09), send(device, 0x09, 5, 1, 0x00, 0x01, 1, 2));
            assertArrayEquals(reply(0x0b), send(device, 0x0b, 3, 1, 1, 5));
            assertArrayEquals(reply(0x0a), send(device, 0x0a, 2, 1, 1));
        }
        assertEquals(List.of(), POSTED);
    }

    @Test
    void unknownOrTruncatedFramesGetNoReply() throws IOException {
        try (Socket device = loggedIn("u1")) {
            // Command 0x05 gets no reply, so send waits out the two-second timeout and returns
            // null.
            assertNull(send(device, 0x05, 2, 1, 1));
            // A length of 10 with only one byte after it makes a truncated frame.
            assertNull(send(device, 0x02, 10, 1));
            assertEquals(List.of(), POSTED);
            assertArrayEquals(reply(0x0a), send(device, 0x0a, 2, 1, 1));
        }
    }

    private static Socket connect() throws IOException {
        Socket device = new Socket("127.0.0.1", dasPort);
        // Bounds each read at two seconds. send turns the timeout into null.
        device.setSoTimeout(2000);
        return device;
    }

    private static Socket loggedIn(String token) throws IOException {
        Socket device = connect();
        // Login frame: 0x01, the token length, then one byte per token character.
        int[] frame = new int[2 + token.length()];
        frame[0] = 0x01;
        frame[1] = token.length();
        for (int i = 0; i < token.length(); i++) {
            frame[2 + i] = token.charAt(i);
        }
        assertArrayEquals(reply(0x01), send(device, frame));
        return device;
    }

    /**
     * Sends one frame and waits for the six-byte reply; null when none comes.
     */
    private static byte[] send(Socket device, int... frame) throws IOException {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            // The cast keeps the low eight bits, so frames can be written as unsigned values such
            // as 0xfb.
            bytes[i] = (byte) frame[i];
        }
        device.getOutputStream().write(bytes);
        try {
            return device.getInputStream().readNBytes(6);
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    private static byte[] reply(int command) {
        // Matches WcResult.toByte for a successful answer: 54 68, the command, 1, then CR LF.
        return new byte[] {0x54, 0x68, (byte) command, 0x01, 0x0d, 0x0a};
    }

    /**
     * The one post made for the device: each factor code with its value.
     */
    private static Map<String, Double> factors(String token) {
        assertEquals(1, POSTED.size());
        JSONObject device = JSON.parseObject(POSTED.get(0)).getJSONArray("params").getJSONObject(0);
        // The device code is ANHWT followed by the login token.
        assertEquals("ANHWT" + token, device.getString("deviceCode"));
        Map<String, Double> factors = new HashMap<>();
        for (Object item : device.getJSONArray("deviceFactorDataList")) {
            JSONObject factor = (JSONObject) item;
            factors.put(factor.getString("deviceFactorCode"), factor.getDoubleValue("deviceFactorValue"));
        }
        return factors;
    }

}
