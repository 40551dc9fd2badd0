// Stand-in for the SDK's analytics server, which can't be had here: a small JDK HttpServer on
// loopback. GET /config serves the settings file's config; POST /events keeps the body in
// events.jsonl and answers with the user id (the user stamp's, or a new one when it has none) and an
// attribution built from the request's stamps; any other POST, such as a crash report, is kept in
// <last path segment>.jsonl. Run it alone with: java stubs/server/AnalyticsServer.java PORT [CONFIG] [DATA_DIR]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AnalyticsServer {
    private final Path configFile;
    private final Path dataDir;
    private HttpServer server;

    public AnalyticsServer(Path configFile, Path dataDir) {
        this.configFile = configFile;
        this.dataDir = dataDir;
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        Files.createDirectories(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.endsWith("/config")) {
                respond(exchange, 200, "{\"configModel\":" + Files.readString(configFile) + "}");
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                respond(exchange, 404, "{}");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String kind = path.substring(path.lastIndexOf('/') + 1);
            Files.writeString(dataDir.resolve(kind + ".jsonl"), body.replace("\n", " ") + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            if (!kind.equals("events")) {
                respond(exchange, 200, "{}");
                return;
            }
            String userId = stampField(body, "user", "userId");
            respond(exchange, 200, "{\"userId\":\"" + (userId != null ? userId : UUID.randomUUID()) + "\","
                    + "\"attribution\":{\"source\":" + quoted(stampField(body, "systemAttr", "store"))
                    + ",\"trackerToken\":" + quoted(stampField(body, "systemAttr", "trackerToken")) + "}}");
        }
    }

    /** A string field of one stamp object in the posted JSON, or null. */
    private static String stampField(String body, String stamp, String field) {
        Matcher matcher = Pattern.compile("\"" + stamp + "\":\\{[^}]*\"" + field + "\":\"([^\"]*)\"").matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String quoted(String value) {
        return value == null ? "null" : "\"" + value + "\"";
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Path config = Path.of(args.length > 1 ? args[1] : "stubs/server/config.json");
        Path data = Path.of(args.length > 2 ? args[2] : "target/server-data");
        int port = new AnalyticsServer(config, data).start(Integer.parseInt(args[0]));
        System.out.println("Analytics server stand-in on http://127.0.0.1:" + port + "/, keeping posts in " + data);
    }
}
