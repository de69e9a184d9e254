// Stand-in for the app's backend (every endpoint of request/ServerApi.java, the config file host
// and the report host): a small HTTP/HTTPS server on 127.0.0.1 that keeps its state in memory,
// loaded from a JSON data file at start (see example-data.json beside this source root) and
// changed by the requests. Answers use the app's envelope {"retcode","msg","data"}; retcode -11
// for a token it does not know; /lorrebex/jboard/* reports answer without the envelope.
// Paying never completes here: pay answers done=0 and the bill stays unpaid.
package com.lorrebex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    static final int OK = 1;
    static final int FAIL = 0;
    static final int BAD_TOKEN = -11;

    /** A failed call: answered in the envelope with this code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(FAIL, msg);
        }
    }

    /** One request: method, normalized path, query + form fields, JSON body, the caller. */
    static class Req {
        String method;
        String path;
        final Map<String, String> p = new HashMap<>();
        JsonElement body;
        int bodyLength;
        JsonObject user;
        String token;

        String s(String k) {
            return p.get(k);
        }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) {
                throw new Fail("缺少参数 " + k);
            }
            return v;
        }

        int i(String k, int dflt) {
            String v = p.get(k);
            try {
                return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("参数错误 " + k);
            }
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        JsonObject json() {
            if (body == null || !body.isJsonObject()) {
                throw new Fail("请求体不是 JSON");
            }
            return body.getAsJsonObject();
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    static class Route {
        final boolean auth;
        final boolean raw;
        final Handler h;

        Route(boolean auth, boolean raw, Handler h) {
            this.auth = auth;
            this.raw = raw;
            this.h = h;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private final FileHost files = new FileHost(this);
    private final OssHost oss = new OssHost();
    private final JsonObject db;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    private int seq = 1000;

    BackendServer(JsonObject db) {
        this.db = db;
        prepare();
        routes();
    }

    // ------------------------------------------------------------------ start / stop

    /**
     * Loads dataFile and serves it on 127.0.0.1: HTTP on httpPort, and HTTPS on httpsPort with
     * the key in keystorePath (JKS, or PKCS12 when the name ends in .p12). httpPort or httpsPort
     * 0 (or keystorePath null) leaves that side off.
     */
    public static BackendServer start(String dataFile, int httpPort, int httpsPort, String keystorePath,
                                      String keystorePassword) throws IOException {
        JsonObject db;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(in).getAsJsonObject();
        }
        BackendServer s = new BackendServer(db);
        s.executor = Executors.newCachedThreadPool();
        HttpHandler handler = s::serve;
        if (httpPort > 0) {
            s.http = HttpServer.create(new InetSocketAddress(StandIns.BIND, httpPort), 0);
            s.http.createContext("/", handler);
            s.http.setExecutor(s.executor);
            s.http.start();
        }
        if (httpsPort > 0 && keystorePath != null) {
            try {
                char[] pw = keystorePassword == null ? new char[0] : keystorePassword.toCharArray();
                KeyStore ks = KeyStore.getInstance(keystorePath.endsWith(".p12") ? "PKCS12" : "JKS");
                try (InputStream in = new FileInputStream(keystorePath)) {
                    ks.load(in, pw);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pw);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress(StandIns.BIND, httpsPort), 0);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.https.createContext("/", handler);
                s.https.setExecutor(s.executor);
                s.https.start();
            } catch (Exception e) {
                s.stop();
                throw new IOException("HTTPS start failed: " + e, e);
            }
        }
        return s;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int httpPort() {
        return http == null ? 0 : http.getAddress().getPort();
    }

    public int httpsPort() {
        return https == null ? 0 : https.getAddress().getPort();
    }

    /** The SMS code last issued for a phone (what a person would read on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The live state, for tests that set data up or check what a request changed. */
    public JsonObject data() {
        return db;
    }

    /** Runs the backend alone: dataFile [httpPort [httpsPort keystore password]]. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendServer data.json [httpPort [httpsPort keystore password]]");
            System.exit(2);
        }
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        BackendServer s = start(args[0], httpPort, httpsPort, args.length > 3 ? args[3] : null,
                args.length > 4 ? args[4] : "changeit");
        System.out.println("backend stand-in: http 127.0.0.1:" + s.httpPort()
                + (s.https != null ? ", https 127.0.0.1:" + s.httpsPort() : ""));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static String norm(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void on(String method, String path, boolean auth, Handler h) {
        routes.put(method + " " + norm(path), new Route(auth, false, h));
    }

    private void get(String path, Handler h) {
        on("GET", path, true, h);
    }

    private void post(String path, Handler h) {
        on("POST", path, true, h);
    }

    private void open(String method, String path, Handler h) {
        on(method, path, false, h);
    }

    private Route find(String method, String path) {
        Route r = routes.get(method + " " + path);
        for (String p = path; r == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            r = routes.get(method + " " + p + "/*");
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        if (files.serve(ex) || oss.serve(ex)) {
            return;
        }
        int status = 200;
        String out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = norm(ex.getRequestURI().getRawPath());
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            r.bodyLength = buf.size();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(text, r.p);
            } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
                try {
                    r.body = new JsonParser().parse(text);
                } catch (RuntimeException ignored) {
                }
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            Route route = find(r.method, r.path);
            if (route == null) {
                status = 404;
                out = "{\"retcode\":-1,\"msg\":\"no such endpoint " + r.method + " " + r.path + "\",\"data\":null}";
            } else {
                out = call(route, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = "{\"retcode\":-1,\"msg\":\"" + e + "\",\"data\":null}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized String call(Route route, Req r) {
        JsonObject env = new JsonObject();
        try {
            if (r.token != null && !r.token.isEmpty()) {
                JsonElement uid = obj("tokens").get(r.token);
                r.user = uid == null ? null : find("users", "id", uid.getAsInt());
            }
            if (route.auth && r.user == null) {
                throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
            }
            Object data = route.h.handle(r);
            if (route.raw) {
                return gson.toJson(data);
            }
            env.addProperty("retcode", OK);
            env.addProperty("msg", "success");
            env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (Fail f) {
            env = new JsonObject();
            env.addProperty("retcode", f.code);
            env.addProperty("msg", f.getMessage());
            env.add("data", JsonNull.INSTANCE);
        }
        return gson.toJson(env);
    }

    // ------------------------------------------------------------------ data helpers

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    static String now() {
        return fmt(new Date(), TIME);
    }

    static Date parse(String s) {
        if (s == null) {
            return null;
        }
        for (String p : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(s.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    JsonArray arr(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    JsonObject obj(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            db.add(name, e);
        }
        return e.getAsJsonObject();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String k, String dflt) {
        String v = s(o, k);
        return v == null ? dflt : v;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? 1 : 0;
        }
        try {
            return (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : i(o, k) != 0;
    }

    static boolean same(JsonObject o, String k, Object v) {
        return v != null && String.valueOf(v).equals(s(o, k));
    }

    static JsonArray list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) {
                o.add(k, a);
            }
            return a;
        }
        return e.getAsJsonArray();
    }

    JsonObject find(String coll, String key, Object value) {
        for (JsonElement e : arr(coll)) {
            if (same(e.getAsJsonObject(), key, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject need(String coll, String key, Object value, String msg) {
        JsonObject o = value == null ? null : find(coll, key, value);
        if (o == null) {
            throw new Fail(msg);
        }
        return o;
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(coll)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The records of one page: page numbers start at 1 (0 is taken as 1). */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(pageNo, 1) - 1;
        from = from * Math.max(pageSize, 1);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(pageSize, 1))));
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            o.add(k, e == null ? JsonNull.INSTANCE : e.deepCopy());
        }
        return o;
    }

    static JsonArray json(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    int uid(Req r) {
        return i(r.user, "id");
    }

    synchronized int nextId() {
        return ++seq;
    }

    static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String subjectName(int id) {
        JsonObject s = find("subjects", "id", id);
        return s == null ? "暂无" : s(s, "name");
    }

    String gradeName(int id) {
        JsonObject g = find("grades", "id", id);
        return g == null ? "暂无" : s(g, "name");
    }

    JsonObject settings() {
        return obj("settings");
    }

    static String hours(double h) {
        return (h == Math.floor(h) ? String.valueOf((long) h) : String.valueOf(h)) + "课时";
    }

    /**
     * Load-time preparation: a lesson with start_in_minutes gets its start/end times set from
     * now (so example lessons stay upcoming or in progress whenever the stand-in starts), and
     * the seq counter starts above every id in the data.
     */
    private void prepare() {
        long now = System.currentTimeMillis();
        for (JsonObject l : where("lessons", x -> true)) {
            if (l.has("start_in_minutes")) {
                long start = now + (long) i(l, "start_in_minutes") * 60000L;
                start -= start % 60000L;
                l.addProperty("start_time", fmt(new Date(start), TIME));
                l.addProperty("end_time", fmt(new Date(start + (long) (d(l, "hours") * 3600000L)), TIME));
                l.remove("start_in_minutes");
            }
        }
        for (String coll : new String[]{"users", "lessons", "bills", "coupons", "homework", "mistakes", "messages",
                "teaching_plans", "stage_summaries", "feedback", "plans"}) {
            for (JsonObject o : where(coll, x -> true)) {
                for (String k : new String[]{"id", "lesson_id", "homeworkId", "recoredId", "msg_id"}) {
                    seq = Math.max(seq, i(o, k));
                }
            }
        }
    }

    // ------------------------------------------------------------------ computed views

    /** UserInfoBean of a user, from the user's record, lessons and packages. */
    JsonObject userInfo(JsonObject u) {
        int id = i(u, "id");
        JsonObject o = pick(u, "id", "uid", "nick", "headimg", "grade", "user_name", "place_id", "place_str",
                "school_id", "school_str", "connect_phone");
        o.addProperty("grade_str", gradeName(i(u, "grade")));
        JsonObject st = settings();
        o.addProperty("order_url", s(st, "order_url", ""));
        o.addProperty("balance_charge_url", s(st, "balance_charge_url", ""));
        o.addProperty("o2o_package_charge_url", s(st, "o2o_package_charge_url", ""));
        List<JsonObject> lessons = where("lessons", l -> i(l, "student_id") == id);
        boolean hadTrial = false;
        double attended = 0;
        int noComment = 0;
        JsonObject next = null;
        for (JsonObject l : lessons) {
            int status = i(l, "status");
            hadTrial |= i(l, "lesson_category") == 3;
            if (status >= 4) { // held
                attended += d(l, "hours");
                if (i(l, "commentStatus") == 0) {
                    noComment++;
                }
            }
            if ((status == 1 || status == 2) && (next == null || s(l, "start_time").compareTo(s(next, "start_time")) < 0)) {
                next = l;
            }
        }
        double bought = 0;
        double left = 0;
        for (JsonElement e : list(u, "packages")) {
            JsonObject p = e.getAsJsonObject();
            bought += d(p, "sumLength");
            left += d(p, "sumLength") - d(p, "used") - d(p, "locked");
        }
        o.addProperty("can_audition", b(u, "can_audition") && !hadTrial);
        // the account balance as money text; the me tab and the top-up screen show it without the 元
        o.addProperty("cosume_dayipoint", String.format(Locale.ROOT, "%.2f元", d(u, "balance")));
        o.addProperty("left_course_time", String.valueOf((long) (left * 60)));
        o.addProperty("lesson_category", next == null ? 0 : i(next, "lesson_category"));
        o.addProperty("lesson_token", next == null ? "" : s(next, "lesson_token"));
        o.addProperty("noCommentLessonCount", noComment);
        o.addProperty("courseTimeStr", hours(bought));
        o.addProperty("sectionTimeStr", hours(attended));
        o.addProperty("sectionTime", String.valueOf(attended));
        return o;
    }

    JsonObject login(JsonObject u) {
        String token = hash(s(u, "user_name") + ":" + System.nanoTime() + ":" + random.nextLong()).substring(0, 32);
        obj("tokens").addProperty(token, i(u, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("user_token", token);
        o.add("user_info", userInfo(u));
        return o;
    }

    JsonObject teacher(JsonObject lesson) {
        JsonObject t = find("teachers", "id", i(lesson, "teacher_id"));
        return t == null ? new JsonObject() : t;
    }

    /** A lesson in the union shape of LessonsBean / ScheduleLessonsBean / CourseInfo. */
    JsonObject lesson(JsonObject l) {
        JsonObject o = l.deepCopy();
        for (String k : new String[]{"courseware", "student_comment", "teacher_comment", "official_comment",
                "trial_comment", "play_count"}) {
            o.remove(k);
        }
        for (String k : new String[]{"fileUrl", "soundUrl", "stufileUrl", "shareTime"}) {
            if (!o.has(k)) {
                o.add(k, JsonNull.INSTANCE);
            }
        }
        JsonObject t = teacher(l);
        JsonObject stu = find("users", "id", i(l, "student_id"));
        o.addProperty("teacher_id", s(l, "teacher_id"));
        o.addProperty("lesson_id", s(l, "lesson_id"));
        o.addProperty("teacher_name", s(t, "name"));
        o.addProperty("teacher_headimg", s(t, "headimg", ""));
        o.addProperty("teacher_college", s(t, "college"));
        o.addProperty("teacher_major", s(t, "major"));
        o.addProperty("teacherLevel", i(t, "level"));
        o.addProperty("subject_str", subjectName(i(l, "subject")));
        o.addProperty("stuSchool", s(stu, "school_str"));
        Date start = parse(s(l, "start_time"));
        Date end = parse(s(l, "end_time"));
        Date now = new Date();
        if (start != null && end != null) {
            o.addProperty("date_str", fmt(start, "yyyy-MM-dd"));
            o.addProperty("time_range", fmt(start, "HH:mm") + "-" + fmt(end, "HH:mm"));
            o.addProperty("total_time", (int) ((end.getTime() - start.getTime()) / 60000));
            o.addProperty("end_rime", s(l, "end_time"));
            long left = (start.getTime() - now.getTime()) / 60000;
            o.addProperty("left_time", String.valueOf(Math.max(left, 0)));
        }
        o.addProperty("nowDate", fmt(now, TIME));
        int status = i(l, "status");
        // The class can be entered while it is on, or from 30 minutes before its start.
        boolean open = status == 2 || status == 1 && start != null && now.getTime() >= start.getTime() - 30 * 60000L;
        // Once it has been held: 2 while the student has not commented, 3 after.
        o.addProperty("lesson_status", status >= 4 ? (i(l, "commentStatus") == 1 ? 3 : 2) : open ? 1 : 0);
        o.addProperty("class_tip", open ? "" : status == 1 && start != null
                ? "课程将于" + fmt(start, "MM月dd日 HH:mm") + "开始，请提前30分钟进入教室" : "课程已结束");
        JsonObject st = settings();
        String host = s(l, "wb_host", s(st, "wb_host", ""));
        String port = s(l, "wb_port", s(st, "wb_port", ""));
        o.addProperty("wb_host", host);
        o.addProperty("port", port);
        JsonArray out = new JsonArray();
        JsonObject wb = new JsonObject();
        wb.addProperty("wb_host", host);
        wb.addProperty("wb_port", port);
        out.add(wb);
        o.add("outDtos", out);
        String token = s(l, "lesson_token");
        List<JsonObject> hw = where("homework", h -> same(h, "lessonToken", token));
        JsonArray ids = new JsonArray();
        int hwStatus = 0;
        for (JsonObject h : hw) {
            ids.add(i(h, "homeworkId"));
            hwStatus = hwStatus == 0 ? i(h, "status") : Math.min(hwStatus, i(h, "status"));
        }
        o.add("home_work_num", ids);
        o.addProperty("home_work_status", hwStatus);
        o.addProperty("isUpload", s(l, "fileUrl") == null ? 0 : 1);
        o.addProperty("isStuupload", s(l, "stufileUrl") == null ? 0 : 1);
        return o;
    }

    JsonObject myLesson(Req r, String token) {
        JsonObject l = need("lessons", "lesson_token", token, "课程不存在");
        if (i(l, "student_id") != uid(r) && !"1".equals(s(l, "isShare"))) {
            throw new Fail("课程不存在");
        }
        return l;
    }

    List<JsonObject> lessonsOf(Req r) {
        List<JsonObject> ls = where("lessons", l -> i(l, "student_id") == uid(r));
        ls.sort(Comparator.comparing(l -> s(l, "start_time", "")));
        return ls;
    }

    JsonObject bill(JsonObject b) {
        JsonObject o = pick(b, "id", "sn", "status", "fee", "uid", "title", "platform", "create_at", "close_at",
                "discount_fee");
        JsonObject g = find("goods", "id", i(b, "goods_id"));
        if (g == null && i(b, "goods_id") == i(obj("charge_goods"), "id")) {
            g = obj("charge_goods");
        }
        o.add("goods", g == null ? JsonNull.INSTANCE : g.deepCopy());
        return o;
    }

    JsonObject myBill(Req r) {
        JsonObject b = r.s("sn") != null && !r.s("sn").isEmpty() ? find("bills", "sn", r.s("sn")) : find("bills", "id", r.s("id"));
        if (b == null || i(b, "uid") != uid(r)) {
            throw new Fail("订单不存在");
        }
        return b;
    }

    /** Whether version a is newer than b, part by part as numbers (2.10.0 is newer than 2.7.8). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = Integer.compare(k < x.length ? Integer.parseInt(x[k]) : 0, k < y.length ? Integer.parseInt(y[k]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    static String ruleArgs(JsonObject c) {
        JsonArray a = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("cut", i(c, "cut"));
        rule.addProperty("money", i(c, "full"));
        a.add(rule);
        return a.toString();
    }

    JsonObject coupon(JsonObject c, JsonObject goods) {
        JsonObject o = pick(c, "id", "title", "startedAt", "expiredAt");
        o.addProperty("useRuleArgs", ruleArgs(c));
        JsonArray desc = new JsonArray();
        desc.add(i(c, "full") > 0 ? "满" + i(c, "full") + "元可用" : "无门槛");
        o.addProperty("useRuleDescription", desc.toString());
        String reason = couponProblem(c, goods);
        o.addProperty("match", reason == null);
        JsonArray why = new JsonArray();
        if (reason != null) {
            why.add(reason);
        }
        o.addProperty("disMatchReason", why.toString());
        return o;
    }

    /** Why a coupon cannot be used on these goods, or null when it can. */
    String couponProblem(JsonObject c, JsonObject goods) {
        String now = now();
        if (b(c, "used") || c.has("bill_sn") && !c.get("bill_sn").isJsonNull()) {
            return "优惠券已使用";
        }
        if (s(c, "startedAt", "").compareTo(now) > 0 || s(c, "expiredAt", "9").compareTo(now) < 0) {
            return "不在有效期内";
        }
        JsonArray only = list(c, "goods_ids");
        if (only.size() > 0 && goods != null && !only.contains(new JsonPrimitive(i(goods, "id")))) {
            return "不适用于该商品";
        }
        if (goods != null && d(goods, "price") < i(c, "full")) {
            return "未满" + i(c, "full") + "元";
        }
        return null;
    }

    JsonObject sig(Req r, String category, String lessonToken, String channel) {
        JsonObject o = new JsonObject();
        String who = s(r.user, "uid");
        if (lessonToken != null) {
            who = "auditor_" + who;
        }
        o.addProperty("uid", category.startsWith("agora_") ? s(r.user, "id") : who);
        o.addProperty("sig", hash(category + ":" + who + ":" + lessonToken + ":" + channel + ":" + s(settings(), "voice_secret", "")));
        o.addProperty("channel", channel == null ? lessonToken : channel);
        return o;
    }

    // ------------------------------------------------------------------ endpoints

    private void routes() {
        // --- start-up and config
        open("GET", "/config/url.json", r -> obj("home_page"));
        open("GET", "/lorrebex/app/app_update", r -> {
            JsonObject best = null;
            for (JsonObject u : where("app_updates", u -> same(u, "app_id", r.s("app_id")))) {
                if (best == null || newer(s(u, "verson_name"), s(best, "verson_name"))) {
                    best = u;
                }
            }
            return best == null ? null : pick(best, "verson_name", "content", "download_url", "enforce");
        });
        open("GET", "/lorrebex/app/market/banner/list", r -> {
            List<JsonObject> bs = where("banners", b -> i(b, "type") == r.i("type", 0));
            bs.sort(Comparator.comparingInt(b -> i(b, "sort")));
            JsonObject o = new JsonObject();
            o.addProperty("total", bs.size());
            o.addProperty("size", bs.size());
            o.addProperty("current", 1);
            JsonArray recs = new JsonArray();
            for (JsonObject b : bs) {
                recs.add(pick(b, "image", "title", "link", "appletsLink", "share_link", "share_title",
                        "share_description", "show_share_btn"));
            }
            o.add("records", recs);
            return o;
        });
        get("/sign_docs/integrate/share/page", r -> {
            String url = r.need("activity_url");
            String day = fmt(new Date(), "yyyy-MM-dd");
            // A share is rewarded once per activity and day; a repeat share is recorded without points.
            JsonArray shares = list(r.user, "shares");
            int reward = i(settings(), "share_points");
            for (JsonElement e : shares) {
                if (same(e.getAsJsonObject(), "url", url) && same(e.getAsJsonObject(), "day", day)) {
                    reward = 0;
                }
            }
            JsonObject sh = new JsonObject();
            sh.addProperty("url", url);
            sh.addProperty("day", day);
            sh.addProperty("destination", r.s("destination"));
            shares.add(sh);
            addPoints(r.user, reward, "分享活动");
            JsonObject o = new JsonObject();
            o.addProperty("point", reward);
            return o;
        });

        // --- accounts
        open("POST", "/lorrebex/app/login", r -> {
            JsonObject u = find("users", "user_name", r.need("user_name"));
            if (u == null) {
                throw new Fail("账号不存在");
            }
            if (!same(u, "password", r.need("password"))) {
                throw new Fail("密码错误");
            }
            return login(u);
        });
        open("POST", "/lorrebex/app/verify_code", r -> issueCode(r.need("user_name")));
        open("POST", "/lorrebex/h5/channel_verify_code", r -> {
            JsonObject b = r.json();
            if (s(b, "userName") == null || s(b, "timestamp") == null || s(b, "sign") == null) {
                throw new Fail("参数错误");
            }
            return issueCode(s(b, "userName"));
        });
        open("POST", "/lorrebex/app/register", r -> {
            String phone = r.need("user_name");
            if (find("users", "user_name", phone) != null) {
                throw new Fail("该手机号已注册");
            }
            checkCode(phone, r.need("verify_code"));
            JsonObject u = new JsonObject();
            int id = nextId();
            u.addProperty("id", id);
            u.addProperty("uid", "stu" + id);
            u.addProperty("user_name", phone);
            u.addProperty("password", r.need("password"));
            u.addProperty("nick", r.s("nickname") == null || r.s("nickname").isEmpty() ? phone : r.s("nickname"));
            u.addProperty("headimg", s(settings(), "default_headimg", ""));
            u.addProperty("grade", r.i("grade", 0));
            u.addProperty("subject", r.s("subject"));
            u.addProperty("source", r.s("source"));
            u.addProperty("connect_phone", phone);
            u.addProperty("place_id", 0);
            u.addProperty("place_str", "");
            u.addProperty("school_id", 0);
            u.addProperty("school_str", "");
            u.addProperty("can_audition", true);
            u.addProperty("points", 0);
            u.addProperty("balance", 0);
            u.addProperty("created_at", now());
            arr("users").add(u);
            return login(u);
        });
        open("POST", "/lorrebex/app/forgot_password", r -> {
            JsonObject u = find("users", "user_name", r.need("user_name"));
            if (u == null) {
                throw new Fail("账号不存在");
            }
            checkCode(s(u, "user_name"), r.need("verify_code"));
            u.addProperty("password", r.need("password"));
            dropTokens(i(u, "id"));
            return login(u);
        });
        post("/lorrebex/app/update_password", r -> {
            if (!same(r.user, "password", r.need("old_password"))) {
                throw new Fail("原密码错误");
            }
            r.user.addProperty("password", r.need("new_password"));
            return null;
        });
        post("/lorrebex/teacher/user/v1/logout", r -> {
            obj("tokens").remove(r.token);
            if (same(r.user, "push_token", r.s("pushToken"))) {
                r.user.remove("push_token");
            }
            return null;
        });
        post("/lorrebex/app/upload_push_info", r -> {
            if ("".equals(r.s("getui_token"))) { // a phone without a push client id: nothing to keep
                r.user.remove("push_token");
                return null;
            }
            r.user.addProperty("push_token", r.need("getui_token"));
            return null;
        });

        // --- user centre and profile
        get("/lorrebex/app/user_center", r -> {
            JsonObject o = new JsonObject();
            o.add("user_info", userInfo(r.user));
            return o;
        });
        post("/lorrebex/app/save_user_info", r -> {
            boolean any = false;
            if (r.has("place_id")) {
                JsonObject p = need("places", "id", r.s("place_id"), "地区不存在");
                r.user.addProperty("place_id", i(p, "id"));
                r.user.addProperty("place_str", s(p, "name"));
                any = true;
            }
            if (r.has("grade")) {
                need("grades", "id", r.s("grade"), "年级不存在");
                r.user.addProperty("grade", r.i("grade", 0));
                any = true;
            }
            if (r.has("school_id")) {
                JsonObject sc = need("schools", "id", r.s("school_id"), "学校不存在");
                r.user.addProperty("school_id", i(sc, "id"));
                r.user.addProperty("school_str", s(sc, "name"));
                any = true;
            }
            if (r.has("connect_phone")) {
                if (!r.s("connect_phone").matches("1\\d{10}")) {
                    throw new Fail("手机号格式不正确");
                }
                r.user.addProperty("connect_phone", r.s("connect_phone"));
                any = true;
            }
            if (r.has("nick")) {
                r.user.addProperty("nick", r.need("nick"));
                any = true;
            }
            if (!any) {
                throw new Fail("没有要修改的信息");
            }
            return null;
        });
        get("/lorrebex/app/school_list", r -> {
            // SchoolList of a place (place_id, or the place whose "province-city-area" name holds
            // the city and area); a school with no "level" is in both lists.
            List<JsonObject> named = where("places", x -> r.s("city") != null && s(x, "name").contains(r.s("city"))
                    && s(x, "name").contains(String.valueOf(r.s("area"))));
            JsonObject p = r.has("place_id") ? find("places", "id", r.s("place_id")) : named.isEmpty() ? null : named.get(0);
            JsonArray junior = new JsonArray(), senior = new JsonArray();
            for (JsonObject sc : where("schools", sc -> p != null && i(sc, "place_id") == i(p, "id"))) {
                JsonObject n = new JsonObject();
                n.addProperty("id", s(sc, "id"));
                n.addProperty("name", s(sc, "name"));
                if (!"senior".equals(s(sc, "level"))) {
                    junior.add(n);
                }
                if (!"junior".equals(s(sc, "level"))) {
                    senior.add(n);
                }
            }
            JsonObject o = new JsonObject();
            o.add("juniorschools", junior);
            o.add("seniorschools", senior);
            return o;
        });
        post("/lorrebex/app/save_headimg", r -> {
            // the app sends the name of the picture it put to OSS; the head picture is that object's address
            String img = r.need("head_image");
            String url = img.startsWith("http") ? img : oss.url(img);
            if (url == null) {
                throw new Fail("头像不存在");
            }
            r.user.addProperty("headimg", url);
            return null;
        });
        get("/lorrebex/app/lesson_record/remark", r -> {
            JsonObject rm = r.user.has("remarks") ? r.user.getAsJsonObject("remarks") : new JsonObject();
            return pick(rm, "inside", "outside");
        });
        get("/lorrebex/app/lesson_record/v2/brief", r -> {
            double sum = 0, locked = 0, used = 0;
            for (JsonElement e : list(r.user, "packages")) {
                sum += d(e.getAsJsonObject(), "sumLength");
                locked += d(e.getAsJsonObject(), "locked");
                used += d(e.getAsJsonObject(), "used");
            }
            double balance = sum - locked - used;
            JsonObject o = new JsonObject();
            o.addProperty("balance", balance);
            o.addProperty("locked", locked);
            o.addProperty("used", used);
            o.addProperty("balanceStr", hours(balance));
            o.addProperty("lockedStr", hours(locked));
            o.addProperty("usedStr", hours(used));
            o.addProperty("balanceMin", String.valueOf((long) (balance * 60)));
            o.addProperty("lockedMin", String.valueOf((long) (locked * 60)));
            o.addProperty("usedMin", String.valueOf((long) (used * 60)));
            o.addProperty("balanceMinV1", (long) (balance * 60) + "分钟");
            o.addProperty("lockedMinV1", (long) (locked * 60) + "分钟");
            o.addProperty("usedMinV1", (long) (used * 60) + "分钟");
            return o;
        });
        get("/lorrebex/app/lesson_record/v2/list", r -> {
            // The hours record: each package bought (category 0, shown +) and each lesson held (category 1, shown -), newest first.
            List<JsonObject> recs = new ArrayList<>();
            for (JsonElement e : list(r.user, "packages")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("category", 0);
                o.addProperty("title", s(p, "packageName"));
                o.addProperty("classHourStr", hours(d(p, "sumLength")));
                o.addProperty("status", 1);
                o.addProperty("create_at", s(p, "create_at", ""));
                recs.add(o);
            }
            for (JsonObject l : lessonsOf(r)) {
                if (i(l, "status") >= 4) {
                    JsonObject o = new JsonObject();
                    o.addProperty("category", 1);
                    o.addProperty("title", s(l, "title"));
                    o.addProperty("classHourStr", hours(d(l, "hours")));
                    o.addProperty("status", 4); // a record's own numbering: 1 not started, 2 on, 3/4 done
                    o.addProperty("create_at", s(l, "start_time"));
                    recs.add(o);
                }
            }
            recs.sort((a, b) -> s(b, "create_at", "").compareTo(s(a, "create_at", "")));
            JsonObject o = new JsonObject();
            o.addProperty("size", 10);
            o.add("records", json(page(recs, r.i("page_no", 1), 10)));
            return o;
        });
        get("/lorrebex/app/lesson/package/detail", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(r.user, "packages")) {
                JsonObject p = e.getAsJsonObject();
                double sum = d(p, "sumLength"), used = d(p, "used"), locked = d(p, "locked");
                JsonObject o = new JsonObject();
                o.addProperty("packageName", s(p, "packageName"));
                o.addProperty("sumLength", sum);
                o.addProperty("balance", sum - used - locked);
                o.addProperty("locked", (int) locked);
                o.addProperty("used", used);
                o.addProperty("balanceStr", hours(sum - used - locked));
                o.addProperty("lockedStr", hours(locked));
                o.addProperty("sumLengthStr", hours(sum));
                o.addProperty("usedStr", hours(used));
                a.add(o);
            }
            return a;
        });
        get("/lorrebex/app/vouchers", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(r.user, "vouchers")) {
                a.add(pick(e.getAsJsonObject(), "valid_time", "reduce_count", "o2o_count"));
            }
            JsonObject o = new JsonObject();
            o.add("vouchers", a);
            return o;
        });
        get("/lorrebex/app/msg/read", r -> {
            JsonObject m = find("messages", "msg_id", r.i("msg_id", 0));
            if (m == null || i(m, "uid") != uid(r)) {
                throw new Fail("消息不存在");
            }
            m.addProperty("read", true);
            return null;
        });
        post("/lorrebex/app/feedback", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId());
            f.addProperty("uid", uid(r));
            f.addProperty("content", r.need("content"));
            f.addProperty("category", r.i("category", 0));
            f.addProperty("create_at", now());
            arr("feedback").add(f);
            return null;
        });
        get("/lorrebex/app/headteacher", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : list(r.user, "service_team")) {
                JsonObject t = find("teachers", "id", e.getAsInt());
                if (t != null) {
                    a.add(teacherBrief(t));
                }
            }
            return a;
        });
        get("/lorrebex/app/teacher", r -> {
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonObject l : lessonsOf(r)) {
                ids.add(i(l, "teacher_id"));
            }
            JsonArray a = new JsonArray();
            for (int id : ids) {
                JsonObject t = find("teachers", "id", id);
                if (t != null) {
                    a.add(teacherBrief(t));
                }
            }
            return a;
        });
        post("/lorrebex/app/serviceteam_comment", r -> {
            JsonObject c = r.json().deepCopy();
            c.addProperty("uid", uid(r));
            c.addProperty("create_at", now());
            arr("service_comments").add(c);
            return null;
        });
        get("/lorrebex/teacher/user/info/service/detail", r -> {
            JsonObject t = need("teachers", "id", r.need("teacher_id"), "老师不存在");
            return pick(t, "selfIntroduction", "tags", "otherSpecialties", "lecturerStyle", "teachingAchievement", "teachTags");
        });
        post("/lorrebex/student/marketing/integrate/save/spare_time/list", r -> {
            JsonObject in = r.json();
            JsonObject ft = new JsonObject();
            for (int day = 1; day <= 7; day++) {
                JsonArray slots = new JsonArray();
                JsonElement e = in.get(String.valueOf(day));
                if (e != null && e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) {
                        int h = x.getAsInt();
                        if (h < 7 || h > 23) {
                            throw new Fail("时间段不正确");
                        }
                        slots.add(h);
                    }
                }
                ft.add("day" + day, slots);
            }
            r.user.add("free_time", ft);
            return null;
        });
        get("/lorrebex/student/marketing/integrate/get/spare_time/list", r -> {
            JsonObject ft = r.user.has("free_time") ? r.user.getAsJsonObject("free_time") : new JsonObject();
            JsonObject o = new JsonObject();
            for (int day = 1; day <= 7; day++) {
                o.add(String.valueOf(day), list(ft, "day" + day).deepCopy());
            }
            return o;
        });
        get("/crm/api/lorrebex/apply/contract/notice", r -> {
            // The newest contract the user has not been told about yet; telling marks it.
            JsonObject last = null;
            for (JsonObject c : where("contracts", c -> i(c, "uid") == uid(r) && !b(c, "noticed"))) {
                if (last == null || s(c, "startDate", "").compareTo(s(last, "startDate", "")) > 0) {
                    last = c;
                }
            }
            if (last == null) {
                return null;
            }
            last.addProperty("noticed", true);
            return contract(last);
        });
        get("/crm/api/lorrebex/apply/contract/information", r -> {
            List<JsonObject> cs = where("contracts", c -> i(c, "uid") == uid(r));
            cs.sort((a, b) -> s(b, "startDate", "").compareTo(s(a, "startDate", "")));
            JsonArray a = new JsonArray();
            for (JsonObject c : page(cs, r.i("pageNo", 1), r.i("pageSize", 10))) {
                a.add(contract(c));
            }
            JsonObject o = new JsonObject();
            o.add("records", a);
            o.addProperty("total", cs.size());
            return o;
        });

        // --- lessons and schedule
        get("/lorrebex/app/lesson_list", r -> {
            int category = r.i("category", 0);
            List<JsonObject> ls = new ArrayList<>();
            for (JsonObject l : lessonsOf(r)) {
                int st = i(l, "status");
                boolean in = category == 0 ? st != -1
                        : category == 1 ? st == 1 || st == 2
                        : category == 2 ? st >= 4
                        : category == 3 && i(l, "lesson_category") == 3;
                if (in) {
                    ls.add(l);
                }
            }
            if (category == 2) {
                ls.sort((a, b) -> s(b, "start_time").compareTo(s(a, "start_time")));
            }
            int size = i(settings(), "page_size") > 0 ? i(settings(), "page_size") : 10;
            JsonArray a = new JsonArray();
            for (JsonObject l : page(ls, r.i("page_no", 1), size)) {
                a.add(lesson(l));
            }
            JsonObject o = new JsonObject();
            o.add("lessons", a);
            o.addProperty("page_size", size);
            return o;
        });
        get("/lorrebex/app/lesson_detail", r -> lesson(myLesson(r, r.need("lesson_token"))));
        get("/lorrebex/app/doc/info", r -> list(myLesson(r, r.need("lesson_token")), "courseware").deepCopy());
        get("/lorrebex/app/class_schedule", r -> {
            String from = r.need("start_time");
            String to = r.need("end_time");
            List<JsonObject> ls = new ArrayList<>();
            for (JsonObject l : lessonsOf(r)) {
                String day = s(l, "start_time").substring(0, 10);
                if (i(l, "status") != -1 && day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0
                        && day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0) {
                    ls.add(l);
                }
            }
            int size = r.i("page_size", 10);
            JsonArray a = new JsonArray();
            for (JsonObject l : page(ls, r.i("page_no", 1), size)) {
                a.add(lesson(l));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", ls.size());
            o.addProperty("page_size", size);
            o.add("lessons", a);
            return o;
        });
        get("/lorrebex/app/now/class_schedule", r -> {
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject l : lessonsOf(r)) {
                if (i(l, "status") != -1) {
                    days.add(s(l, "start_time").substring(0, 10));
                }
            }
            return days;
        });
        get("/lorrebex/app/dict/subject", r -> {
            // The subjects the user can book: those of packages with hours left.
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonElement e : list(r.user, "packages")) {
                JsonObject p = e.getAsJsonObject();
                if (d(p, "sumLength") - d(p, "used") - d(p, "locked") > 0) {
                    ids.add(i(p, "subject"));
                }
            }
            JsonArray a = new JsonArray();
            for (int id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("key", subjectName(id));
                o.addProperty("value", id);
                a.add(o);
            }
            return a;
        });
        post("/lorrebex/app/student_plan", r -> {
            int subject = r.i("subject", 0);
            double length = Double.parseDouble(r.need("time_length"));
            JsonObject pkg = null;
            for (JsonElement e : list(r.user, "packages")) {
                JsonObject p = e.getAsJsonObject();
                if (i(p, "subject") == subject && d(p, "sumLength") - d(p, "used") - d(p, "locked") >= length) {
                    pkg = p;
                    break;
                }
            }
            if (pkg == null) {
                throw new Fail("该科目剩余课时不足");
            }
            if (parse(r.need("start_at")) == null) {
                throw new Fail("时间格式不正确");
            }
            pkg.addProperty("locked", d(pkg, "locked") + length);
            JsonObject plan = new JsonObject();
            plan.addProperty("id", nextId());
            plan.addProperty("uid", uid(r));
            plan.addProperty("subject", subject);
            plan.addProperty("start_at", r.s("start_at"));
            plan.addProperty("time_length", length);
            plan.addProperty("device", r.s("device"));
            plan.addProperty("content", r.s("content"));
            plan.addProperty("create_at", now());
            arr("plans").add(plan);
            return null;
        });
        get("/lorrebex/app/play/count", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            l.addProperty("play_count", i(l, "play_count") + 1);
            return i(l, "play_count");
        });
        post("/doc/save/sound", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            l.addProperty("stufileUrl", r.need("sound_url"));
            l.addProperty("isStuupload", r.i("isUpload", 1));
            l.addProperty("sound_content", r.s("content"));
            return null;
        });

        // --- whiteboard and voice
        get("/lorrebex/whiteboard/lesson/unfinished", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            int st = i(l, "status");
            if (st != 1 && st != 2) {
                throw new Fail("课程已结束");
            }
            JsonObject v = lesson(l);
            JsonObject o = new JsonObject();
            o.addProperty("category", s(l, "class_type", "1"));
            o.add("outDtos", v.get("outDtos"));
            return o;
        });
        get("/lorrebex/whiteboard/retrieve/sig", r -> sig(r, r.need("category"), null, null));
        get("/lorrebex/whiteboard/trtc/retrieve/sig", r -> sig(r, "trtc_" + r.need("category"), null, null));
        get("/lorrebex/whiteboard/retrieve/agora/sig", r -> sig(r, "agora_" + r.need("category"), null, r.need("channel")));
        Handler attend = r -> {
            JsonObject l = need("lessons", "lesson_token", r.need("lesson_token"), "课程不存在");
            if (i(l, "status") != 1 && i(l, "status") != 2) {
                throw new Fail("课程不在进行中");
            }
            return sig(r, r.s("category"), s(l, "lesson_token"), null);
        };
        get("/lorrebex/whiteboard/retrieve/lesson/attendance_detail", attend);
        get("/lorrebex/whiteboard/retrieve/lesson/attendance_detail_trtc", attend);
        post("/doc/student/insertLog", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            JsonObject log = new JsonObject();
            log.addProperty("category", r.need("category"));
            log.addProperty("user_name", r.s("user_name"));
            log.addProperty("at", now());
            list(l, "class_log").add(log);
            return null;
        });
        post("/lorrebex/student/marketing/integrate/student/feedback", r -> {
            JsonObject f = r.json().deepCopy();
            f.addProperty("uid", uid(r));
            f.addProperty("create_at", now());
            arr("class_feedback").add(f);
            return null;
        });
        for (String kind : new String[]{"exception", "file", "screen", "counter", "network", "device"}) {
            routes.put("POST /lorrebex/jboard/" + kind, new Route(false, true, r -> {
                JsonObject rep = new JsonObject();
                rep.addProperty("kind", kind);
                rep.addProperty("bytes", r.bodyLength);
                rep.addProperty("uid", r.user == null ? 0 : uid(r));
                rep.addProperty("at", now());
                if (r.body != null) {
                    rep.add("body", r.body);
                }
                arr("reports").add(rep);
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("count", arr("reports").size());
                return o;
            }));
        }

        // --- lesson comments
        get("/lorrebex/whiteboard/student_lesson_comment", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            return l.has("student_comment") ? l.get("student_comment").deepCopy() : null;
        });
        post("/lorrebex/whiteboard/save_lesson_comment", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            if (i(l, "status") < 4) {
                throw new Fail("课程结束后才能评价");
            }
            JsonObject ev;
            try {
                ev = new JsonParser().parse(r.need("evaluate")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("评价内容格式错误");
            }
            ev.addProperty("version", r.i("version", 1));
            ev.addProperty("lessonCategory", r.i("lesson_category", i(l, "lesson_category")));
            ev.addProperty("createAt", now());
            l.add("student_comment", ev);
            l.addProperty("commentStatus", 1);
            return null;
        });
        get("/lorrebex/whiteboard/teacher_lesson_comment", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            String key = r.has("version") && l.has("official_comment") ? "official_comment" : "teacher_comment";
            return l.has(key) ? l.get(key).deepCopy() : null;
        });
        post("/lorrebex/whiteboard/comment/teacher", r -> {
            JsonObject l = myLesson(r, r.need("lesson_token"));
            JsonObject c;
            try {
                c = new JsonParser().parse(r.need("json_content")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("内容格式错误");
            }
            c.addProperty("version", r.i("version", 1));
            l.add("official_comment", c);
            return null;
        });
        get("/v2/api-docs/teacher/lorrebex/teacher/work/audition/comment/list", r -> {
            JsonObject l = myLesson(r, r.need("lessonToken"));
            return l.has("trial_comment") ? l.get("trial_comment").deepCopy() : null;
        });

        // --- homework, mistakes, practice
        get("/lorrebex/whiteboard/get/homework/list", r -> {
            int status = r.i("status", 0);
            int subject = r.i("subject", 0);
            boolean mistakes = r.has("type");
            int type = r.i("type", 0);
            String lesson = r.s("lesson_token");
            List<JsonObject> hs = where("homework", h -> i(h, "student_id") == uid(r)
                    && (status <= 0 || i(h, "status") == status)
                    && (subject <= 0 || i(h, "subject") == subject)
                    && (!mistakes || i(h, "wrongCount") > 0 && (type <= 0 || i(h, "type") == type))
                    && (lesson == null || same(h, "lessonToken", lesson)));
            hs.sort((a, b) -> s(b, "endTime", "").compareTo(s(a, "endTime", "")));
            JsonArray a = new JsonArray();
            for (JsonObject h : page(hs, r.i("page_no", 1), r.i("page_size", 10))) {
                JsonObject o = pick(h, "homeworkId", "lessonToken", "subject", "content", "teaName", "closeTime",
                        "endTime", "status", "number", "rightCount", "wrongCount", "pic");
                o.addProperty("stuName", s(r.user, "nick"));
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("records", a);
            o.addProperty("total", hs.size());
            return o;
        });
        get("/lorrebex/whiteboard/get/status/count", r -> {
            int subject = r.i("subject", 0);
            int[] c = new int[5];
            for (JsonObject h : where("homework", h -> i(h, "student_id") == uid(r)
                    && (subject <= 0 || i(h, "subject") == subject))) {
                int st = i(h, "status");
                if (st >= 1 && st <= 3) {
                    c[st]++;
                }
                c[4] += i(h, "wrongCount");
            }
            JsonObject o = new JsonObject();
            for (int k = 1; k <= 4; k++) {
                o.addProperty("c" + k, c[k]);
            }
            return o;
        });
        get("/lorrebex/whiteboard/get/qes/list", r -> {
            int subject = r.i("subject", 0);
            List<JsonObject> ms = where("mistakes", m -> i(m, "student_id") == uid(r)
                    && (subject <= 0 || i(m, "subject") == subject));
            ms.sort((a, b) -> s(b, "createTime", "").compareTo(s(a, "createTime", "")));
            JsonArray a = new JsonArray();
            for (JsonObject m : page(ms, r.i("page_no", 1), r.i("page_size", 10))) {
                JsonObject o = m.deepCopy();
                o.remove("student_id");
                o.addProperty("stuName", s(r.user, "nick"));
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("records", a);
            o.addProperty("total", ms.size());
            return o;
        });
        get("/lorrebex/whiteboard/stu/option/list", r -> subjectsOf(where("homework", h -> i(h, "student_id") == uid(r))));
        get("/lorrebex/whiteboard/qus/option/list", r -> subjectsOf(where("mistakes", m -> i(m, "student_id") == uid(r))));
        open("GET", "/v1/tk/api/get/search/new/info", r -> arr("tk_options").deepCopy());
        open("GET", "/v1/tk/api/get/chapter/knowledge", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject k : where("tk_chapters", k -> i(k, "pharse_id") == r.i("pharse_id", 0)
                    && i(k, "subject_id") == r.i("subject_id", 0)
                    && (r.i("grade_id", 0) <= 0 || i(k, "grade_id") == r.i("grade_id", 0))
                    && (r.i("edition_id", 0) <= 0 || i(k, "edition_id") == r.i("edition_id", 0))
                    && i(k, "type") == r.i("type", 0))) {
                a.add(pick(k, "id", "name", "keyStr", "children"));
            }
            return a;
        });

        // --- teaching plans and stage summaries
        get("/lorrebex/teacher/work/student/subject", r -> {
            Set<Integer> ids = new LinkedHashSet<>();
            JsonObject newest = null;
            for (JsonObject p : plansOf(r, 0)) {
                ids.add(i(p, "subjectType"));
                if (newest == null) {
                    newest = p;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("subjectType", newest == null ? null : String.valueOf(i(newest, "subjectType")));
            o.add("subjectTypeList", ids.isEmpty() ? JsonNull.INSTANCE : gson.toJsonTree(ids));
            return o;
        });
        get("/lorrebex/teacher/work/subject/new_teachplan", r -> {
            List<JsonObject> ps = plansOf(r, r.i("subject_type", 0));
            return ps.isEmpty() ? null : plan(ps.get(0));
        });
        get("/lorrebex/teacher/work/get/teach_plan", r -> {
            List<JsonObject> ps = plansOf(r, r.i("subject_type", 0));
            int size = r.i("page_size", 10);
            JsonArray a = new JsonArray();
            for (JsonObject p : page(ps, r.i("page_num", 1), size)) {
                a.add(plan(p));
            }
            JsonObject o = new JsonObject();
            o.addProperty("pageSize", size);
            o.add("teachPlans", a);
            return o;
        });
        post("/lorrebex/teacher/work/student/is_read", r -> {
            int n = 0;
            for (JsonObject p : plansOf(r, r.i("subject_type", 0))) {
                if (i(p, "stage") == r.i("stage", 0)) {
                    p.addProperty("is_read", true);
                    n++;
                }
            }
            if (n == 0) {
                throw new Fail("学案不存在");
            }
            return null;
        });
        get("/lorrebex/teacher/work/get/new_teachplan", r -> {
            for (JsonObject p : plansOf(r, 0)) {
                if (!b(p, "is_read")) {
                    JsonObject o = plan(p);
                    o.addProperty("teacherId", i(p, "teacherId"));
                    o.addProperty("studentId", uid(r));
                    o.addProperty("studentName", s(r.user, "nick"));
                    return o;
                }
            }
            return null;
        });
        get("/lorrebex/teacher/work/get/stage_summary/detail", r -> {
            int subject = r.i("subject", 0);
            List<JsonObject> ss = where("stage_summaries", x -> i(x, "student_id") == uid(r)
                    && (subject <= 0 || i(x, "subject") == subject));
            ss.sort((a, b) -> s(b, "createTime", "").compareTo(s(a, "createTime", "")));
            JsonArray a = new JsonArray();
            for (JsonObject x : page(ss, r.i("page_no", 1), r.i("page_size", 10))) {
                a.add(stage(x, r.user));
            }
            JsonObject o = new JsonObject();
            o.add("records", a);
            o.addProperty("total", ss.size());
            return o;
        });
        get("/v2/api-docs/teacher/lorrebex/teacher/work/get/stage_summary/*", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject x = find("stage_summaries", "id", id);
            if (x == null || i(x, "student_id") != uid(r)) {
                throw new Fail("阶段总结不存在");
            }
            return stage(x, r.user);
        });

        // --- home page, teachers, videos
        open("GET", "/lorrebex/app/market/student/introduce/lorrebex", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject v : page(where("videos", v -> true), r.i("page_no", 1), r.i("page_size", 10))) {
                a.add(pick(v, "title", "courseDetail", "imgUrl", "videoUrl"));
            }
            JsonObject o = new JsonObject();
            o.add("records", a);
            o.addProperty("total", arr("videos").size());
            return o;
        });
        get("/student/lorrebex/app/teacher/effect/research", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : where("research_effects", x -> i(x, "stuId") == uid(r))) {
                a.add(pick(x, "stuId", "teaId", "subject"));
            }
            return a;
        });
        open("GET", "/student/lorrebex/app/get_diagnosis", r -> {
            List<JsonObject> ts = where("teachers", t -> b(t, "diagnosis"));
            ts.sort(Comparator.comparingInt(t -> i(t, "seqn")));
            int size = r.i("page_size", 10);
            JsonArray a = new JsonArray();
            for (JsonObject t : page(ts, r.i("page_no", 1), size)) {
                a.add(judge(t));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", ts.size());
            o.addProperty("size", size);
            o.add("records", a);
            return o;
        });
        open("GET", "/student/lorrebex/app/get_recommend_teacher", r -> {
            List<JsonObject> ts = where("teachers", t -> i(t, "recommendTeacher") == 1);
            ts.sort(Comparator.comparingInt(t -> i(t, "seqn")));
            JsonArray a = new JsonArray();
            for (JsonObject t : page(ts, r.i("page_no", 1), r.i("page_size", 10))) {
                a.add(judge(t));
            }
            JsonObject o = new JsonObject();
            o.add("records", a);
            o.addProperty("total", ts.size());
            return o;
        });
        open("GET", "/student/lorrebex/app/get_teacher_detail", r -> {
            JsonObject t = need("teachers", "id", r.need("teacherId"), "老师不存在");
            JsonObject o = judge(t);
            o.add("teaIntroduce", t.get("teaIntroduce"));
            o.add("teacherCertificate", t.get("teacherCertificate"));
            o.add("gradeList", t.get("gradeList"));
            o.add("classroomWrite", t.get("classroomWrite"));
            return o;
        });
        open("GET", "/lorrebex/app/market/recommend/teacher/list", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> ts = where("teachers", t -> i(t, "recommendTeacher") == 1);
            for (JsonObject t : page(ts, r.i("page_no", 1), 10)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", s(t, "name"));
                o.addProperty("image", s(t, "headimg"));
                o.addProperty("school", s(t, "school"));
                o.addProperty("feature", s(t, "teachTrait"));
                o.addProperty("brief", s(t, "selfIntroduction"));
                o.addProperty("link", s(t, "link", ""));
                o.addProperty("share_link", s(t, "link", ""));
                o.addProperty("share_title", s(t, "name"));
                o.addProperty("share_description", s(t, "teachTrait"));
                o.addProperty("show_share_btn", false);
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("size", 10);
            o.add("records", a);
            return o;
        });
        open("GET", "/lorrebex/app/market/news/list", r -> {
            List<JsonObject> ns = where("news", n -> true);
            ns.sort((a, b) -> s(b, "create_at", "").compareTo(s(a, "create_at", "")));
            JsonObject o = new JsonObject();
            o.addProperty("size", 10);
            o.add("records", json(page(ns, r.i("page_no", 1), 10)));
            return o;
        });

        // --- mall, coupons, bills
        open("GET", "/bill/goods/class_package", r -> {
            int grade = r.i("grade", 0);
            JsonArray a = new JsonArray();
            for (JsonObject g : where("goods", g -> grade <= 0 || i(g, "grade") == grade || i(g, "grade") == 0)) {
                a.add(pick(g, "id", "title", "label", "desc", "grade", "o2o_count", "amountStr", "price", "original_price", "img"));
            }
            return a;
        });
        get("/bill/create/before", r -> {
            JsonObject g = need("goods", "id", r.need("goods_id"), "商品不存在");
            JsonArray a = new JsonArray();
            for (JsonObject c : where("coupons", c -> i(c, "uid") == uid(r) && !b(c, "used"))) {
                a.add(coupon(c, g));
            }
            return a;
        });
        open("GET", "/bill/goods/balance", r -> obj("charge_goods").deepCopy());
        post("/bill/create", r -> {
            JsonObject charge = obj("charge_goods");
            JsonObject g;
            double fee;
            double discount = 0;
            JsonObject c = null;
            if (same(charge, "id", r.need("goods_id"))) {
                // Topping up the wallet: amount is the sum in fen.
                g = charge;
                fee = r.i("amount", 0) / 100.0;
                if (fee <= 0) {
                    throw new Fail("充值金额不正确");
                }
            } else {
                g = need("goods", "id", r.need("goods_id"), "商品不存在");
                int count = Math.max(r.i("amount", 1), 1);
                fee = d(g, "price") * count;
                if (r.has("coupon")) {
                    c = find("coupons", "id", r.i("coupon", 0));
                    if (c == null || i(c, "uid") != uid(r)) {
                        throw new Fail("优惠券不存在");
                    }
                    String problem = couponProblem(c, g);
                    if (problem != null) {
                        throw new Fail(problem);
                    }
                    discount = Math.min(i(c, "cut"), fee);
                    fee -= discount;
                }
            }
            JsonObject b = new JsonObject();
            int id = nextId();
            b.addProperty("id", id);
            b.addProperty("sn", "SN" + fmt(new Date(), "yyyyMMddHHmmss") + id);
            b.addProperty("uid", uid(r));
            b.addProperty("goods_id", i(g, "id"));
            b.addProperty("amount", r.s("amount"));
            b.addProperty("title", s(g, "title"));
            b.addProperty("fee", fee);
            b.addProperty("discount_fee", discount);
            b.addProperty("status", 0);
            b.addProperty("platform", "");
            b.addProperty("create_at", now());
            b.add("close_at", JsonNull.INSTANCE);
            if (c != null) {
                b.addProperty("coupon_id", i(c, "id"));
                c.addProperty("bill_sn", s(b, "sn"));
            }
            arr("bills").add(b);
            JsonObject o = new JsonObject();
            o.addProperty("sn", s(b, "sn"));
            o.addProperty("fee", fee);
            o.addProperty("id", id);
            return o;
        });
        get("/bill/pay/before", r -> {
            JsonObject b = myBill(r);
            if (i(b, "status") != 0) {
                throw new Fail("订单不是待支付状态");
            }
            JsonObject o = new JsonObject();
            JsonObject st = settings();
            o.addProperty("alipay", st.has("alipay") ? i(st, "alipay") : 1);
            o.addProperty("wepay", st.has("wepay") ? i(st, "wepay") : 1);
            o.addProperty("dayipoint", i(r.user, "dayipoint"));
            o.addProperty("point", (int) Math.round(d(r.user, "balance") * 100));
            return o;
        });
        post("/bill/pay/*", r -> {
            // Paying never completes in the stand-in: the third-party order is handed out and
            // the bill stays unpaid (status 0); done=0 even when the wallet balance is chosen.
            JsonObject b = myBill(r);
            if (i(b, "status") != 0) {
                throw new Fail("订单不是待支付状态");
            }
            String[] parts = r.path.split("/");
            String platform = parts.length > 3 ? parts[3] : "";
            b.addProperty("platform", platform);
            JsonObject o = new JsonObject();
            o.addProperty("done", 0);
            o.addProperty("third", "sn=" + s(b, "sn") + "&fee=" + d(b, "fee") + "&platform=" + platform
                    + "&device=" + r.s("device") + "&sign=" + hash(s(b, "sn") + platform).substring(0, 16));
            return o;
        });
        get("/bill/query/status", r -> bill(myBill(r)));
        post("/bill/cancel", r -> cancel(myBill(r)));
        on("PUT", "/admin/canal/order", true, r -> {
            JsonObject b = find("bills", "id", r.i("id", 0));
            if (b == null || i(b, "uid") != uid(r)) {
                throw new Fail("订单不存在");
            }
            return cancel(b);
        });
        get("/bill/list", r -> {
            String st = r.s("status");
            List<JsonObject> bs = where("bills", b -> i(b, "uid") == uid(r) && (st == null || st.isEmpty()
                    || "new".equals(st) && i(b, "status") == 0
                    || "success".equals(st) && i(b, "status") == 1
                    || "cancel".equals(st) && i(b, "status") < 0));
            bs.sort((a, b) -> s(b, "create_at", "").compareTo(s(a, "create_at", "")));
            JsonArray a = new JsonArray();
            for (JsonObject b : page(bs, r.i("page_no", 1), 10)) {
                a.add(bill(b));
            }
            JsonObject o = new JsonObject();
            o.addProperty("size", 10);
            o.add("records", a);
            return o;
        });
        get("/bill/detail", r -> {
            JsonObject b = myBill(r);
            JsonObject o = bill(b);
            JsonObject c = b.has("coupon_id") ? find("coupons", "id", i(b, "coupon_id")) : null;
            JsonObject cd = new JsonObject();
            cd.addProperty("title", c == null ? "" : s(c, "title"));
            cd.addProperty("useRuleArgs", c == null ? "" : ruleArgs(c));
            o.add("couponDetailDto", cd);
            return o;
        });

        // --- sign-in and points
        get("/sign_docs/integrate/get/sign", r -> signInfo(r.user));
        get("/sign_docs/integrate/student/sign", r -> {
            String today = fmt(new Date(), "yyyy-MM-dd");
            JsonArray days = list(r.user, "sign_days");
            if (days.contains(new JsonPrimitive(today))) {
                throw new Fail("今天已经签到过了");
            }
            int points = r.i("integrate", 0);
            int expected = signPoints(r.user, 0);
            if (points != expected) {
                throw new Fail("签到积分不正确");
            }
            days.add(today);
            addPoints(r.user, points, "签到");
            return signInfo(r.user);
        });
        get("/sign_docs/integrate/get/month/sign", r -> {
            String month = r.need("month");
            JsonArray a = new JsonArray();
            for (JsonElement e : list(r.user, "sign_days")) {
                if (e.getAsString().startsWith(month)) {
                    a.add(e.getAsString());
                }
            }
            return a;
        });
        get("/sign_docs/integrate/get/log", r -> {
            List<JsonObject> log = new ArrayList<>();
            for (JsonElement e : list(r.user, "point_log")) {
                log.add(e.getAsJsonObject());
            }
            log.sort((a, b) -> s(b, "createAt", "").compareTo(s(a, "createAt", "")));
            int size = r.i("page_size", 10);
            JsonObject o = new JsonObject();
            o.addProperty("pageSize", size);
            o.add("dtos", json(page(log, r.i("page_no", 1), size)));
            return o;
        });
        get("/duiba_docs/duiba/autoLogin", r -> s(settings(), "points_mall_url", "") + "?uid=" + s(r.user, "uid")
                + "&credits=" + i(r.user, "points") + "&sign=" + hash(s(r.user, "uid") + i(r.user, "points")).substring(0, 16));
    }

    // ------------------------------------------------------------------ endpoint helpers

    Object issueCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
        return null;
    }

    void checkCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    void dropTokens(int userId) {
        for (String t : new ArrayList<>(obj("tokens").keySet())) {
            if (obj("tokens").get(t).getAsInt() == userId) {
                obj("tokens").remove(t);
            }
        }
    }

    JsonObject teacherBrief(JsonObject t) {
        JsonObject o = pick(t, "id", "name", "phone", "maintenanceType", "major", "college");
        o.addProperty("head_url", s(t, "headimg"));
        o.addProperty("subject", subjectName(i(t, "subject")));
        return o;
    }

    JsonObject judge(JsonObject t) {
        JsonObject o = pick(t, "teachTrait", "seqn", "createTime", "modifyTime", "recommendTeacher", "school",
                "subject", "label");
        o.addProperty("teacherId", i(t, "id"));
        o.addProperty("teacherName", s(t, "name"));
        o.addProperty("headImage", s(t, "headimg"));
        return o;
    }

    JsonObject contract(JsonObject c) {
        JsonObject o = pick(c, "fudaoNumber", "contractType", "className", "startDate", "endDate", "contractUrl");
        o.addProperty("mobile", s(c, "mobile", s(find("users", "id", i(c, "uid")), "user_name")));
        return o;
    }

    List<JsonObject> plansOf(Req r, int subject) {
        List<JsonObject> ps = where("teaching_plans", p -> i(p, "student_id") == uid(r)
                && (subject <= 0 || i(p, "subjectType") == subject));
        ps.sort((a, b) -> s(b, "createAt", "").compareTo(s(a, "createAt", "")));
        return ps;
    }

    JsonObject plan(JsonObject p) {
        JsonObject o = pick(p, "stage", "subjectType", "teacherName", "createAt", "modifyAt", "planLessons");
        if (o.get("teacherName").isJsonNull()) {
            o.addProperty("teacherName", s(find("teachers", "id", i(p, "teacherId")), "name"));
        }
        return o;
    }

    JsonObject stage(JsonObject x, JsonObject u) {
        JsonObject o = pick(x, "id", "subject", "teacherName", "stageTitle", "stageTestContent", "stageTestResult",
                "planAdjustment", "createTime");
        o.addProperty("studentName", s(u, "nick"));
        o.addProperty("headUrl", s(u, "headimg"));
        o.addProperty("grade", String.valueOf(i(u, "grade")));
        return o;
    }

    JsonArray subjectsOf(List<JsonObject> items) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject x : items) {
            ids.add(i(x, "subject"));
        }
        JsonArray a = new JsonArray();
        for (int id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("subject", id);
            o.addProperty("subjectName", subjectName(id));
            a.add(o);
        }
        return a;
    }

    Object cancel(JsonObject b) {
        if (i(b, "status") != 0) {
            throw new Fail("只有待支付的订单可以取消");
        }
        b.addProperty("status", -4);
        b.addProperty("close_at", now());
        if (b.has("coupon_id")) {
            JsonObject c = find("coupons", "id", i(b, "coupon_id"));
            if (c != null) {
                c.remove("bill_sn");
            }
        }
        return null;
    }

    void addPoints(JsonObject u, int points, String type) {
        if (points == 0) {
            return;
        }
        u.addProperty("points", i(u, "points") + points);
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("createAt", now());
        e.addProperty("point", points);
        list(u, "point_log").add(e);
    }

    /** Points for signing in dayOffset days from today: the base, plus one per day of the streak, up to a cap. */
    int signPoints(JsonObject u, int dayOffset) {
        JsonObject st = settings();
        int base = st.has("sign_base_points") ? i(st, "sign_base_points") : 5;
        int cap = st.has("sign_max_points") ? i(st, "sign_max_points") : 10;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayOffset - 1);
        int streak = 0;
        JsonArray days = list(u, "sign_days");
        while (days.contains(new JsonPrimitive(fmt(c.getTime(), "yyyy-MM-dd")))) {
            streak++;
            c.add(Calendar.DATE, -1);
        }
        return Math.min(base + streak, cap);
    }

    JsonObject signInfo(JsonObject u) {
        String today = fmt(new Date(), "yyyy-MM-dd");
        String month = today.substring(0, 7);
        int monthPoints = 0;
        int todayPoints = 0;
        for (JsonElement e : list(u, "point_log")) {
            JsonObject x = e.getAsJsonObject();
            if (s(x, "createAt", "").startsWith(month)) {
                monthPoints += i(x, "point");
            }
            if (s(x, "createAt", "").startsWith(today) && "签到".equals(s(x, "type"))) {
                todayPoints += i(x, "point");
            }
        }
        boolean signed = list(u, "sign_days").contains(new JsonPrimitive(today));
        JsonObject o = new JsonObject();
        o.addProperty("integrateMonth", monthPoints);
        o.addProperty("integrateSum", i(u, "points"));
        o.addProperty("integrateToday", signed ? todayPoints : signPoints(u, 0));
        o.addProperty("integrateTomorrow", signPoints(u, 1));
        o.addProperty("sign", signed);
        o.addProperty("signTime", signed ? today : "");
        return o;
    }
}
