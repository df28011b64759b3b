/*
 * Stand-in (stub) for the app's backend, which cannot be had: a small HTTP server on this
 * machine's loopback address that answers each API path from a JSON data file (data.json beside
 * this file is the sample). The value under the path is the answer; where it is an object holding
 * a member named by a query parameter's value (market=HK, userId=7), that member is taken
 * instead, parameter by parameter. A path the file does not hold answers 404 with a message.
 */
package com.prilevio.GMFund;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StubServer {

    private final HttpServer server;
    private final JsonObject data;

    /** Starts on a free port, answering from data. */
    public StubServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static JsonObject readData(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement node = data.get(path);
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String value = pair.substring(pair.indexOf('=') + 1);
                if (node != null && node.isJsonObject() && node.getAsJsonObject().has(value)) {
                    node = node.getAsJsonObject().get(value);
                }
            }
        }
        int status = 200;
        if (node == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "no data for " + path);
            node = error;
            status = 404;
        }
        byte[] body = node.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
