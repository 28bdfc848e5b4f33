// Stand-in for the IPTV panel: a small Xtream-Codes-style player API on the JDK's HTTP server,
// answering from stubs/panel/data.json. Every login is refused (HTTP 403).
package panel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves a loopback HTTP endpoint that answers player API requests from a JSON file read once at
 * construction, with every {base} placeholder in it replaced by the server's own address. start
 * binds the socket, loads the data and registers handle for all paths before the server starts.
 * handle merges query and form parameters, picks a reply by path and action, and sends it as JSON.
 * Category, stream, series and detail replies are built from the loaded tree, while EPG listings
 * are laid out afresh on each request around the current time.
 */
public class PanelServer {
    public static final String DATA_FILE = "stubs/panel/data.json";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final String baseUrl;
    private final JsonNode data;

    private PanelServer(HttpServer server) throws IOException {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        this.data = JSON.readTree(text.replace("{base}", baseUrl));
    }

    public static PanelServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            PanelServer panel = new PanelServer(http);
            http.createContext("/", panel::handle);
            http.start();
            return panel;
        } catch (IOException e) {
            throw new IllegalStateException("panel stand-in failed to start", e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.endsWith("/version.json")) {
                send(ex, 200, JSON.createObjectNode().put("version", "1.0").put("version_code", 1));
            } else if (path.endsWith("/player_api.php")) {
                // Username and password parameters are never read, so a request that names an
                // action gets the same reply whatever its credentials, unlike a real Xtream-Codes
                // panel, which checks them.
                String action = q.get("action");
                if (action == null || action.isEmpty()) {
                    send(ex, 403, JSON.createObjectNode().put("user_info", "refused"));
                } else {
                    JsonNode answer = answer(action, q);
                    send(ex, answer == null ? 404 : 200, answer == null ? JSON.createObjectNode() : answer);
                }
            } else {
                send(ex, 404, JSON.createObjectNode());
            }
        } catch (RuntimeException e) {
            send(ex, 400, JSON.createObjectNode().put("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonNode answer(String action, Map<String, String> q) {
        switch (action) {
            case "get_live_categories":
                return data.get("live_categories");
            case "get_vod_categories":
                return data.get("vod_categories");
            case "get_series_categories":
                return data.get("series_categories");
            case "get_live_streams":
                return rows(data.get("live_streams"), q.get("category_id"));
            case "get_vod_streams":
                return rows(data.get("vod_streams"), q.get("category_id"));
            case "get_series":
                return rows(data.get("series"), q.get("category_id"));
            case "get_vod_info":
                return vodInfo(find(data.get("vod_streams"), "stream_id", q.get("vod_id")));
            case "get_series_info":
                return seriesInfo(find(data.get("series"), "series_id", q.get("series_id")));
            case "get_short_epg":
                return epg(q.get("stream_id"), true, q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4);
            case "get_simple_data_table":
                return epg(q.get("stream_id"), false, Integer.MAX_VALUE);
            default:
                return null;
        }
    }

    // List rows without the detail parts ("info", "seasons"), filtered by category when asked.
    private ArrayNode rows(JsonNode all, String categoryId) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode row : all) {
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(row.get("category_id").asText())) {
                out.add(((ObjectNode) row.deepCopy()).without(Arrays.asList("info", "seasons")));
            }
        }
        return out;
    }

    private static JsonNode find(JsonNode all, String key, String id) {
        for (JsonNode row : all) {
            if (row.get(key).asText().equals(id)) {
                return row;
            }
        }
        return null;
    }

    private JsonNode vodInfo(JsonNode row) {
        if (row == null) {
            return null;
        }
        JsonNode d = row.get("info");
        ObjectNode info = JSON.createObjectNode()
                .put("movie_image", row.get("stream_icon").asText())
                .put("name", row.get("name").asText());
        for (String k : new String[]{"plot", "cast", "director", "genre", "releasedate"}) {
            info.put(k, d.path(k).asText());
        }
        int secs = d.path("duration_secs").asInt();
        info.put("duration", hms(secs)).put("duration_secs", secs)
                .put("rating", row.get("rating").asText())
                .put("youtube_trailer", d.path("youtube_trailer").asText());
        info.set("backdrop_path", d.path("backdrop_path").isArray() ? d.get("backdrop_path") : JSON.createArrayNode());
        ObjectNode movie = JSON.createObjectNode();
        for (String k : new String[]{"stream_id", "name", "added", "category_id", "container_extension"}) {
            movie.set(k, row.get(k));
        }
        ObjectNode out = JSON.createObjectNode();
        out.set("info", info);
        out.set("movie_data", movie);
        return out;
    }

    private JsonNode seriesInfo(JsonNode row) {
        if (row == null) {
            return null;
        }
        ArrayNode seasons = JSON.createArrayNode();
        ObjectNode episodes = JSON.createObjectNode();
        for (JsonNode s : row.get("seasons")) {
            int n = s.get("season_number").asInt();
            seasons.addObject().put("season_number", n).put("name", "Season " + n)
                    .put("episode_count", s.get("episodes").size()).put("cover", row.get("cover").asText());
            ArrayNode list = episodes.putArray(String.valueOf(n));
            int num = 1;
            for (JsonNode e : s.get("episodes")) {
                ObjectNode ep = list.addObject().put("id", e.get("id").asText()).put("episode_num", num++)
                        .put("title", e.get("title").asText())
                        .put("container_extension", e.path("container_extension").asText("mp4")).put("season", n);
                int secs = e.path("duration_secs").asInt();
                ep.putObject("info").put("movie_image", row.get("cover").asText())
                        .put("plot", e.path("plot").asText()).put("duration_secs", secs).put("duration", hms(secs))
                        .put("rating", e.path("rating").asText(row.get("rating").asText()));
            }
        }
        ObjectNode info = ((ObjectNode) row.deepCopy()).without(Arrays.asList("seasons", "num"));
        info.set("backdrop_path", JSON.createArrayNode().add(row.get("cover").asText()));
        ObjectNode out = JSON.createObjectNode();
        out.set("seasons", seasons);
        out.set("info", info);
        out.set("episodes", episodes);
        return out;
    }

    // Listings laid out from the channel's programme list ([title, minutes, description]):
    // each of yesterday, today and tomorrow starts the list again at midnight (local time).
    private JsonNode epg(String streamId, boolean shortEpg, int limit) {
        ObjectNode out = JSON.createObjectNode();
        ArrayNode listings = out.putArray("epg_listings");
        JsonNode channel = find(data.get("live_streams"), "stream_id", streamId);
        JsonNode programmes = data.get("programmes").get(String.valueOf(streamId));
        if (channel == null || programmes == null || programmes.size() == 0) {
            return out;
        }
        boolean archive = channel.path("tv_archive").asInt() == 1;
        long archiveFrom = System.currentTimeMillis() - channel.path("tv_archive_duration").asLong(0) * 86400000L;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, -1);
        int index = 0;
        for (int d = 0; d < 3; d++) {
            long start = day.getTimeInMillis();
            day.add(Calendar.DATE, 1);
            long dayEnd = day.getTimeInMillis();
            for (Iterator<JsonNode> it = programmes.iterator(); start < dayEnd; index++) {
                if (!it.hasNext()) {
                    it = programmes.iterator();
                }
                JsonNode p = it.next();
                long end = Math.min(dayEnd, start + Math.max(1, p.get(1).asLong()) * 60000L);
                if (listings.size() < limit && (!shortEpg || end > now)) {
                    ObjectNode e = listings.addObject()
                            .put("id", streamId + String.format("%04d", index)).put("epg_id", "1")
                            .put("title", b64(p.get(0).asText())).put("lang", "en")
                            .put("start", fmt.format(new Date(start))).put("end", fmt.format(new Date(end)))
                            .put("description", b64(p.path(2).asText()))
                            .put("channel_id", channel.get("epg_channel_id").asText())
                            .put("start_timestamp", String.valueOf(start / 1000))
                            .put("stop_timestamp", String.valueOf(end / 1000));
                    if (!shortEpg) {
                        e.put("now_playing", start <= now && now < end ? 1 : 0)
                                .put("has_archive", archive && end <= now && start >= archiveFrom ? 1 : 0);
                    }
                }
                start = end;
            }
        }
        return out;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hms(int secs) {
        return String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, JsonNode body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
