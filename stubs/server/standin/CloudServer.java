// Stand-in for the Bmob cloud backend (the cloud functions the app calls through the Bmob SDK) and
// for the API that hands out the backend's app id. It answers from stubs/server/standin/data.json
// and keeps what the app stores (comments, post status, stars, feedback, users) in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Requests arrive at one synchronized handler that routes by path: /app_id returns an author list
 * whose second entry carries the app id, /files/ serves a file from the files folder, and
 * /1/functions/<name> checks the X-Bmob-Application-Id header against db's appId, then passes the
 * JSON body to call and wraps its return under "result". Any RuntimeException becomes a JSON reply
 * with an "error" message and the status carried by Fail, or 500. Because reset and handle share
 * the instance lock, a reset never interleaves with a request.
 */
public class CloudServer {
    static final Path DIR = Paths.get("stubs/server/standin");
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String JSON = "application/json; charset=utf-8";
    static final Gson GSON = new Gson();
    static CloudServer instance;

    public final int port;
    /** http://localhost:port, put before the "/files/..." paths of data.json. */
    public final String base;
    /** data.json; tests may change it (e.g. remove "appId" to make the app-id request fail). */
    public JsonObject db;
    /** objectId -> comments stored by user_pinglun. */
    public final Map<String, JsonArray> comments = new HashMap<>();
    /** deviceId -> starred posts (the params of user_start_post), in the order starred. */
    public final Map<String, List<JsonObject>> stars = new HashMap<>();
    public final List<String> feedback = new ArrayList<>();
    /** deviceId -> {objectId, userName}. */
    public final Map<String, JsonObject> users = new HashMap<>();
    final Random random = new Random();

    /** Starts the server once per JVM on port bmob.server.port (default 8321) of localhost. */
    public static synchronized CloudServer start() {
        if (instance == null) {
            try {
                instance = new CloudServer(Integer.parseInt(System.getProperty("bmob.server.port", "8321")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    CloudServer(int port) throws IOException {
        this.port = port;
        base = "http://localhost:" + port;
        reset();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Reloads data.json and forgets everything stored since. */
    public synchronized void reset() {
        try {
            db = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        comments.clear();
        stars.clear();
        feedback.clear();
        users.clear();
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/app_id")) {
                String appId = str(db, "appId");
                JsonArray list = new JsonArray();
                list.add(author("guest", ""));
                list.add(author("demo_author", appId));
                send(ex, 200, (appId == null ? obj("code", 500, "msg", "no app id") : obj("code", 200, "data", obj("list", list))).toString());
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                Path file = DIR.resolve("files").resolve(name);
                if (name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) throw new Fail(404, "no such file");
                ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
                byte[] bytes = Files.readAllBytes(file);
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            } else if (path.startsWith("/1/functions/")) {
                String appId = str(db, "appId");
                if (appId == null || !appId.equals(ex.getRequestHeaders().getFirst("X-Bmob-Application-Id"))) throw new Fail(401, "unauthorized app id");
                JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, obj("result", call(path.substring(13), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject())).toString());
            } else {
                throw new Fail(404, "not found");
            }
        } catch (RuntimeException e) {
            int code = e instanceof Fail ? ((Fail) e).code : 500;
            send(ex, code, obj("code", code, "error", String.valueOf(e.getMessage())).toString());
        }
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", JSON);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static JsonObject author(String nickname, String appId) {
        return obj("nickname", nickname, "description", obj("data", appId).toString());
    }

    /** A JSON object of key, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    JsonElement call(String name, JsonObject params) {
        String now = LocalDateTime.now().format(FULL);
        switch (name) {
            case "get_app_init":
                return files(db.get("init"));
            case "get_post":
                return page(posts(p -> true), num(params, "page", 1), 10);
            case "get_post_byid":
                return page(posts(p -> p.get("cateid").getAsString().equals(str(params, "cateid"))), 1, 20);
            case "get_post_by_keyword": {
                String keyword = need(params, "keyword");
                return page(posts(p -> p.get("title").getAsString().contains(keyword)), num(params, "page", 1), 10);
            }
            case "get_post_hot_all": {
                String tag = str(params, "tag");
                JsonObject reply = new JsonObject();
                for (int hours : new int[]{6, 24, 48}) {
                    List<JsonObject> list = posts(p -> p.get("age").getAsInt() <= hours * 60
                            && ("all".equals(tag) || p.get("cateid").getAsString().equals(tag)));
                    // Least-commented first: the app reverses each list, so it shows the hottest on top.
                    list.sort(Comparator.comparingInt(this::comments));
                    reply.add("remen" + hours, page(list, 1, list.size()));
                }
                return reply;
            }
            case "get_post_content_and_comment": {
                JsonObject post = find("url", str(params, "url"));
                JsonArray content = new JsonArray();
                for (JsonElement e : post.getAsJsonArray("content")) content.add(block(e.getAsString()));
                JsonArray list = new JsonArray();
                LocalDateTime time = time(post);
                for (JsonElement e : post.has("comment") ? post.getAsJsonArray("comment") : new JsonArray()) {
                    JsonObject c = block(e.getAsJsonObject().get("raw").getAsString());
                    time = time.plusMinutes(1);
                    c.add("user", e.getAsJsonObject().get("user"));
                    c.addProperty("time", (time.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : time).format(MINUTE));
                    list.add(c);
                }
                return obj("content", content.toString(), "comment", list.toString());
            }
            case "user_pinglun": {
                String objectId = find("objectId", str(params, "objectId")).get("objectId").getAsString();
                comments.computeIfAbsent(objectId, k -> new JsonArray()).add(obj("type", "text",
                        "raw", str(params, "comment"), "user", str(params, "user"), "time", LocalDateTime.now().format(MINUTE)));
                return obj("objectId", objectId, "updatedAt", now);
            }
            case "change_post_status":
                find("objectId", str(params, "objectId")).addProperty("status", num(params, "status", 0));
                return obj("updatedAt", now);
            case "user_start_post": {
                List<JsonObject> list = stars.computeIfAbsent(need(params, "deviceId"), k -> new ArrayList<>());
                for (JsonObject star : list) {
                    if (star.get("url").getAsString().equals(str(params, "url"))) return obj("code", 401, "msg", "已收藏");
                }
                JsonObject star = params.deepCopy();
                star.remove("deviceId");
                list.add(star);
                return obj("createdAt", now);
            }
            case "get_start_post": {
                JsonArray reply = new JsonArray();
                List<JsonObject> list = stars.getOrDefault(str(params, "deviceId"), new ArrayList<>());
                for (int i = list.size() - 1; i >= 0; i--) reply.add(list.get(i));
                return reply;
            }
            case "user_feedback":
                feedback.add(need(params, "data"));
                return obj("createdAt", now);
            case "get_daily_news": {
                JsonObject data = files(db.get("dailyNews")).getAsJsonObject();
                data.addProperty("date", LocalDate.now().toString());
                return obj("code", 200, "msg", "success", "data", data);
            }
            case "get_deepseek_init": {
                JsonObject deepseek = db.getAsJsonObject("deepseek");
                JsonArray codes = new JsonArray();
                for (JsonElement css : deepseek.getAsJsonArray("css")) {
                    codes.add(obj("code", "(function(){var s=document.createElement('style');s.textContent=" + css
                            + ";document.head.appendChild(s);})();"));
                }
                return obj("url", deepseek.get("url"), "cssCodes", codes);
            }
            case "get_rexiao_paihangbang":
                return goods("", 1, "skuName", "originalPrice", "imageUrl", "materialUrl");
            case "get_rexiao_sousuo":
                return goods(need(params, "keyword"), num(params, "page", 1), "sku_name", "price", "image_url", "coupon_link");
            case "parse_douyin_video": {
                String host = null;
                try {
                    host = URI.create(need(params, "url")).getHost();
                } catch (IllegalArgumentException ignored) {
                }
                JsonObject video = db.getAsJsonObject("video");
                if (host == null || !video.getAsJsonArray("hosts").contains(new JsonPrimitive(host))) return obj("error", 400, "msg", "不支持的链接");
                return obj("error", 200, "msg", "解析成功", "data", obj("url", files(video.get("url"))));
            }
            case "get_user_info": {
                String deviceId = need(params, "deviceId");
                return users.computeIfAbsent(deviceId, k -> {
                    StringBuilder id = new StringBuilder();
                    for (int i = 0; i < 10; i++) id.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
                    return obj("objectId", id.toString(), "userName", "躺平用户" + deviceId.substring(0, Math.min(4, deviceId.length())));
                });
            }
            default:
                throw new Fail(404, "no cloud function " + name);
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String need(JsonObject params, String key) {
        String value = str(params, key);
        if (value == null) throw new Fail(400, "missing " + key);
        return value;
    }

    static int num(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    /** A copy of e in which every "/files/..." string starts with base. */
    JsonElement files(JsonElement e) {
        JsonElement copy = e.deepCopy();
        if (copy.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : copy.getAsJsonObject().entrySet()) entry.setValue(files(entry.getValue()));
        } else if (copy.isJsonArray()) {
            JsonArray array = copy.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, files(array.get(i)));
        } else if (copy.isJsonPrimitive() && copy.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + copy.getAsString());
        }
        return copy;
    }

    /** A content block or comment body: "/files/..." is an image, anything else text. */
    JsonObject block(String raw) {
        return obj("type", raw.startsWith("/files/") ? "img" : "text", "raw", files(new JsonPrimitive(raw)));
    }

    /** Posts not removed (status 3) that match, newest first. */
    List<JsonObject> posts(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "status", 0) != 3 && filter.test(p)) list.add(p);
        }
        list.sort(Comparator.comparingInt(p -> p.get("age").getAsInt()));
        return list;
    }

    JsonObject find(String key, String value) {
        for (JsonElement e : db.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if ((key.equals("url") ? url(p) : p.get(key).getAsString()).equals(value)) return p;
        }
        throw new Fail(404, "no post with " + key + " " + value);
    }

    static String url(JsonObject post) {
        return "/view/" + post.get("id").getAsInt() + ".html";
    }

    /** The post's comment count in data.json plus the comments stored for it. */
    int comments(JsonObject post) {
        return post.get("comments").getAsInt() + comments.getOrDefault(post.get("objectId").getAsString(), new JsonArray()).size();
    }

    /** Posts are "age" minutes old. */
    static LocalDateTime time(JsonObject post) {
        return LocalDateTime.now().minusMinutes(post.get("age").getAsInt());
    }

    /** Page number page (from 1) of size posts, as the lists send them (no content). */
    JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) {
            JsonObject p = list.get(i);
            LocalDateTime time = time(p);
            String catename = null;
            for (JsonElement tab : db.getAsJsonObject("init").getAsJsonArray("postTabs")) {
                if (tab.getAsJsonObject().get("tabId").equals(p.get("cateid"))) catename = str(tab.getAsJsonObject(), "tabName");
            }
            array.add(obj("objectId", p.get("objectId"), "id", p.get("id"), "title", p.get("title"), "url", url(p),
                    "catename", catename, "cateid", p.get("cateid"), "datetime", time.format(FULL),
                    "shorttime", time.format(DateTimeFormatter.ofPattern(time.toLocalDate().equals(LocalDate.now()) ? "HH:mm" : "MM-dd")),
                    "louzhu", p.get("louzhu"), "comments", comments(p),
                    "nativeComment", comments.getOrDefault(p.get("objectId").getAsString(), new JsonArray()).deepCopy()));
        }
        return array;
    }

    /** Goods whose name holds keyword, page of 10, under the caller's field names. */
    JsonObject goods(String keyword, int page, String name, String price, String image, String link) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("name").getAsString().contains(keyword)) list.add(e.getAsJsonObject());
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (page - 1) * 10); i < Math.min(list.size(), page * 10); i++) {
            JsonObject g = list.get(i);
            data.add(obj(name, g.get("name"), price, g.get("price"), image, files(g.get("image")), link, g.get("link")));
        }
        return obj("data", data);
    }
}
