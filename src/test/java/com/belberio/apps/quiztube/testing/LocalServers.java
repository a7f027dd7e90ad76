package com.belberio.apps.quiztube.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Starts, once per test JVM and before any test, the servers the app talks to on this machine's
 * loopback, and points the app's settings at them: the game server stand-in (API, events and
 * images), and a receiver for the music finder's uploads (POST /upload stores each batch; GET
 * /upload lists them as a JSON array; while the property musicfinder.upload.refuse is true, a POST
 * is answered 503, and GET /upload/refused counts those).
 */
public class LocalServers extends RunListener {

    private static final List<String> uploads = new ArrayList<>();
    private static int refused;

    @Override
    public void testRunStarted(Description description) throws IOException {
        String gameServer = new GameServer().start();
        System.setProperty("quiztube.api.url", gameServer);
        System.setProperty("quiztube.event.url", gameServer);
        System.setProperty("quiztube.cdn.url", gameServer);
        System.setProperty("quiztube.player.url", gameServer + "player.html");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                int status = 200;
                synchronized (uploads) {
                    if (exchange.getRequestURI().getPath().endsWith("/refused")) {
                        answer = Integer.toString(refused).getBytes(StandardCharsets.UTF_8);
                    } else if ("POST".equals(exchange.getRequestMethod()) && Boolean.getBoolean("musicfinder.upload.refuse")) {
                        readAll(exchange.getRequestBody());
                        refused++;
                        status = 503;
                        answer = new byte[0];
                    } else {
                        if ("POST".equals(exchange.getRequestMethod())) {
                            byte[] zipped = Base64.getDecoder().decode(readAll(exchange.getRequestBody()));
                            uploads.add(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))),
                                    StandardCharsets.UTF_8));
                        }
                        answer = ("[" + String.join(",", uploads) + "]").getBytes(StandardCharsets.UTF_8);
                    }
                }
                exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
        System.setProperty("musicfinder.upload.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
