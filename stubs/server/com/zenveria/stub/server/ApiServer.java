/*
 * Stand-in for the maker's HTTP API, which cannot be had here. It serves only the paths the app's
 * UserAuthenticator and DevicesAuthenticator call, on 127.0.0.1, and does the work itself: it keeps
 * accounts, issues and checks access tokens, registers devices, answers carriers from
 * stubs/server/carriers.json, records orientation and handles temporary-key password recovery
 * (the key that would be mailed is printed to standard output). Everything is kept in memory.
 *
 * Start: java -cp <gson jar> stubs/server/com/zenveria/stub/server/ApiServer.java [port] [expires_in]
 * (port 8080 and expires_in 3600 seconds by default; -Dcarriers=<file> picks another data file).
 */
package com.zenveria.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {

    /** Texts the app compares with R.string.token_error_expired and R.string.token_error_invalid. */
    public static final String TOKEN_ERROR_EXPIRED = "access token expired";
    public static final String TOKEN_ERROR_INVALID = "invalid access token";

    public static final String DEFAULT_CARRIERS_FILE = "stubs/server/carriers.json";

    /** The client ids and secrets of the app's BuildConfig. */
    private static final String[][] CLIENTS = {
            {"YOUR_CLIENT_ID_DEV", "YOUR_CLIENT_SECRET_DEV"},
            {"YOUR_CLIENT_ID_QA", "YOUR_CLIENT_SECRET_QA"},
            {"YOUR_CLIENT_ID_PROD", "YOUR_CLIENT_SECRET_PROD"}};

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String> clients = new HashMap<String, String>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Token> tokens = new HashMap<String, Token>();
    /** Keyed by the lower-cased device id. */
    private final Map<String, Device> devices = new HashMap<String, Device>();
    private final Map<String, Device> devicesByToken = new HashMap<String, Device>();
    /** Temporary password keys by user name. */
    private final Map<String, String> temporaryKeys = new HashMap<String, String>();
    /** Carrier results by upper-case country code. */
    private final Map<String, JsonArray> carriers = new HashMap<String, JsonArray>();
    private final int expiresIn;
    private int nextDeviceId = 1;
    private HttpServer server;

    private static class Token {
        final String userName;
        final long expiresAt;

        Token(String userName, long expiresAt) {
            this.userName = userName;
            this.expiresAt = expiresAt;
        }
    }

    private static class Device {
        final int id;
        final String deviceId;
        final String deviceToken;
        String name;
        String owner;
        Integer orientation;

        Device(int id, String deviceId, String deviceToken) {
            this.id = id;
            this.deviceId = deviceId;
            this.deviceToken = deviceToken;
        }
    }

    /** A refused request: its HTTP code, error text and, on access-token faults, tokenError. */
    private static class ApiError extends Exception {
        final int code;
        final String tokenError;

        ApiError(int code, String error, String tokenError) {
            super(error);
            this.code = code;
            this.tokenError = tokenError;
        }

        ApiError(int code, String error) {
            this(code, error, null);
        }
    }

    private interface Route {
        JsonElement handle(Map<String, List<String>> form) throws ApiError;
    }

    private ApiServer(int expiresIn, String carriersFile) throws IOException {
        this.expiresIn = expiresIn;
        for (String[] client : CLIENTS) {
            clients.put(client[0], client[1]);
        }
        String text = new String(Files.readAllBytes(Paths.get(carriersFile)), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            // Keys that do not hold a results array (such as the file's "_about") are not countries.
            if (entry.getValue().isJsonArray()) {
                carriers.put(entry.getKey().toUpperCase(Locale.ROOT), entry.getValue().getAsJsonArray());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int expiresIn = args.length > 1 ? Integer.parseInt(args[1]) : 3600;
        ApiServer apiServer = start(port, expiresIn);
        System.out.println("API stand-in listening on http://127.0.0.1:" + apiServer.getPort());
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Tokens last an hour. */
    public static ApiServer start(int port) throws IOException {
        return start(port, 3600);
    }

    public static ApiServer start(int port, int expiresInSeconds) throws IOException {
        ApiServer apiServer = new ApiServer(expiresInSeconds,
                System.getProperty("carriers", DEFAULT_CARRIERS_FILE));
        apiServer.listen(port);
        return apiServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The photo orientation last recorded for the device with that token, or null. */
    public synchronized Integer getOrientation(String deviceToken) {
        Device device = devicesByToken.get(deviceToken);
        return device == null ? null : device.orientation;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("POST", "/v1/oauth2/user/token", this::token);
        route("POST", "/v1/oauth2/user/refresh_token", this::refreshToken);
        route("POST", "/v1/oauth2/user/register", this::registerUser);
        // UserAPIConstants names both paths for the same request.
        route("POST", "/v1/user/request/temporary_key", this::requestTemporaryKey);
        route("POST", "/v1/user/request/restore_password", this::requestTemporaryKey);
        route("POST", "/v1/user/request/validate_temporary_key", this::validateTemporaryKey);
        route("POST", "/v1/user/change_password", this::changePassword);
        route("POST", "/v1/device/register", this::registerDevice);
        route("GET", "/v1/device/name", this::deviceNames);
        route("GET", "/v1/mobile/carriers", this::carriers);
        route("POST", "/v1/device/create/orientation", this::orientation);
        server.start();
    }

    private void route(final String method, final String path, final Route route) {
        server.createContext(path, exchange -> {
            int code = 200;
            JsonObject body = new JsonObject();
            try {
                if (!exchange.getRequestURI().getPath().equals(path)) {
                    throw new ApiError(404, "not found");
                }
                if (!exchange.getRequestMethod().equals(method)) {
                    throw new ApiError(405, "method not allowed");
                }
                Map<String, List<String>> form = new HashMap<String, List<String>>();
                parseForm(exchange.getRequestURI().getRawQuery(), form);
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
                JsonElement results;
                synchronized (this) {
                    results = route.handle(form);
                }
                body.addProperty("status", "success");
                body.add("results", results);
            } catch (ApiError e) {
                code = e.code;
                body.addProperty("status", "error");
                body.addProperty("error", e.getMessage());
                if (e.tokenError != null) {
                    body.addProperty("tokenError", e.tokenError);
                }
            } catch (RuntimeException e) {
                code = 500;
                body.addProperty("status", "error");
                body.addProperty("error", "internal error: " + e);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
            // The path only: queries and bodies carry tokens and passwords.
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " -> " + code);
        });
    }

    /* ------------------------------ accounts ------------------------------ */

    private JsonElement registerUser(Map<String, List<String>> form) throws ApiError {
        String userName = required(form, "username");
        String password = required(form, "password");
        checkClient(required(form, "client_id"), null);
        if (passwords.containsKey(userName)) {
            throw new ApiError(409, "user already exists");
        }
        passwords.put(userName, password);
        return message("user created");
    }

    private JsonElement token(Map<String, List<String>> form) throws ApiError {
        checkGrantType(form, "password");
        checkClient(required(form, "client_id"), null);
        String userName = required(form, "username");
        String password = required(form, "password");
        if (!password.equals(passwords.get(userName))) {
            throw new ApiError(401, "invalid username or password");
        }
        return issueToken(userName);
    }

    /** The current access token, expired or not, is the refresh credential; it stops working. */
    private JsonElement refreshToken(Map<String, List<String>> form) throws ApiError {
        checkGrantType(form, "refresh_token");
        checkClient(required(form, "client_id"), required(form, "client_secret"));
        Token old = tokens.remove(value(form, "access_token"));
        if (old == null) {
            throw new ApiError(401, TOKEN_ERROR_INVALID, TOKEN_ERROR_INVALID);
        }
        return issueToken(old.userName);
    }

    private JsonElement requestTemporaryKey(Map<String, List<String>> form) throws ApiError {
        String email = required(form, "user_email");
        if (!passwords.containsKey(email)) {
            throw new ApiError(400, "unknown user email");
        }
        String key = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        temporaryKeys.put(email, key);
        // Stands in for the mail to the user.
        System.out.println("temporary key for " + email + ": " + key);
        return new JsonPrimitive("a temporary key was sent to " + email);
    }

    private JsonElement validateTemporaryKey(Map<String, List<String>> form) throws ApiError {
        checkTemporaryKey(required(form, "key"), required(form, "user_email"));
        return new JsonPrimitive("temporary key is valid");
    }

    private JsonElement changePassword(Map<String, List<String>> form) throws ApiError {
        String password = required(form, "password");
        String email = required(form, "user_email");
        checkTemporaryKey(required(form, "key"), email);
        passwords.put(email, password);
        temporaryKeys.remove(email);
        return new JsonPrimitive("password changed");
    }

    /* ------------------------------ devices ------------------------------ */

    private JsonElement registerDevice(Map<String, List<String>> form) throws ApiError {
        String userName = checkAccessToken(form);
        String deviceId = required(form, "device_id");
        String name = value(form, "name");
        if (name == null) {
            throw new ApiError(400, "missing parameter: name");
        }
        String key = deviceId.toLowerCase(Locale.ROOT);
        Device device = devices.get(key);
        if (device == null) {
            device = new Device(nextDeviceId++, deviceId, randomToken());
            devices.put(key, device);
            devicesByToken.put(device.deviceToken, device);
        }
        device.name = name;
        device.owner = userName;
        JsonObject results = new JsonObject();
        results.addProperty("device_token", device.deviceToken);
        return results;
    }

    private JsonElement deviceNames(Map<String, List<String>> form) throws ApiError {
        String userName = checkAccessToken(form);
        JsonArray results = new JsonArray();
        List<String> asked = form.get("device[]");
        if (asked != null) {
            for (Device device : devices.values()) {
                if (!userName.equals(device.owner)) {
                    continue;
                }
                for (String deviceId : asked) {
                    if (device.deviceId.equalsIgnoreCase(deviceId)) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("id", device.id);
                        entry.addProperty("deviceId", device.deviceId);
                        entry.addProperty("name", device.name);
                        results.add(entry);
                        break;
                    }
                }
            }
        }
        return results;
    }

    private JsonElement carriers(Map<String, List<String>> form) throws ApiError {
        checkAccessToken(form);
        JsonArray results = carriers.get(required(form, "code").toUpperCase(Locale.ROOT));
        return results != null ? results.deepCopy() : new JsonArray();
    }

    private JsonElement orientation(Map<String, List<String>> form) throws ApiError {
        Device device = devicesByToken.get(required(form, "device_token"));
        if (device == null) {
            throw new ApiError(401, "invalid device token");
        }
        try {
            device.orientation = Integer.valueOf(required(form, "orientation"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "orientation must be an integer");
        }
        return message("orientation saved");
    }

    /* ------------------------------ checks ------------------------------ */

    /** Returns the token's user; an unknown token and an expired one get the app's token texts. */
    private String checkAccessToken(Map<String, List<String>> form) throws ApiError {
        Token token = tokens.get(value(form, "access_token"));
        if (token == null) {
            throw new ApiError(401, TOKEN_ERROR_INVALID, TOKEN_ERROR_INVALID);
        }
        if (System.currentTimeMillis() >= token.expiresAt) {
            throw new ApiError(401, TOKEN_ERROR_EXPIRED, TOKEN_ERROR_EXPIRED);
        }
        return token.userName;
    }

    /** A null secret checks the client id alone. */
    private void checkClient(String clientId, String secret) throws ApiError {
        String known = clients.get(clientId);
        if (known == null || (secret != null && !secret.equals(known))) {
            throw new ApiError(401, "invalid client");
        }
    }

    private void checkGrantType(Map<String, List<String>> form, String grantType) throws ApiError {
        if (!grantType.equals(required(form, "grant_type"))) {
            throw new ApiError(400, "unsupported grant_type");
        }
    }

    private void checkTemporaryKey(String key, String email) throws ApiError {
        if (!key.equals(temporaryKeys.get(email))) {
            throw new ApiError(401, "invalid temporary key");
        }
    }

    private JsonElement issueToken(String userName) {
        String accessToken = randomToken();
        tokens.put(accessToken, new Token(userName, System.currentTimeMillis() + expiresIn * 1000L));
        JsonObject results = new JsonObject();
        results.addProperty("access_token", accessToken);
        results.addProperty("expires_in", expiresIn);
        results.addProperty("token_type", "Bearer");
        return results;
    }

    /* ------------------------------ helpers ------------------------------ */

    private static JsonObject message(String text) {
        JsonObject results = new JsonObject();
        results.addProperty("message", text);
        return results;
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(Locale.ROOT, "%02x", b));
        }
        return text.toString();
    }

    private static String value(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null ? null : values.get(0);
    }

    private static String required(Map<String, List<String>> form, String name) throws ApiError {
        String value = value(form, name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "missing parameter: " + name);
        }
        return value;
    }

    /** Adds the pairs of an application/x-www-form-urlencoded text; repeated keys keep every value. */
    private static void parseForm(String text, Map<String, List<String>> form) throws ApiError {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                List<String> values = form.get(name);
                if (values == null) {
                    values = new ArrayList<String>();
                    form.put(name, values);
                }
                values.add(value);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(400, "malformed form data");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
