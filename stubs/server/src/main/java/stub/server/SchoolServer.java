/*
 * STAND-IN: the stand-in school server in stubs/server. The school's real JSON server can't be had here;
 * this one listens on 127.0.0.1 only and answers the app's ApiService paths from an in-memory School.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST api/<call> with a JSON body (and "Authorization: Bearer <token>") answers School.call;
 * POST api/uploadFile takes a multipart upload; GET of any other path serves a file from the files
 * folder (UploadedPdf/, WorkImages/<code>/, NoticeImages/<code>/, Pics/<code>/) or an uploaded one.
 */
public class SchoolServer {

    private final School school;
    private final File filesDir;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final AtomicInteger answered = new AtomicInteger();
    private HttpServer http;

    public SchoolServer(JsonObject data, File filesDir) {
        this.school = new School(data);
        this.filesDir = filesDir;
    }

    /** Reads the school from a JSON data file. */
    public static SchoolServer fromFile(File dataFile, File filesDir) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new SchoolServer(JsonParser.parseString(text).getAsJsonObject(), filesDir);
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        school.setBaseUrl(baseUrl());
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app stores as its base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** How many requests have been answered so far. */
    public int answered() {
        return answered.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("api/uploadFile")) {
                upload(exchange, body);
            } else if (path.startsWith("api/")) {
                String method = path.substring(4);
                boolean tokenFree = method.equals("fetchAudioUrl");
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (!tokenFree && !("Bearer " + school.token()).equals(auth)) {
                    send(exchange, 401, School.error("Unauthorized").toString().getBytes(StandardCharsets.UTF_8), "application/json");
                } else {
                    JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    send(exchange, 200, school.call(method, req).toString().getBytes(StandardCharsets.UTF_8), "application/json");
                }
            } else {
                serveFile(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, School.error("Bad request: " + e).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            answered.incrementAndGet();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] uploaded;
        synchronized (uploads) {
            uploaded = uploads.get(path);
        }
        File file = new File(filesDir, path);
        if (uploaded != null) {
            send(exchange, 200, uploaded, "application/octet-stream");
        } else if (!path.contains("..") && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        } else {
            send(exchange, 404, ("Not found: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Parts SchoolId, UserId and file; the file is kept under Uploads/<SchoolId>/<name>. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            send(exchange, 400, "Not multipart".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] fileBytes = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String partFile = attribute(headers, "filename");
            if (partFile != null) {
                fileName = partFile;
                fileBytes = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                fields.put(name, content);
            }
        }
        if (fileName == null || !fields.containsKey("SchoolId")) {
            send(exchange, 400, "Missing file or SchoolId".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        synchronized (uploads) {
            uploads.put("Uploads/" + fields.get("SchoolId") + "/" + fileName, fileBytes);
        }
        school.recordUpload(fields.get("SchoolId"), fields.get("UserId"), fileName, fileBytes.length);
        send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) key = ";" + name + "=\"";
        at = headers.indexOf(key);
        if (at < 0) return null;
        int from = at + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
