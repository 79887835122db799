// Stand-in for the app's cloud API (the maker's server, which can't be had): the endpoints the app's Retrofit
// interfaces call, on the JDK's HTTP server with Gson, holding its data in memory, seeded from stubs/server/data.json.
package com.miritix.ppsq.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class CloudServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A failed request: its code and message go back in the envelope. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this("1", msg);
        }
    }

    /** A success that also says something: the app shows msg[0] (e.g. "收藏成功"). */
    public static class Said {
        final String msg;
        final Object data;

        public Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request as the handlers read it. */
    public class Req {
        public final String method, path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> pathParams = new HashMap<>();
        public final String token;
        /** The host and port the caller reached this server at. */
        public final String host;
        public final byte[] bytes;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            token = ex.getRequestHeaders().getFirst("token");
            host = ex.getRequestHeaders().getFirst("Host");
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bytes = out.toByteArray();
            }
        }

        /** The JSON body, or an empty object. */
        public JsonObject body() {
            if (bytes.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A query parameter the endpoint needs. */
        public String param(String name) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) throw new Fail("缺少参数" + name);
            return v;
        }

        /** The signed-in member the token header names. */
        public JsonObject member() {
            if (token != null && !token.isEmpty()) {
                for (JsonElement m : data.list("members")) {
                    if (token.equals(str(m.getAsJsonObject(), "token"))) return m.getAsJsonObject();
                }
            }
            throw new Fail("401", "请先登录");
        }
    }

    /** The data, in memory: each key of data.json is a list of objects. */
    public static class Data {
        final JsonObject root;

        Data(JsonObject root) {
            this.root = root;
        }

        public synchronized JsonArray list(String name) {
            if (!root.has(name)) root.add(name, new JsonArray());
            return root.getAsJsonArray(name);
        }

        /** The first object of a list whose field equals value, or null. */
        public synchronized JsonObject find(String list, String field, String value) {
            for (JsonElement e : list(list)) {
                if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
            }
            return null;
        }
    }

    public interface Handler extends Function<Req, Object> {
    }

    public final Data data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;

    public CloudServer(Reader seed) {
        data = new Data(JsonParser.parseReader(seed).getAsJsonObject());
        new MemberApi(this);
        new ConfigApi(this);
        new LearnApi(this);
        new MediaApi(this);
        new CommonApi(this);
        new RecordApi(this);
        new MediaListApi(this);
    }

    /** Adds an endpoint; a path part in braces ({id}) matches any one part and lands in pathParams. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public CloudServer start(int port) throws IOException {
        // Binds to the loopback address only, so unlike the app's real cloud server it answers
        // only callers on this same machine.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        System.out.println("cloud server on http://127.0.0.1:" + port);
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stores an uploaded file under its path; the same path serves it back. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized boolean hasFile(String path) {
        return files.containsKey(path);
    }

    /** The path of a stored file that ends with suffix, or null. */
    public synchronized String findFile(String suffix) {
        for (String path : files.keySet()) {
            if (path.endsWith(suffix)) return path;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            byte[] file;
            synchronized (this) {
                file = files.get(req.path);
            }
            if ("GET".equals(req.method) && file != null) {
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            if ("PUT".equals(req.method)) {
                putFile(req.path, req.bytes);
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            Handler h = match(req);
            if (h == null) {
                send(ex, 404, "application/json", envelope("404", "没有这个接口" + req.path, null));
                return;
            }
            Object result;
            try {
                result = h.apply(req);
            } catch (Fail f) {
                System.out.println(req.method + " " + req.path + " -> " + f.code + " " + f.getMessage());
                send(ex, 200, "application/json", envelope(f.code, f.getMessage(), null));
                return;
            }
            System.out.println(req.method + " " + req.path + " -> 0");
            String said = result instanceof Said ? ((Said) result).msg : null;
            send(ex, 200, "application/json", envelope("0", said, result instanceof Said ? ((Said) result).data : result));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope("500", String.valueOf(e.getMessage()), null));
        }
    }

    private Handler match(Req req) {
        Handler h = routes.get(req.method + " " + req.path);
        if (h != null) return h;
        String[] parts = req.path.split("/");
        for (Map.Entry<String, Handler> r : routes.entrySet()) {
            String[] mp = r.getKey().split(" ", 2);
            String[] pp = mp[1].split("/");
            if (!mp[0].equals(req.method) || pp.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pp.length && ok; i++) {
                if (pp[i].startsWith("{")) params.put(pp[i].substring(1, pp[i].length() - 1), parts[i]);
                else ok = pp[i].equals(parts[i]);
            }
            if (ok) {
                req.pathParams.putAll(params);
                return r.getValue();
            }
        }
        return null;
    }

    /** The app's envelope: {code, msg: [..], data}. */
    static byte[] envelope(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        JsonArray m = new JsonArray();
        if (msg != null) m.add(msg);
        o.add("msg", m);
        o.add("data", data == null ? null : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Starts the server on port 8090 (or the first argument) with stubs/server/data.json. */
    public static void main(String[] args) throws IOException {
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
            new CloudServer(seed).start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        }
    }
}
