// Stand-in for the station's backend API, for this machine: serves the data files in data/ over
// HTTP (JDK HttpServer + Gson). Start: see README.md, "API stub"; tests call StubApiServer.start(0).
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer {
    static final int PAGE_SIZE = 5;
    static final int HLS_SEGMENTS = 3;

    final HttpServer server;
    final Gson gson = new Gson();
    final Map<String, Integer> views = new ConcurrentHashMap<>();
    final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** When set, every API call answers 500 (tests of the app's error paths). */
    volatile boolean failing;

    public static void main(String[] args) throws IOException {
        StubApiServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stub serving on " + stub.baseUrl());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static StubApiServer start(int port) throws IOException {
        return new StubApiServer(port);
    }

    StubApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** How many times a path (without query) was asked for. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    public int views(String episodeKey) {
        return views.getOrDefault(episodeKey, 0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Object body;
        try {
            body = failing && !path.startsWith("/hls/") && !path.startsWith("/img/") ? null : route(exchange, path, base);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
        }
        if (body == null) {
            send(exchange, failing ? 500 : 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (body instanceof byte[]) {
            send(exchange, 200, path.endsWith(".ts") ? "video/mp2t" : "image/png", (byte[]) body);
        } else if (body instanceof String) {
            send(exchange, 200, "application/vnd.apple.mpegurl", ((String) body).getBytes(StandardCharsets.UTF_8));
        } else {
            String json = gson.toJson((JsonElement) body).replace("{base}", base);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    Object route(HttpExchange exchange, String path, String base) throws IOException {
        Matcher m;
        if (path.equals("/dpsid")) {
            JsonObject id = new JsonObject();
            id.addProperty("dpssid", UUID.randomUUID().toString());
            return id;
        } else if (path.equals("/playlists")) {
            JsonArray active = new JsonArray();
            for (JsonElement playlist : data("playlists").getAsJsonArray()) {
                if (playlist.getAsJsonObject().get("active").getAsBoolean()) active.add(playlist);
            }
            return active;
        } else if (path.equals("/epg")) {
            return epg();
        } else if ((m = match("/playlists/([^/]+)/rules", path)) != null) {
            return data("rules").getAsJsonObject().get(m.group(1));
        } else if (path.equals("/vod/feed")) {
            return feed();
        } else if ((m = match("/vod/shows/([^/]+)", path)) != null) {
            JsonObject show = show(m.group(1));
            return show == null ? null : show.get("info");
        } else if ((m = match("/vod/shows/([^/]+)/episodes", path)) != null) {
            JsonObject show = show(m.group(1));
            return show == null ? null : episodes(show, query(exchange, "page"), query(exchange, "order"));
        } else if ((m = match("/vod/episodes/([^/]+)/m3u8", path)) != null) {
            if (episode(m.group(1)) == null) return null;
            JsonObject url = new JsonObject();
            url.addProperty("url", base + "/hls/" + m.group(1) + "/index.m3u8");
            return url;
        } else if ((m = match("/vod/episodes/([^/]+)/views", path)) != null) {
            if (episode(m.group(1)) == null || !exchange.getRequestMethod().equals("POST")) return null;
            JsonObject count = new JsonObject();
            count.addProperty("views", views.merge(m.group(1), 1, Integer::sum));
            return count;
        } else if (path.equals("/special")) {
            JsonElement special = data("special");
            return special.isJsonNull() ? null : special;
        } else if ((m = match("/hls/([^/]+)/index.m3u8", path)) != null) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < HLS_SEGMENTS; i++) playlist.append("#EXTINF:1.0,\nsegment").append(i).append(".ts\n");
            // A live channel's playlist has no end: the player keeps asking for it again.
            return m.group(1).startsWith("live-") ? playlist.toString() : playlist.append("#EXT-X-ENDLIST\n").toString();
        } else if (match("/hls/([^/]+)/segment[0-9]+\\.ts", path) != null) {
            return resource("data/segment.ts");
        } else if (match("/img/[^/]+\\.png", path) != null) {
            return resource("data/image.png");
        }
        return null;
    }

    /** Every playlist's events: its daily schedule laid on yesterday, today and tomorrow (UTC). */
    JsonArray epg() throws IOException {
        JsonObject schedules = data("epg").getAsJsonObject();
        JsonArray epg = new JsonArray();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonElement playlist : data("playlists").getAsJsonArray()) {
            String key = playlist.getAsJsonObject().get("key_live").getAsString();
            JsonArray daily = schedules.has(key) ? schedules.getAsJsonArray(key) : new JsonArray();
            JsonArray events = new JsonArray();
            for (int day = -1; day <= 1; day++) {
                for (int i = 0; i < daily.size(); i++) {
                    JsonObject item = daily.get(i).getAsJsonObject();
                    JsonObject next = daily.get((i + 1) % daily.size()).getAsJsonObject();
                    ZonedDateTime begin = at(today.plusDays(day), item);
                    ZonedDateTime end = at(today.plusDays(i + 1 < daily.size() ? day : day + 1), next);
                    JsonObject event = new JsonObject();
                    event.addProperty("title", item.get("title").getAsString());
                    event.add("episodeTitle", item.get("episodeTitle"));
                    event.addProperty("beginTime", begin.toString());
                    event.addProperty("endTime", end.toString());
                    events.add(event);
                }
            }
            JsonObject channel = new JsonObject();
            channel.addProperty("key_live", key);
            channel.add("events", events);
            epg.add(channel);
        }
        return epg;
    }

    static ZonedDateTime at(LocalDate day, JsonObject item) {
        return day.atTime(LocalTime.parse(item.get("begin").getAsString())).atZone(ZoneOffset.UTC);
    }

    /** The categories, each show given by its key in the data. */
    JsonArray feed() throws IOException {
        JsonArray feed = new JsonArray();
        for (JsonElement element : data("vod").getAsJsonObject().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray shows = new JsonArray();
            for (JsonElement key : category.getAsJsonArray("shows")) {
                JsonObject show = show(key.getAsString()).deepCopy();
                show.remove("info");
                show.remove("episodes");
                show.addProperty("key", key.getAsString());
                shows.add(show);
            }
            JsonObject out = new JsonObject();
            out.add("title", category.get("title"));
            out.add("shows", shows);
            feed.add(out);
        }
        return feed;
    }

    /** One page of a show's episodes, listed oldest first in the data; "newest" turns them round. */
    JsonObject episodes(JsonObject show, String page, String order) {
        JsonArray all = show.getAsJsonArray("episodes");
        int first = (page == null ? 0 : Integer.parseInt(page)) * PAGE_SIZE;
        JsonArray episodes = new JsonArray();
        for (int i = first; i < Math.min(first + PAGE_SIZE, all.size()); i++) {
            episodes.add(all.get("oldest".equals(order) ? i : all.size() - 1 - i));
        }
        JsonObject out = new JsonObject();
        out.add("episodes", episodes);
        out.addProperty("next_page", first + PAGE_SIZE < all.size() ? (Integer) (first / PAGE_SIZE + 1) : null);
        return out;
    }

    JsonObject show(String key) throws IOException {
        JsonObject shows = data("vod").getAsJsonObject().getAsJsonObject("shows");
        return shows.has(key) ? shows.getAsJsonObject(key) : null;
    }

    JsonObject episode(String key) throws IOException {
        for (Map.Entry<String, JsonElement> show : data("vod").getAsJsonObject().getAsJsonObject("shows").entrySet()) {
            for (JsonElement episode : show.getValue().getAsJsonObject().getAsJsonArray("episodes")) {
                if (episode.getAsJsonObject().get("key").getAsString().equals(key)) return episode.getAsJsonObject();
            }
        }
        return null;
    }

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    JsonElement data(String name) throws IOException {
        try (InputStream in = StubApiServer.class.getClassLoader().getResourceAsStream("data/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = StubApiServer.class.getClassLoader().getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
