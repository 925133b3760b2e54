/*
 * Server stand-in: one small HTTP server on localhost in place of the app's server, the ad server,
 * the file (CDN) hosts and the tracker hosts, which can't be had here.
 *   GET /app/version?pkg=  the package's entry in versions.json as {code, msg, data}
 *   GET /ad?slot=          the slot's answer in ads.json, in the shape of TestData.responseData
 *   GET|HEAD /files/NAME   a file under files/, with Content-Length and Range
 *   GET /track/...         tracker hits: answered, printed and kept in HITS
 *   GET /page/...          landing pages
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final Queue<String> HITS = new ConcurrentLinkedQueue<>();

    private static final Path DIR = Paths.get("stubs/host");
    private static HttpServer server;

    /** Starts the server on the port of the given URL, once per process. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(url).getPort()), 0);
        context("/app/version", ex -> {
            String pkg = query(ex, "pkg");
            JSONArray versions = new JSONArray(Files.readString(DIR.resolve("versions.json")));
            JSONObject found = null;
            for (int i = 0; i < versions.length(); i++) {
                if (versions.getJSONObject(i).getString("pkg").equals(pkg)) {
                    found = versions.getJSONObject(i);
                }
            }
            json(ex, found != null
                    ? new JSONObject().put("code", 0).put("msg", "ok").put("data", found)
                    : new JSONObject().put("code", 404).put("msg", "未知的应用: " + pkg));
        });
        context("/ad", ex -> {
            JSONObject slots = new JSONObject(Files.readString(DIR.resolve("ads.json")));
            JSONObject answer = slots.optJSONObject(String.valueOf(query(ex, "slot")));
            json(ex, answer != null ? answer : new JSONObject().put("code", 40004).put("msg", "unknown slot").put("ads", new JSONArray()));
        });
        context("/files/", StandInServer::file);
        context("/track/", ex -> {
            String hit = ex.getRequestURI().toString();
            HITS.add(hit);
            System.out.println("tracker hit: " + hit);
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });
        context("/page/", ex -> send(ex, 200, "text/html; charset=utf-8",
                ("<html><body><h1>落地页 " + ex.getRequestURI().getPath() + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void context(String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static void file(HttpExchange ex) throws IOException {
        Path path = DIR.resolve("files").resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!path.startsWith(DIR.resolve("files")) || !Files.isRegularFile(path)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(path);
        int start = 0;
        int end = data.length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", 2);
            start = Integer.parseInt(bounds[0]);
            end = bounds[1].isEmpty() ? end : Math.min(Integer.parseInt(bounds[1]), end);
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String name = path.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        byte[] body = new byte[end - start + 1];
        System.arraycopy(data, start, body, 0, body.length);
        send(ex, status, type, body);
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void json(HttpExchange ex, JSONObject answer) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
