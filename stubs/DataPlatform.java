/*
 * Stand-in for the data platform that SendDateService posts readings to (see README).
 * Run: java stubs/DataPlatform.java [port]   (8090 by default)
 * Answers each POST with 200 and prints its body on one line.
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DataPlatform {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("POST".equals(exchange.getRequestMethod())) {
                System.out.println(body.replace('\n', ' '));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("data platform stand-in listening on port " + port);
    }

}
