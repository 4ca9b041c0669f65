/* Stand-in API server: one request, its parameters (query and form), JSON body and login; the paging of a list by them. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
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

    /**
     * One page of [all] as the app's paged entities read it: page, pageSize, totalPage, hasNext, list. The page and its
     * size come in the parameters named; no size sent, [size] a page (0: all of them in one).
     */
    public JsonObject page(String pageName, String sizeName, int size, List<JsonObject> all) {
        int page = Math.max(1, parse(param(pageName), 1));
        size = Math.max(1, parse(param(sizeName), size == 0 ? all.size() : size));
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("pageSize", size);
        result.addProperty("totalPage", totalPage);
        result.addProperty("hasNext", page < totalPage);
        result.add("list", list);
        return result;
    }

    /** [value] as a number, else [fallback]. */
    static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A string member of [json], "" when it or the member is absent or null. */
    static String string(JsonObject json, String name) {
        return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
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
