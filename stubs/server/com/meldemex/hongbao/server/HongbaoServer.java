/*
 * Stand-in for the app's backend server (com.meldemex.hongbao), written for this project.
 * Not the real service: a small local HTTP server on 127.0.0.1 that answers the calls in
 * netword/ApiService.java from the data in hongbao-data.json (loaded fresh on each start).
 * Every answer is {"code":int,"msg":String,"data":...}; code 1 = ok, 4001 = not logged in.
 */
package com.meldemex.hongbao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HongbaoServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Loaded data; handlers read config, slots, rewards, users, visitors and dramas from it on every request. */
    public final JsonObject data;
    /** Messages received by api/sys/error. */
    public final List<String> errors = new CopyOnWriteArrayList<>();
    /** Parameters of every recorded api/ad/show call. */
    public final List<Map<String, String>> shows = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private int visitorCounter;

    private HongbaoServer(JsonObject data, HttpServer http, ExecutorService executor) {
        this.data = data;
        this.http = http;
        this.executor = executor;
    }

    public static HongbaoServer start(int port) {
        JsonObject data;
        try (InputStream in = HongbaoServer.class.getResourceAsStream("/hongbao-data.json")) {
            if (in == null) throw new IllegalStateException("hongbao-data.json not on classpath");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService ex = Executors.newCachedThreadPool();
            HongbaoServer s = new HongbaoServer(data, http, ex);
            http.createContext("/", s::handle);
            http.setExecutor(ex);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start HongbaoServer: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        HongbaoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonObject answer;
            int status = 200;
            try {
                synchronized (data) {
                    answer = route(path, p);
                }
                if (answer == null) {
                    status = 404;
                    answer = envelope(0, "接口不存在", null);
                }
            } catch (RuntimeException e) {
                status = 500;
                answer = envelope(0, "服务器错误", null);
            }
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "api/shortplay/list": return list(dramas(), intOr(p.get("page"), 1), intOr(p.get("size"), 10));
            case "api/shortplay/hotlist": return hotlist(intOr(p.get("page"), 1));
            case "api/ad/guanggaowei": return slot(p.get("type"), p.get("c"));
            case "api/sys/config": return ok(data.get("config").deepCopy());
            case "api/user/info": return info(p.get("token"));
            case "api/user/login": return login(p.get("mobile"));
            case "api/user/visitor": return visitor(p.get("vi"));
            case "api/ad/show": return adShow(p);
            case "api/sys/error":
                errors.add(p.getOrDefault("msg", ""));
                return ok(null);
            case "api/shortplay/detail": return detail(p.get("id"));
            case "api/shortplay/search": return search(p.get("keyword"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- handlers

    private List<JsonObject> dramas() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("dramas")) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject hotlist(int page) {
        List<JsonObject> l = dramas();
        l.sort((a, b) -> Integer.compare(hot(b), hot(a)));
        return list(l, page, 10);
    }

    private static int hot(JsonObject d) {
        return d.has("hot") ? d.get("hot").getAsInt() : 0;
    }

    private static JsonObject list(List<JsonObject> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        JsonArray arr = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) arr.add(infoData(all.get((int) i)));
        JsonObject d = new JsonObject();
        d.add("data", arr);
        return ok(d);
    }

    /** A drama as ShortPlayListBean.InfoData (internal "hot" / "isgg" are not sent). */
    private static JsonObject infoData(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("hot");
        o.remove("isgg");
        return o;
    }

    private JsonObject slot(String type, String c) {
        JsonObject slots = data.getAsJsonObject("slots");
        JsonObject byC = c == null || slots == null ? null : slots.getAsJsonObject(c);
        JsonElement id = byC == null || type == null ? null : byC.get(type);
        if (id == null || id.isJsonNull()) return envelope(0, "广告位不存在", null);
        JsonObject d = new JsonObject();
        d.add("guanggaoweiid", id.deepCopy());
        return ok(d);
    }

    private JsonObject findUser(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonElement v = u.get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return u;
        }
        return null;
    }

    private static JsonObject userinfo(JsonObject u) {
        JsonObject d = new JsonObject();
        d.add("userinfo", u.deepCopy());
        return ok(d);
    }

    private JsonObject info(String token) {
        JsonObject u = findUser("token", token);
        return u == null ? envelope(4001, "请先登录", null) : userinfo(u);
    }

    private JsonObject login(String mobile) {
        JsonObject u = findUser("mobile", mobile);
        if (u == null) return envelope(0, "该手机号未注册", null);
        u.addProperty("token", "tok-" + UUID.randomUUID().toString().replace("-", ""));
        return userinfo(u);
    }

    private JsonObject visitor(String vi) {
        JsonArray visitors = data.getAsJsonArray("visitors");
        if (visitors == null) data.add("visitors", visitors = new JsonArray());
        if (vi != null && !vi.isEmpty()) {
            for (JsonElement e : visitors) {
                JsonObject v = e.getAsJsonObject();
                if (vi.equals(v.get("vi").getAsString())) return userinfo(v);
            }
        }
        // empty (or unknown) vi: a new visitor
        int n = ++visitorCounter;
        String id = String.valueOf(90000 + n);
        JsonObject v = new JsonObject();
        String[] kv = {"id", id, "user_id", id, "vi", "v" + n, "is_new", "0", "is_vip", "0", "avatar", "",
                "mobile", "", "money", "0.00", "nickname", "游客" + n, "username", "游客" + n,
                "bind_ali_account", "", "bind_ali_name", ""};
        for (int i = 0; i < kv.length; i += 2) v.addProperty(kv[i], kv[i + 1]);
        visitors.add(v);
        return userinfo(v);
    }

    private JsonObject adShow(Map<String, String> p) {
        String placement = p.get("placement_id");
        if (placement == null || placement.isEmpty()) return envelope(0, "参数错误", null);
        shows.add(Collections.unmodifiableMap(new HashMap<>(p)));
        JsonObject rewards = data.getAsJsonObject("rewards");
        String scene = p.get("scene");
        JsonElement r = rewards == null || scene == null ? null : rewards.get(scene);
        if (r == null || r.isJsonNull()) return ok(new JsonPrimitive("0"));
        String amount = r.getAsString();
        JsonObject u = findUser("token", p.get("token"));
        if (u != null) {
            JsonElement m = u.get("money");
            BigDecimal old = m == null || m.isJsonNull() || m.getAsString().isEmpty()
                    ? BigDecimal.ZERO : new BigDecimal(m.getAsString());
            u.addProperty("money", old.add(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        return ok(new JsonPrimitive(amount));
    }

    private JsonObject detail(String id) {
        for (JsonObject d : dramas()) {
            if (id != null && id.equals(d.get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("id", d.get("id"));
                o.add("display_name", d.get("display_name"));
                o.add("third_movie_id", d.get("third_movie_id"));
                return ok(o.deepCopy());
            }
        }
        return envelope(0, "短剧不存在", null);
    }

    private JsonObject search(String keyword) {
        List<JsonObject> hits = new ArrayList<>();
        if (keyword != null && !keyword.isEmpty()) {
            for (JsonObject d : dramas()) {
                if (d.get("display_name").getAsString().contains(keyword)) hits.add(d);
            }
        }
        return list(hits, 1, Math.max(hits.size(), 1));
    }

    // ---------------------------------------------------------------- helpers

    private static int intOr(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject ok(JsonElement d) { return envelope(1, "成功", d); }

    private static JsonObject envelope(int code, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }
}
