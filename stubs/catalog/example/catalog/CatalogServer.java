/*
 * Stand-in for the app's catalogue server (http://catalog.example/api.php), which can't be had
 * here. It serves answers computed from stubs/catalog/catalog.json and the query; any other path
 * gets stubs/catalog/placeholder.png. Paths are relative to the working directory (Maven's basedir).
 */
package example.catalog;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogServer {
    private static final Path DIR = Path.of("stubs", "catalog");
    private static final int PAGE_SIZE = 5;
    private static boolean started;
    private static JSONObject data;
    private static List<JSONObject> stamps, wiki;
    private static byte[] placeholder;

    public static void main(String[] args) {
        start();
    }

    /** Starts the server on 127.0.0.1:80 once; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        try {
            data = new JSONObject(Files.readString(DIR.resolve("catalog.json"), UTF_8));
            stamps = objects(data.getJSONArray("stamps"));
            wiki = objects(data.getJSONArray("wiki"));
            placeholder = Files.readAllBytes(DIR.resolve("placeholder.png"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", CatalogServer::handle);
            server.start();
        } catch (BindException e) {
            // Port in use: taken to be this server, started by another class loader in this JVM.
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("catalog stub could not start", e);
        }
        started = true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        boolean api = ex.getRequestURI().getPath().equals("/api.php");
        int status = 200;
        byte[] body = placeholder;
        if (api) {
            try {
                JSONObject answer = answer(query(ex.getRequestURI().getRawQuery()));
                if (answer == null) status = 404;
                body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(UTF_8);
            } catch (Exception e) { // a bad page number, date or %-escape is the client's fault
                status = e instanceof IllegalArgumentException ? 400 : 500;
                body = ("{\"error\":\"" + (status == 400 ? "bad request" : "server error") + "\"}").getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", api ? "application/json; charset=utf-8" : "image/png");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Decodes a UTF-8 URL-encoded query; a parameter given twice keeps its last value. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), UTF_8), URLDecoder.decode(part.substring(eq + 1), UTF_8));
        }
        return q;
    }

    /** The answer for a query, or null for an unknown table, category or id (404). */
    private static JSONObject answer(Map<String, String> q) throws JSONException {
        String key = q.getOrDefault("key", "");
        switch (q.getOrDefault("table", "")) {
            case "soon": {
                JSONObject b = data.getJSONObject("banner");
                return new JSONObject().put("list", new JSONArray(stampItems(s -> s.optBoolean("soon"))))
                        .put("version", data.getString("version"))
                        .put("download", data.getString("download"))
                        .put("banner", new JSONObject().put("pic", b.getString("pic"))
                                .put("href", "http://catalog.example/item-" + b.getString("stamp") + ".html")
                                .put("title", b.getString("title")));
            }
            case "stamp_list": {
                String category = q.get("category"), type = q.get("type"), year = q.get("year");
                if (!data.getJSONObject("categories").has(String.valueOf(category))) return null;
                return stampPage(s -> s.optString("category").equals(category)
                        && (type == null || type.equals("0") || s.optString("type").equals(type))
                        && (year == null || year.equals("0") || s.optString("date").startsWith(year + "-")), q);
            }
            case "search":
                return stampPage(s -> s.optString("title").contains(key), q);
            case "zhenyou_list":
                return stampPage(s -> s.optBoolean("rare"), q);
            case "history_list": {
                String date = q.getOrDefault("date", "");
                if (!date.matches("\\d\\d-\\d\\d")) throw new IllegalArgumentException("date");
                return stampPage(s -> s.optString("date").endsWith("-" + date), q);
            }
            case "tag_list":
                return stampPage(s -> tags(s).contains(key), q);
            case "stamp_category":
                return stampCategory(q.get("area"));
            case "tag_category": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JSONObject s : stamps) for (String t : tags(s)) counts.merge(t, 1, Integer::sum);
                List<String> names = new ArrayList<>(counts.keySet());
                names.sort((a, b) -> counts.get(b) - counts.get(a)); // most used first
                return list(new JSONArray().put(group("热门标签", new JSONArray(names))));
            }
            case "stamp_detail": {
                JSONObject s = find(stamps, q.get("id"));
                JSONObject d = s == null ? null : data.getJSONObject("details").optJSONObject(s.getString("id"));
                if (d == null) return null;
                JSONObject item = new JSONObject(d.toString()).put("id", s.getString("id")).put("title", s.getString("title"))
                        .put("pic", s.getString("pic")).put("date", s.getString("date"))
                        .put("category", s.getString("category")).put("type", s.optString("type"))
                        .put("tag", String.join(",", tags(s))).put("rarity", s.optBoolean("rare") ? "珍邮" : "");
                return new JSONObject().put("item", item);
            }
            case "wiki_list": {
                String category = q.get("category");
                if (category != null && !data.getJSONObject("wikiCategories").has(category)) return null;
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject w : wiki)
                    if (category == null || w.optString("category").equals(category))
                        items.add(new JSONObject().put("title", w.getString("title")).put("id", w.getString("id")));
                return page(items, q);
            }
            case "wiki_detail": {
                JSONObject w = find(wiki, q.get("id"));
                if (w == null) return null;
                return new JSONObject().put("item", new JSONObject(w, new String[] {"title", "summary", "content", "source"}));
            }
            case "intro":
                return list(data.getJSONArray("intro"));
            default:
                return null;
        }
    }

    /** Year and type groups of one stamp category; year ids are the years, type ids 1..3. */
    private static JSONObject stampCategory(String area) throws JSONException {
        if (!data.getJSONObject("categories").has(String.valueOf(area))) return null;
        SortedSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        SortedSet<String> types = new TreeSet<>();
        for (JSONObject s : stamps) {
            if (!s.optString("category").equals(area)) continue;
            years.add(s.getString("date").substring(0, 4));
            types.add(s.optString("type"));
        }
        JSONArray yearItems = new JSONArray().put("全部:0"), typeItems = new JSONArray().put("全部:0");
        for (String y : years) yearItems.put(y + ":" + y);
        for (String t : types) typeItems.put(data.getJSONObject("types").getString(t) + ":" + t);
        return list(new JSONArray().put(group("年份", yearItems)).put(group("类型", typeItems)));
    }

    private static JSONObject stampPage(Predicate<JSONObject> filter, Map<String, String> q) throws JSONException {
        return page(stampItems(filter), q);
    }

    /** Stamps matching the filter, newest first, as list items: title, id, time, first picture. */
    private static List<JSONObject> stampItems(Predicate<JSONObject> filter) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : stamps)
            if (filter.test(s))
                items.add(new JSONObject().put("title", s.getString("title")).put("id", s.getString("id"))
                        .put("time", s.getString("date")).put("pic", s.getString("pic").split(",")[0]));
        items.sort(Comparator.comparing((JSONObject i) -> i.optString("time")).reversed());
        return items;
    }

    /** Page N (from &page=, default 1) of PAGE_SIZE items, with the page count. */
    private static JSONObject page(List<JSONObject> items, Map<String, String> q) throws JSONException {
        int n = Integer.parseInt(q.getOrDefault("page", "1"));
        if (n < 1) throw new IllegalArgumentException("page");
        JSONArray list = new JSONArray();
        long from = (long) (n - 1) * PAGE_SIZE;
        for (long i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) list.put(items.get((int) i));
        return list(list).put("pages", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("current", n);
    }

    private static JSONObject list(JSONArray list) throws JSONException {
        return new JSONObject().put("list", list);
    }

    private static JSONObject group(String title, JSONArray items) throws JSONException {
        return new JSONObject().put("title", title).put("items", items);
    }

    private static JSONObject find(List<JSONObject> objects, String id) {
        for (JSONObject o : objects) if (o.optString("id").equals(id)) return o;
        return null;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private static List<String> tags(JSONObject stamp) {
        List<String> out = new ArrayList<>();
        JSONArray tags = stamp.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) out.add(tags.optString(i));
        return out;
    }
}
