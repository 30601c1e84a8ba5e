// Stand-in for the app's content API server: serves JSON records from a plain text data file (see README).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class ContentServer {

    private record Entry(Map<String, String> selectors, String json) {}

    private ContentServer() {}

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File data) throws IOException {
        Map<String, List<Entry>> records = load(data.toPath());
        Path root = data.getAbsoluteFile().getParentFile().toPath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                try {
                    if (path.endsWith(".php")) {
                        answerApi(exchange, path.substring(1, path.length() - 4), records);
                    } else {
                        answerFile(exchange, root, path);
                    }
                } catch (IllegalArgumentException e) {
                    send(exchange, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        // Daemon threads that die when idle, so server.stop(0) leaves nothing running.
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    private static Map<String, List<Entry>> load(Path data) throws IOException {
        Map<String, List<Entry>> records = new HashMap<>();
        List<String> lines = Files.readAllLines(data, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int brace = line.indexOf('{');
            String[] head = brace < 0 ? new String[0] : line.substring(0, brace).trim().split("\\s+");
            if (head.length == 0 || head[0].isEmpty()) {
                throw new IOException(data + ":" + (i + 1) + ": expected 'api key=value ... {json}'");
            }
            Map<String, String> selectors = new HashMap<>();
            for (int t = 1; t < head.length; t++) {
                int eq = head[t].indexOf('=');
                if (eq < 0) {
                    throw new IOException(data + ":" + (i + 1) + ": selector without '=': " + head[t]);
                }
                selectors.put(head[t].substring(0, eq), head[t].substring(eq + 1));
            }
            records.computeIfAbsent(head[0], api -> new ArrayList<>()).add(new Entry(selectors, line.substring(brace)));
        }
        return records;
    }

    private static void answerApi(HttpExchange exchange, String api, Map<String, List<Entry>> records)
            throws IOException {
        List<Entry> entries = records.get(api);
        String body;
        if (entries == null) {
            String name = api.replace("\\", "\\\\").replace("\"", "\\\"");
            body = "{\"ErrorCode\":\"0x00000001\",\"ErrorText\":\"unknown api " + name + "\"}";
        } else {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            body = entries.stream()
                    .filter(entry -> entry.selectors().entrySet().stream()
                            .allMatch(s -> s.getValue().equals(query.get(s.getKey()))))
                    .skip(Integer.parseInt(query.getOrDefault("offset", "0")))
                    .limit(Integer.parseInt(query.getOrDefault("count", "20")))
                    .map(Entry::json)
                    .collect(Collectors.joining(",", "[", "]"));
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answerFile(HttpExchange exchange, Path root, String path) throws IOException {
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
