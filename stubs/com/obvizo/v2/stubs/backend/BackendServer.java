/*
 * Stand-in for the app's backend (its servers are not reachable here): a small HTTP server on
 * 127.0.0.1, any free port, that serves the files under its folder, answers getPublishedFiles in
 * text (URL line, Base64 line, dash line), stores uploaded files, and accepts submitted items.
 * Point the app at it with the system property app_base_url = getBaseUrl().
 */
package com.obvizo.v2.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {
    private final HttpServer server;
    private final File root;
    /** Upload session id -> the object name uploaded in it. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** Starts serving the files under root; uploads go to root/uploads. */
    public BackendServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (exchange.getRequestMethod().equals("GET")) {
            File file = new File(root, path);
            if (file.isFile()) reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            else reply(exchange, 404, "text/plain", new byte[0]);
        } else if (path.equals("/apiv3/getPublishedFiles")) {
            publishedFiles(exchange, form(new String(body, StandardCharsets.UTF_8)));
        } else if (path.equals("/apiv3/uploadFile")) {
            upload(exchange, body);
        } else if (path.equals("/apiv3/submitItem")) {
            submit(exchange, form(new String(body, StandardCharsets.UTF_8)));
        } else {
            reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** For each requested URL whose file it holds: the URL, the file in Base64, a dash line. */
    private void publishedFiles(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        if (!"text".equals(first(params, "format"))) {
            reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        StringBuilder out = new StringBuilder();
        for (String url : params.getOrDefault("files[]", List.of())) {
            File file = new File(root, URI.create(url).getPath());
            if (!file.isFile()) continue;
            out.append(url).append('\n')
                    .append(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()))).append('\n')
                    .append("----------------\n");
        }
        reply(exchange, 200, "text/plain", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the multipart's file part under its file name and opens a session for it. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so the file part's bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("filename=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) continue;
            String objectName = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
            File file = new File(root, "uploads/" + objectName);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            String session = UUID.randomUUID().toString();
            sessions.put(session, objectName);
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; path=/");
            json(exchange, "{\"stat\":\"ok\",\"file\":{\"object_name\":\"" + objectName + "\"}}");
            return;
        }
        json(exchange, "{\"stat\":\"fail\",\"message\":\"no file\"}");
    }

    /**
     * An item needs a section, an author and a type; a text needs its text, a photo or video the
     * object uploaded in the session its cookie names.
     */
    private void submit(HttpExchange exchange, Map<String, List<String>> params) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String type = first(params, "type");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String uploaded = cookie == null ? null : sessions.get(cookie.replace("session=", ""));
        boolean valid = query != null && query.startsWith("section_id=") && query.length() > 11
                && !first(params, "author").isEmpty()
                && ("text".equals(type) ? !first(params, "text").isEmpty()
                : ("photo".equals(type) || "video".equals(type)) && first(params, "object_name").equals(uploaded));
        json(exchange, valid ? "{\"stat\":\"ok\"}" : "{\"stat\":\"fail\",\"message\":\"invalid item\"}");
    }

    private static Map<String, List<String>> form(String body) {
        Map<String, List<String>> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? "" : values.get(0);
    }

    private static void json(HttpExchange exchange, String json) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
