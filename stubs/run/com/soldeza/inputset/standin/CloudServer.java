/*
 * Stand-in for the app's cloud server (the *.example hosts in the code), a small working
 * replacement written for this project: an HTTP server on this machine (the JDK's HttpServer)
 * that serves the endpoints the app calls, computing every reply from what it holds and from the
 * request. The hosts written in the code stay as written; the JVM setting -Djdk.net.hosts.file
 * (stubs/hosts, set in the pom) maps them to 127.0.0.1, so it listens on port 80.
 *
 * What it holds is a data folder:
 *   app_versions.json  [{version_code, version_name, description, is_force, file}]
 *   firmware.json      [{vid, pid, version ("1.06", as the app shows it), version_remark,
 *                        product_name, file, logo, photo}]
 *   configs.json       [{kind ("cloud" or "kbs"), vid, pid, share_code, game_name_lang,
 *                        game_sort, keys_remark_lang, phone_vh, file}]
 *   macro_games.json   [{vid, pid, name, macro_data}]
 *   files/             every file it serves under /files/<path>; an upload lands in
 *                      files/<share code>/<its name>
 *   shares.json        written by the server: the shares uploaded [{kind, share_code, file (its
 *                      path under files/), phone_vh}]
 * A missing list file counts as an empty list.
 */
package com.soldeza.inputset.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CloudServer {
    public static final String FILES_URL = "http://gpcloud.gamepad-cloud.example/files/";
    private static final int OK = 200;
    private static final int NOT_FOUND = 404;
    private static final int BAD_REQUEST = 400;

    private final File data;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    /** Listens where the hosts file points the code's hosts (127.0.0.1), on port 80. */
    public CloudServer(File data) throws IOException {
        this.data = data;
        new File(data, "files").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("gpcloud.gamepad-cloud.example"), 80), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public File getData() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File file = new File(new File(data, "files"), path.substring(7));
                if (!path.contains("..") && file.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String api = query.getOrDefault("s", "");
            byte[] body = readAll(exchange.getRequestBody());
            JsonObject reply;
            switch (api) {
                case "api/app_version":
                    reply = appVersion(query);
                    break;
                case "api/version":
                    reply = firmware(query);
                    break;
                case "api/get_cloud_data":
                    reply = configs("cloud", json(body));
                    break;
                case "api/get_kbs_data":
                    reply = configs("kbs", json(body));
                    break;
                case "api/upload_cloud_data":
                    reply = upload("cloud", exchange, body);
                    break;
                case "api/upload_kbs_data":
                    reply = upload("kbs", exchange, body);
                    break;
                case "api/get_share_cloud":
                    reply = share("cloud", json(body));
                    break;
                case "api/get_share_kbs":
                    reply = share("kbs", json(body));
                    break;
                case "api/get_macro_data":
                    reply = macroGames(json(body));
                    break;
                default:
                    reply = entry(NOT_FOUND, "unknown api " + api, null);
            }
            send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The newest app version it holds; the download only when it is newer than the caller's. */
    private JsonObject appVersion(Map<String, String> query) throws IOException {
        int current = Integer.parseInt(query.getOrDefault("version", "0"));
        JsonObject newest = null;
        for (JsonElement e : list("app_versions.json")) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                newest = v;
            }
        }
        if (newest == null) {
            return entry(NOT_FOUND, "no app version", null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("version_code", newest.get("version_code").getAsString());
        out.addProperty("version_name", newest.get("version_name").getAsString());
        out.addProperty("description", newest.get("description").getAsString());
        out.addProperty("is_force", newest.get("is_force").getAsInt());
        if (newest.get("version_code").getAsInt() > current) {
            File apk = file(newest.get("file").getAsString());
            out.addProperty("download_url", FILES_URL + apk.getName());
            out.addProperty("file_size", apk.length());
        }
        return entry(OK, "ok", out);
    }

    /**
     * The newest firmware for the controller's vid/pid; download, file name and md5 only when it
     * is newer than the version the controller reports ("0105" for 1.05).
     */
    private JsonObject firmware(Map<String, String> query) throws Exception {
        String vid = query.get("vid");
        String pid = query.get("pid");
        int current = Integer.parseInt(query.getOrDefault("version", "0"), 16);
        JsonObject newest = null;
        for (JsonElement e : list("firmware.json")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("vid").getAsString().equalsIgnoreCase(vid) && f.get("pid").getAsString().equalsIgnoreCase(pid)
                    && (newest == null || versionCode(f) > versionCode(newest))) {
                newest = f;
            }
        }
        if (newest == null) {
            return entry(NOT_FOUND, "no firmware for " + vid + "/" + pid, null);
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"vid", "pid", "version", "version_remark", "product_name"}) {
            if (newest.has(key)) {
                out.add(key, newest.get(key));
            }
        }
        if (newest.has("logo")) {
            out.addProperty("logo_url", FILES_URL + newest.get("logo").getAsString());
        }
        if (newest.has("photo")) {
            out.addProperty("photo_url", FILES_URL + newest.get("photo").getAsString());
        }
        if (versionCode(newest) > current) {
            File image = file(newest.get("file").getAsString());
            out.addProperty("download_url", FILES_URL + image.getName());
            out.addProperty("file_name", image.getName());
            out.addProperty("file_display_name", image.getName());
            out.addProperty("mdf", md5(image));
        }
        return entry(OK, "ok", out);
    }

    /** "1.06" (the major and minor bytes in hex, as the app writes them) to 0x0106. */
    private static int versionCode(JsonObject firmware) {
        String[] parts = firmware.get("version").getAsString().split("\\.");
        return Integer.parseInt(parts[0], 16) << 8 | Integer.parseInt(parts[1], 16);
    }

    /** The official configs of one kind for the controller's vid/pid, with each zip's md5. */
    private JsonObject configs(String kind, JsonObject request) throws Exception {
        if (request == null || !request.has("vid") || !request.has("pid")) {
            return entry(BAD_REQUEST, "vid and pid needed", null);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : list("configs.json")) {
            JsonObject c = e.getAsJsonObject();
            if (kind.equals(c.get("kind").getAsString())
                    && c.get("vid").getAsString().equalsIgnoreCase(request.get("vid").getAsString())
                    && c.get("pid").getAsString().equalsIgnoreCase(request.get("pid").getAsString())) {
                File zip = file(c.get("file").getAsString());
                JsonObject item = new JsonObject();
                for (String key : new String[]{"share_code", "game_name_lang", "game_sort", "keys_remark_lang", "phone_vh"}) {
                    item.add(key, c.get(key));
                }
                item.addProperty("file_name", zip.getName());
                item.addProperty("file_real_name", zip.getName());
                item.addProperty("download_url", FILES_URL + zip.getName());
                item.addProperty("mdf", md5(zip));
                items.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", items);
        return entry(OK, "ok", out);
    }

    /** Stores an uploaded zip (multipart field "cloudfile") and gives it a new share code. */
    private synchronized JsonObject upload(String kind, HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fields = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        Multipart.parse(type, body, fields, names);
        if (!fields.containsKey("cloudfile")) {
            return entry(BAD_REQUEST, "no cloudfile", null);
        }
        String code = newShareCode();
        // Kept under its share code, with the name it was uploaded with (the app's folder name).
        String fileName = code + "/" + new File(names.get("cloudfile")).getName();
        File stored = new File(new File(data, "files"), fileName);
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), fields.get("cloudfile"));
        String vh = fields.containsKey("phone_vh") ? new String(fields.get("phone_vh"), StandardCharsets.UTF_8) : "H";

        JsonObject share = new JsonObject();
        share.addProperty("kind", kind);
        share.addProperty("share_code", code);
        share.addProperty("file", fileName);
        share.addProperty("phone_vh", vh);
        JsonArray shares = list("shares.json");
        shares.add(share);
        Files.write(new File(data, "shares.json").toPath(), gson.toJson(shares).getBytes(StandardCharsets.UTF_8));

        JsonObject out = new JsonObject();
        out.addProperty("share_code", code);
        out.addProperty("file_name", stored.getName());
        out.addProperty("file_real_name", stored.getName());
        out.addProperty("phone_vh", vh);
        return entry(OK, "ok", out);
    }

    /** Share codes are six digits and never start with 0 (the app rejects those). */
    private String newShareCode() throws IOException {
        while (true) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            if (findShare(null, code) == null) {
                return code;
            }
        }
    }

    private JsonObject findShare(String kind, String code) throws IOException {
        for (JsonElement e : list("shares.json")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("share_code").getAsString().equals(code) && (kind == null || kind.equals(s.get("kind").getAsString()))) {
                return s;
            }
        }
        return null;
    }

    private JsonObject share(String kind, JsonObject request) throws IOException {
        JsonObject s = request == null || !request.has("share_code") ? null : findShare(kind, request.get("share_code").getAsString());
        if (s == null) {
            return entry(NOT_FOUND, "unknown share code", null);
        }
        String fileName = s.get("file").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("share_code", s.get("share_code").getAsString());
        out.addProperty("download_url", FILES_URL + fileName);
        out.addProperty("file_name", new File(fileName).getName());
        out.addProperty("file_real_name", new File(fileName).getName());
        out.addProperty("phone_vh", s.get("phone_vh").getAsString());
        return entry(OK, "ok", out);
    }

    private JsonObject macroGames(JsonObject request) throws IOException {
        if (request == null || !request.has("vid") || !request.has("pid")) {
            return entry(BAD_REQUEST, "vid and pid needed", null);
        }
        JsonArray games = new JsonArray();
        for (JsonElement e : list("macro_games.json")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("vid").getAsString().equalsIgnoreCase(request.get("vid").getAsString())
                    && g.get("pid").getAsString().equalsIgnoreCase(request.get("pid").getAsString())) {
                JsonObject game = new JsonObject();
                game.add("name", g.get("name"));
                game.add("macro_data", g.get("macro_data"));
                games.add(game);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", games);
        return entry(OK, "ok", out);
    }

    private JsonObject entry(int code, String msg, JsonObject payload) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", payload);
        return out;
    }

    private JsonArray list(String name) throws IOException {
        File f = new File(data, name);
        if (!f.isFile()) {
            return new JsonArray();
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private File file(String name) throws IOException {
        File f = new File(new File(data, "files"), name);
        if (!f.isFile()) {
            throw new IOException("the data folder lacks files/" + name);
        }
        return f;
    }

    private static JsonObject json(byte[] body) {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
