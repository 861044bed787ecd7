package com.solravo.host.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (sign-in, profile, cloud notes, object storage, boards, shop,
 * feedback and content pages): a plain JDK HTTP server on 127.0.0.1 and a free port, with its data
 * in memory and its fixed data (boards, packages, texts) read from notes-seed.json beside this file.
 * Tests and the device stand-in start it, put {@link #baseUrl()} into the system property
 * {@code notes.baseUrl}, and stop it.
 *
 * <p>Every JSON answer is the app's BaseResponse envelope, sent with HTTP 200:
 * <pre>
 * {"code": 200 | 500 | 401, "status": "success" | message,
 *  "data": {"bussData": payload, "errMsg": "" | message, "resultCode": same as code}}
 * </pre>
 * 500 is a refused request (the message says why), 401 a missing or unknown session where the app
 * sends one (the {@code sessionId} header; the {@code sessionId} query parameter for
 * getOSSUploadUrl). Unknown paths answer HTTP 404. The payload shapes of each endpoint are listed
 * at the top of {@link AccountApi}, {@link SpaceApi} and {@link ShopApi}.
 *
 * <p>For tests: {@link #lastSmsCode}, {@link #signUp} (an account and a session id for the app's
 * SpUtil "sessionId", without the SMS round), and the stored state: {@link #account},
 * {@link #notes}, {@link #storedObject}, {@link #feedback}, {@link #orders}, {@link #boards}
 * (the registry facility/find checks; {@link #registerBoard} adds one).
 */
public final class NotesServer {

    static final int OK = 200, FAIL = 500, NO_LOGIN = 401;
    static final int AUTH_NONE = 0, AUTH_HEADER = 1, AUTH_QUERY = 2;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();

    // The stored state; every handler runs under this lock.
    final Object lock = new Object();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // phone|type -> {code, sent millis}
    final Map<String, String> lastSms = new LinkedHashMap<>(); // phone -> last code sent, newest last
    final Map<Long, Note> notes = new LinkedHashMap<>();
    final Map<String, StoredObject> objects = new LinkedHashMap<>();
    final List<Board> boards = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    long nextId = 1, nextNoteId = 1;

    private NotesServer() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement b : seed.getAsJsonArray("boards")) {
            JsonObject o = b.getAsJsonObject();
            boards.add(new Board(o.get("equipmentModel").getAsString(), o.get("mac").getAsString()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        new AccountApi(this);
        new SpaceApi(this);
        new ShopApi(this);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "notes-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with fresh data on 127.0.0.1 and a free port. */
    public static NotesServer start() {
        try {
            return new NotesServer();
        } catch (IOException e) {
            throw new IllegalStateException("notes server did not start", e);
        }
    }

    /** The root URL, ending with "/": the value for the {@code notes.baseUrl} system property. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- accessors for tests and the device stand-in ----

    /** The last SMS code "sent" to this phone (any purpose), or null. */
    public String lastSmsCode(String phone) {
        synchronized (lock) {
            return lastSms.get(phone);
        }
    }

    /** The last SMS code "sent" to any phone, as "phone code", or null. */
    public String lastSms() {
        synchronized (lock) {
            String phone = null;
            for (String p : lastSms.keySet()) phone = p;
            return phone == null ? null : phone + " " + lastSms.get(phone);
        }
    }

    /** Ends every session, as sessions that time out: requests with them answer 401. */
    public void endSessions() {
        synchronized (lock) {
            sessions.clear();
        }
    }

    /** Registers an account directly (as register/mobile would) and signs it in: returns a session id. */
    public String signUp(String mobile, String password) {
        synchronized (lock) {
            Account a = accountByMobile(mobile);
            if (a == null) {
                a = newAccount(mobile);
            }
            a.passwordHash = hash(password);
            return newSession(a);
        }
    }

    public Account account(String mobile) {
        synchronized (lock) {
            return accountByMobile(mobile);
        }
    }

    /** The stored notes and folders of every user, in insert order. */
    public List<Note> notes() {
        synchronized (lock) {
            return new ArrayList<>(notes.values());
        }
    }

    /** The bytes stored under an object key or its download URL, or null. */
    public byte[] storedObject(String keyOrUrl) {
        synchronized (lock) {
            String key = keyOrUrl.startsWith(baseUrl + "oss/") ? keyOrUrl.substring(baseUrl.length() + 4) : keyOrUrl;
            StoredObject o = objects.get(key);
            return o == null ? null : o.bytes.clone();
        }
    }

    public List<Feedback> feedback() {
        synchronized (lock) {
            return new ArrayList<>(feedback);
        }
    }

    public List<Order> orders() {
        synchronized (lock) {
            return new ArrayList<>(orders);
        }
    }

    /** The board registry that facility/find checks (seeded with the board stand-in's). */
    public List<Board> boards() {
        synchronized (lock) {
            return new ArrayList<>(boards);
        }
    }

    public void registerBoard(String equipmentModel, String mac) {
        synchronized (lock) {
            boards.add(new Board(equipmentModel, mac));
        }
    }

    // ---- stored records ----

    public static final class Account {
        public long id;
        public String mobile;
        public String nickName;
        public String avatarUrl;
        public int sex;
        public long quotaMb;
        /** Third-party bindings: accountType (WEIXIN, QQ, FACEBOOK, TWITTER) to account (openid). */
        public final Map<String, String> bindings = new LinkedHashMap<>();
        String passwordHash;
    }

    /** One cloud note or folder, in the JSON form the app sends and reads (see SpaceApi). */
    public static final class Note {
        public long id;
        public String uuid;
        public String parentId;
        public String userId;
        public String fileNick;
        public String fileName;
        public Long fileSize;
        public Long videoFileSize;
        public String status;
        public String filePath;
        public String fileKey;
        public String videoPath;
        public String drawType;
        public String pngImageSrc;
        public String txtSrc;
        public String txtContent;
        public String fileType;
        public String fileDate;
        public String fileState;
        public int drawBgType;
        public String drawBgImageSrc;
        public String pdfSrc;
        public String isOfflineNote;
        public String gmtCreated;
        public String gmtModified;
    }

    public static final class StoredObject {
        public final String contentType;
        public final byte[] bytes;

        StoredObject(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Board {
        public final String equipmentModel;
        public final String mac;

        Board(String equipmentModel, String mac) {
            this.equipmentModel = equipmentModel;
            this.mac = mac;
        }
    }

    public static final class Order {
        public String orderCode;
        public long productId;
        public String payType;
        public long userId;
        public long amount;
        public long spaceSize;
        public boolean paid;
        public String prepayId;
    }

    public static final class Feedback {
        public final long userId;
        public final String info;

        Feedback(long userId, String info) {
            this.userId = userId;
            this.info = info;
        }
    }

    // ---- shared helpers for the handlers (called under the lock) ----

    Account accountByMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    Account newAccount(String mobile) {
        Account a = new Account();
        a.id = nextId++;
        a.mobile = mobile;
        a.quotaMb = seed.get("quotaMb").getAsLong();
        accounts.put(a.id, a);
        return a;
    }

    String newSession(Account a) {
        String id = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, a.id);
        return id;
    }

    static String hash(String s) {
        return hex("SHA-256", s);
    }

    static String hex(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wall-clock millis from java.util.Date: Robolectric reroutes System.currentTimeMillis in the
     * classes it loads to its paused fake clock, and the server keeps real time.
     */
    static long wallClock() {
        return new java.util.Date().getTime();
    }

    static Fail fail(String message) {
        return new Fail(FAIL, message);
    }

    /** A refused request: answered with this code and message in the envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- routing ----

    interface Handler {
        /** Returns the payload put in data.bussData. */
        Object handle(Call c);
    }

    interface RawHandler {
        void handle(Call c, HttpExchange ex) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final int auth;
        final Handler handler;
        final RawHandler raw;

        Route(String method, String path, int auth, Handler handler, RawHandler raw) {
            this.method = method;
            this.pattern = Pattern.compile("/" + path.replace("{*}", "(.+)").replaceAll("\\{\\w+}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
            this.raw = raw;
        }
    }

    void route(String method, String path, int auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler, null));
    }

    void rawRoute(String method, String path, RawHandler raw) {
        routes.add(new Route(method, path, AUTH_NONE, null, raw));
    }

    /** One request: path variables, query parameters, body and the signed-in account. */
    final class Call {
        final List<String> vars = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] body;
        Account user;
        String session;
        /** A note for data.errMsg on a successful answer. */
        String errMsg;

        String var(int i) {
            return vars.get(i);
        }

        JsonElement json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) {
                return JsonNull.INSTANCE;
            }
            try {
                return JsonParser.parseString(s);
            } catch (RuntimeException e) {
                throw fail("bad request body");
            }
        }

        JsonObject object() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw fail("bad request body");
            }
            return e.getAsJsonObject();
        }
    }

    /** A member as text (numbers too), or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!r.method.equals(ex.getRequestMethod()) || !m.matches()) {
                    continue;
                }
                Call c = new Call();
                for (int i = 1; i <= m.groupCount(); i++) {
                    c.vars.add(URLDecoder.decode(m.group(i), "UTF-8"));
                }
                String q = ex.getRequestURI().getRawQuery();
                if (q != null) {
                    for (String p : q.split("&")) {
                        int eq = p.indexOf('=');
                        String k = URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), "UTF-8");
                        c.query.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
                    }
                }
                c.body = readAll(ex.getRequestBody());
                if (r.raw != null) {
                    r.raw.handle(c, ex);
                    return;
                }
                answer(ex, r, c);
                return;
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, Route r, Call c) throws IOException {
        int code = OK;
        String message = "success";
        Object payload = null;
        synchronized (lock) {
            try {
                if (r.auth != AUTH_NONE) {
                    String sid = r.auth == AUTH_HEADER ? ex.getRequestHeaders().getFirst("sessionId") : c.query.get("sessionId");
                    Long userId = sid == null ? null : sessions.get(sid);
                    if (userId == null || !accounts.containsKey(userId)) {
                        throw new Fail(NO_LOGIN, "未登录或登录已过期");
                    }
                    c.user = accounts.get(userId);
                    c.session = sid;
                }
                payload = r.handler.handle(c);
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            } catch (RuntimeException e) {
                code = FAIL;
                message = "bad request: " + e.getMessage();
            }
        }
        JsonObject data = new JsonObject();
        data.add("bussData", payload == null ? JsonNull.INSTANCE : gson.toJsonTree(payload));
        data.addProperty("errMsg", code != OK ? message : c.errMsg == null ? "" : c.errMsg);
        data.addProperty("resultCode", code);
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("status", message);
        env.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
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

    /** notes-seed.json beside this file: the notes.seed property, else found from the working directory. */
    private static File seedFile() {
        String given = System.getProperty("notes.seed");
        if (given != null) {
            return new File(given);
        }
        String rel = "stubs/host/com/solravo/host/server/notes-seed.json";
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, rel);
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("notes server seed not found: " + rel);
    }
}
