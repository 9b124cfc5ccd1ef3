package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's backends (portal.*.example), written for this project so that the app
 * runs against a real server here. One server answers every backend host: the host names point at
 * this machine through stubs/hosts (read by the JVM as -Djdk.net.hosts.file), and the server
 * listens on the address that portal.shop.example resolves to there, on port 80 and, with the
 * key in stubs/tls, on 443.
 *
 * Each API is a POST whose body is the JSON object of the request's parameters (a few are
 * multipart uploads); the reply is the envelope the app reads:
 * {"code": "000", "errorMessage": "", "data": ...}, "004" meaning an invalid token. The request's
 * "sign" is not checked (the app's signing secret is not in the code). The state is kept in
 * memory, loaded from stubs/seed.json; each area's endpoints live in a class of their own and
 * register here.
 *
 * Start: java -cp ... backend.BackendServer (see README), or BackendServer.start() from a test.
 */
public class BackendServer {
    /** What an endpoint does with a request: returns the envelope's data (a Raw goes as it is), or throws ApiError. */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** A failed call: the envelope's code and errorMessage. */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * A reply that is not an envelope: a page, a picture, a file, or an API's unreadable reply.
     * Range requests are honoured.
     */
    public static class Raw {
        final byte[] body;
        final String contentType;

        public Raw(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    private static BackendServer running;
    private static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final Map<String, Api> apis = new LinkedHashMap<>();
    private final Map<String, Api> files = new LinkedHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    /** Starts the server once in this JVM (later calls return the running one). */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            BackendServer server = new BackendServer();
            server.listen();
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start();
        System.out.println("backend stand-in listening on " + server.http.getAddress());
    }

    private BackendServer() {
        AccountEndpoints.register(this);
        BrowseEndpoints.register(this);
        OrderEndpoints.register(this);
        PersonalEndpoints.register(this);
        DownloadEndpoints.register(this);
        ChatEndpoints.register(this);
        WebEndpoints.register(this);
    }

    /**
     * An API answered with the envelope, at this path (e.g. "/api/xb/member/login") on any host.
     * Returns the API it replaces (null if none), for a test to put back.
     */
    public Api api(String path, Api api) {
        return apis.put(path, api);
    }

    /** Plain GETs under this path prefix (pages, pictures, downloads): the handler returns a Raw. */
    public void files(String pathPrefix, Api api) {
        files.put(pathPrefix, api);
    }

    /** The address the app reaches, e.g. for URLs this server hands out. */
    public static String base(String host) {
        return "http://" + host;
    }

    private void listen() throws Exception {
        InetAddress address = InetAddress.getByName("portal.shop.example");
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        String keyStore = System.getProperty("stub.tls.keystore", "stubs/tls/server.p12");
        if (new java.io.File(keyStore).isFile()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, "stubpass".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "stubpass".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newFixedThreadPool(4));
            https.start();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Api api = apis.get(path);
            if (api != null) {
                Req req = Req.read(exchange, readBody(exchange));
                JsonObject envelope = new JsonObject();
                try {
                    Object data;
                    synchronized (store) {
                        data = api.handle(req);
                    }
                    if (data instanceof Raw) {
                        sendRaw(exchange, (Raw) data);
                        return;
                    }
                    envelope.addProperty("code", "000");
                    envelope.addProperty("errorMessage", "");
                    envelope.add("data", data == null ? JsonNull.INSTANCE
                            : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                } catch (ApiError e) {
                    envelope.addProperty("code", e.code);
                    envelope.addProperty("errorMessage", e.getMessage());
                }
                send(exchange, 200, envelope.toString().getBytes(StandardCharsets.UTF_8),
                        "application/json;charset=UTF-8");
                return;
            }
            for (Map.Entry<String, Api> entry : files.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    Object reply;
                    synchronized (store) {
                        reply = entry.getValue().handle(Req.read(exchange, readBody(exchange)));
                    }
                    if (reply instanceof Raw) {
                        sendRaw(exchange, (Raw) reply);
                        return;
                    }
                }
            }
            send(exchange, 404, "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, ("<html><body>500 " + e + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
        } finally {
            exchange.close();
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends a Raw, or the part of it that a "Range: bytes=a-b" header asks for. */
    private static void sendRaw(HttpExchange exchange, Raw raw) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            int length = raw.body.length;
            int from = bounds[0].isEmpty() ? length - Integer.parseInt(bounds[1]) : Integer.parseInt(bounds[0]);
            int to = bounds[0].isEmpty() || bounds[1].isEmpty() ? length - 1 : Math.min(Integer.parseInt(bounds[1]), length - 1);
            if (from >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(raw.body, from, to + 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            send(exchange, 206, part, raw.contentType);
            return;
        }
        send(exchange, 200, raw.body, raw.contentType);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }
}
