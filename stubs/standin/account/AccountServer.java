/*
 * Stand-in for the cloud account server behind AccountService (https://us.cloud-account.example/,
 * paths common/api/User/...), which cannot be had. A plain HTTP server on 127.0.0.1 (a free port
 * unless one is given) that keeps, in memory, the users and their passwords, the validation codes
 * sent to e-mail addresses and the devices each user has bound, and answers the app's requests in
 * the JSON shapes of com.dallatia.account.model: errors are 400 {"errorCode","errorMessage"} as
 * ErrorInterceptor reads them, 401 for a wrong password. Users authenticate with HTTP Basic
 * ("Basic base64(email:password)"), as the app sends them.
 *
 * Mail the real server would send (validation codes, the new password of a reset) is printed and
 * appended to a mail file. The cameras the cloud knows (uuid and the token with which a camera is
 * bound) are read from the camera SDK stand-in's data file: stubs/cameras.json, or the file named
 * by the system property "jnihandler.cameras" (params.DeviceToken of each camera).
 *
 * Run: java -cp target/classes:GSON_JAR standin.account.AccountServer [DIR] [--port N]
 *      [--user EMAIL:PASSWORD]...
 * It writes its base URL to DIR/url and the mail to DIR/mail.txt (DIR: target/account-server).
 * The app reaches it with -Ddallatia.hosts=us.cloud-account.example=URL (see HostMap).
 */
package standin.account;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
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

public final class AccountServer {

    /** Seconds before a second code or reset mail may be sent to the same address. */
    static final int INTERVAL_SECONDS = 120;
    /** Minutes a validation code stays valid. */
    static final int CODE_MINUTES = 30;

    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    private static final String PASSWORD = "[\\x21-\\x7E]{1,32}";

    private static final class User {
        String email;
        String password;
        String userId;
    }

    private static final class Code {
        String code;
        long sent;
    }

    private static final class Device {
        String uuid;
        String userId;
        JsonObject linkageInfo;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final File mailFile;
    /** By lower-case e-mail. */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    /** Last mail time per address, for "Interval". */
    private final Map<String, Long> lastMail = new LinkedHashMap<>();
    /** Camera bind token -> uuid, of the cameras the cloud knows. */
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    /** Bound devices by uuid. */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private int nextUserId = 1001;

    private AccountServer(int port, File mailFile) throws IOException {
        this.mailFile = mailFile;
        loadCameras();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AccountServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/common/api/User/", this::handle);
        server.start();
    }

    /** Starts a server on a free port; mail goes to mailFile too when it is not null. */
    public static AccountServer start(File mailFile) throws IOException {
        return new AccountServer(0, mailFile);
    }

    /** The base URL, e.g. http://127.0.0.1:40123/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a user, as Regist does after a valid code; returns the user id. */
    public synchronized String addUser(String email, String password) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.userId = String.valueOf(nextUserId++);
        users.put(email.toLowerCase(), user);
        return user.userId;
    }

    /** The validation code last mailed to the address, or null. */
    public synchronized String validationCode(String email) {
        Code code = codes.get(email.toLowerCase());
        return code == null ? null : code.code;
    }

    public static void main(String[] args) throws IOException {
        File dir = new File("target/account-server");
        int port = 0;
        List<String> seeds = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--user".equals(args[i]) && i + 1 < args.length) {
                seeds.add(args[++i]);
            } else {
                dir = new File(args[i]);
            }
        }
        dir.mkdirs();
        AccountServer server = new AccountServer(port, new File(dir, "mail.txt"));
        for (String seed : seeds) {
            int colon = seed.indexOf(':');
            String id = server.addUser(seed.substring(0, colon), seed.substring(colon + 1));
            System.out.println("AccountServer: user " + seed.substring(0, colon) + " (id " + id + ")");
        }
        Files.write(new File(dir, "url").toPath(), server.url().getBytes(StandardCharsets.UTF_8));
        System.out.println("AccountServer: " + server.url() + " (mail: " + new File(dir, "mail.txt") + ")");
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject reply;
        try {
            String name = exchange.getRequestURI().getPath().substring("/common/api/User/".length());
            String body = read(exchange.getRequestBody());
            JsonObject json = parse(body);
            synchronized (this) {
                reply = dispatch(name, exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Authorization"), json);
            }
            status = 200;
        } catch (Failure failure) {
            status = failure.status;
            reply = new JsonObject();
            reply.addProperty("errorCode", failure.code);
            reply.addProperty("errorMessage", failure.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = new JsonObject();
            reply.addProperty("errorCode", "InternalServerError");
            reply.addProperty("errorMessage", String.valueOf(e));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(String name, String method, String authorization, JsonObject json) {
        boolean get = "GET".equals(method);
        switch (name) {
            case "GetValidateCode":
                return post(get, () -> validateCode(json));
            case "Regist":
                return post(get, () -> register(json));
            case "ResetPwd":
                return post(get, () -> resetPassword(json));
            case "GetInfo":
                return info(user(authorization));
            case "ChangePwd":
                return post(get, () -> changePassword(user(authorization), json));
            case "Delete":
                return post(get, () -> delete(user(authorization)));
            case "GetDevList":
                return deviceList(user(authorization));
            case "Bind":
                return post(get, () -> bind(user(authorization), json));
            case "UnBind":
                return post(get, () -> unbind(user(authorization), json));
            case "ModifyDevice":
                return post(get, () -> modifyDevice(user(authorization), json));
            default:
                throw new Failure(404, "NotFound", name);
        }
    }

    private static JsonObject post(boolean get, java.util.function.Supplier<JsonObject> action) {
        if (get) {
            throw new Failure(405, "MethodNotAllowed", "POST only");
        }
        return action.get();
    }

    /** The user of the Basic credentials: 401 without them or with a wrong password. */
    private User user(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            throw new Failure(401, "Unauthorized", "credentials required");
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure(401, "Unauthorized", "bad credentials");
        }
        int colon = pair.indexOf(':');
        if (colon < 0) {
            throw new Failure(401, "Unauthorized", "bad credentials");
        }
        User user = users.get(pair.substring(0, colon).toLowerCase());
        if (user == null) {
            throw new Failure(400, "NotSuchUser", "no such user");
        }
        if (!user.password.equals(pair.substring(colon + 1))) {
            throw new Failure(401, "Unauthorized", "wrong password");
        }
        return user;
    }

    private JsonObject validateCode(JsonObject json) {
        String email = email(json);
        if (users.containsKey(email.toLowerCase())) {
            throw new Failure(400, "EmailHasRegist", "e-mail already registered");
        }
        checkInterval(email);
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.sent = System.currentTimeMillis();
        codes.put(email.toLowerCase(), code);
        mail(email, "validation code " + code.code);
        return new JsonObject();
    }

    private JsonObject register(JsonObject json) {
        String email = email(json);
        String password = string(json, "Password");
        String validateCode = string(json, "ValidateCode");
        if (password == null || !password.matches(PASSWORD) || validateCode == null) {
            throw new Failure(400, "InvalidParam", "Password and ValidateCode required");
        }
        if (users.containsKey(email.toLowerCase())) {
            throw new Failure(400, "EmailHasRegist", "e-mail already registered");
        }
        Code code = codes.get(email.toLowerCase());
        if (code == null || !code.code.equals(validateCode)
                || System.currentTimeMillis() - code.sent > CODE_MINUTES * 60000L) {
            throw new Failure(400, "ValidateCodeInvalid", "validation code invalid");
        }
        codes.remove(email.toLowerCase());
        addUser(email, password);
        return new JsonObject();
    }

    /** Gives the user a new password and mails it. */
    private JsonObject resetPassword(JsonObject json) {
        String email = email(json);
        User user = users.get(email.toLowerCase());
        if (user == null) {
            throw new Failure(400, "NotSuchEmail", "no such e-mail");
        }
        checkInterval(email);
        String letters = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        password.append(10 + random.nextInt(90));
        user.password = password.toString();
        mail(email, "new password " + user.password);
        return new JsonObject();
    }

    private JsonObject info(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("Email", user.email);
        info.addProperty("UserID", user.userId);
        info.addProperty("CustomData", "");
        return info;
    }

    private JsonObject changePassword(User user, JsonObject json) {
        String password = string(json, "NewPassword");
        if (password == null || !password.matches(PASSWORD)) {
            throw new Failure(400, "InvalidParam", "NewPassword required");
        }
        user.password = password;
        return new JsonObject();
    }

    private JsonObject delete(User user) {
        users.remove(user.email.toLowerCase());
        devices.values().removeIf(device -> device.userId.equals(user.userId));
        return new JsonObject();
    }

    private JsonObject deviceList(User user) {
        JsonArray list = new JsonArray();
        for (Device device : devices.values()) {
            if (device.userId.equals(user.userId)) {
                JsonObject item = new JsonObject();
                item.addProperty("UUID", device.uuid);
                item.add("LinkageInfo", device.linkageInfo.deepCopy());
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("DevList", list);
        return reply;
    }

    private JsonObject bind(User user, JsonObject json) {
        JsonObject params = object(json, "Params");
        String token = params == null ? null : string(params, "Token");
        JsonObject linkageInfo = params == null ? null : object(params, "LinkageInfo");
        if (token == null || linkageInfo == null) {
            throw new Failure(400, "InvalidParam", "Params.Token and Params.LinkageInfo required");
        }
        String uuid = deviceTokens.get(token);
        if (uuid == null) {
            throw new Failure(400, "InvalidToken", "unknown device token");
        }
        // Another user's camera is refused; the owner binding it again (a camera set up anew) keeps it.
        if (devices.containsKey(uuid) && !devices.get(uuid).userId.equals(user.userId)) {
            throw new Failure(400, "DeviceHasAdd", "device already bound");
        }
        Device device = new Device();
        device.uuid = uuid;
        device.userId = user.userId;
        device.linkageInfo = linkageInfo;
        devices.put(uuid, device);
        JsonObject reply = new JsonObject();
        reply.addProperty("UUID", uuid);
        return reply;
    }

    private JsonObject unbind(User user, JsonObject json) {
        devices.remove(ownDevice(user, string(json, "UUID")).uuid);
        return new JsonObject();
    }

    private JsonObject modifyDevice(User user, JsonObject json) {
        JsonObject params = object(json, "Params");
        JsonObject linkageInfo = params == null ? null : object(params, "LinkageInfo");
        if (linkageInfo == null) {
            throw new Failure(400, "InvalidParam", "Params.LinkageInfo required");
        }
        ownDevice(user, string(params, "UUID")).linkageInfo = linkageInfo;
        return new JsonObject();
    }

    private Device ownDevice(User user, String uuid) {
        if (uuid == null) {
            throw new Failure(400, "InvalidParam", "UUID required");
        }
        Device device = devices.get(uuid);
        if (device == null || !device.userId.equals(user.userId)) {
            throw new Failure(400, "DevicesNotBelongTheUser", "device not bound to the user");
        }
        return device;
    }

    // ---------------------------------------------------------------------------------------------

    private static String email(JsonObject json) {
        String email = string(json, "Email");
        if (email == null || !email.trim().matches(EMAIL)) {
            throw new Failure(400, "InvalidParam", "Email invalid");
        }
        return email.trim();
    }

    /** "Interval" carries the seconds left as its message; the app parses it as a number. */
    private void checkInterval(String email) {
        Long last = lastMail.get(email.toLowerCase());
        long left = last == null ? 0 : INTERVAL_SECONDS - (System.currentTimeMillis() - last) / 1000;
        if (left > 0) {
            throw new Failure(400, "Interval", String.valueOf(left));
        }
    }

    private void mail(String email, String text) {
        lastMail.put(email.toLowerCase(), System.currentTimeMillis());
        String line = "To " + email + ": " + text;
        System.out.println("AccountServer mail: " + line);
        if (mailFile != null) {
            try (Writer writer = new FileWriter(mailFile, StandardCharsets.UTF_8, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                System.out.println("AccountServer: cannot write " + mailFile + ": " + e);
            }
        }
    }

    private void loadCameras() throws IOException {
        File file = new File(System.getProperty("jnihandler.cameras", "stubs/cameras.json"));
        if (!file.isFile()) {
            return;
        }
        JsonElement data = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JsonArray cameras = data.getAsJsonObject().getAsJsonArray("cameras");
        for (int i = 0; cameras != null && i < cameras.size(); i++) {
            JsonObject params = object(cameras.get(i).getAsJsonObject(), "params");
            JsonObject token = params == null ? null : object(params, "DeviceToken");
            if (token != null && string(token, "accountToken") != null) {
                deviceTokens.put(string(token, "accountToken"), string(token, "uuid"));
            }
        }
    }

    private static JsonObject parse(String body) {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "InvalidParam", "body is no JSON object");
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static JsonObject object(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static final class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
