/*
 * Stand-in for the app's HTTP API server, which can't be had: a small in-memory server on
 * 127.0.0.1 written from the app's Retrofit services and entity classes. Every answer is the
 * envelope the app's JsonCallback reads: {"code": 200, "message": ..., "data": ...}, or an error
 * code with its message. Endpoint groups register themselves in the constructor.
 *
 * Start: ApiServer.start(port) in a test, or `main` from the command line (see README).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: what it returns becomes "data". */
    public interface Handler {
        Object handle(Request request);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        LoginEndpoints.register(this);
        ShareEndpoints.register(this);
        EditEndpoints.register(this);
        HomeEndpoints.register(this);
        CentreEndpoints.register(this);
        MessageEndpoints.register(this);
        FindEndpoints.register(this);
        AppEndpoints.register(this);
        SearchEndpoints.register(this);
        DetailEndpoints.register(this);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the app's "custom_host" setting is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint; a path ending in "*" takes every path that starts with the rest. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String key = route.getKey();
            if (key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                return route.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        int status = 200;
        try {
            Request request = Request.read(exchange, store);
            Handler handler = find(request.method, request.path);
            if (handler == null) {
                throw new ApiError(404, "no such endpoint: " + request.method + " " + request.path);
            }
            Object data = handler.handle(request);
            if (data instanceof Request.Raw) {
                send(exchange, ((Request.Raw) data).status, ((Request.Raw) data).contentType, ((Request.Raw) data).bytes);
                return;
            }
            envelope.addProperty("code", 200);
            envelope.addProperty("message", "success");
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (ApiError e) {
            status = e.code == 404 ? 404 : 200;
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("code", 500);
            envelope.addProperty("message", String.valueOf(e.getMessage()));
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + server.baseUrl());
    }
}
