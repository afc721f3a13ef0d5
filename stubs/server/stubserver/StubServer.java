/*
 * Stands in for the app's backend server (ApiService.BASE_URL), which cannot be reached here.
 * A small HTTP server on 127.0.0.1 answering the ApiService paths that the app calls, under
 * /api/common/ (matched case-insensitively), form-encoded or multipart, with the envelope {"status":1,"msg":…,"data":…};
 * a refusal has another status and a msg the app shows. State is kept in memory as fastjson
 * objects (tests in the same JVM read and change it), seeded from seed.json beside this file.
 * Callers are known by a valid logintoken field, or by the session cookie opened at login and
 * whenever such a token is seen. The endpoints are in AccountApi, WalletApi and ParkingApi.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final String BASE = "/api/common/";
    static final int PAGE_SIZE = 10;

    /** One endpoint: computes the data of a success, or throws a Refusal. */
    interface Endpoint {
        Object answer(Call call);
    }

    /** A refusal: a status other than 1 and the message the app shows. */
    public static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }

        Refusal(String msg) {
            this(0, msg);
        }
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public final String field, filename;
        public final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private JSONObject db;

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        AccountApi.register(this);
        WalletApi.register(this);
        ParkingApi.register(this);
        reset();
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app as api.url. */
    public String url() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every change and session: the state is seed.json again. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            db = (JSONObject) resolveTimes(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sessions.clear();
    }

    // ---- state, for the endpoints and for tests ----

    /** The whole state: one array per table (users, lots, spaces, slots, rentals, orders, recharges,
     *  records, news, feedback, uploads, protocols, helps), plus version and codes (phone → SMS code). */
    public JSONObject db() {
        return db;
    }

    public JSONArray table(String name) {
        return db.getJSONArray(name);
    }

    public JSONObject user(String phone) {
        return first("users", "phone", phone);
    }

    /** The last SMS code sent to that phone, or null. */
    public String code(String phone) {
        return db.getJSONObject("codes").getString(phone);
    }

    public JSONObject version() {
        return db.getJSONObject("version");
    }

    /** The row of that table whose id is the given value (compared as text), or null. */
    public JSONObject row(String table, Object id) {
        return first(table, "id", id);
    }

    JSONObject first(String table, String field, Object value) {
        List<JSONObject> found = rows(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    List<JSONObject> rows(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(row.getString(field))) found.add(row);
        }
        return found;
    }

    /** Adds a row with the next free id, and returns it. */
    JSONObject insert(String table, JSONObject row) {
        int id = 0;
        for (int i = 0; i < table(table).size(); i++) id = Math.max(id, table(table).getJSONObject(i).getIntValue("id"));
        row.put("id", id + 1);
        table(table).add(row);
        return row;
    }

    /** Keeps an uploaded file in the uploads table; returns its path, relative to the image host. */
    String keep(Upload file, String folder) {
        JSONObject row = insert("uploads", new JSONObject(true));
        String ext = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.')) : ".jpg";
        row.put("path", "uploads/" + folder + "/" + row.getIntValue("id") + ext);
        row.put("filename", file.filename);
        row.put("bytes", file.bytes);
        return row.getString("path");
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Unix seconds of today's midnight, in this JVM's time zone (the app's too). */
    static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the named fields of a row. */
    static JSONObject pick(JSONObject row, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String f : fields) out.put(f, row.get(f));
        return out;
    }

    /** The given page (PAGE_SIZE rows) of a list; all of it when no page is sent. */
    static <T> List<T> page(List<T> all, String page) {
        int p = page == null || page.isEmpty() ? 0 : Integer.parseInt(page);
        if (p <= 0) return all;
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** Seed times are written "today", "today+20d", "today-1d+8h": unix seconds from today's midnight. */
    private static final Pattern TIME = Pattern.compile("today((?:[+-]\\d+[dhm])*)");
    private static final Pattern STEP = Pattern.compile("([+-]\\d+)([dhm])");

    private static Object resolveTimes(Object value) {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (Map.Entry<String, Object> e : o.entrySet()) e.setValue(resolveTimes(e.getValue()));
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (value instanceof String && TIME.matcher((String) value).matches()) {
            long t = today();
            Matcher m = STEP.matcher((String) value);
            while (m.find()) {
                long n = Long.parseLong(m.group(1));
                t += n * ("d".equals(m.group(2)) ? 86400 : "h".equals(m.group(2)) ? 3600 : 60);
            }
            return String.valueOf(t);
        }
        return value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- HTTP ----

    void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(), endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject reply = new JSONObject(true);
        int code = 200;
        Call call = null;
        try {
            String path = ex.getRequestURI().getPath().toLowerCase();
            Endpoint endpoint = path.startsWith(BASE) ? endpoints.get(path.substring(BASE.length())) : null;
            if (endpoint == null) throw new Refusal(404, "没有这个接口：" + path);
            call = new Call(ex);
            Object data;
            synchronized (this) {
                call.identify();
                data = endpoint.answer(call);
            }
            reply.put("status", 1);
            reply.put("msg", call.msg);
            reply.put("data", data);
        } catch (Refusal r) {
            code = r.status == 404 ? 404 : 200;
            reply.put("status", r.status);
            reply.put("msg", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply.put("status", 500);
            reply.put("msg", "服务器错误：" + e);
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        if (call != null && call.newCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + call.newCookie + "; Path=/");
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its fields, its files, and who sent it. */
    class Call {
        final Map<String, String> params = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        private final String cookie;
        private JSONObject caller;
        String newCookie;
        String msg = "成功";

        Call(HttpExchange ex) throws IOException {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String c = null;
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
                for (String pair : header.split(";")) {
                    if (pair.trim().startsWith("SESSION=")) c = pair.trim().substring(8);
                }
            }
            cookie = c;
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) files.add(new Upload(name, new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
                else if (name != null) params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private String attribute(String headers, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        /** A valid token names the caller (and opens a session); else the session cookie does. */
        void identify() {
            String token = params.get("logintoken");
            if (token != null && !token.isEmpty()) {
                caller = first("users", "logintoken", token);
                if (caller != null && !caller.getInteger("id").equals(sessions.get(cookie))) openSession(caller);
            } else if (cookie != null && sessions.containsKey(cookie)) {
                caller = row("users", sessions.get(cookie));
            }
        }

        void openSession(JSONObject user) {
            caller = user;
            newCookie = UUID.randomUUID().toString().replace("-", "");
            sessions.put(newCookie, user.getInteger("id"));
        }

        /** The caller, who must be logged in. */
        JSONObject user() {
            if (caller == null) throw new Refusal(2, "请先登录");
            return caller;
        }

        /** The caller, or null. */
        JSONObject caller() {
            return caller;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** A field that must be sent. */
        String need(String name, String refusal) {
            if (p(name).isEmpty()) throw new Refusal(refusal);
            return p(name);
        }

        /** A positive amount of money. */
        BigDecimal amount(String name) {
            try {
                BigDecimal v = new BigDecimal(need(name, "请输入金额"));
                if (v.signum() > 0) return v;
            } catch (NumberFormatException ignored) {
            }
            throw new Refusal("金额需大于0");
        }

        /** Unix seconds. */
        long time(String name) {
            try {
                return Long.parseLong(need(name, "请选择时间"));
            } catch (NumberFormatException e) {
                throw new Refusal("时间格式错误");
            }
        }

        Upload file(String field) {
            for (Upload u : files) if (u.field.equals(field)) return u;
            return null;
        }
    }
}
