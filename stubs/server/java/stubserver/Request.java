/* Stand-in API server: one request, its parameters (query and form), JSON body and login. */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final String method;
    /** Without the leading slash, as the Retrofit services write it. */
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final byte[] body;
    public final String contentType;
    public final JsonObject json;
    private final HttpExchange exchange;
    private final Store store;

    private Request(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        method = exchange.getRequestMethod();
        java.net.URI uri = exchange.getRequestURI();
        // a target that starts with "//" (the OSS SDK's for an IP endpoint) parses as an authority: it belongs to the path
        path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() : "") + uri.getPath()).replaceFirst("^/+", "");
        parseForm(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType.contains("x-www-form-urlencoded")) {
            parseForm(text);
        }
        json = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    static Request read(HttpExchange exchange, Store store) throws IOException {
        return new Request(exchange, store);
    }

    private void parseForm(String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A query or form parameter, else a member of the JSON body; null when absent. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        return json.has(name) && !json.get(name).isJsonNull()
                ? (json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : json.get(name).toString()) : null;
    }

    /** A parameter that must be there. */
    public String require(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "missing " + name);
        }
        return value;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The logged-in user from the "token" header, or null. */
    public Long userId() {
        return store.userForToken(header("token"));
    }

    /** The logged-in user; answers 401 when there is none. */
    public long requireUser() {
        Long id = userId();
        if (id == null) {
            throw new ApiError(401, "请先登录");
        }
        return id;
    }

    /** An answer sent as it is instead of the envelope (a file). */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this(200, contentType, bytes);
        }

        /** An answer with its own HTTP status (an upload refused as the OSS service refuses it). */
        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
