// Stands in for the app's backend (shared/api.md): its HTTP API, stored files and the websocket, on one loopback port; also the area data set AreaDataUpdater fetches.
package com.ixlezo.lzmj.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * In-memory backend. Operator data (communities, AEDs, articles, agreements, version, media…) comes from data.json
 * beside this class; everything users do is kept in memory. Every API reply is HTTP 200 with the envelope of api.md §0.
 */
public class FakeServer {
    interface H { JsonObject run(Req r) throws Exception; }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final String MOBILE = "^1[3-9]\\d{9}$";
    static final Pattern WS = Pattern.compile("/websocket/(\\d+)-(\\d)");
    static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    /** Operator data read from data.json; tests may change it (e.g. {@code data().getAsJsonObject("version")}). */
    final JsonObject data;
    /** The server's clock (clock-in days, trial end, times); tests may replace it. */
    public Clock clock = Clock.systemDefaultZone();
    final MockWebServer web = new MockWebServer();
    final Map<String, H> open = new HashMap<>(), auth = new HashMap<>();
    final Map<Integer, U> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), wxCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, List<WebSocket>> sockets = new HashMap<>();
    final List<Help.Alarm> alarms = new ArrayList<>();
    final Random rnd = new SecureRandom();
    int nextId = 10;

    public FakeServer() {
        // Operator data and stored media come from the data.json resource beside the class. Users,
        // tokens, uploads and alarms live only in the maps below, so all of them are lost when the
        // process ends.
        try (InputStreamReader in = new InputStreamReader(FakeServer.class.getResourceAsStream("data.json"), UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> m : data.getAsJsonObject("media").entrySet())
            files.put(m.getKey(), Base64.getDecoder().decode(m.getValue().getAsString()));
        Account.routes(this);
        Help.routes(this);
        Services.routes(this);
    }

    // ---------------------------------------------------------------- public API for the start and the tests

    public FakeServer start() throws IOException {
        web.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest rq) { return handle(rq); }
        });
        QUIET.setLevel(Level.WARNING);
        // The server listens only on loopback, on a free port the system picks (port 0). The app
        // must therefore be pointed at url() rather than at a fixed remote address.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        System.out.println("[FakeServer] listening on " + url());
        return this;
    }

    /** {@code http://127.0.0.1:<port>}, no trailing slash: the value for AppConfig.BASE_URL. */
    public String url() { return "http://127.0.0.1:" + web.getPort(); }

    public void shutdown() throws IOException { web.shutdown(); }

    /** The operator data (mutable). */
    public JsonObject data() { return data; }

    /** The last SMS code made for this mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) { return codes.get(mobile); }

    /** A one-time WeChat OAuth code for the WeChat account {@code unionId} (as WXEntryActivity would receive it). */
    public synchronized String wechatCode(String unionId) {
        String c = "wx" + Integer.toHexString(rnd.nextInt());
        wxCodes.put(c, unionId);
        return c;
    }

    /** Logs a mobile in as /app/login/userLogin does (creating the user if new) and returns the token. */
    public synchronized String login(String mobile) { return tokenFor(userByMobile(mobile, true)); }

    /** The user object as /app/user/queryUserToApp returns it, or null. */
    public synchronized JsonObject user(String mobile) {
        U u = userByMobile(mobile, false);
        return u == null ? null : view(u);
    }

    /** Operator review of a rescuer application: openRescuer "1" (approved) or "3" (rejected). */
    public synchronized void reviewRescuer(String mobile, boolean approve) {
        userByMobile(mobile, false).o.addProperty("openRescuer", approve ? "1" : "3");
    }

    /** The user's last live position {lat, lng} (GCJ-02, from the websocket or the rescuer application), or null. */
    public synchronized double[] position(String mobile) {
        U u = userByMobile(mobile, false);
        return u == null || u.lat == null ? null : new double[]{u.lat, u.lng};
    }

    /** The push token the user's device last reported for the vendor (HUAWEI, HONOR, XIAOMI, OPPO, VIVO, OTHER), or null. */
    public synchronized String pushToken(String mobile, String vendor) {
        U u = userByMobile(mobile, false);
        return u == null || !u.pushTokens.has(vendor) ? null : u.pushTokens.get(vendor).getAsString();
    }

    /** Number of open websockets of this user. */
    public synchronized int sockets(String mobile) {
        U u = userByMobile(mobile, false);
        return u == null ? 0 : sockets.getOrDefault(u.id, new ArrayList<>()).size();
    }

    /** alarmStatus of the user's newest help call ("0".."4"), or null. */
    public synchronized String alarmStatus(String mobile) {
        String st = null;
        for (Help.Alarm a : alarms) if (a.owner.mobile().equals(mobile)) st = a.status;
        return st;
    }

    /** Sends {code,msg,data} to every open websocket of the user. */
    public synchronized void push(String mobile, int code, String msg, Object data) {
        push(userByMobile(mobile, false).id, code, msg, data);
    }

    // ---------------------------------------------------------------- request handling

    synchronized MockResponse handle(RecordedRequest rq) {
        String path = rq.getRequestUrl().encodedPath();
        if (path.startsWith("/websocket/")) return socket(path);
        if (path.startsWith("/files/")) return file(rq, path.substring(7));
        if (path.equals("/dist/pcas.json")) return new MockResponse().setBody(Services.pcas(data.getAsJsonArray("areas")).toString());
        JsonObject out;
        try {
            Req r = new Req(rq);
            H h = open.get(path);
            if (h == null && (h = auth.get(path)) != null) {
                // Both a bare token and one with the "Bearer " prefix are accepted. The token only
                // has to be a key of the tokens map: nothing is signed and nothing expires.
                String t = rq.getHeader("Authorization");
                if (t != null && t.startsWith("Bearer ")) t = t.substring(7);
                Integer id = t == null ? null : tokens.get(t);
                r.user = id == null ? null : users.get(id);
                if (r.user == null) throw new Fail(401, "请重新登录");
            }
            if (h == null) throw new Fail(404, "接口不存在：" + path);
            out = h.run(r);
        } catch (Fail f) {
            out = env(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = env(500, "服务器错误：" + e);
        }
        System.out.println("[FakeServer] " + rq.getMethod() + " " + path + " -> " + out.get("code") + " " + out.get("msg").getAsString());
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toString());
    }

    final class Req {
        final HttpUrl url;
        final String host;
        final Map<String, String> form = new HashMap<>();
        final Map<String, String> fileName = new HashMap<>();
        final Map<String, byte[]> file = new HashMap<>();
        JsonObject json;
        U user;

        Req(RecordedRequest rq) throws Exception {
            url = rq.getRequestUrl();
            host = rq.getHeader("Host") != null ? rq.getHeader("Host") : url.host() + ":" + url.port();
            byte[] b = rq.getBody().readByteArray();
            String ct = String.valueOf(rq.getHeader("Content-Type"));
            if (ct.startsWith("multipart/")) {
                String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                for (String p : new String(b, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                    int h = p.indexOf("\r\n\r\n");
                    if (h < 0) continue;
                    String head = p.substring(0, h), body = p.substring(h + 4);
                    if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
                    String name = attr(head, "name"), fn = attr(head, "filename");
                    if (name == null) continue;
                    if (fn == null) form.put(name, new String(body.getBytes(ISO_8859_1), UTF_8));
                    else { fileName.put(name, fn); file.put(name, body.getBytes(ISO_8859_1)); }
                }
                return;
            }
            String s = new String(b, UTF_8).trim();
            if (s.startsWith("{")) json = new JsonParser().parse(s).getAsJsonObject();
            else if (!s.isEmpty()) for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        /** A parameter from the query, the form or multipart text, or the JSON body; null if absent. */
        String q(String k) {
            String v = url.queryParameter(k);
            if (v == null) v = form.get(k);
            if (v == null && json != null && json.has(k) && !json.get(k).isJsonNull())
                v = json.get(k).isJsonPrimitive() ? json.get(k).getAsString() : json.get(k).toString();
            return v;
        }

        String opt(String k) { String v = q(k); return v == null ? "" : v; }

        String need(String k, String msg) {
            String v = q(k);
            if (v == null || v.trim().isEmpty()) throw fail(msg);
            return v.trim();
        }

        /** A coordinate; null when absent, unparsable or 0 (no fix yet). */
        Double coord(String k) {
            try {
                double d = Double.parseDouble(q(k));
                return d == 0 || Double.isNaN(d) ? null : d;
            } catch (Exception e) {
                return null;
            }
        }

        /** Absolute URL of a stored file name, built from the Host the device used. */
        String url(String name) {
            return name == null || name.isEmpty() || name.startsWith("http") ? name : "http://" + host + "/files/" + name;
        }

        /** Stores an uploaded file part and returns its URL, or null if the part is absent. */
        String store(String part) {
            byte[] b = file.get(part);
            if (b == null) return null;
            String fn = fileName.get(part);
            int dot = fn.lastIndexOf('.');
            String n = "f" + (nextId++) + (dot >= 0 ? fn.substring(dot).toLowerCase() : "");
            files.put(n, b);
            return url(n);
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    MockResponse file(RecordedRequest rq, String name) {
        byte[] b = files.get(name);
        if (b == null) return new MockResponse().setResponseCode(404);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.startsWith("jp") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("mp3") ? "audio/mpeg" : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        MockResponse m = new MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes");
        int from = 0, to = b.length - 1;
        String range = rq.getHeader("Range");
        // Only the single form bytes=N- or bytes=N-M is honoured. A suffix range such as
        // bytes=-500, or a list of several ranges, fails the pattern and gets the whole file with
        // status 200.
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] p = range.substring(6).split("-", -1);
            from = Integer.parseInt(p[0]);
            if (!p[1].isEmpty()) to = Math.min(to, Integer.parseInt(p[1]));
            if (from > to) return m.setResponseCode(416).setHeader("Content-Range", "bytes */" + b.length);
            m.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        return m.setBody(new Buffer().write(b, from, to - from + 1));
    }

    // ---------------------------------------------------------------- websocket

    MockResponse socket(String path) {
        Matcher m = WS.matcher(path);
        if (!m.matches()) return new MockResponse().setResponseCode(404);
        int uid = Integer.parseInt(m.group(1));
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response r) {
                synchronized (FakeServer.this) { sockets.computeIfAbsent(uid, k -> new ArrayList<>()).add(ws); }
            }
            @Override public void onMessage(WebSocket ws, String text) {
                synchronized (FakeServer.this) {
                    if (!text.trim().startsWith("{")) ws.send("pong");
                    else try { Help.onSocket(FakeServer.this, uid, new JsonParser().parse(text).getAsJsonObject()); }
                    catch (RuntimeException e) { System.out.println("[FakeServer] bad ws message " + text); }
                }
            }
            @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); gone(uid, ws); }
            @Override public void onFailure(WebSocket ws, Throwable t, Response r) { gone(uid, ws); }
        });
    }

    synchronized void gone(int uid, WebSocket ws) {
        List<WebSocket> l = sockets.get(uid);
        if (l != null) l.remove(ws);
    }

    void push(int uid, int code, String msg, Object data) {
        String t = jo("code", code, "msg", msg, "data", data).toString();
        System.out.println("[FakeServer] ws -> " + uid + " " + t);
        for (WebSocket w : sockets.getOrDefault(uid, new ArrayList<>())) w.send(t);
    }

    // ---------------------------------------------------------------- users

    static final class U {
        final int id;
        final JsonObject o, a;                 // the user object of api.md §2.1 and its userAlarmInfo
        final TreeMap<LocalDate, String> clockIns = new TreeMap<>();
        final List<JsonObject> points = new ArrayList<>(), rewards = new ArrayList<>();
        final JsonObject pushTokens = new JsonObject();
        JsonObject guard = jo("housingRoomList", new JsonArray()), welfare, aed;
        Double lat, lng;
        boolean trialUsed;

        U(int id, JsonObject o) { this.id = id; this.o = o; a = o.getAsJsonObject("userAlarmInfo"); }
        String s(String k) { return str(o, k); }
        String as(String k) { return str(a, k); }
        String mobile() { return s("userMobile"); }
        String name() { return as("alarmName").isEmpty() ? s("userName") : as("alarmName"); }
        String rescuer(String k) { return str(o.getAsJsonObject("userRescuer"), k); }
        boolean isRescuer() { return "1".equals(s("openRescuer")); }
        boolean online() { return isRescuer() && "1".equals(rescuer("onLine")); }
        /** True if this user's guardian list holds the mobile. */
        boolean guardedBy(U g) { return as("alarmEmergencyMobiles").contains("\"" + g.mobile() + "\""); }
    }

    U userByMobile(String mobile, boolean create) {
        for (U u : users.values()) if (u.mobile().equals(mobile)) return u;
        if (!create) return null;
        U u = new U(nextId++, jo("userName", "用户" + mobile.substring(mobile.length() - 4), "userMobile", mobile,
                "createTime", now(), "communityIds", new JsonArray(), "guardPayType", "0", "subscribeCalled", "0",
                "openRescuer", "0", "userAlarmInfo", jo("typeAssistance", "1", "soundSensitivity", "60", "alarmEmergencyMobiles", "[]")));
        u.o.addProperty("id", String.valueOf(u.id));
        users.put(u.id, u);
        return u;
    }

    String tokenFor(U u) {
        // Each call adds a new random 128-bit hex token and leaves the user's earlier tokens
        // valid. Only cancelUser removes them.
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(t, u.id);
        return t;
    }

    JsonObject view(U u) {
        JsonObject v = u.o.deepCopy();
        v.addProperty("clockInFlag", u.clockIns.containsKey(today()) ? "1" : "0");
        return v;
    }

    List<U> guardedBy(U g) {
        List<U> l = new ArrayList<>();
        for (U u : users.values()) if (u != g && u.guardedBy(g)) l.add(u);
        return l;
    }

    String distance(U u, double lat, double lng) { return u == null || u.lat == null ? "" : String.valueOf(dist(u.lat, u.lng, lat, lng)); }

    // ---------------------------------------------------------------- helpers

    LocalDate today() { return LocalDate.now(clock); }

    String now() { return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static Fail fail(String msg) { return new Fail(500, msg); }

    static JsonObject env(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    /** Success envelope; a null payload leaves {@code data} out. */
    static JsonObject ok(Object data) {
        JsonObject o = env(200, "操作成功");
        if (data != null) o.add("data", js(data));
        return o;
    }

    static JsonElement js(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(js(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Object from key/value pairs; null values are left out. */
    static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], js(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static double dbl(JsonObject o, String k) { return o.get(k).getAsDouble(); }

    /** Great-circle distance in metres. */
    static long dist(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return Math.round(12742000 * Math.asin(Math.sqrt(h)));
    }

    static List<JsonObject> page(List<JsonObject> all, String num, String size) {
        int n = Math.max(1, num == null || num.isEmpty() ? 1 : Integer.parseInt(num));
        int s = Math.max(1, size == null || size.isEmpty() ? 10 : Integer.parseInt(size));
        int from = Math.min(all.size(), (n - 1) * s);
        return all.subList(from, Math.min(all.size(), from + s));
    }
}
