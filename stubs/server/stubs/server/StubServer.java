/*
 * Stand-in for the remote sign-in (OAuth) server, the organisation API and the storage service's
 * upload server, for tests and the start example; not the real servers. An in-process JDK
 * HttpServer on 127.0.0.1 (free port).
 *
 * Paths, relative to url():
 *   auth/valid/standardlogin, auth/oauth/token, auth/oauth/check_token   (sign-in service)
 *   api/member/orgList, api/auth/member/apps, api/mobile/org              (organisation API)
 *   "" (POST multipart form: token, key, file)                            (upload server, at upHost())
 *
 * Upload tokens are "<access key>:<URL-safe Base64 HMAC-SHA1 of the policy>:<URL-safe Base64 policy>",
 * the policy JSON holding "scope" ("<bucket>" or "<bucket>:<key>") and "deadline" (Unix seconds).
 * issueUploadToken() makes them for UPLOAD_BUCKET; uploaded(key) gives the bytes kept under a key.
 *
 * Fixtures (resource /stub-data.json). Usernames: "local:<login>", "local:<phone>:<cc>",
 * "enterprise:<code>:<login>". Accounts registered by phone have their number as login name.
 *   alice: 13800138000 / alice123, local, cc 86, user 20001, normal. Memberships in order:
 *       1002 Blue Harbour, Logistics   joined (1), member 3001, normal org, attendance app
 *       1001 日出贸易   owned  (2), member 3002, normal org, attendance + approval
 *       1003 枫叶设计   joined (1), member 3003, normal org, approval app only
 *       1004 旧桥工作室   joined (1), member 3004, org status 2 (expired)
 *       1005 关停工厂   owned  (2), member 3005, org status 3 (disabled)
 *       1006 前工坊   joined (1), member 3006, memberStatus 0 (left), normal org
 *   bob:   0123456789 / bob123, local, cc 60, user 20002, normal, no memberships at all
 *   carol: 13900139000 / carol123, local, cc 86, user 20003, disabled
 *   dave:  13700137000 / dave123, local, cc 86, user 20004, expired
 *   erin:  erin / erin123, enterprise code ACME ("enterprise:ACME:erin"), user 20005, normal,
 *       one membership: 1002 joined, member 3007
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Data data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<String, Token>();
    private final Map<String, Token> refreshTokens = new ConcurrentHashMap<String, Token>();
    private static final long REFRESH_LIFETIME_SECONDS = 30L * 24 * 3600;
    private static final List<String> API_PATHS =
            Arrays.asList("/api/member/orgList", "/api/auth/member/apps", "/api/mobile/org");

    private volatile long lifetimeSeconds = 43200L;

    public static final String UPLOAD_BUCKET = "attendance-photos";
    private static final String UPLOAD_ACCESS_KEY = "stub-access-key";
    private static final String UPLOAD_SECRET_KEY = "stub-secret-key";
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    public static StubServer start() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
        if (in == null) {
            throw new IOException("resource /stub-data.json not found on the classpath");
        }
        Data data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        return new StubServer(data);
    }

    private StubServer(Data data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setTokenLifetimeSeconds(long seconds) {
        lifetimeSeconds = seconds;
    }

    public String issueAccessToken(String loginName) {
        return newToken(accessTokens, accountByLoginName(loginName), lifetimeSeconds).value;
    }

    public String issueRefreshToken(String loginName) {
        return newToken(refreshTokens, accountByLoginName(loginName), REFRESH_LIFETIME_SECONDS).value;
    }

    /** The upload server's "host:port", for the storage SDK's fixed zone. */
    public String upHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** An upload token for the bucket, valid for the given seconds (negative: already expired). */
    public String issueUploadToken(long lifetimeSeconds) {
        String policy = urlSafeBase64(GSON.toJson(map("scope", UPLOAD_BUCKET,
                "deadline", System.currentTimeMillis() / 1000L + lifetimeSeconds)).getBytes(StandardCharsets.UTF_8));
        return UPLOAD_ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    /** The bytes uploaded under the key, or null. */
    public byte[] uploaded(String key) {
        return uploads.get(key);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if ("/auth/valid/standardlogin".equals(path)) {
                reply = standardLogin(p);
            } else if ("/auth/oauth/token".equals(path)) {
                reply = token(p);
            } else if ("/auth/oauth/check_token".equals(path)) {
                reply = checkToken(p.get("token"));
            } else if ("/".equals(path) && "POST".equals(ex.getRequestMethod())) {
                reply = upload(p);
            } else if (API_PATHS.contains(path)) {
                Token t = bearer(ex.getRequestHeaders().getFirst("Authorization"));
                if (t == null || t.expired()) {
                    reply = new Reply(401, map("error", "invalid_token", "error_description",
                            t == null ? "Invalid access token" : "Access token expired"));
                } else if ("/api/member/orgList".equals(path)) {
                    reply = orgList(t.account);
                } else if ("/api/auth/member/apps".equals(path)) {
                    reply = apps(t.account, p.get("memberId"), p.get("orgId"));
                } else {
                    reply = mobileOrg(t.account, p.get("userId"), p.get("orgId"));
                }
            } else {
                reply = notFound();
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, map("error", "server_error", "error_description", String.valueOf(e)));
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }

    // ---------------------------------------------------------------- sign-in service

    private Reply standardLogin(Map<String, String> p) {
        Account a = accountByUsername(p.get("username"));
        int code = check(a, p.get("password"));
        String[] messages = {"success", "account does not exist", "wrong password",
                "account is disabled", "account has expired"};
        Map<String, Object> body = map("code", code == 0 ? 200 : code, "message", messages[code]);
        if (code == 0) {
            body.put("object", map("id", a.userId, "loginname", a.loginName, "logintype", a.loginType,
                    "mobile", a.phone, "name", a.name, "enabled", true, "accountNonExpired", true));
        }
        return new Reply(200, body);
    }

    private Reply token(Map<String, String> p) {
        String grant = p.get("grant_type");
        Account a;
        if ("password".equals(grant)) {
            a = accountByUsername(p.get("username"));
            int code = check(a, p.get("password"));
            if (code == 1 || code == 2) {
                return new Reply(400, map("error", "invalid_grant", "error_description", "Bad credentials"));
            }
        } else if ("refresh_token".equals(grant)) {
            String rt = p.get("refresh_token");
            Token t = rt == null ? null : refreshTokens.get(rt);
            if (t == null || t.expired()) {
                return new Reply(400, map("error", "invalid_grant",
                        "error_description", "Invalid refresh token: " + rt));
            }
            a = t.account;
        } else {
            return new Reply(400, map("error", "unsupported_grant_type",
                    "error_description", "Unsupported grant type: " + grant));
        }
        if ("disabled".equals(a.status)) {
            return new Reply(401, map("error", "unauthorized", "error_description", "User is disabled"));
        }
        if ("expired".equals(a.status)) {
            return new Reply(401, map("error", "unauthorized", "error_description", "User account has expired"));
        }
        Token access = newToken(accessTokens, a, lifetimeSeconds);
        Token refresh = newToken(refreshTokens, a, REFRESH_LIFETIME_SECONDS);
        return new Reply(200, map("access_token", access.value, "token_type", "bearer",
                "refresh_token", refresh.value, "expires_in", access.secondsLeft(),
                "scope", "all", "login_type", a.loginType, "login_name", a.loginName,
                "user_id", a.userId, "user_name", a.loginName, "name", a.name,
                "belong_to", a.enterpriseCode == null ? "" : a.enterpriseCode));
    }

    private Reply checkToken(String token) {
        Token t = token == null ? null : accessTokens.get(token);
        if (t == null || t.expired()) {
            return new Reply(400, map("error", "invalid_token",
                    "error_description", t == null ? "Token was not recognised" : "Token has expired"));
        }
        Account a = t.account;
        return new Reply(200, map("exp", (int) (t.expiresAtMillis / 1000L), "user_name", a.loginName,
                "login_name", a.loginName, "login_type", a.loginType, "user_id", a.userId,
                "client_id", "app", "scope", Arrays.asList("all"), "name", a.name));
    }

    /** 0 ok, 1 no such account, 2 wrong password, 3 disabled, 4 expired. */
    private static int check(Account a, String password) {
        if (a == null) return 1;
        if (!a.password.equals(password)) return 2;
        if ("disabled".equals(a.status)) return 3;
        if ("expired".equals(a.status)) return 4;
        return 0;
    }

    // ---------------------------------------------------------------- organisation API

    private Reply orgList(Account a) {
        List<Object> list = new ArrayList<Object>();
        for (Membership m : data.memberships) {
            if (m.loginName.equals(a.loginName)) {
                Organisation o = org(m.orgId);
                list.add(map("orgId", m.orgId, "memberId", m.memberId, "memberStatus", m.memberStatus,
                        "memberType", m.memberType, "organizationName", o.name, "status", o.status));
            }
        }
        return success(list);
    }

    private Reply apps(Account a, String memberId, String orgId) {
        for (Membership m : data.memberships) {
            if (m.loginName.equals(a.loginName) && m.orgId.equals(orgId) && m.memberId.equals(memberId)) {
                Organisation o = org(orgId);
                if (o.status != 1) {
                    return forbidden(o.status == 2 ? "organisation has expired" : "organisation is disabled");
                }
                return success(o.apps);
            }
        }
        return forbidden("no such membership");
    }

    private Reply mobileOrg(Account a, String userId, String orgId) {
        if (!a.userId.equals(userId)) {
            return forbidden("user does not match the token");
        }
        for (Membership m : data.memberships) {
            if (m.loginName.equals(a.loginName) && m.orgId.equals(orgId) && m.memberStatus == 1) {
                return success(map("memberNo", m.memberNo, "memberName", m.memberName,
                        "unitIds", m.unitIds, "unitNames", m.unitNames));
            }
        }
        return forbidden("not an active member of this organisation");
    }

    private static Reply success(Object object) {
        return new Reply(200, map("code", 200, "message", "success", "object", object));
    }

    private static Reply forbidden(String message) {
        return new Reply(200, map("code", 403, "message", message, "object", null));
    }

    private static Reply notFound() {
        return new Reply(404, map("error", "not_found", "error_description", "No such path"));
    }

    // ---------------------------------------------------------------- upload server

    private Reply upload(Map<String, String> p) {
        String token = p.get("token");
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !UPLOAD_ACCESS_KEY.equals(t[0]) || !sign(t[2]).equals(t[1])) {
            return new Reply(401, map("error", "bad token"));
        }
        Map<?, ?> policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(t[2]),
                StandardCharsets.UTF_8), Map.class);
        String key = p.get("key") == null ? null : new String(p.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        String scope = String.valueOf(policy.get("scope"));
        if (!scope.equals(UPLOAD_BUCKET) && !scope.equals(UPLOAD_BUCKET + ":" + key)) {
            return new Reply(401, map("error", "bad token: scope " + scope));
        }
        if (!(policy.get("deadline") instanceof Number)
                || ((Number) policy.get("deadline")).longValue() * 1000L < System.currentTimeMillis()) {
            return new Reply(401, map("error", "expired token"));
        }
        if (key == null || p.get("file") == null) {
            return new Reply(400, map("error", key == null ? "missing key" : "file is not specified in multipart"));
        }
        byte[] bytes = p.get("file").getBytes(StandardCharsets.ISO_8859_1);
        uploads.put(key, bytes);
        return new Reply(200, map("key", key, "hash", hash(bytes)));
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return urlSafeBase64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlSafeBase64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** URL-safe Base64 of the bytes' SHA-1, through the same encoder as the tokens. */
    private static String hash(byte[] bytes) {
        try {
            return urlSafeBase64(MessageDigest.getInstance("SHA-1").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private Organisation org(String orgId) {
        for (Organisation o : data.organisations) {
            if (o.orgId.equals(orgId)) return o;
        }
        throw new IllegalStateException("stub-data.json: unknown orgId " + orgId);
    }

    private Account accountByLoginName(String loginName) {
        for (Account a : data.accounts) {
            if (a.loginName.equals(loginName)) return a;
        }
        throw new IllegalArgumentException("no stub account with login name " + loginName);
    }

    /** "local:<login>", "local:<phone>:<country code>" or "enterprise:<code>:<login>". */
    private Account accountByUsername(String username) {
        if (username == null) return null;
        String[] s = username.split(":", -1);
        for (Account a : data.accounts) {
            boolean local = "local".equals(a.loginType);
            if (s.length == 2 && "local".equals(s[0]) && local && a.loginName.equals(s[1])
                    || s.length == 3 && "local".equals(s[0]) && local
                            && s[1].equals(a.phone) && s[2].equals(a.countryCode)
                    || s.length == 3 && "enterprise".equals(s[0]) && "enterprise".equals(a.loginType)
                            && s[1].equals(a.enterpriseCode) && a.loginName.equals(s[2])) {
                return a;
            }
        }
        return null;
    }

    private static Token newToken(Map<String, Token> store, Account a, long lifetime) {
        Token t = new Token(UUID.randomUUID().toString(), a, System.currentTimeMillis() + lifetime * 1000L);
        store.put(t.value, t);
        return t;
    }

    private Token bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return accessTokens.get(header.substring(7).trim());
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), type, p);
        }
        return p;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Each part's content under its name, one char a byte (ISO-8859-1), as the parts carry bytes. */
    private static void parseMultipart(String body, String type, Map<String, String> into) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find() && part.endsWith("\r\n")) {
                into.put(name.group(1), part.substring(end + 4, part.length() - 2));
            }
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- types

    private static final class Reply {
        final int status;
        final Object body;
        Reply(int status, Object body) { this.status = status; this.body = body; }
    }

    private static final class Token {
        final String value;
        final Account account;
        final long expiresAtMillis;
        Token(String value, Account account, long expiresAtMillis) {
            this.value = value; this.account = account; this.expiresAtMillis = expiresAtMillis;
        }
        boolean expired() { return System.currentTimeMillis() >= expiresAtMillis; }
        long secondsLeft() { return Math.max(0L, (expiresAtMillis - System.currentTimeMillis() + 999L) / 1000L); }
    }

    // Shapes of stub-data.json (filled in by Gson).
    private static final class Data {
        List<Account> accounts;
        List<Organisation> organisations;
        List<Membership> memberships;
    }

    private static final class Account {
        @SerializedName("login_name") String loginName;
        @SerializedName("country_code") String countryCode;
        @SerializedName("user_id") String userId;
        @SerializedName("login_type") String loginType;
        @SerializedName("enterprise_code") String enterpriseCode;
        String phone, password, name, status;
    }

    private static final class Organisation {
        String orgId, name;
        int status;
        List<App> apps;
    }

    private static final class App {
        String applicationName, packageCode, appCode;
    }

    private static final class Membership {
        @SerializedName("login_name") String loginName;
        String orgId, memberId, memberNo, memberName, unitIds, unitNames;
        int memberType, memberStatus;
    }
}
