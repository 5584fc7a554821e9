package solrorix.com.ble.bloodglucosemeter.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the health server behind {@code OkHttpUtil.BASE_URL} (accounts, members, blood
 * sugar readings, app version). Runs only on this machine, for runs and tests; it keeps everything
 * in memory and computes each reply from what it stores.
 * <p>
 * Protocol: the app POSTs {@code {"action":A,"params":...}} to any path and reads
 * {@code {"action":A,"error":E,"params":...}}. Passwords arrive as MD5 hex and are stored and
 * compared as they arrive; times are Unix seconds; sign 0 = before meal, 1 = after meal.
 * {@code get_checkcode} prints the code it would have mailed to stdout. {@code get_version}
 * answers the version and APK address from its settings, and the server itself serves the APK
 * under {@link #APK_PATH}.
 * <p>
 * Settings (system properties, or the arguments of {@link #start(int, String, String, String)}):
 * {@code health.ver} (default "1"), {@code health.url} (default this server's {@link #APK_PATH}),
 * {@code health.apk} (file served as the APK; default a few bytes made here).
 * <p>
 * Start: {@code java -cp <test-classes>:<gson.jar> solrorix.com.ble.bloodglucosemeter.stubs.HealthServer 8080}
 * or in-process {@code HealthServer.start(0)}, then {@link #getPort()} and {@link #stop()}.
 */
public class HealthServer {
    public static final String APK_PATH = "/app.apk";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private String ver;
    private String apkUrl;
    private final byte[] apk;

    /** username -> account; members and readings keyed by their id. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<Integer, Reading> readings = new LinkedHashMap<>();
    /** e-mail -> last code sent; e-mails whose code was checked (may reset their password). */
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final List<String> verified = new ArrayList<>();
    /** action -> the params of each request of it, oldest first (what reached the server). */
    private final Map<String, List<JsonElement>> received = new LinkedHashMap<>();
    /** Actions whose next request fails (error -1, nothing changed), as a server in trouble answers. */
    private final List<String> refused = new ArrayList<>();
    private int nextAccountId = 1;
    private int nextMemberId = 1;
    private int nextReadingId = 1;

    static class Account {
        String id, username, password, token, lang;
    }

    static class Member {
        int id;
        String accountid, name, weight, height, birthday, avatar;
    }

    static class Reading {
        int id, memberid, sign;
        long datetime;
        String bloodsugar;
    }

    private HealthServer(int port, String ver, String apkUrl, String apkFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.ver = ver != null ? ver : "1";
        this.apkUrl = apkUrl != null ? apkUrl : "http://127.0.0.1:" + getPort() + APK_PATH;
        this.apk = apkFile != null ? Files.readAllBytes(Paths.get(apkFile))
                : "stand-in APK of HealthServer\n".getBytes(StandardCharsets.UTF_8);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the settings from system properties. */
    public static HealthServer start(int port) throws IOException {
        return start(port, System.getProperty("health.ver"), System.getProperty("health.url"),
                System.getProperty("health.apk"));
    }

    /** Starts with the given settings; a null one takes its default. */
    public static HealthServer start(int port, String ver, String apkUrl, String apkFile) throws IOException {
        return new HealthServer(port, ver, apkUrl, apkFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** From now on get_version answers this version and APK address (null: this server's APK). */
    public synchronized void announce(String ver, String apkUrl) {
        this.ver = ver;
        this.apkUrl = apkUrl != null ? apkUrl : "http://127.0.0.1:" + getPort() + APK_PATH;
    }

    /** The params of every request of the action so far, oldest first, for actions no reply reads back. */
    public synchronized List<JsonElement> received(String action) {
        return new ArrayList<>(received.getOrDefault(action, new ArrayList<>()));
    }

    /** The next request of the action fails: error -1, and nothing changes. */
    public synchronized void refuseNext(String action) {
        refused.add(action);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HealthServer s = start(Integer.parseInt(args[0]));
        System.out.println("HealthServer listening on http://127.0.0.1:" + s.getPort() + "/ (APK at " + s.apkUrl + ")");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type;
        if (ex.getRequestURI().getPath().equals(APK_PATH)) {
            body = apk;
            type = "application/vnd.android.package-archive";
        } else {
            JsonObject req = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String action = req.get("action").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("action", action);
            JsonElement params = req.get("params");
            received.computeIfAbsent(action, a -> new ArrayList<>()).add(params);
            if (refused.remove(action)) {
                reply.addProperty("error", -1);
            } else {
                dispatch(action, params, reply);
            }
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fills reply with "error" and, where the app reads them, "params". */
    private void dispatch(String action, JsonElement params, JsonObject reply) {
        JsonObject p = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
        int error = 0;
        Account account;
        Member member;
        switch (action) {
            case "checkaccount":
                error = accounts.containsKey(str(p, "username")) ? -2 : 0;
                break;
            case "register":
                if (accounts.containsKey(str(p, "username"))) {
                    error = -2;
                } else {
                    account = new Account();
                    account.id = String.valueOf(nextAccountId++);
                    account.username = str(p, "username");
                    account.password = str(p, "password");
                    accounts.put(account.username, account);
                }
                break;
            case "login":
                account = accounts.get(str(p, "username"));
                if (account == null) {
                    error = -9;
                } else if (!account.password.equals(str(p, "password"))) {
                    error = -3;
                } else {
                    JsonObject id = new JsonObject();
                    id.addProperty("accountid", account.id);
                    reply.add("params", list(id));
                }
                break;
            case "token_banding":
                account = accountById(str(p, "accountid"));
                if (account == null) {
                    error = -9;
                } else {
                    account.token = str(p, "token");
                    account.lang = str(p, "lang");
                }
                break;
            case "get_member": {
                JsonArray list = new JsonArray();
                for (Member m : members.values()) {
                    if (m.accountid.equals(str(p, "accountid"))) {
                        list.add(memberJson(m));
                    }
                }
                if (list.size() == 0) {
                    error = -3;
                } else {
                    reply.add("params", list);
                }
                break;
            }
            case "add_member":
                for (Member m : members.values()) {
                    if (m.accountid.equals(str(p, "accountid")) && m.name.equals(str(p, "name"))) {
                        error = -2;
                    }
                }
                if (error == 0) {
                    member = new Member();
                    member.id = nextMemberId++;
                    member.accountid = str(p, "accountid");
                    setMember(member, p);
                    members.put(member.id, member);
                    JsonObject id = new JsonObject();
                    id.addProperty("memberid", String.valueOf(member.id));
                    reply.add("params", list(id));
                }
                break;
            case "set_member":
                member = members.get(num(p, "memberid"));
                if (member == null) {
                    error = -3;
                } else {
                    setMember(member, p);
                }
                break;
            case "delete_member": {
                int id = num(p, "memberid");
                if (members.remove(id) == null) {
                    error = -3;
                } else {
                    readings.values().removeIf(r -> r.memberid == id);
                }
                break;
            }
            case "add_bloodsugar":
                if (!members.containsKey(num(p, "memberid"))) {
                    error = -3;
                } else {
                    Reading r = new Reading();
                    r.id = nextReadingId++;
                    r.memberid = num(p, "memberid");
                    r.datetime = p.get("datetime").getAsLong();
                    r.bloodsugar = str(p, "bloodsugar");
                    r.sign = num(p, "sign");
                    readings.put(r.id, r);
                }
                break;
            case "get_last_bloodsugar": {
                // The newest before-meal reading, then the newest after-meal one; either may be missing.
                JsonArray list = new JsonArray();
                for (int sign = 0; sign <= 1; sign++) {
                    Reading last = null;
                    for (Reading r : readings.values()) {
                        if (r.memberid == num(p, "memberid") && r.sign == sign
                                && (last == null || r.datetime >= last.datetime)) {
                            last = r;
                        }
                    }
                    if (last != null) {
                        // Fields as MemberGloucoseParam reads them: datetime as text.
                        JsonObject o = new JsonObject();
                        o.addProperty("bloodsugar", last.bloodsugar);
                        o.addProperty("datetime", String.valueOf(last.datetime));
                        o.addProperty("sign", last.sign);
                        list.add(o);
                    }
                }
                if (list.size() == 0) {
                    error = -3;
                } else {
                    reply.add("params", list);
                }
                break;
            }
            case "get_bloodsugar": {
                // Newest first, as the app takes the first entry as the latest.
                List<Reading> found = new ArrayList<>();
                for (Reading r : readings.values()) {
                    if (r.memberid == num(p, "memberid") && r.sign == num(p, "sign")
                            && r.datetime >= p.get("startdatetime").getAsLong()
                            && r.datetime <= p.get("stopdatetime").getAsLong()) {
                        found.add(r);
                    }
                }
                found.sort((a, b) -> Long.compare(b.datetime, a.datetime));
                JsonArray list = new JsonArray();
                for (Reading r : found) {
                    list.add(readingJson(r));
                }
                reply.add("params", list);
                break;
            }
            case "delete_bloodsugar_muilt":
                // params is a list of {id}; ids already gone are skipped, so a resent batch still succeeds.
                for (JsonElement e : params.getAsJsonArray()) {
                    readings.remove(num(e.getAsJsonObject(), "id"));
                }
                break;
            case "get_version": {
                JsonObject v = new JsonObject();
                v.addProperty("ver", ver);
                v.addProperty("url", apkUrl);
                reply.add("params", v);
                break;
            }
            case "get_checkcode":
                if (!accounts.containsKey(str(p, "email"))) {
                    error = -9;
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(str(p, "email"), code);
                    verified.remove(str(p, "email"));
                    System.out.println("HealthServer: check code for " + str(p, "email") + ": " + code);
                }
                break;
            case "check_code": {
                String code = codes.get(str(p, "email"));
                if (code == null || !code.equals(str(p, "checkcode"))) {
                    error = -1;
                } else {
                    codes.remove(str(p, "email"));
                    verified.add(str(p, "email"));
                }
                break;
            }
            case "reset_password":
                // An e-mail account: allowed once per checked e-mail code. A phone account's SMS code
                // is checked by the SMS service on the phone, which this server never hears of.
                account = accounts.get(str(p, "username"));
                if (account == null) {
                    error = -9;
                } else if (account.username.contains("@") && !verified.remove(account.username)) {
                    error = -1;
                } else {
                    account.password = str(p, "newpassword");
                }
                break;
            case "change_password":
                account = accounts.get(str(p, "username"));
                if (account == null) {
                    error = -9;
                } else if (!account.password.equals(str(p, "oldpassword"))) {
                    error = -3;
                } else {
                    account.password = str(p, "newpassword");
                }
                break;
            default:
                error = -1;
        }
        reply.addProperty("error", error);
    }

    private Account accountById(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static void setMember(Member m, JsonObject p) {
        m.name = str(p, "name");
        m.weight = str(p, "weight");
        m.height = str(p, "height");
        m.birthday = str(p, "birthday");
        m.avatar = str(p, "avatar");
    }

    /** Fields as MemberListParam reads them, all strings. */
    private static JsonObject memberJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("memberid", String.valueOf(m.id));
        o.addProperty("name", m.name);
        o.addProperty("weight", m.weight);
        o.addProperty("height", m.height);
        o.addProperty("birthday", m.birthday);
        o.addProperty("avatar", m.avatar);
        return o;
    }

    /** Fields as GetRecordParamBean reads them: id, datetime and sign numbers, bloodsugar text. */
    private static JsonObject readingJson(Reading r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("datetime", r.datetime);
        o.addProperty("bloodsugar", r.bloodsugar);
        o.addProperty("sign", r.sign);
        return o;
    }

    private static JsonArray list(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** A param as text (numbers arrive as text or as JSON numbers); null when absent. */
    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject p, String key) {
        return p.get(key).getAsInt();
    }
}
