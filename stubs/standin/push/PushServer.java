/*
 * Stand-in for the push cloud, which cannot be had: its auth host (https://auth.pushcloud.example/,
 * AccessTokenApi: api/Mobile/GetAccessToken) and its push host (https://push.pushcloud.example/,
 * PushApi: api/Mobile/DeleteDevice), both served by one plain HTTP server on 127.0.0.1 (a free port
 * unless one is given). It keeps, in memory, the phones that cameras have registered (a phone's
 * Firebase token at a camera, known by the access token the server issues for it), their
 * subscriptions (the Mobile part and the alarm Filter the app sends through the camera) and the
 * server access tokens it hands out.
 *
 * The camera side (the camera SDK stand-in, JniHandler, answering the app's "RSPush" requests)
 * reaches it as a camera reaches the cloud:
 *   POST api/Device/Register    {"DeviceID","MobileToken"}            -> {"AccessToken"}
 *   POST api/Device/Subscribe   {"DeviceID","AccessToken","Mobile","Filter"} -> {"Result":"ok"}
 *   POST api/Device/Unsubscribe {"DeviceID","AccessToken"}              -> {"Result":"ok"}
 * The app's side, with "Authorization: Bearer <token>":
 *   POST api/Mobile/GetAccessToken (Bearer: the camera's access token) -> {"AccessToken": server token}
 *   POST api/Mobile/DeleteDevice   (Bearer: a server token)            -> {"Result":"ok"}; the phone's
 *        registration at that camera, its subscription and its tokens are removed.
 * An unknown token is answered 401 {"Error":"Unauthorized"}, a bad request 400.
 *
 * Run: java -cp target/classes:GSON_JAR standin.push.PushServer [DIR] [--port N]
 * It writes its base URL to DIR/url (DIR: target/push-server). The app (and the camera SDK
 * stand-in) reach it with
 * -Ddallatia.hosts=auth.pushcloud.example=URL,push.pushcloud.example=URL (see HostMap).
 */
package standin.push;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class PushServer {

    /** A phone registered at a camera. */
    public static final class Mobile {
        public String deviceId;
        public String mobileToken;
        public String accessToken;
        /** Null until subscribed. */
        public JsonObject mobile;
        public JsonObject filter;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    /** By the access token issued for the phone at the camera. */
    private final Map<String, Mobile> mobiles = new LinkedHashMap<>();
    /** Server access token -> the camera access token it was issued for. */
    private final Map<String, String> serverTokens = new LinkedHashMap<>();

    private PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "PushServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts a server on a free port. */
    public static PushServer start() throws IOException {
        return new PushServer(0);
    }

    /** The base URL, e.g. http://127.0.0.1:40123/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The dallatia.hosts value that points both push hosts at this server. */
    public String hosts() {
        return "auth.pushcloud.example=" + url() + ",push.pushcloud.example=" + url();
    }

    public void stop() {
        server.stop(0);
    }

    /** The phones registered at the camera (its DeviceID, the MAC address), subscribed or not. */
    public synchronized List<Mobile> mobiles(String deviceId) {
        List<Mobile> list = new ArrayList<>();
        for (Mobile m : mobiles.values()) {
            if (m.deviceId.equals(deviceId)) {
                list.add(m);
            }
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        File dir = new File("target/push-server");
        int port = 0;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else {
                dir = new File(args[i]);
            }
        }
        dir.mkdirs();
        PushServer server = new PushServer(port);
        Files.write(new File(dir, "url").toPath(), server.url().getBytes(StandardCharsets.UTF_8));
        System.out.println("PushServer: " + server.url() + " (-D" + "dallatia.hosts=" + server.hosts() + ")");
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Failure(405, "MethodNotAllowed");
            }
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            JsonObject json = parse(read(exchange.getRequestBody()));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = dispatch(path, json, authorization);
            }
        } catch (Failure failure) {
            status = failure.status;
            reply = new JsonObject();
            reply.addProperty("Error", failure.getMessage());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(String path, JsonObject json, String authorization) {
        JsonObject reply = new JsonObject();
        switch (path) {
            case "Device/Register": {
                Mobile m = new Mobile();
                m.deviceId = string(json, "DeviceID");
                m.mobileToken = string(json, "MobileToken");
                for (Mobile known : mobiles.values()) {
                    if (known.deviceId.equals(m.deviceId) && known.mobileToken.equals(m.mobileToken)) {
                        m = known;
                    }
                }
                if (m.accessToken == null) {
                    m.accessToken = token();
                    mobiles.put(m.accessToken, m);
                }
                reply.addProperty("AccessToken", m.accessToken);
                return reply;
            }
            case "Device/Subscribe":
            case "Device/Unsubscribe": {
                Mobile m = mobiles.get(string(json, "AccessToken"));
                if (m == null || !m.deviceId.equals(string(json, "DeviceID"))) {
                    throw new Failure(401, "Unauthorized");
                }
                boolean subscribe = path.endsWith("/Subscribe");
                if (subscribe && !(json.get("Mobile") instanceof JsonObject && json.get("Filter") instanceof JsonObject)) {
                    throw new Failure(400, "InvalidParam");
                }
                m.mobile = subscribe ? json.getAsJsonObject("Mobile") : null;
                m.filter = subscribe ? json.getAsJsonObject("Filter") : null;
                reply.addProperty("Result", "ok");
                return reply;
            }
            case "Mobile/GetAccessToken": {
                String accessToken = bearer(authorization);
                if (!mobiles.containsKey(accessToken)) {
                    throw new Failure(401, "Unauthorized");
                }
                String serverToken = token();
                serverTokens.put(serverToken, accessToken);
                reply.addProperty("AccessToken", serverToken);
                return reply;
            }
            case "Mobile/DeleteDevice": {
                String accessToken = serverTokens.get(bearer(authorization));
                if (accessToken == null) {
                    throw new Failure(401, "Unauthorized");
                }
                mobiles.remove(accessToken);
                serverTokens.values().removeIf(accessToken::equals);
                reply.addProperty("Result", "ok");
                return reply;
            }
            default:
                throw new Failure(404, "NotFound");
        }
    }

    private static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement element = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new Failure(400, "InvalidParam");
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            throw new Failure(400, "InvalidParam");
        }
        return value.getAsString();
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
