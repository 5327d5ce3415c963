// Stands in for the app's own server (every AppAPI endpoint), in memory, starting from data.json beside it.
package com.zenverex.yishoubao.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Every AppAPI call is a POST answered with {"error":0,"message":"…","data":…}; a business error is a
 * non-zero error with a Chinese message, an unknown x-ysb-token on a signed-in endpoint is HTTP 401.
 * Files are served over GET /files/&lt;filename&gt; (uploads first, then the files/ folder beside this class).
 */
public class AppServer {
    /** One side of a friendship: owner's entry for friend. */
    static class Contact {
        long id, owner, friend;
        String stickTime;
        boolean removed;
    }

    /** A friend application from → to; status 0 pending, 1 accepted, 2 rejected. */
    static class Record {
        long id, from, to, created;
        int status;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        final Map<String, String> form = new HashMap<>();
        JsonObject json;
        byte[] file;
        String fileName;
        JsonObject user;
        String token, imToken;

        String get(String name) {
            return form.get(name);
        }
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random();
    final Map<String, Route> routes = new HashMap<>();
    HttpServer http;

    AppServer() {
        addRoutes();
    }

    // In-memory state, (re)loaded from data.json by reset().
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();       // x-ysb-token → user_id
    final Map<String, String> imTokenOf = new HashMap<>();  // x-ysb-token → IM token
    final Map<String, Long> imTokens = new HashMap<>();     // IM token → user_id
    final Map<String, String> captchas = new HashMap<>();   // mobile + " " + scenario → code
    final Map<Long, Map<Long, Contact>> contacts = new HashMap<>();
    final Map<Long, Record> records = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, List<JsonObject>> inbox = new HashMap<>();  // IM relay: rong_id → messages not yet acknowledged
    final java.util.Set<String> given = new java.util.HashSet<>(); // IM relay: uids handed to a connection
    final Map<String, String> connections = new HashMap<>();      // IM relay: rong_id → current connection id
    JsonObject app;
    long nextId;
    volatile String down;

    public static AppServer start() throws IOException {
        AppServer s = new AppServer();
        s.reset();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::serve);
        s.http.start();
        System.out.println("[server] " + s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** Back to the data file's state: its users, contacts and app version; no sessions, codes, uploads or relayed messages. */
    public synchronized void reset() throws IOException {
        users.clear(); tokens.clear(); imTokenOf.clear(); imTokens.clear(); captchas.clear();
        contacts.clear(); records.clear(); files.clear(); inbox.clear(); given.clear(); connections.clear();
        notifyAll();
        down = null;
        nextId = 1000;
        JsonObject data;
        try (InputStream in = AppServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        app = data.getAsJsonObject("app");
        files.put(str(app, "url"), apk());
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("user_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("contacts")) {
            long a = e.getAsJsonArray().get(0).getAsLong(), b = e.getAsJsonArray().get(1).getAsLong();
            link(a, b);
            link(b, a);
        }
    }

    // ---- Accessors for tests and for the IM relay ----

    /** The last code "sent" to this mobile for this scenario, or null. */
    public synchronized String lastCaptcha(String mobile, String scenario) {
        return captchas.get(mobile + " " + scenario);
    }

    /** Until reset() or null, POSTs to this path are answered HTTP 503, as when the server can't serve them. */
    public void setDown(String path) {
        down = path;
    }

    /** Sets the newest app version /app/config offers; no features keep the current ones. */
    public synchronized void setAppVersion(String last, String... features) {
        app.addProperty("last", last);
        if (features.length > 0) app.add("features", gson.toJsonTree(features));
    }

    /**
     * Opens a session for the user, as /user/login does but keeping the user's other sessions (a test's second
     * device), and returns the LoginModel JSON ({token, rongcloud, user}).
     */
    public synchronized String session(String mobile) {
        return gson.toJson(open(byMobile(mobile)));
    }

    /** Whether sender may message target: they are friends, or the target's friend verification is off (else the relay's 405). */
    public synchronized boolean mayMessage(String fromRongId, String toRongId) {
        JsonObject from = byRong(fromRongId), to = byRong(toRongId);
        if (from == null || to == null) return false;
        return !to.get("property_validation").getAsBoolean() || isFriend(id(to), id(from));
    }

    /**
     * Sends a CommandMessage (name, data JSON) to a user through the IM relay: at once to a connected user, else
     * as part of the offline batch at the next connect.
     */
    public synchronized void pushCommand(String toRongId, String name, String dataJson) {
        JsonObject command = new JsonObject();
        command.addProperty("name", name);
        command.addProperty("data", dataJson);
        relay("system", toRongId, "RC:CmdMsg", java.util.Base64.getEncoder().encodeToString(gson.toJson(command).getBytes(StandardCharsets.UTF_8)));
        System.out.println("[im] " + name + " → " + toRongId + " " + dataJson);
    }

    /** Full URL of a served file: uploads and the files/ folder beside this class. */
    public String fileUrl(String filename) {
        return filename == null || filename.isEmpty() || filename.contains("://") ? filename : baseUrl() + "files/" + filename;
    }

    // ---- HTTP ----

    void route(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = "POST".equals(ex.getRequestMethod()) ? routes.get(path) : null;
            if (path.equals(down)) {
                send(ex, 503, envelope(503, "服务暂不可用", null));
                return;
            }
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在", null));
                return;
            }
            Req r = parse(ex);
            String token = r.token = ex.getRequestHeaders().getFirst("x-ysb-token");
            r.imToken = ex.getRequestHeaders().getFirst("x-im-token");
            JsonObject out;
            int status = 200;
            synchronized (this) {
                Long uid = token == null ? null : tokens.get(token);
                r.user = uid == null ? null : users.get(uid);
                if (route.auth && r.user == null) {
                    status = 401;
                    out = envelope(401, "登录状态已失效，请重新登录", null);
                } else {
                    try {
                        out = envelope(0, "操作成功", route.handler.handle(r));
                    } catch (Fail f) {
                        out = envelope(f.code, f.getMessage(), null);
                    }
                }
            }
            System.out.println("[server] POST " + path + " → " + status + " " + out.get("error") + " " + out.get("message").getAsString());
            send(ex, status, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    JsonObject envelope(int error, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        if (bytes == null && !name.contains("/") && !name.contains("..")) {
            try (InputStream in = AppServer.class.getResourceAsStream("files/" + name)) {
                if (in != null) bytes = readAll(in);
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Reads the form fields, the JSON body or the multipart part "file" that AppAPI sends. */
    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = readAll(in);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                r.form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } else if (type.contains("json") && body.length > 0) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/")) {
            // ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : all.split(java.util.regex.Pattern.quote(delimiter))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                if (!head.contains("name=\"file\"")) continue;
                int fn = head.indexOf("filename=\"");
                r.fileName = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return r;
    }

    /** The app update's download (data.json app.url): a small stand-in apk, a zip of 8 KB. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            byte[] b = new byte[8192];
            new Random(1).nextBytes(b);
            zip.write(b);
        }
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- Endpoints ----

    void addRoutes() {
        route("/user/captcha", false, this::captcha);
        route("/user/verify-captcha", false, r -> {
            checkCaptcha(r.get("mobile"), scenario(r.get("scenario")), r.get("captcha"), false);
            return null;
        });
        route("/user/login", false, r -> {
            JsonObject u = byMobile(required(r.get("mobile"), "请输入手机号"));
            required(r.get("password"), "请输入密码");
            if (u == null) throw new Fail(1001, "该手机号未注册");
            if (!r.get("password").equals(str(u, "password"))) throw new Fail(1002, "密码错误");
            return login(u);
        });
        route("/user/register", false, this::register);
        route("/user/reset-password", false, r -> {
            JsonObject u = byMobile(required(r.get("mobile"), "请输入手机号"));
            if (u == null) throw new Fail(1001, "该手机号未注册");
            checkCaptcha(r.get("mobile"), "reset-password", r.get("captcha"), true);
            u.addProperty("password", required(r.get("password"), "请输入密码"));
            return login(u);
        });
        route("/user/logout", false, r -> {
            if (r.token != null) end(r.token);
            return null;
        });
        route("/user/search", true, this::search);
        route("/user/index", true, this::index);
        route("/user/center", true, r -> center(r.user));
        route("/user/edit", true, this::edit);
        route("/user/product/list", true, this::products);
        route("/file/upload", true, r -> wrap("filename", new JsonPrimitive(upload(r))));
        route("/app/config", false, r -> {
            JsonObject android = app.deepCopy(), o = new JsonObject();
            android.addProperty("url", fileUrl(str(app, "url")));
            o.add("android", android);
            return o;
        });
        route("/contacts/list", true, r -> wrap("list", contactList(id(r.user))));
        route("/contacts/apply", true, this::apply);
        route("/contacts/accept", true, this::accept);
        route("/contacts/reject", true, r -> {
            pending(r).status = 2;
            return null;
        });
        route("/contacts/remove", true, this::remove);
        route("/contacts/stick", true, r -> {
            Contact c = myContact(r);
            c.stickTime = c.stickTime == null ? now() : null;
            return wrap("contact_item", contactView(c));
        });
        route("/contacts/application", true, r -> {
            JsonArray a = new JsonArray();
            for (Record rec : records.values()) {
                if (rec.to == id(r.user) && rec.status == 0) a.add(recordView(rec));
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = a.size() - 1; i >= 0; i--) newestFirst.add(a.get(i));
            return wrap("list", newestFirst);
        });
        addRelayRoutes();
    }

    // ---- IM relay: the RongCloud stand-in's cloud ----
    // Each call carries the IM token issued at login (header x-im-token). A relayed message is
    // {uid, from, objectName, content (Base64 of the content's encode()), sentTime}; it waits in the
    // receiver's inbox until their connection acknowledges it: /im/connect hands over all that wait (the offline batch,
    // with those a closed connection took and did not acknowledge), /im/poll the new ones and takes the acknowledgement.

    /** The rong_id of the user the request's IM token was issued to. */
    String imUser(Req r) {
        Long id = r.imToken == null ? null : imTokens.get(r.imToken);
        if (id == null) throw new Fail(31004, "token无效");
        return str(users.get(id), "rong_id");
    }

    JsonObject relay(String from, String to, String objectName, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", UUID.randomUUID().toString());
        m.addProperty("from", from);
        m.addProperty("objectName", objectName);
        m.addProperty("content", content);
        m.addProperty("sentTime", System.currentTimeMillis());
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
        notifyAll();
        return m;
    }

    JsonObject take(String rongId, boolean all) {
        JsonArray a = new JsonArray();
        for (JsonObject m : inbox.getOrDefault(rongId, new ArrayList<>())) if (given.add(str(m, "uid")) || all) a.add(m);
        return wrap("messages", a);
    }

    void addRelayRoutes() {
        // → {user_id, conn, messages}: a new connection (an older one of the user ends) and the messages queued while away.
        route("/im/connect", false, r -> {
            String me = imUser(r), conn = UUID.randomUUID().toString();
            connections.put(me, conn);
            notifyAll();
            JsonObject o = take(me, true);
            o.addProperty("user_id", me);
            o.addProperty("conn", conn);
            return o;
        });
        // conn, ack (uids handled, comma-separated), wait (ms, default 25000) → {messages}: waits until a message
        // comes; error 31010 once the connection ended.
        route("/im/poll", false, r -> {
            long end = System.currentTimeMillis() + intOr(r.get("wait"), 25000);
            List<String> ack = java.util.Arrays.asList(String.valueOf(r.get("ack")).split(","));
            inbox.getOrDefault(imUser(r), new ArrayList<>()).removeIf(m -> ack.contains(str(m, "uid")));
            while (true) {
                String me = imUser(r);
                if (!String.valueOf(r.get("conn")).equals(connections.get(me))) throw new Fail(31010, "连接已断开");
                JsonObject o = take(me, false);
                long left = end - System.currentTimeMillis();
                if (o.getAsJsonArray("messages").size() > 0 || left <= 0) return o;
                wait(left);
            }
        });
        // to, objectName, content → {uid, sentTime}; 405 when the receiver requires verification and the sender is no friend.
        route("/im/send", false, r -> {
            String me = imUser(r), to = r.get("to");
            if (byRong(to) == null) throw new Fail(1101, "用户不存在");
            if (!mayMessage(me, to)) throw new Fail(405, "对方已开启好友验证");
            return relay(me, to, required(r.get("objectName"), "objectName"), required(r.get("content"), "content"));
        });
        route("/im/disconnect", false, r -> {
            connections.values().remove(r.get("conn"));
            notifyAll();
            return null;
        });
        // multipart part "file" → {url}: a chat picture, served like /file/upload's files.
        route("/im/upload", false, r -> {
            imUser(r);
            return wrap("url", new JsonPrimitive(fileUrl(upload(r))));
        });
    }

    /** Keeps the request's part "file" and returns the filename it is served under. */
    String upload(Req r) {
        if (r.file == null) throw new Fail(1301, "请选择文件");
        String ext = r.fileName != null && r.fileName.lastIndexOf('.') > 0 ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
        String name = "u" + (++nextId) + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
        files.put(name, r.file);
        return name;
    }

    JsonObject captcha(Req r) {
        String scenario = scenario(r.get("scenario"));
        String mobile = required(r.get("mobile"), "请输入手机号");
        if (scenario.equals("register") && byMobile(mobile) != null) throw new Fail(1003, "该手机号已注册");
        if (scenario.equals("reset-password") && byMobile(mobile) == null) throw new Fail(1001, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile + " " + scenario, code);
        // The code goes only to this console line, where tests read it back through lastCaptcha;
        // unlike a live SMS service, nothing reaches the phone.
        System.out.println("[sms] " + mobile + " " + scenario + " " + code);
        return null;
    }

    JsonObject register(Req r) {
        String mobile = required(r.get("mobile"), "请输入手机号");
        if (byMobile(mobile) != null) throw new Fail(1003, "该手机号已注册");
        checkCaptcha(mobile, "register", r.get("captcha"), true);
        long id = 1;
        for (long k : users.keySet()) id = Math.max(id, k + 1);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", required(r.get("password"), "请输入密码"));
        u.addProperty("name", "易手宝用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.addProperty("group", group(str(u, "name")));
        u.addProperty("yid", "ysb" + (10000 + id));
        u.addProperty("rong_id", "rong" + id);
        u.addProperty("avatar", "avatar.png");
        u.addProperty("type", 0);
        u.addProperty("introduction", "");
        u.addProperty("balance", 0);
        u.addProperty("shop", false);
        u.addProperty("property_validation", true);
        u.addProperty("property_changed_yid", 0);
        users.put(id, u);
        return login(u);
    }

    JsonObject search(Req r) {
        JsonArray a = new JsonArray();
        if (r.json != null && r.json.has("rongIds")) {
            for (JsonElement e : r.json.getAsJsonArray("rongIds")) {
                JsonObject u = byRong(e.getAsString());
                if (u != null) a.add(person(u));
            }
        } else {
            String k = required(r.get("keyword"), "请输入搜索内容").trim();
            for (JsonObject u : users.values()) {
                if (k.equals(str(u, "yid")) || k.equals(str(u, "mobile")) || str(u, "name").contains(k)) a.add(person(u));
            }
        }
        return wrap("list", a);
    }

    JsonObject index(Req r) {
        JsonObject u = byYid(r.get("yid"));
        if (u == null) throw new Fail(1101, "用户不存在");
        long me = id(r.user), other = id(u);
        JsonObject o = new JsonObject();
        o.add("user", person(u));
        if (u.has("store")) o.add("store", store(u));
        if (isFriend(me, other)) o.add("contact_item", contactView(contacts.get(me).get(other)));
        Record rec = pendingRecord(other, me);
        if (rec != null) o.add("application_record", recordView(rec));
        return o;
    }

    JsonObject edit(Req r) {
        JsonObject u = r.user;
        String name = r.get("name"), avatar = r.get("avatar"), yid = r.get("yid") == null ? "" : r.get("yid").trim();
        if (name != null) required(name.trim(), "昵称不能为空");
        boolean newYid = !yid.isEmpty() && !yid.equals(str(u, "yid"));
        if (newYid && u.get("property_changed_yid").getAsInt() != 0) throw new Fail(1102, "ID只能修改一次");
        if (newYid && byYid(yid) != null) throw new Fail(1103, "该ID已被使用");
        if (r.get("validation") != null) u.addProperty("property_validation", Boolean.parseBoolean(r.get("validation")));
        if (name != null) {
            u.addProperty("name", name.trim());
            u.addProperty("group", group(name.trim()));
        }
        if (avatar != null && !avatar.isEmpty()) {
            String ours = baseUrl() + "files/";
            u.addProperty("avatar", avatar.startsWith(ours) ? avatar.substring(ours.length()) : avatar);
        }
        if (newYid) {
            u.addProperty("yid", yid);
            u.addProperty("property_changed_yid", 1);
        }
        return wrap("user", userView(u));
    }

    JsonObject products(Req r) {
        JsonObject owner;
        try {
            owner = users.get(Long.parseLong(r.get("queryUserId")));
        } catch (RuntimeException e) {
            owner = null;
        }
        if (owner == null) throw new Fail(1101, "用户不存在");
        int page = intOr(r.get("page"), 1), size = intOr(r.get("pageSize"), 10);
        JsonArray all = owner.has("products") ? owner.getAsJsonArray("products") : new JsonArray(), a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            JsonObject p = all.get(i).getAsJsonObject().deepCopy();
            p.addProperty("logo", fileUrl(str(p, "logo")));
            p.addProperty("rong_id", str(owner, "rong_id"));
            a.add(p);
        }
        JsonObject o = wrap("data", a);
        o.addProperty("total", all.size());
        return o;
    }

    JsonObject apply(Req r) {
        JsonObject target = byYid(r.get("yid"));
        if (target == null) throw new Fail(1101, "用户不存在");
        long me = id(r.user), other = id(target);
        if (me == other) throw new Fail(1201, "不能添加自己为好友");
        boolean validation = target.get("property_validation").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("validation", validation);
        if (isFriend(me, other)) {
            o.add("contact_item", contactView(contacts.get(me).get(other)));
        } else if (!validation) {
            o.add("contact_item", contactView(befriend(me, other, "contacts:accept_no_validation")));
        } else {
            Record rec = pendingRecord(me, other);
            if (rec == null) {
                rec = new Record();
                rec.id = ++nextId;
                rec.from = me;
                rec.to = other;
            }
            records.remove(rec.id);
            rec.created = System.currentTimeMillis() / 1000;
            records.put(rec.id, rec);
            pushCommand(str(target, "rong_id"), "contacts:apply", gson.toJson(wrap("application_record", recordView(rec))));
            o.add("application_record", recordView(rec));
        }
        return o;
    }

    JsonObject accept(Req r) {
        Record rec = pending(r);
        rec.status = 1;
        Contact mine = befriend(id(r.user), rec.from, "contacts:accept");
        if ("1".equals(r.get("stick"))) mine.stickTime = now();
        JsonObject o = new JsonObject();
        o.addProperty("validation", r.user.get("property_validation").getAsBoolean());
        o.add("contact_item", contactView(mine));
        o.add("application_record", recordView(rec));
        return o;
    }

    JsonObject remove(Req r) {
        Contact c = myContact(r);
        c.removed = true;
        c.stickTime = null;
        Contact theirs = contacts.getOrDefault(c.friend, new HashMap<>()).get(c.owner);
        if (theirs != null && !theirs.removed) {
            theirs.removed = true;
            theirs.stickTime = null;
            pushCommand(str(users.get(c.friend), "rong_id"), "contacts:remove", gson.toJson(wrap("contact_item", contactView(theirs))));
        }
        return null;
    }

    /**
     * Makes me and other friends, settles pending applications between them, and tells other with the given
     * command ("contacts:recover" instead when other had this contact before and removed it). Returns my entry.
     */
    Contact befriend(long me, long other, String command) {
        Contact before = contacts.getOrDefault(other, new HashMap<>()).get(me);
        if (before != null && before.removed) command = "contacts:recover";
        Contact mine = link(me, other), theirs = link(other, me);
        for (Record rec : records.values()) {
            if (rec.status == 0 && (rec.from == me && rec.to == other || rec.from == other && rec.to == me)) rec.status = 1;
        }
        pushCommand(str(users.get(other), "rong_id"), command, gson.toJson(wrap("contact_item", contactView(theirs))));
        return mine;
    }

    Contact link(long owner, long friend) {
        Map<Long, Contact> mine = contacts.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        Contact c = mine.get(friend);
        if (c == null) {
            c = new Contact();
            c.id = ++nextId;
            c.owner = owner;
            c.friend = friend;
            mine.put(friend, c);
        }
        c.removed = false;
        return c;
    }

    // ---- Helpers ----

    /** A sign-in (login, register, reset password): the user's earlier sessions end, as when signing in elsewhere. */
    JsonObject login(JsonObject u) {
        for (String t : new ArrayList<>(tokens.keySet())) if (tokens.get(t) == id(u)) end(t);
        return open(u);
    }

    /** Drops the session of this x-ysb-token, if any, with its IM token. */
    void end(String token) {
        if (tokens.remove(token) != null) imTokens.remove(imTokenOf.remove(token));
    }

    /** A new session of the user (an x-ysb-token with its IM token), as the LoginModel JSON. */
    JsonObject open(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", ""), im = "im" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        imTokenOf.put(token, im);
        imTokens.put(im, id(u));
        JsonObject rong = new JsonObject(), o = new JsonObject();
        rong.addProperty("token", im);
        rong.addProperty("rong_id", str(u, "rong_id"));
        o.addProperty("token", token);
        o.add("rongcloud", rong);
        o.add("user", userView(u));
        return o;
    }

    void checkCaptcha(String mobile, String scenario, String code, boolean use) {
        String key = mobile + " " + scenario;
        if (code == null || code.isEmpty()) throw new Fail(1004, "请输入验证码");
        if (!code.equals(captchas.get(key))) throw new Fail(1005, "验证码错误");
        if (use) captchas.remove(key);
    }

    String scenario(String s) {
        if ("register".equals(s) || "reset-password".equals(s)) return s;
        throw new Fail(1006, "验证场景错误");
    }

    Record pending(Req r) {
        Record rec = null;
        try {
            rec = records.get(Long.parseLong(r.get("record_id")));
        } catch (RuntimeException ignored) {
        }
        if (rec == null || rec.to != id(r.user)) throw new Fail(1202, "好友申请不存在");
        if (rec.status != 0) throw new Fail(1203, "该申请已处理");
        return rec;
    }

    Record pendingRecord(long from, long to) {
        for (Record rec : records.values()) if (rec.from == from && rec.to == to && rec.status == 0) return rec;
        return null;
    }

    Contact myContact(Req r) {
        for (Contact c : contacts.getOrDefault(id(r.user), new HashMap<>()).values()) {
            if (String.valueOf(c.id).equals(r.get("contacts_id")) && !c.removed) return c;
        }
        throw new Fail(1204, "联系人不存在");
    }

    boolean isFriend(long owner, long friend) {
        Contact c = contacts.getOrDefault(owner, new HashMap<>()).get(friend);
        return c != null && !c.removed;
    }

    JsonArray contactList(long owner) {
        JsonArray a = new JsonArray();
        for (Contact c : contacts.getOrDefault(owner, new HashMap<>()).values()) if (!c.removed) a.add(contactView(c));
        return a;
    }

    /** ContactsModel: the friend as a person, with contacts_id, stick_time and status (1, or 0 once removed). */
    JsonObject contactView(Contact c) {
        JsonObject o = person(users.get(c.friend));
        o.addProperty("contacts_id", c.id);
        o.addProperty("status", c.removed ? 0 : 1);
        if (c.stickTime != null) o.addProperty("stick_time", c.stickTime);
        return o;
    }

    /** ContactsApplyModel: the application with the applicant's user_id, name, avatar and yid. */
    JsonObject recordView(Record rec) {
        JsonObject from = users.get(rec.from), o = new JsonObject();
        o.addProperty("record_id", rec.id);
        o.addProperty("status", rec.status);
        o.addProperty("user_id", rec.from);
        o.addProperty("name", str(from, "name"));
        o.addProperty("avatar", fileUrl(str(from, "avatar")));
        o.addProperty("yid", str(from, "yid"));
        o.addProperty("created_timestamp", rec.created);
        return o;
    }

    /** PersonModel. */
    JsonObject person(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"user_id", "yid", "name", "type", "introduction", "rong_id", "group"}) o.add(k, u.get(k));
        o.addProperty("status", 1);
        o.addProperty("avatar", fileUrl(str(u, "avatar")));
        return o;
    }

    /** UserInfoModel: the user's own fields without password and shop data, avatar and qrcode as URLs. */
    JsonObject userView(JsonObject u) {
        JsonObject o = u.deepCopy();
        for (String k : new String[]{"password", "store", "merchant", "total", "products"}) o.remove(k);
        o.addProperty("avatar", fileUrl(str(u, "avatar")));
        o.addProperty("qrcode", baseUrl() + "user/qrcode?yid=" + str(u, "yid"));
        return o;
    }

    JsonObject store(JsonObject u) {
        JsonObject s = u.getAsJsonObject("store").deepCopy();
        s.addProperty("logo", fileUrl(str(s, "logo")));
        JsonArray backgrounds = new JsonArray();
        for (JsonElement e : s.has("backgrounds") ? s.getAsJsonArray("backgrounds") : new JsonArray()) backgrounds.add(fileUrl(e.getAsString()));
        s.add("backgrounds", backgrounds);
        s.addProperty("rong_id", str(u, "rong_id"));
        return s;
    }

    /** UserCenterModel {user, total, store, merchant}; store and merchant only for a shop. */
    JsonObject center(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("user", userView(u));
        JsonObject total = u.has("total") ? u.getAsJsonObject("total").deepCopy() : new JsonObject();
        if (!total.has("collection")) total.addProperty("collection", "0");
        total.addProperty("products_on_sale", u.has("products") ? u.getAsJsonArray("products").size() : 0);
        o.add("total", total);
        if (u.has("store")) o.add("store", store(u));
        if (u.has("merchant")) o.add("merchant", u.get("merchant").deepCopy());
        return o;
    }

    JsonObject byMobile(String mobile) {
        return find("mobile", mobile);
    }

    JsonObject byYid(String yid) {
        return find("yid", yid);
    }

    JsonObject byRong(String rongId) {
        return find("rong_id", rongId);
    }

    JsonObject find(String field, String value) {
        for (JsonObject u : users.values()) if (value != null && value.equals(str(u, field))) return u;
        return null;
    }

    /**
     * The contact list's letter section of a name: the first letter of the pinyin of its first character, or that
     * character itself for a Latin letter, upper-cased; "#" for anything else.
     */
    static String group(String name) {
        char c = name.isEmpty() ? '#' : name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) c = pinyin[0].charAt(0);
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    static long id(JsonObject u) {
        return u.get("user_id").getAsLong();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String required(String v, String message) {
        if (v == null || v.isEmpty()) throw new Fail(1000, message);
        return v;
    }

    static int intOr(String v, int or) {
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            return or;
        }
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
