/*
 * Stand-in for the app's API server, for local runs and tests. It serves on 127.0.0.1 every
 * request that APIInterface and Requester.downloadAppsList make, from its own in-memory state
 * (codes, users, sessions, QR sign-ins, pending notifications) and the plain data files in its data
 * directory (offers.json, servers.json, pi.json, push.json, direct_android.txt). Sign-in codes are
 * printed on stdout, as if mailed. Nobody has a subscription unless a test calls setSubscriber.
 */
package com.pelnodor.securityconnect.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ApiStandIn {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int MAX_SESSIONS = 5;

    private static final class User {
        int id;
        String mail;
        String uuid = UUID.randomUUID().toString();
        LocalDate paidUntil;
        final Deque<JsonObject> pushes = new ArrayDeque<>();
    }

    private static final class Session {
        int id;
        User user;
        String token, deviceId, deviceName, platform, ip, createdAt, lastActivity;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final File dataDir;
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Session> pendingQr = new HashMap<>();
    private int nextUserId = 1;
    private int nextSessionId = 1;
    private HttpServer server;

    public ApiStandIn(File dataDir) {
        this.dataDir = dataDir;
    }

    public ApiStandIn() {
        this(new File("stubs/data"));
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public synchronized String baseUrl() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    /** The last code "mailed" to the address, or null. */
    public synchronized String lastCode(String email) {
        return mailbox.get(norm(email));
    }

    /** Makes the user (created if new) a subscriber for the given number of days from today. */
    public synchronized void setSubscriber(String email, int days) {
        user(norm(email)).paidUntil = LocalDate.now().plusDays(days);
    }

    /** Queues a notification that the user's next push/ call returns, once. */
    public synchronized void queuePush(String email, String title, String message) {
        user(norm(email)).pushes.add(notification(title, message));
    }

    /** What a web sign-in page does: asks for a pending QR sign-in token, to be shown as a QR code. */
    public synchronized String requestQr() {
        return newQr("web", "Web browser", InetAddress.getLoopbackAddress().getHostAddress());
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn api = new ApiStandIn(new File(args.length > 1 ? args[1] : "stubs/data"));
        api.start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("[ApiStandIn] serving " + api.baseUrl() + " from " + api.dataDir);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            // From the raw target: a path starting "//" would otherwise be read as an authority.
            String target = ex.getRequestURI().toString();
            String path = target.split("\\?", 2)[0].replaceAll("/{2,}", "/");
            String platform = ex.getRequestHeaders().getFirst("Platform");
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Object answer = answer(path, query(ex.getRequestURI().getRawQuery()), platform == null ? "" : platform, ip);
            if (answer == null) {
                status = 404;
                body = "{\"success\":false}";
            } else if (answer instanceof String) {
                type = "text/plain; charset=utf-8";
                body = (String) answer;
            } else {
                body = gson.toJson((JsonElement) answer);
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"success\":false}";
            e.printStackTrace();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object answer(String path, Map<String, String> q, String platform, String ip) throws IOException {
        switch (path) {
            case "/api/v1/index.php": return action(q.getOrDefault("action", ""), q, platform, ip);
            case "/api/": return qrAction(q.getOrDefault("action", ""), q, platform, ip);
            case "/api/sp.php": return offers(q.get("uuid"));
            case "/api/connect/": return servers(q.get("id"));
            case "/api/pi/": return dpi(q.get("device_id"));
            case "/api/push/": return push(q.get("uuid"));
            case "/api/route/direct_android.txt": return read("direct_android.txt");
            default: return null;
        }
    }

    private JsonObject action(String action, Map<String, String> q, String platform, String ip) {
        Session s = session(q.get("token"));
        switch (action) {
            case "auth": {
                String mail = norm(q.get("mail"));
                if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return result(false);
                String code = String.format("%06d", random.nextInt(1_000_000));
                pendingCodes.put(mail, code);
                mailbox.put(mail, code);
                System.out.println("[ApiStandIn] sign-in code for " + mail + ": " + code);
                return result(true);
            }
            case "verify": {
                String mail = norm(q.get("mail"));
                String code = q.get("code");
                Session opened = null;
                if (code != null && code.equals(pendingCodes.get(mail))) {
                    opened = open(user(mail), q.get("device_id"), q.get("device_name"), platform, ip);
                    if (opened != null) pendingCodes.remove(mail);
                }
                User user = users.get(mail);
                JsonObject o = result(opened != null);
                o.addProperty("access_token", opened == null ? null : opened.token);
                o.addProperty("active_sessions_info", user == null ? 0 : sessionsOf(user).size());
                o.addProperty("max_sessions", MAX_SESSIONS);
                return o;
            }
            case "check_session":
                return result(s != null);
            case "user_info": {
                JsonObject o = result(s != null);
                o.add("user", s == null ? null : userJson(s.user));
                return o;
            }
            case "terminate_session": {
                Session other = null;
                for (Session t : sessions.values()) {
                    if (s != null && t != s && t.user == s.user && String.valueOf(t.id).equals(q.get("session_id"))) other = t;
                }
                if (other != null) sessions.remove(other.token);
                return result(other != null);
            }
            case "logout":
                if (s != null) sessions.remove(s.token);
                return result(s != null);
            default:
                return null;
        }
    }

    private JsonObject qrAction(String action, Map<String, String> q, String platform, String ip) {
        if (action.equals("request_qr_auth")) {
            String deviceName = q.get("device_name");
            JsonObject o = result(true);
            o.addProperty("qr_token", newQr(platform.isEmpty() ? "web" : platform, deviceName == null ? "Web browser" : deviceName, ip));
            return o;
        }
        if (!action.equals("confirm_qr_auth")) return null;
        Session s = session(q.get("token"));
        String qrToken = q.get("qr_token");
        Session pending = qrToken == null ? null : pendingQr.get(qrToken);
        boolean ok = s != null && pending != null
                && open(s.user, pending.deviceId, pending.deviceName, pending.platform, pending.ip) != null;
        if (ok) pendingQr.remove(qrToken);
        return result(ok);
    }

    private JsonArray offers(String token) throws IOException {
        Session s = session(token);
        JsonArray offers = JsonParser.parseString(read("offers.json")).getAsJsonArray();
        for (JsonElement e : offers) {
            JsonObject offer = e.getAsJsonObject();
            String link = offer.get("payment_link").getAsString();
            if (s != null) offer.addProperty("payment_link", link + (link.contains("?") ? "&" : "?") + "uuid=" + s.user.uuid);
        }
        return offers;
    }

    private JsonArray servers(String token) throws IOException {
        Session s = session(token);
        JsonArray servers = JsonParser.parseString(read("servers.json")).getAsJsonArray();
        for (JsonElement e : servers) {
            JsonObject server = e.getAsJsonObject();
            String vless = server.get("vless").getAsString();
            server.addProperty("vless", s != null && subscribed(s.user) ? vless.replace("{uuid}", s.user.uuid) : "");
        }
        return servers;
    }

    private JsonObject dpi(String deviceId) throws IOException {
        User user = null;
        for (Session t : sessions.values()) {
            if (deviceId != null && !deviceId.isEmpty() && deviceId.equals(t.deviceId)) {
                t.lastActivity = now();
                user = t.user;
            }
        }
        JsonObject o = JsonParser.parseString(read("pi.json")).getAsJsonObject();
        if (user == null || !subscribed(user)) {
            o.addProperty("success", false);
            o.addProperty("enabled", false);
            o.addProperty("pi_settings", "");
        }
        return o;
    }

    private JsonObject push(String token) {
        Session s = session(token);
        JsonObject o = new JsonObject();
        o.add("notification", s == null ? null : s.user.pushes.poll());
        return o;
    }

    private Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null) s.lastActivity = now();
        return s;
    }

    private List<Session> sessionsOf(User user) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) if (s.user == user) list.add(s);
        return list;
    }

    /** Opens a session; a new sign-in from the same device replaces that device's session. */
    private Session open(User user, String deviceId, String deviceName, String platform, String ip) {
        if (deviceId != null && !deviceId.isEmpty()) {
            for (Session t : sessionsOf(user)) if (deviceId.equals(t.deviceId)) sessions.remove(t.token);
        }
        if (sessionsOf(user).size() >= MAX_SESSIONS) return null;
        Session s = new Session();
        s.id = nextSessionId++;
        s.user = user;
        s.token = randomHex(16);
        s.deviceId = deviceId == null ? "" : deviceId;
        s.deviceName = deviceName == null ? "" : deviceName;
        s.platform = platform;
        s.ip = ip;
        s.createdAt = s.lastActivity = now();
        sessions.put(s.token, s);
        return s;
    }

    private String newQr(String platform, String deviceName, String ip) {
        Session pending = new Session();
        pending.deviceId = randomHex(16);
        pending.deviceName = deviceName;
        pending.platform = platform;
        pending.ip = ip;
        pendingQr.put(pending.deviceId, pending);
        return pending.deviceId;
    }

    private User user(String mail) {
        User user = users.get(mail);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.mail = mail;
            users.put(mail, user);
            File welcome = new File(dataDir, "push.json");
            if (welcome.isFile()) {
                try {
                    JsonObject n = JsonParser.parseString(read("push.json")).getAsJsonObject();
                    user.pushes.add(notification(n.get("title").getAsString(), n.get("message").getAsString()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return user;
    }

    private JsonObject userJson(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("mail", user.mail);
        o.addProperty("uuid", user.uuid);
        o.addProperty("subscription_days", String.valueOf(daysLeft(user)));
        o.addProperty("has_subscription", subscribed(user));
        JsonArray list = new JsonArray();
        for (Session s : sessionsOf(user)) {
            JsonObject j = new JsonObject();
            j.addProperty("id", s.id);
            j.addProperty("platform", s.platform);
            j.addProperty("created_at", s.createdAt);
            j.addProperty("last_activity", s.lastActivity);
            j.addProperty("ip_address", s.ip);
            j.addProperty("device_id", s.deviceId);
            j.addProperty("device_name", s.deviceName);
            list.add(j);
        }
        o.add("active_sessions", list);
        return o;
    }

    private static long daysLeft(User user) {
        return user.paidUntil == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), user.paidUntil));
    }

    private static boolean subscribed(User user) {
        return daysLeft(user) > 0;
    }

    private static JsonObject notification(String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        n.addProperty("message", message);
        return n;
    }

    private static JsonObject result(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    private String read(String name) throws IOException {
        return Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String norm(String mail) {
        return mail == null ? "" : mail.trim().toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
