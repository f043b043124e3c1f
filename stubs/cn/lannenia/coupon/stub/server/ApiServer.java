/*
 * Stands for the app's backend: the server behind the app's relative "api/..." paths and the
 * app's own servers that the code names by full URL (update check, static config, city lookup;
 * each reached here by its path, e.g. "api/ckver/v1"). A small working replacement: the JDK's
 * HTTP server on 127.0.0.1 with a free port, answering from server-data.json and the state its
 * requests build up. Started by the app's start command and by tests: start(), baseUrl(), stop().
 * Each area adds its endpoints as one handler per path (see HomeApi, AuthApi).
 *
 * Every API answer is the app's envelope {"status":1000,"desc":"","data":...}; a refused request
 * keeps HTTP 200 and carries another status with its reason in desc (1001 for an "api/auth/..."
 * call without a valid "acctk" token). Parameters come from the query, a form body or a JSON
 * body. Pictures, videos and pages that the data names are served from "media/..." and "item.htm".
 */
package cn.lannenia.coupon.stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int OK = 1000;
    public static final int NOT_LOGGED_IN = 1001;
    public static final int BAD_REQUEST = 1002;
    public static final int WRONG_CODE = 1003;
    public static final int NOT_FOUND = 1004;

    /** One endpoint: computes the envelope's data (or a {@link Raw} body) from the call. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A refusal: the status and desc the app's error path shows. */
    public static class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    /** A body sent as it is (pictures, pages), not wrapped in the envelope. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its method, its path, its query, form or JSON-body parameters and, on api/auth/*, its user. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** The body's bytes as sent (an upload's file). */
        byte[] raw = new byte[0];
        JsonObject user;

        Call(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The whole number that the parameter starts with ("20", "-1", "1280?w=200"), else fallback. */
        public long number(String name, long fallback) {
            Matcher m = Pattern.compile("^-?\\d{1,18}").matcher(param(name));
            return m.find() ? Long.parseLong(m.group()) : fallback;
        }

        public JsonObject user() {
            return user;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final ServerData data;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public ApiServer() {
        data = new ServerData(this);
        HomeApi.register(this, data);
        AuthApi.register(this, data);
        OrdersApi.register(this, data);
        AccountApi.register(this, data);
        CatalogueApi.register(this, data);
        CommunityApi.register(this, data);
        CoinsApi.register(this, data);
        MessageApi.register(this, data);
        route("media", Media::serve);
        route("item.htm", call -> Media.itemPage(data, data.product(call.number("id", 0))));
    }

    /**
     * Adds the handler for a path such as "api/pages" (no leading slash); a last segment "*"
     * ("api/messages/*") stands for any one segment, such as an id, read from Call.path.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** "http://127.0.0.1:PORT/", the base that the app's relative paths are put after. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last verify code sent to this phone number (the SMS that the user would read). */
    public String verifyCodeFor(String tel) {
        synchronized (data) {
            return data.verifyCodeFor(tel);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || body.trim().startsWith("{")) {
                parseJson(body, params);
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            String token = ex.getRequestHeaders().getFirst("acctk");
            if (token != null && !params.containsKey("acctk")) {
                params.put("acctk", token);
            }
            Call call = new Call(ex.getRequestMethod(), path, params, body);
            call.raw = raw;
            answer(ex, dispatch(call));
        } catch (RuntimeException e) {
            answer(ex, envelope(500, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Call call) {
        Handler handler = routes.get(call.path);
        if (handler == null) {
            handler = routes.get(call.path.replaceFirst("/[^/]*$", "/*"));
        }
        if (handler == null && call.path.startsWith("media/")) {
            handler = routes.get("media");
        }
        try {
            synchronized (data) {
                if (call.path.startsWith("api/auth/")) {
                    call.user = data.userForToken(call.param("acctk"), call.number("uid", 0));
                }
                if (handler == null) {
                    throw new Refusal(NOT_FOUND, "接口不存在: " + call.path);
                }
                Object result = handler.handle(call);
                return result instanceof Raw ? result : envelope(OK, "", result);
            }
        } catch (Refusal r) {
            return envelope(r.status, r.getMessage(), null);
        }
    }

    private static JsonObject envelope(int status, String desc, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("desc", desc);
        o.add("data", result instanceof JsonElement ? (JsonElement) result
                : new GsonBuilder().create().toJsonTree(result));
        return o;
    }

    private static void answer(HttpExchange ex, Object result) throws IOException {
        Raw raw = result instanceof Raw ? (Raw) result : new Raw("application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson((JsonElement) result)
                        .getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(200, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseJson(String body, Map<String, String> into) {
        try {
            JsonObject o = new JsonParser().parse(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException notAnObject) {
            // the raw body stays in Call.body
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
