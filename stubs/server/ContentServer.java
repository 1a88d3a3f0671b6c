/*
 * Stand-in for the servers the app talks to, which cannot be had here: the content server (its
 * CMS API and its file storage), the broadcaster's geo-IP service, Vimeo's API, the heatmap
 * collector and the audience measurement service (its auth and hit hosts). One port serves the
 * paths of all of them; they do not overlap:
 *
 *   GET  /api/published/team/{team}               published project list of a team  {"data":[...]}
 *   GET  /api/projects?api_token=                 project list of the user's current team
 *   GET  /api/published/branching/{uuid}          one project                        {"data":{...}}
 *   GET  /api/branching/{uuid}?api_token=         one project of the user's teams
 *   GET  /api/published/collections/{uuid}        a collection, its children in data.items
 *   GET  /api/collections/{uuid}?api_token=       the same, for the user's teams
 *   POST /api/claim/auth/{code}                   six-digit code -> {"data":{"token":...}}
 *   GET  /api/me?api_token=                       {"data":{"user":{...,"teams":[...]}}}
 *   PUT  /api/teams/{team}/switch?api_token=      changes the user's current team (in memory)
 *   GET  /api/published/team/{team}/app/settings  app settings (branding)
 *   GET  /api/geoip?code=                         fallback geo-IP {"data":"DE"}
 *   GET  /ws/services/geolocation                 geo-IP {"countryCode":"DE"}
 *   GET  /me/videos/{id}?fields=                  Vimeo API, with "Authorization: Bearer <token>"
 *   POST /heatmap_db/cms_import.php               heatmap records, appended to received/heatmap.jsonl
 *   GET  /{serial}                                measurement auth: "access=..|host=..|cmsVI=<new session>"
 *   GET  /m/web/{serial}?...                      measurement hits, appended to received/measurement.jsonl
 *   GET  /public/..., /vimeo/files/...            files (posters, videos, event XML, subtitles,
 *                                                 branding and team pictures), with byte ranges
 *
 * Every GET answers HEAD too (the app asks HEAD before each download). A bad api_token gets 401.
 *
 * Data folder: teams.json (teams and their projects), users.json (users, their api_token, teams
 * and current team), codes.json (claim codes -> user), projects/{uuid}.json (a project as the CMS
 * parser reads it; a collection names its children), branding/{team}.json, geoip.json (networks
 * -> country; the client address is the first X-Forwarded-For entry, else the peer), vimeo/
 * (accounts.json: token -> its videos; videos/{id}.json; files/), public/ (the file storage),
 * measurement.json (measurement serials and their access mode; an unknown serial gets 401).
 * "${server}" in the data stands for this server's own address, as the request's Host names it.
 *
 * Run: java stubs/server/ContentServer.java <port> <data folder>
 * and start the app with -Dcontent.server=http://127.0.0.1:<port>
 * JDK only (com.sun.net.httpserver), so that it runs as a single source file.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Serves every request of the app's remote services from one HttpServer. handle passes each
 * exchange to route, which matches the path segments against fixed patterns with is and calls one
 * handler; handle then logs the method, URI and returned status and closes the exchange, and any
 * exception a handler throws becomes a 500. Teams, users and claim codes are read once at startup
 * and kept in memory, so a team switch lasts until restart and is never written back to
 * users.json. Every other data file is read again on each request, so edits to it show at once.
 * Handlers answer through sendJson, which replaces ${server} with the address the request's Host
 * names, or through send, which answers HEAD with headers and no body.
 */
public class ContentServer {
    private static final String SERVER = "${server}";

    private final Path data;
    private final List<Object> teams;
    private final List<Object> users;
    private final List<Object> codes;

    ContentServer(Path data) throws IOException {
        this.data = data;
        teams = list(read("teams.json"));
        users = list(read("users.json"));
        codes = list(read("codes.json"));
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java ContentServer.java <port> <data folder>");
            System.exit(2);
        }
        ContentServer content = new ContentServer(Paths.get(args[1]).toAbsolutePath().normalize());
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", content::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Content server on port " + args[0] + ", data " + content.data);
    }

    private void handle(HttpExchange ex) {
        int status;
        try {
            status = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            e.printStackTrace();
            status = safeSend(ex, 500, message("Server error: " + e));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.close();
    }

    private int route(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        String[] p = path.substring(1).split("/", -1);
        boolean get = method.equals("GET") || method.equals("HEAD");
        if (path.startsWith("/public/") || path.startsWith("/vimeo/files/")) {
            return get ? sendFile(ex, path) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "api", "published", "team", "*")) {
            return get ? projectList(ex, team(p[3])) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "api", "published", "team", "*", "app", "settings")) {
            return get ? settings(ex, p[3]) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "api", "projects")) {
            if (!get) return notAllowed(ex, "GET, HEAD");
            Map<String, Object> user = userOf(query);
            return user == null ? unauthenticated(ex) : projectList(ex, team(string(user.get("current_team_id"))));
        }
        if (is(p, "api", "published", "branching", "*") || is(p, "api", "published", "collections", "*")) {
            return get ? project(ex, p[3], p[2].equals("collections"), null) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "api", "branching", "*") || is(p, "api", "collections", "*")) {
            if (!get) return notAllowed(ex, "GET, HEAD");
            Map<String, Object> user = userOf(query);
            return user == null ? unauthenticated(ex) : project(ex, p[2], p[1].equals("collections"), user);
        }
        if (is(p, "api", "claim", "auth", "*")) {
            return method.equals("POST") ? claim(ex, p[3]) : notAllowed(ex, "POST");
        }
        if (is(p, "api", "me")) {
            if (!get) return notAllowed(ex, "GET, HEAD");
            Map<String, Object> user = userOf(query);
            return user == null ? unauthenticated(ex) : sendJson(ex, 200, map("data", map("user", profile(user))));
        }
        if (is(p, "api", "teams", "*", "switch")) {
            return method.equals("PUT") ? switchTeam(ex, p[2], userOf(query)) : notAllowed(ex, "PUT");
        }
        if (is(p, "api", "geoip")) {
            return get ? geoIpFallback(ex, query.get("code")) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "ws", "services", "geolocation")) {
            return get ? geolocation(ex) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "me", "videos", "*")) {
            return get ? vimeoVideo(ex, p[2], query.get("fields")) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "heatmap_db", "cms_import.php")) {
            return method.equals("POST") ? heatmap(ex) : notAllowed(ex, "POST");
        }
        if (is(p, "*")) {
            return get ? measurementAuth(ex, p[0]) : notAllowed(ex, "GET, HEAD");
        }
        if (is(p, "m", "web", "*")) {
            return get ? measurementHit(ex, p[2], query) : notAllowed(ex, "GET, HEAD");
        }
        return sendJson(ex, 404, message("No such resource: " + method + " " + path));
    }

    // ---------------------------------------------------------------- CMS

    /** The team's projects in its order; a project's branches are left to its own resource. */
    private int projectList(HttpExchange ex, Map<String, Object> team) throws IOException {
        if (team == null) {
            return sendJson(ex, 404, message("No such team"));
        }
        List<Object> items = new ArrayList<>();
        for (Object uuid : list(team.get("projects"))) {
            Map<String, Object> project = loadProject(string(uuid));
            if (project != null) {
                items.add(summary(project));
            }
        }
        return sendJson(ex, 200, map("data", items));
    }

    /**
     * One project under the branching path, or one collection under the collections path, with
     * the collection's children as data.items. With a user, the project must be in one of the
     * user's teams.
     */
    private int project(HttpExchange ex, String uuid, boolean collection, Map<String, Object> user) throws IOException {
        Map<String, Object> project = loadProject(uuid);
        if (project == null || isCollection(project) != collection) {
            return sendJson(ex, 404, message("No such " + (collection ? "collection" : "project") + ": " + uuid));
        }
        if (user != null && !inTeamsOf(user, uuid)) {
            return sendJson(ex, 403, message("This project is not in your teams."));
        }
        if (collection) {
            List<Object> items = new ArrayList<>();
            for (Object child : list(project.get("children"))) {
                Map<String, Object> childProject = loadProject(string(child));
                if (childProject != null) {
                    items.add(summary(childProject));
                }
            }
            project.put("items", items);
        }
        return sendJson(ex, 200, map("data", project));
    }

    private int settings(HttpExchange ex, String teamId) throws IOException {
        if (team(teamId) == null || !Files.isRegularFile(data.resolve("branding").resolve(teamId + ".json"))) {
            return sendJson(ex, 404, message("No app settings for team " + teamId));
        }
        return sendJson(ex, 200, read("branding/" + teamId + ".json"));
    }

    private int claim(HttpExchange ex, String code) throws IOException {
        for (Object entry : codes) {
            if (string(map(entry).get("code")).equalsIgnoreCase(code)) {
                Map<String, Object> user = userById(string(map(entry).get("user_id")));
                if (user != null) {
                    return sendJson(ex, 200, map("data", map("token", user.get("api_token"))));
                }
            }
        }
        return sendJson(ex, 404, message("This code is not valid."));
    }

    private int switchTeam(HttpExchange ex, String teamId, Map<String, Object> user) throws IOException {
        if (user == null) {
            return unauthenticated(ex);
        }
        synchronized (this) {
            if (!list(user.get("teams")).contains(teamId)) {
                return sendJson(ex, 403, message("You are not a member of team " + teamId));
            }
            user.put("current_team_id", teamId);
        }
        return sendJson(ex, 200, map("data", map("token", user.get("api_token"), "current_team_id", teamId)));
    }

    /** The user as the profile answers it: no token, the teams in full, without their project lists. */
    private synchronized Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.remove("api_token");
        List<Object> userTeams = new ArrayList<>();
        for (Object id : list(user.get("teams"))) {
            Map<String, Object> team = team(string(id));
            if (team != null) {
                Map<String, Object> copy = new LinkedHashMap<>(team);
                copy.remove("projects");
                userTeams.add(copy);
            }
        }
        profile.put("teams", userTeams);
        return profile;
    }

    private Map<String, Object> loadProject(String uuid) throws IOException {
        Path file = data.resolve("projects").resolve(uuid + ".json").normalize();
        return file.startsWith(data.resolve("projects")) && Files.isRegularFile(file) ? map(read(data.relativize(file).toString())) : null;
    }

    private static Map<String, Object> summary(Map<String, Object> project) {
        Map<String, Object> summary = new LinkedHashMap<>(project);
        summary.remove("branches");
        return summary;
    }

    private static boolean isCollection(Map<String, Object> project) {
        Object type = project.get("type");
        return type instanceof Map && "project_type_collection".equalsIgnoreCase(string(map(type).get("code")));
    }

    private synchronized boolean inTeamsOf(Map<String, Object> user, String uuid) {
        for (Object id : list(user.get("teams"))) {
            Map<String, Object> team = team(string(id));
            if (team != null && list(team.get("projects")).contains(uuid)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> team(String id) {
        for (Object team : teams) {
            if (string(map(team).get("id")).equals(id)) {
                return map(team);
            }
        }
        return null;
    }

    private Map<String, Object> userById(String id) {
        for (Object user : users) {
            if (string(map(user).get("id")).equals(id)) {
                return map(user);
            }
        }
        return null;
    }

    private Map<String, Object> userOf(Map<String, String> query) {
        String token = query.get("api_token");
        for (Object user : users) {
            if (token != null && token.equals(map(user).get("api_token"))) {
                return map(user);
            }
        }
        return null;
    }

    private int unauthenticated(HttpExchange ex) throws IOException {
        return sendJson(ex, 401, message("Unauthenticated."));
    }

    // ---------------------------------------------------------------- geo-IP

    private int geolocation(HttpExchange ex) throws IOException {
        String ip = clientAddress(ex);
        String country = countryOf(ip);
        if (country == null) {
            return sendJson(ex, 200, map("status", "fail", "message", "no country for this address", "query", ip));
        }
        return sendJson(ex, 200, map("status", "success", "countryCode", country, "query", ip));
    }

    private int geoIpFallback(HttpExchange ex, String code) throws IOException {
        if (code == null || !code.equals(map(read("geoip.json")).get("access_code"))) {
            return sendJson(ex, 403, message("Invalid access code."));
        }
        String country = countryOf(clientAddress(ex));
        return country == null ? sendJson(ex, 404, message("No country for this address."))
                : sendJson(ex, 200, map("data", country));
    }

    private String countryOf(String ip) throws IOException {
        InetAddress address;
        try {
            address = InetAddress.getByName(ip);
        } catch (IOException e) {
            return null;
        }
        for (Object network : list(map(read("geoip.json")).get("networks"))) {
            if (inNetwork(address, string(map(network).get("cidr")))) {
                return string(map(network).get("country"));
            }
        }
        return null;
    }

    private static boolean inNetwork(InetAddress address, String cidr) throws IOException {
        String[] parts = cidr.split("/");
        byte[] network = InetAddress.getByName(parts[0]).getAddress();
        byte[] bytes = address.getAddress();
        if (network.length != bytes.length) {
            return false;
        }
        int bits = parts.length > 1 ? Integer.parseInt(parts[1]) : network.length * 8;
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((network[i / 8] & mask) != (bytes[i / 8] & mask)) {
                return false;
            }
        }
        return true;
    }

    private static String clientAddress(HttpExchange ex) {
        String forwarded = ex.getRequestHeaders().getFirst("X-Forwarded-For");
        if (forwarded != null && !forwarded.trim().isEmpty()) {
            return forwarded.split(",")[0].trim();
        }
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    // ---------------------------------------------------------------- Vimeo

    /** GET /me/videos/{id}: a video of the token's account, with only the asked top-level fields. */
    private int vimeoVideo(HttpExchange ex, String id, String fields) throws IOException {
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> account = null;
        for (Object entry : list(read("vimeo/accounts.json"))) {
            if (authorization != null && authorization.equals("Bearer " + map(entry).get("token"))) {
                account = map(entry);
            }
        }
        if (account == null) {
            return sendJson(ex, 401, map("error", "You must provide a valid authenticated access token."));
        }
        if (!list(account.get("videos")).contains(id) || !Files.isRegularFile(data.resolve("vimeo/videos/" + id + ".json"))) {
            return sendJson(ex, 404, map("error", "The requested video couldn't be found."));
        }
        Map<String, Object> video = map(read("vimeo/videos/" + id + ".json"));
        if (fields != null && !fields.isEmpty()) {
            Map<String, Object> chosen = new LinkedHashMap<>();
            for (String field : fields.split(",")) {
                // Only the part of each field before the first dot is used, so
                // fields=pictures.sizes.link returns the whole pictures object. Vimeo's API
                // narrows such a dotted field to the named nested member instead.
                String key = field.trim().split("\\.")[0];
                if (video.containsKey(key)) {
                    chosen.put(key, video.get(key));
                }
            }
            video = chosen;
        }
        return sendJson(ex, 200, video);
    }

    // ---------------------------------------------------------------- heatmap

    /** Stores the posted form as one JSON line, with the time and address it came from. */
    private int heatmap(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return received(ex, "heatmap.jsonl", form(body));
    }

    /** Appends the fields as one JSON line to received/{name}, after the time and address they came from, and answers OK. */
    private int received(HttpExchange ex, String name, Map<String, ?> fields) throws IOException {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("received_at", Instant.now().toString());
        record.put("client", clientAddress(ex));
        record.putAll(fields);
        Path file = data.resolve("received").resolve(name);
        synchronized (this) {
            Files.createDirectories(file.getParent());
            Files.write(file, (toJson(record) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- audience measurement

    /** The serial's access mode, this server's hit host and a new session id, as the library parses them. */
    private int measurementAuth(HttpExchange ex, String serial) throws IOException {
        for (Object site : list(read("measurement.json"))) {
            if (string(map(site).get("serial")).equals(serial)) {
                String body = "access=" + map(site).get("access") + "|host=" + server(ex) + "/m/web/|cmsVI=" + UUID.randomUUID();
                return send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return send(ex, 401, "text/plain; charset=utf-8", "Unknown serial".getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the hit's serial and parameters as one JSON line. */
    private int measurementHit(HttpExchange ex, String serial, Map<String, String> query) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("serial", serial);
        fields.putAll(query);
        return received(ex, "measurement.jsonl", fields);
    }

    // ---------------------------------------------------------------- files

    private int sendFile(HttpExchange ex, String path) throws IOException {
        Path file = data.resolve(path.substring(1)).normalize();
        Path root = data.resolve(path.startsWith("/public/") ? "public" : "vimeo/files");
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return sendJson(ex, 404, message("No such file: " + path));
        }
        long length = Files.size(file);
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ends = range.substring(6).split("-", -1);
            if (ends[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(ends[1]));
            } else {
                from = Long.parseLong(ends[0]);
                if (!ends[1].isEmpty()) {
                    to = Math.min(to, Long.parseLong(ends[1]));
                }
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                return send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Last-Modified", Files.getLastModifiedTime(file).toInstant().toString());
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(to - from + 1));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            long left = to - from + 1;
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        }
        return status;
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "json": return "application/json; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "ts": return "video/mp2t";
            case "xml": return "application/xml; charset=utf-8";
            case "srt": return "application/x-subrip; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- HTTP

    private int sendJson(HttpExchange ex, int status, Object body) throws IOException {
        String text = toJson(body).replace(SERVER, server(ex));
        return send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** This server's own address, as the request's Host names it. */
    private static String server(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return status;
    }

    private int safeSend(HttpExchange ex, int status, Object body) {
        try {
            return sendJson(ex, status, body);
        } catch (IOException e) {
            return status;
        }
    }

    private static int notAllowed(HttpExchange ex, String allow) throws IOException {
        ex.getResponseHeaders().set("Allow", allow);
        return send(ex, 405, "application/json; charset=utf-8",
                toJson(message("Method not allowed")).getBytes(StandardCharsets.UTF_8));
    }

    /** True when the path segments are these, "*" standing for any one segment. */
    private static boolean is(String[] segments, String... pattern) {
        if (segments.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") ? !pattern[i].equals(segments[i]) : segments[i].isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    // ---------------------------------------------------------------- JSON

    private Object read(String relative) throws IOException {
        return new JsonReader(new String(Files.readAllBytes(data.resolve(relative)), StandardCharsets.UTF_8)).document();
    }

    private static Map<String, Object> message(String text) {
        return map("message", text);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static String string(Object value) {
        return value == null ? "" : value.toString();
    }

    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                write(out, entry.getKey().toString());
                out.append(':');
                write(out, entry.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) out.append(',');
                first = false;
                write(out, item);
            }
            out.append(']');
        } else {
            out.append(value); // null, Boolean, Long, Double
        }
    }

    /** A JSON document as LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
    static final class JsonReader {
        private final String text;
        private int pos;

        JsonReader(String text) {
            this.text = text;
        }

        Object document() {
            Object value = value();
            skipSpace();
            if (pos != text.length()) {
                throw error("text after the document");
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (pos >= text.length()) {
                throw error("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                pos++;
                skipSpace();
                if (peek() == '}') {
                    pos++;
                    return object;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    object.put(key, value());
                    skipSpace();
                } while (take(','));
                expect('}');
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                pos++;
                skipSpace();
                if (peek() == ']') {
                    pos++;
                    return array;
                }
                do {
                    array.add(value());
                    skipSpace();
                } while (take(','));
                expect(']');
                return array;
            }
            if (c == '"') {
                return string();
            }
            if (text.startsWith("true", pos)) {
                pos += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", pos)) {
                pos += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            if (number.isEmpty()) {
                throw error("unexpected character '" + c + "'");
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                if (pos >= text.length()) {
                    throw error("unterminated string");
                }
                char c = text.charAt(pos++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char escaped = text.charAt(pos++);
                switch (escaped) {
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: out.append(escaped); // " \ /
                }
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        private boolean take(char c) {
            if (peek() == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!take(c)) {
                throw error("expected '" + c + "'");
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + pos);
        }
    }
}
