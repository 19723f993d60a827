package flipboard.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

/**
 * A small replacement for the app's API server, for running and testing the app without the real
 * one. It keeps its state in memory: accounts, each user's synced state with a revision that rises
 * on every save, sections and items read from a data folder (sections.json), likes, comments,
 * shares, flags, read state, follows, magazines and flips, invitations to contribute, uploaded
 * images, short links, the ads of ads.json with the events reported for them, the usage events the
 * app uploads, counts of ad and usage calls, and the host names it was asked by. Images are plain placeholder PNGs it draws itself. It binds to 127.0.0.1 only.
 * <p>
 * Start: {@code java -cp target/classes flipboard.stubserver.StubServer [port] [dataFolder]}
 * (port 0 or none = a free port; the folder defaults to stubs/server/data). Point the app at the
 * printed base URL through server_baseurl, adserver_baseurl and adserver_internal_baseurl in the
 * preferences file flipboard_settings.
 * The issue tracker of the app's bug reports (IssueTracker) answers there too, through
 * issue_tracker_baseurl.
 */
public final class StubServer {
    private static final String[] CAN = {"canLike", "canUnlike", "canReply", "canShare", "canShareLink", "canRead",
            "canUnread", "canFetchCommentary"};
    private static final String[] STATIC = {"config.json", "services.json", "contentGuide.json", "dynamicStrings.json",
            "hints.json", "popularSearches.json", "apiClients.json", "externalLibraryFeeds.json"};
    /** The read-later service: the pages a user saves to it are kept with their account there. */
    private static final String READ_LATER = "stash";

    /** A registered user. */
    static final class User {
        int uid;
        String username, password, email, name, image, bio;
        final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
        int revision;
        Map<String, Object> state;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<String> read = new HashSet<>();
        final Set<String> pushIds = new HashSet<>();
        final List<String> notes = new ArrayList<>();
        final List<String> magazines = new ArrayList<>();
    }

    /** One item of a feed, with what users did to it. */
    static final class Item {
        final String id;
        final Map<String, Object> f;
        int author;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        int shares, flags;
        final Set<Integer> saves = new HashSet<>();

        Item(String id, Map<String, Object> fields) {
            this.id = id;
            this.f = fields;
            f.put("id", id);
        }
    }

    /** A section: a topic from the data folder, a magazine (mag != null) or one made on demand. */
    static final class Section {
        final String id;
        final Map<String, Object> desc = new LinkedHashMap<>();
        final List<String> items = new ArrayList<>();
        Map<String, Object> mag;
        int owner;
        final Set<Integer> contributors = new LinkedHashSet<>();
        /** Open invitations to contribute: token -> the inviting user's uid. */
        final Map<String, Integer> invites = new LinkedHashMap<>();
        /** The ids of the sections that are this section's parts (its subsections). */
        final List<String> parts = new ArrayList<>();
        /** The data's sidebar groups of the section (its pageboxes), sent at the start of its feed. */
        final List<Object> sidebarGroups = new ArrayList<>();

        Section(String id, String title) {
            this.id = id;
            desc.put("remoteid", id);
            desc.put("title", title);
            desc.put("sectionTitle", title);
            desc.put("service", "flipboard");
        }
    }

    /** A reply that is not a JSON envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        /** where a redirect goes */
        String location;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The request as the handlers see it. */
    static final class Req {
        String path, method;
        final Map<String, List<String>> p = new HashMap<>();
        byte[] body;
        User user;

        String p(String name) {
            List<String> v = p.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = p.get(name);
            return v == null ? new ArrayList<String>() : v;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Section> sections = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** Short links (path /s/N) -> the long url they stand for. */
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    /** Ad events as {user_id, event (impression, skipped, unplaced, click), the ad's value}. */
    private final List<String[]> adEvents = new ArrayList<>();
    /** The usage events the app uploaded to /usage, as it sent them. */
    private final List<Object> usageEvents = new ArrayList<>();
    /** Each name this server was reached by (a request's Host) with the first parts of the paths asked there (query, v1, ...). */
    private final Map<String, Set<String>> hosts = new LinkedHashMap<>();
    /** The ads of the data folder's ads.json, each served to the queries of its feed_id. */
    private final List<Map<String, Object>> ads = new ArrayList<>();
    /** The issue tracker the app's bug reports go to, with the users of trackerUsers.json. */
    private final IssueTracker tracker;
    /** The experiments of the data folder's experiments.json: index -> client_test and the groups users are put in. */
    private final Map<String, Object> experiments;
    /** The paywalled partners of the data folder's partners.json: their services.json entries and strings. */
    private final List<Object> partnerServices = new ArrayList<>();
    private final Map<String, Object> partnerStrings = new LinkedHashMap<>();
    /** Each partner's subscriptionLevels: a username signed in on its page -> its level ("none" when not listed). */
    private final Map<Object, Map<String, Object>> partnerLevels = new HashMap<>();
    /** The data folder's hints.json, served as the app's hints file (a string starting with "/" is a path on this server). */
    private final Object hints;
    /** The settings of the data folder's config.json (the app's release among them), served as config.json. */
    private Map<String, Object> config;
    private int nextUid = 1, nextId = 1;
    private final long startSeconds = System.currentTimeMillis() / 1000;

    @SuppressWarnings("unchecked")
    private StubServer(int port, File dataFolder) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        load(new File(dataFolder, "sections.json"));
        loadAds(new File(dataFolder, "ads.json"));
        tracker = new IssueTracker(base, new File(dataFolder, "trackerUsers.json"));
        loadPartners(new File(dataFolder, "partners.json"));
        experiments = (Map<String, Object>) readJson(new File(dataFolder, "experiments.json"));
        hints = onServer(readJson(new File(dataFolder, "hints.json")));
        loadConfig(new File(dataFolder, "config.json"));
        for (String k : new String[] {"adQueries", "impressions", "clicks", "usageUploads", "usageMonitor"}) {
            counts.put(k, 0);
        }
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on port (0 = a free one) with the sections of dataFolder. */
    public static StubServer start(int port, File dataFolder) throws IOException {
        return new StubServer(port, dataFolder);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("API stand-in listening at " + start(port, data).baseUrl());
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    // ---- data folder ----

    @SuppressWarnings("unchecked")
    private void load(File file) throws IOException {
        loadSections((List<Object>) readJson(file));
    }

    /** Reads topics as sections.json holds them; a topic of another service names it ("service"). */
    @SuppressWarnings("unchecked")
    private void loadSections(List<Object> list) {
        for (Object o : list) {
            Map<String, Object> m = (Map<String, Object>) o;
            Section s = new Section((String) m.get("remoteid"), (String) m.get("title"));
            s.desc.put("service", m.getOrDefault("service", "flipboard"));
            s.desc.put("feedType", "topic");
            s.desc.put("type", "topic");
            s.desc.put("description", m.get("description"));
            s.desc.put("category", m.get("category"));
            s.desc.put("categoryTitle", m.get("category"));
            if (m.get("parts") != null) {
                s.parts.addAll((List<String>) m.get("parts"));
            }
            if (m.get("ecommerceCheckoutURL") != null) {
                s.desc.put("ecommerceCheckoutURL", onServer(m.get("ecommerceCheckoutURL")));
            }
            long time = startSeconds;
            for (Object io : (List<Object>) m.get("items")) {
                Item it = new Item((String) ((Map<String, Object>) io).get("id"), expand((Map<String, Object>) io));
                it.f.put("dateCreated", time -= 3600);
                items.put(it.id, it);
                s.items.add(it.id);
                if (!s.desc.containsKey("imageURL") && it.f.get("image") != null) {
                    s.desc.put("imageURL", ((Map<String, Object>) it.f.get("image")).get("mediumURL"));
                }
            }
            if (m.get("sidebarGroups") instanceof List) {
                for (Object g : (List<Object>) m.get("sidebarGroups")) {
                    s.sidebarGroups.add(expand((Map<String, Object>) g));
                }
            }
            sections.put(s.id, s);
        }
    }

    /** Reads the ads, in the keys the app reads; a string starting with "/" is a path on this server. */
    @SuppressWarnings("unchecked")
    private void loadAds(File file) throws IOException {
        for (Object o : (List<Object>) readJson(file)) {
            ads.add((Map<String, Object>) onServer(o));
        }
    }

    /**
     * Reads the paywalled partners: each one's services.json entry (its metering left to the app's
     * defaults), the strings its roadblock shows, and its sections, whose items are metered.
     */
    @SuppressWarnings("unchecked")
    private void loadPartners(File file) throws IOException {
        for (Object o : (List<Object>) readJson(file)) {
            Map<String, Object> partner = (Map<String, Object>) onServer(o);
            partnerServices.add(partner.get("service"));
            partnerStrings.putAll((Map<String, Object>) partner.get("strings"));
            partnerLevels.put(((Map<String, Object>) partner.get("service")).get("id"), (Map<String, Object>) partner.get("subscriptionLevels"));
            loadSections((List<Object>) partner.get("sections"));
        }
    }

    /** The JSON value a data file holds. */
    static Object readJson(File file) throws IOException {
        return Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** Reads the config settings; a string starting with "/" is a path on this server. */
    @SuppressWarnings("unchecked")
    private void loadConfig(File file) throws IOException {
        config = (Map<String, Object>) onServer(readJson(file));
    }

    @SuppressWarnings("unchecked")
    private Object onServer(Object o) {
        if (o instanceof String && ((String) o).startsWith("/")) {
            return base + o;
        }
        if (o instanceof List) {
            ((List<Object>) o).replaceAll(this::onServer);
        } else if (o instanceof Map) {
            ((Map<String, Object>) o).replaceAll((k, v) -> onServer(v));
        }
        return o;
    }

    /** Fills in what a data item leaves out: image objects, the service, its own web page. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> expand(Map<String, Object> m) {
        Map<String, Object> f = new LinkedHashMap<>(m);
        if (f.get("image") instanceof String) {
            f.put("image", image((String) f.get("image")));
        }
        f.putIfAbsent("service", "flipboard");
        // An audio item names its sound and album art; the server serves both.
        if (f.get("audioURL") instanceof String && !((String) f.get("audioURL")).contains("://")) {
            f.put("audioURL", base + "/audio/" + f.get("audioURL") + ".wav");
        }
        // A Flipmag item's pages are served by the server too.
        if (f.get("sourceMagazineURL") instanceof String && !((String) f.get("sourceMagazineURL")).contains("://")) {
            f.put("sourceMagazineURL", base + "/article/" + f.get("sourceMagazineURL") + "?layout=flipmag");
        }
        // An RSS article's links resolve against its base on the server.
        if (f.get("rssBaseURL") instanceof String) {
            f.put("rssBaseURL", onServer(f.get("rssBaseURL")));
        }
        if (f.get("albumArtImage") instanceof String) {
            f.put("albumArtImage", image((String) f.get("albumArtImage")));
        }
        // The app drops a status with no title and no media: its text is its title, as for notes.
        if ("status".equals(f.get("type")) && !f.containsKey("title")) {
            f.put("title", f.get("plainText"));
        }
        if (!f.containsKey("sourceURL") && ("post".equals(f.get("type")) || "web".equals(f.get("type")) || "video".equals(f.get("type")))) {
            f.put("sourceURL", base + "/article/" + f.get("id"));
        }
        if (f.get("items") instanceof List) {
            List<Object> kids = new ArrayList<>();
            for (Object k : (List<Object>) f.get("items")) {
                kids.add(expand((Map<String, Object>) k));
            }
            f.put("items", kids);
        }
        return f;
    }

    private Map<String, Object> image(String name) {
        String url = base + "/img/" + name + ".png";
        return map("smallURL", url, "mediumURL", url, "largeURL", url, "original_width", 640, "original_height", 480);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            form(r.p, ex.getRequestURI().getRawQuery());
            r.body = readAll(ex.getRequestBody());
            if ("deflate".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                r.body = inflate(r.body);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(r.p, new String(r.body, StandardCharsets.UTF_8));
            }
            synchronized (this) {
                reply = route(r);
                hosts.computeIfAbsent(ex.getRequestHeaders().getFirst("Host"), h -> new LinkedHashSet<>()).add(r.path.replaceFirst("^/([^/]*).*", "$1"));
                // Wakes a test that holds the server and waits for a request to be answered.
                notifyAll();
            }
        } catch (Exception e) {
            reply = new Raw(500, "application/json", Json.write(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw;
        if (reply instanceof Raw) {
            raw = (Raw) reply;
        } else if (reply instanceof List) {
            // A stream of JSON objects, one a line.
            StringBuilder b = new StringBuilder();
            for (Object o : (List<?>) reply) {
                b.append(Json.write(o)).append('\n');
            }
            raw = new Raw(200, "application/json", b.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            raw = new Raw(200, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type + (raw.type.startsWith("image") ? "" : "; charset=UTF-8"));
        if (raw.location != null) {
            ex.getResponseHeaders().set("Location", raw.location);
        }
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static void form(Map<String, List<String>> into, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    // ---- routing ----

    private Object route(Req r) throws Exception {
        String[] seg = r.path.split("/");
        if (r.path.startsWith("/v1/static/")) {
            return staticFile(seg[seg.length - 1], r);
        }
        if (r.path.startsWith("/v1/") && seg.length >= 4) {
            String uid = seg.length > 4 ? seg[4] : r.p("userid");
            r.user = uid != null && uid.matches("\\d+") ? users.get(Integer.parseInt(uid)) : null;
            return api(seg[2] + "/" + seg[3], r);
        }
        switch (seg.length > 1 ? seg[1] : "") {
            case "img":
                return new Raw(200, "image/png", placeholder(seg[seg.length - 1]));
            case "audio":
                return new Raw(200, "audio/wav", silence(10));
            case "upload":
                byte[] up = uploads.get(r.path);
                return up == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/jpeg", up);
            case "article":
                Item it = items.get(seg[seg.length - 1]);
                return it == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "text/html",
                        ("<html><body><h1>" + html(it.f.get("title")) + "</h1><p>" + html(it.f.get("excerptText"))
                                + "</p>" + (it.f.containsKey("sourceMagazineURL") ? flipmagParts(it) : "") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            case "s":
                Raw moved = new Raw(links.containsKey(r.path) ? 302 : 404, "text/plain", new byte[0]);
                moved.location = links.get(r.path);
                return moved;
            case "section":
                Section shown = sections.get(r.p("id"));
                return shown == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "text/html",
                        ("<html><body><h1>" + html(shown.desc.get("title")) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            case "page":
                // The help, terms, privacy and account help pages the config names.
                String page = seg[seg.length - 1];
                return new Raw(200, "text/html", ("<html><body><h1>" + html(page) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            case "query":
                // A query may carry the report of an ad shown before (impression, skipped, unplaced).
                count("adQueries");
                if (r.p("impression_event") != null) {
                    count("impressions");
                    adEvents.add(new String[] {r.p("user_id"), r.p("impression_event"), r.p("impression_value")});
                }
                for (Map<String, Object> ad : ads) {
                    if (ad.get("feed_id").equals(r.p("feed_id"))) {
                        // The ad goes out as a string of JSON, which the app parses again.
                        return put(ok(), "ad", Json.write(ad));
                    }
                }
                return fail(1115, "No ad to show");
            case "impression":
            case "click":
                count(seg[1].equals("click") ? "clicks" : "impressions");
                adEvents.add(seg[1].equals("click") ? new String[] {r.p("user_id"), "click", r.p("click_value")}
                        : new String[] {r.p("user_id"), r.p("impression_event"), r.p("impression_value")});
                return ok();
            case "int":
                if (!"DELETE".equals(r.p("code"))) {
                    return fail(400, "code must be DELETE");
                }
                int before = adEvents.size();
                adEvents.removeIf(e -> String.valueOf(e[0]).equals(r.p("user_id")));
                return put(ok(), "deleted", before - adEvents.size());
            case "usage":
                // An upload is a JSON array of events; they are kept as sent.
                count("usageUploads");
                usageEvents.addAll((List<?>) Json.parse(new String(r.body, StandardCharsets.UTF_8)));
                return ok();
            case "usagemonitor":
                count("usageMonitor");
                return ok();
            case "rest":
                return tracker.route(r);
            case "stats":
                Map<String, Object> stats = new LinkedHashMap<>(counts);
                stats.put("users", users.size());
                stats.put("adEvents", adEvents.size());
                List<Object> adLog = new ArrayList<>();
                for (String[] e : adEvents) {
                    adLog.add(map("user_id", e[0], "event", e[1], "value", e[2]));
                }
                stats.put("adLog", adLog);
                stats.put("issues", tracker.issues);
                stats.put("usageLog", usageEvents);
                stats.put("hosts", hosts);
                return put(ok(), "stats", stats);
            default:
                return new Raw(404, "application/json", Json.write(fail(404, "No such path " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void count(String key) {
        counts.put(key, counts.get(key) + 1);
    }

    /**
     * What a Flipmag page offers through the app's web view client: its sound and picture (served
     * under the item's id), a video (no file: the app's video screen opens on its address), and the
     * page's report that its pages are laid out.
     */
    private String flipmagParts(Item it) {
        return "<p><a href=\"flipboard://audio?audioURL=" + URLEncoder.encode(base + "/audio/" + it.id + ".wav", StandardCharsets.UTF_8)
                + "&amp;title=" + URLEncoder.encode(String.valueOf(it.f.get("title")), StandardCharsets.UTF_8) + "\">Listen</a> "
                + "<a href=\"local://showImage?url=" + URLEncoder.encode(base + "/img/" + it.id + ".png", StandardCharsets.UTF_8) + "\">Picture</a> "
                + "<a href=\"local://play-video?url=" + URLEncoder.encode(base + "/video/" + it.id + ".mp4", StandardCharsets.UTF_8) + "\">Video</a></p>"
                + "<script>window.onload = function() { location.href = 'local:pagination-did-finish'; };</script>";
    }

    private static String html(Object text) {
        return text == null ? "" : text.toString().replace("&", "&amp;").replace("<", "&lt;");
    }

    private Object api(String route, Req r) throws Exception {
        User u = r.user;
        switch (route) {
            // accounts
            case "flipboard/checkUsername":
                // The profile form reads "available" from a successful reply.
                return put(ok(), "available", byName(r.p("username")) == null);
            case "flipboard/create": {
                // The create-account screen has no username field: its email is the sign-in name.
                String name = r.p("username") != null ? r.p("username") : r.p("email");
                if (name == null || name.isEmpty() || r.p("password") == null) {
                    return fail(1101, "A username and a password are needed");
                }
                if (byName(name) != null) {
                    return fail(1100, "That username is taken");
                }
                User n = newUser(name, r.p("password"), r.p("email"), r.p("realName"));
                n.image = r.p("image");
                return loginReply(n);
            }
            case "flipboard/login": {
                User n = byName(r.p("username"));
                if (n == null || !n.password.equals(r.p("password"))) {
                    return fail(1102, "The username or password is wrong");
                }
                return loginReply(n);
            }
            case "flipboard/createWithSSO":
            case "flipboard/createWithSSOWithToken":
            case "flipboard/loginWithSSOWithToken":
            case "flipboard/connectWithSSOWithToken":
            case "flipboard/loginWithToken": {
                String service = r.p("service");
                String key = service + ":" + (r.p("access_token") != null ? r.p("access_token") : r.p("serviceId"));
                Integer known = tokens.get(key);
                if (known == null && route.startsWith("flipboard/create")) {
                    User n = newUser(service + "_" + nextUid, UUID.randomUUID().toString(), null, service + " user");
                    n.accounts.put(service, map("service", service, "userid", key, "screenname", n.username));
                    tokens.put(key, n.uid);
                    known = n.uid;
                }
                return known == null ? fail(1103, "No account is joined to that " + service + " sign-in") : loginReply(users.get(known));
            }
            case "users/xauthLogin": {
                // A service signed in to with the app's own form: any name with a password joins it.
                if (u == null || r.p("loginService") == null || r.p("username") == null || r.p("password") == null) {
                    return fail(1103, "A signed-in user, a service, a username and a password are needed");
                }
                u.accounts.put(r.p("loginService"), map("service", r.p("loginService"), "userid", r.p("loginService") + ":"
                        + r.p("username"), "screenname", r.p("username"), "name", r.p("username")));
                return loginReply(u);
            }
            case "flipboard/loginWithSSO":
            case "users/services":
                return webLogin(route, r);
            case "users/nytimesCallback":
                return new Raw(200, "text/html", ("<html><body>Signing in with another service is not available on this server."
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            case "flipboard/updateAccount": {
                // The profile form: the name, username, bio and avatar it sends replace the account's.
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                User owner = byName(r.p("username"));
                if (r.p("username") == null || (owner != null && owner != u)) {
                    return fail(1100, "That username is taken");
                }
                u.username = r.p("username");
                u.name = r.p("realName");
                u.bio = r.p("bio");
                u.image = r.p("image") != null ? r.p("image") : u.image;
                return loginReply(u);
            }
            case "flipboard/removeService":
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                u.accounts.remove(r.p("service"));
                return ok();
            case "flipboard/userInfo":
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                return put(loginReply(u), "userInfo", loginReply(u));
            case "users/getApiToken":
                return u == null ? fail(1104, "Not signed in") : put(ok(), "token", UUID.randomUUID().toString());
            case "users/convertToken":
                return r.p("token") == null ? fail(1105, "No token") : ok();
            // user state
            case "users/userState":
                return u == null ? fail(1104, "Not signed in") : stateReply(u);
            case "users/updateUserState": {
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                if (r.p("data") == null) {
                    return fail(1116, "No state data sent");
                }
                Object data = Json.parse(r.p("data"));
                if (data instanceof Map && ((Map<?, ?>) data).get("data") instanceof Map) {
                    data = ((Map<?, ?>) data).get("data");
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> state = (Map<String, Object>) data;
                u.state = state;
                u.revision++;
                return stateReply(u);
            }
            // feeds and sections
            case "users/updateFeed":
                return updateFeed(r);
            case "users/sectionCover": {
                Map<String, Object> result = new LinkedHashMap<>();
                for (String id : r.all("sections")) {
                    for (String oid : feed(norm(id), u, null)) {
                        Object img = items.get(oid).f.get("image");
                        if (img != null) {
                            result.put(id, img);
                            break;
                        }
                    }
                }
                return put(ok(), "result", result);
            }
            case "social/sectionList": {
                List<Object> results = new ArrayList<>();
                if ("friends".equals(r.p("pageKey")) && u != null) {
                    for (int f : follows(u)) {
                        results.add(userSection(users.get(f)));
                    }
                } else {
                    for (Section s : sections.values()) {
                        if (s.mag == null && s.desc.containsKey("feedType")) {
                            Map<String, Object> feed = new LinkedHashMap<>(s.desc);
                            feed.put("type", "feed");
                            results.add(feed);
                        }
                    }
                }
                return put(ok(), "results", results);
            }
            case "social/getMyShareLists": {
                List<Object> results = new ArrayList<>();
                if (u != null) {
                    for (String id : u.magazines) {
                        results.add(magazine(sections.get(id)));
                    }
                }
                return put(ok(), "results", results);
            }
            case "social/sectionSearch":
                return search(r);
            // item actions
            case "social/like":
            case "social/unlike":
            case "social/share":
            case "social/save":
            case "social/flagItem":
            case "social/reply":
            case "social/replyRemove":
                return itemAction(route.substring(7), r);
            case "social/read":
            case "social/unread":
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                for (String oid : r.all("oid")) {
                    if (route.equals("social/read")) {
                        u.read.add(oid);
                    } else {
                        u.read.remove(oid);
                    }
                }
                return ok();
            case "social/commentary":
            case "social/comments":
            case "social/likes":
            case "social/activity":
                return commentary(route.substring(7), r.all("oid"));
            case "social/follow":
            case "social/unfollow":
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                for (String id : r.all("serviceUserid")) {
                    User other = id.matches("\\d+") ? users.get(Integer.parseInt(id)) : byName(id);
                    if (other == null || other == u) {
                        return fail(1106, "No such user to follow: " + id);
                    }
                    if (route.equals("social/unfollow")) {
                        u.follows.remove(other.uid);
                    } else if (u.follows.add(other.uid)) {
                        note(other, u, "follow", name(u) + " is now following you");
                    }
                }
                return ok();
            case "social/followers":
            case "social/follows":
            case "social/suggestedFollows":
            case "social/suggestedFollowsFromEmail":
                return userList(route.substring(7), r);
            case "social/registerNotification":
            case "social/unregisterNotification":
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                if (route.endsWith("/registerNotification")) {
                    u.pushIds.add(r.p("registrationId"));
                } else {
                    u.pushIds.remove(r.p("registrationId"));
                }
                return ok();
            // magazines and flips
            case "curator/createMagazine":
            case "curator/editMagazine":
            case "curator/destroyMagazine":
            case "curator/moveMagazineAfterMagazine":
            case "curator/magazines":
            case "curator/contributorMagazines":
            case "curator/magazineContributors":
            case "curator/removeContributor":
            case "curator/acceptContributorInvite":
            case "curator/alsoFlippedIn":
                return magazines(route.substring(8), r);
            case "social/compose":
            case "social/shareWithComment":
                return flip(r, route.equals("social/compose") ? r.p("message") : r.p("text"));
            case "social/destroy": {
                Section mag = mag(r.p("target"));
                if (mag == null || !canEdit(u, mag)) {
                    return fail(1107, "No such magazine of yours");
                }
                mag.items.removeIf(oid -> oid.equals(r.p("oid")) || (r.p("url") != null && r.p("url").equals(items.get(oid).f.get("sourceURL"))));
                return ok();
            }
            case "social/shortenURL":
                return r.p("url") == null ? fail(1117, "No url to shorten") : put(put(ok(), "result", shortLink(r.p("url"))), "meta", map("url", r.p("url")));
            case "social/shareSection": {
                // A link to the section, or with invite set a link that invites to contribute to one's magazine.
                Section shared = r.p("sectionid") == null ? null : sections.get(norm(r.p("sectionid")));
                if (u == null || shared == null) {
                    return fail(1107, "No such section to share");
                }
                String link = shortLink(base + "/section?id=" + URLEncoder.encode(shared.id, "UTF-8"));
                if ("true".equals(r.p("invite"))) {
                    if (shared.mag == null || !canEdit(u, shared)) {
                        return fail(1107, "No such magazine of yours");
                    }
                    String token = UUID.randomUUID().toString();
                    shared.invites.put(token, u.uid);
                    link = shortLink(base + "/section?id=" + URLEncoder.encode(shared.id, "UTF-8") + "&invite=" + token);
                }
                return put(put(ok(), "result", link), "meta", map("permalink", link));
            }
            case "social/reserveURL": {
                String url = base + "/upload/r" + nextId++;
                uploads.put(url.substring(base.length()), new byte[0]);
                return put(ok(), "result", url);
            }
            case "social/imageURL": {
                String reserved = r.p("reserved");
                String path = reserved == null || !reserved.startsWith(base) ? null : reserved.substring(base.length());
                if (path == null || !uploads.containsKey(path)) {
                    return fail(1108, "That url was not reserved");
                }
                uploads.put(path, r.body);
                return put(ok(), "result", reserved);
            }
            case "flipboard/uploadImage": {
                if (u == null) {
                    return fail(1104, "Not signed in");
                }
                String path = "/upload/a" + nextId++;
                uploads.put(path, r.body);
                u.image = base + path;
                return put(ok(), "result", u.image);
            }
            case "content/flipus": {
                String url = r.p("url");
                String domain = url == null ? "" : url.replaceFirst("^[a-z]+://", "").replaceFirst("/.*$", "");
                Map<String, Object> flip = map("url", url, "title", url, "type", "link", "domain", domain);
                for (Item it : items.values()) {
                    if (url != null && url.equals(it.f.get("sourceURL"))) {
                        flip.put("title", it.f.get("title"));
                    }
                }
                return put(put(ok(), "flus", map("ok", true)), "flip", map("0", flip));
            }
            default:
                return new Raw(404, "application/json", Json.write(fail(404, "No such endpoint /v1/" + route)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String shortLink(String url) {
        String path = "/s/" + nextId++;
        links.put(path, url);
        return base + path;
    }

    // ---- accounts and state ----

    /**
     * A service's web sign-in page. GET shows its form; the form posted with a name and a password
     * signs in: for users/services the service account is joined to the signed-in user, for
     * flipboard/loginWithSSO the user joined to that service account (made on first use) is signed
     * in. Either way the page then goes to the flipboard: link whose "json" holds the login reply;
     * the service account in it carries a token that the token sign-ins take for that account.
     */
    private Object webLogin(String route, Req r) {
        String service = route.equals("users/services") ? r.p("loginService") : r.p("service");
        if (!"POST".equals(r.method) || r.p("username") == null || r.p("password") == null) {
            return new Raw(200, "text/html", ("<html><body><h1>Sign in with " + html(service) + "</h1><form method=\"post\">"
                    + "<input name=\"username\"><input name=\"password\" type=\"password\"><input type=\"submit\"></form>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        String key = service + ":" + r.p("username");
        String token = UUID.randomUUID().toString();
        Map<String, Object> account = map("service", service, "userid", key, "screenname", r.p("username"), "name", r.p("username"),
                "token", token);
        if (partnerLevels.containsKey(service)) {
            account.put("subscriptionLevel", partnerLevels.get(service).getOrDefault(r.p("username"), "none"));
        }
        User u = r.user;
        if (route.equals("users/services")) {
            if (u == null) {
                return fail(1104, "Not signed in");
            }
            u.accounts.put(service, account);
            tokens.put(key, u.uid);
            tokens.put(service + ":" + token, u.uid);
        } else if (tokens.containsKey(key)) {
            u = users.get(tokens.get(key));
        } else {
            u = newUser(service + "_" + nextUid, UUID.randomUUID().toString(), null, r.p("username"));
            u.accounts.put(service, account);
            tokens.put(key, u.uid);
            tokens.put(service + ":" + token, u.uid);
        }
        Raw page = new Raw(302, "text/html", new byte[0]);
        page.location = "flipboard://loginResult?json=" + URLEncoder.encode(Json.write(loginReply(u)), StandardCharsets.UTF_8);
        return page;
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(String.valueOf(name))) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String username, String password, String email, String name) {
        User u = new User();
        u.uid = nextUid++;
        u.username = username;
        u.password = password;
        u.email = email;
        u.name = name != null ? name : username;
        users.put(u.uid, u);
        return u;
    }

    private static String name(User u) {
        return u.name != null ? u.name : u.username;
    }

    private Map<String, Object> account(User u) {
        return map("service", "flipboard", "userid", String.valueOf(u.uid), "screenname", u.username, "name", name(u),
                "email", u.email, "description", u.bio, "remoteid", "flipboard/user/" + u.uid, "profileImage", avatar(u));
    }

    /** A person's picture: the one they set, else a default one drawn for them. */
    private Map<String, Object> avatar(User u) {
        return u.image == null ? image("user" + u.uid) : map("smallURL", u.image, "mediumURL", u.image, "largeURL", u.image);
    }

    private Map<String, Object> loginReply(User u) {
        List<Object> services = new ArrayList<>();
        services.add(account(u));
        services.addAll(u.accounts.values());
        List<Object> readLater = new ArrayList<>();
        if (u.accounts.containsKey(READ_LATER)) {
            services.remove(u.accounts.get(READ_LATER));
            readLater.add(u.accounts.get(READ_LATER));
        }
        List<Object> mags = new ArrayList<>();
        for (String id : u.magazines) {
            mags.add(magazine(sections.get(id)));
        }
        return map("success", true, "userid", u.uid, "name", name(u), "hasToc", u.state != null, "experiments", experiments(u),
                "myServices", services, "myReadLaterServices", readLater,
                "states", u.state == null ? new ArrayList<>() : Arrays.asList(record(u)), "magazines", mags);
    }

    /** The user's group in each experiment of the data folder: its groups taken in turn by uid. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> experiments(User u) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : experiments.entrySet()) {
            Map<String, Object> x = (Map<String, Object>) e.getValue();
            List<Object> groups = (List<Object>) x.get("groups");
            out.put(e.getKey(), map("group", groups.get(u.uid % groups.size()), "client_test", x.get("client_test")));
        }
        return out;
    }

    private Map<String, Object> record(User u) {
        return map("type", "user", "revision", String.valueOf(u.revision), "dateModified", System.currentTimeMillis() / 1000,
                "unmodified", false, "data", u.state);
    }

    private Map<String, Object> stateReply(User u) {
        Map<String, Object> reply = map("success", true, "type", "user", "userid", u.uid, "time", System.currentTimeMillis());
        // The app reads the state's revision at the top of the reply, beside the state.
        return u.state == null ? reply : put(put(reply, "revision", String.valueOf(u.revision)), "state", record(u));
    }

    private void note(User to, User from, String kind, String text) {
        // The app groups notifications by notificationType ("sharedwith" or an activity kind) and shows their "text";
        // a tap opens the profile its sectionLinks name: the person who did it.
        Item n = new Item("note-" + nextId++, map("type", "notification", "notificationType", kind, "text", text, "title", text, "plainText", text,
                "service", "flipboard", "dateCreated", System.currentTimeMillis() / 1000, "sectionLinks", Arrays.asList(authorLink(from))));
        items.put(n.id, n);
        to.notes.add(0, n.id);
    }

    // ---- feeds ----

    /** A section id as the server keys it: without "auth/" and with "%2F" as "/". */
    private static String norm(String id) {
        String s = id.replace("%2F", "/").replace("%2f", "/");
        return s.startsWith("auth/") ? s.substring(5) : s;
    }

    @SuppressWarnings("unchecked")
    private List<String> tocIds(User u) {
        List<String> ids = new ArrayList<>();
        Object toc = u == null || u.state == null ? null : u.state.get("tocSections");
        if (toc instanceof List) {
            for (Object s : (List<Object>) toc) {
                if (s instanceof Map && ((Map<String, Object>) s).get("remoteid") != null) {
                    ids.add(norm(String.valueOf(((Map<String, Object>) s).get("remoteid"))));
                }
            }
        }
        return ids;
    }

    /** The section ids a user follows in the state the server keeps for them. */
    synchronized List<String> followedSections(int uid) {
        return tocIds(users.get(uid));
    }

    /** The push registration ids the server keeps for a user. */
    public synchronized Set<String> pushRegistrations(int uid) {
        return new HashSet<>(users.get(uid).pushIds);
    }

    /** What users did to an item: the counts of its likes, comments, shares and flags. */
    public synchronized int[] itemActions(String oid) {
        Item it = items.get(oid);
        return new int[] {it.likes.size(), it.comments.size(), it.shares, it.flags};
    }

    /** Marks the token of a user's service account expired, as the service does after a while. */
    public synchronized void expireToken(int uid, String service) {
        users.get(uid).accounts.get(service).put("expired", true);
    }

    /** The users who saved an item to a read-later account. */
    public synchronized Set<Integer> savedBy(String oid) {
        return new HashSet<>(items.get(oid).saves);
    }

    /** The item ids of a section for user u, newest first. */
    private List<String> feed(String id, User u, List<String> coverSections) {
        List<String> out = new ArrayList<>();
        if (id.equals("flipboard/coverstories")) {
            // Round robin over the newest items of the followed sections.
            List<List<String>> lists = new ArrayList<>();
            for (String s : coverSections != null && !coverSections.isEmpty() ? coverSections : tocIds(u)) {
                if (!norm(s).equals(id)) {
                    lists.add(feed(norm(s), u, null));
                }
            }
            for (int i = 0; i < 50; i++) {
                for (List<String> l : lists) {
                    if (i < l.size() && !out.contains(l.get(i))) {
                        out.add(l.get(i));
                    }
                }
            }
        } else if (id.equals("flipboard/curator/notifications")) {
            if (u != null) {
                out.addAll(u.notes);
            }
        } else if (id.equals("flipboard/curator/timeline") || id.startsWith("flipboard/user/")) {
            Set<Integer> authors = new HashSet<>();
            if (id.startsWith("flipboard/user/")) {
                String n = id.substring(15);
                authors.add(n.matches("\\d+") ? Integer.parseInt(n) : -1);
            } else if (u != null) {
                authors.addAll(follows(u));
                authors.add(u.uid);
            }
            for (Item it : items.values()) {
                if (it.author != 0 && authors.contains(it.author)) {
                    out.add(0, it.id);
                }
            }
        } else if (id.startsWith("flipsearch/article/")) {
            // The search's "in articles" row: the topics' articles whose title or text holds the query.
            String q = id.substring(19).toLowerCase(Locale.ROOT);
            for (Section s : sections.values()) {
                for (String oid : s.mag == null && "topic".equals(s.desc.get("feedType")) ? s.items : new ArrayList<String>()) {
                    Map<String, Object> f = items.get(oid).f;
                    if ((f.getOrDefault("title", "") + " " + f.getOrDefault("excerptText", "") + " " + f.getOrDefault("plainText", "")).toLowerCase(Locale.ROOT).contains(q)) {
                        out.add(oid);
                    }
                }
            }
        } else {
            Section s = sections.get(id);
            if (s == null) {
                s = new Section(id, id.substring(id.lastIndexOf('/') + 1));
                sections.put(id, s);
            }
            out.addAll(s.items);
        }
        return out;
    }

    /** A resolve/flipboard/url/LINK section id as the id of the section holding the item at LINK; others as they are. */
    private String resolve(String id) {
        if (!id.startsWith("resolve/flipboard/url/")) {
            return id;
        }
        String url = id.substring(22);
        for (String was = null; !url.equals(was); url = decode(url)) {
            was = url;
        }
        for (Section s : sections.values()) {
            for (String oid : s.items) {
                if (url.equals(items.get(oid).f.get("sourceURL"))) {
                    return s.id;
                }
            }
        }
        return id;
    }

    private Map<String, Object> itemJson(Item it, User u, String sectionId) {
        Map<String, Object> j = new LinkedHashMap<>(it.f);
        j.put("sectionID", sectionId);
        j.put("isLiked", u != null && it.likes.contains(u.uid));
        j.put("isRead", u != null && u.read.contains(it.id));
        for (String k : CAN) {
            j.put(k, true);
        }
        return j;
    }

    /** The usernames of the authors the user muted in the section (their state's mutedAuthorsForSectionIdentifiers). */
    private static Set<Object> mutedIn(User u, String sectionId) {
        Set<Object> names = new HashSet<>();
        Object bySection = u == null || u.state == null ? null : u.state.get("mutedAuthorsForSectionIdentifiers");
        if (bySection instanceof Map && ((Map<?, ?>) bySection).get(sectionId) instanceof List) {
            for (Object author : (List<?>) ((Map<?, ?>) bySection).get(sectionId)) {
                names.add(((Map<?, ?>) author).get("authorUsername"));
            }
        }
        return names;
    }

    private Object updateFeed(Req r) {
        List<Object> out = new ArrayList<>();
        int limit = r.p("limit") != null ? Integer.parseInt(r.p("limit")) : 10;
        List<String> ids = new ArrayList<>();
        for (String v : r.all("sections")) {
            ids.addAll(Arrays.asList(v.split(",")));
        }
        List<String> cover = r.p("coverSections") == null ? null : Arrays.asList(r.p("coverSections").split(","));
        for (String id : ids) {
            String key = resolve(norm(id));
            List<String> list = feed(key, r.user, cover);
            // The authors the user muted in this section are left out of its feed.
            Set<Object> muted = mutedIn(r.user, id);
            list.removeIf(oid -> muted.contains(items.get(oid).f.get("authorUsername")));
            Section s = sections.get(key);
            User owner = key.matches("flipboard/user/\\d+") ? users.get(Integer.parseInt(key.substring(15))) : null;
            Map<String, Object> meta = s != null ? (s.mag != null ? magazine(s) : s.desc) : owner != null ? userSection(owner)
                    : map("remoteid", id, "title", key.substring(key.lastIndexOf('/') + 1));
            Map<String, Object> head = map("type", "metadata", "sectionID", id, "section", meta);
            if (s != null && s.mag != null && r.user != null && !canEdit(r.user, s) && !s.invites.isEmpty()) {
                // The stand-in offers an open invitation to whoever signed in opens the magazine (it mails no links).
                Map.Entry<String, Integer> open = s.invites.entrySet().iterator().next();
                User inviter = users.get(open.getValue());
                head.put("invite", map("inviteToken", open.getKey(), "magazineTarget", s.mag.get("magazineTarget"), "title", s.mag.get("title"),
                        "service", "flipboard", "authorUsername", inviter.username, "authorDisplayName", name(inviter)));
            }
            out.add(head);
            if (owner != null) {
                // A person's feed opens with its sidebar, which links the profile its page shows.
                out.add(map("type", "sidebar", "impressionValue", "sidebar", "sectionID", id, "groups", new ArrayList<>(),
                        "profileSectionLink", userLink(owner, r.user)));
            }
            if (s != null && !s.parts.isEmpty()) {
                // A section with parts opens with its sidebar: one group of its subsections, which its title offers.
                List<Object> parts = new ArrayList<>();
                for (String part : s.parts) {
                    parts.add(map("type", "section", "id", part, "title", sections.get(part).desc.get("title"), "remoteid", part, "service", "flipboard"));
                }
                out.add(map("type", "sidebar", "impressionValue", "sidebar", "sectionID", id, "groups", Arrays.asList(map("groupId", key + "/parts",
                        "title", s.desc.get("title"), "renderHints", Arrays.asList(map("type", "sidebar")), "items", parts))));
            }
            int from = r.p("pageKey") != null ? list.indexOf(r.p("pageKey")) + 1 : 0;
            if (s != null && from == 0 && !s.sidebarGroups.isEmpty()) {
                // A section with pageboxes opens with its sidebar, closed by its end mark.
                out.add(map("type", "sidebar", "impressionValue", "sidebar", "sectionID", id, "groups", s.sidebarGroups));
                out.add(map("type", "sidebar", "impressionValue", "EOS", "sectionID", id));
            }
            int to = Math.min(list.size(), from + limit);
            if (s != null && from == 0 && !list.isEmpty()) {
                // A feed opens with its cover: a magazine's chosen cover item, else the newest
                // item with a picture, else the newest.
                Item c = s.mag != null ? items.get(String.valueOf(s.mag.get("magazineCoverItemId"))) : null;
                for (int i = 0; c == null && i < list.size(); i++) {
                    c = items.get(list.get(i)).f.get("image") != null ? items.get(list.get(i)) : null;
                }
                c = c != null ? c : items.get(list.get(0));
                Map<String, Object> coverItem = itemJson(c, r.user, id);
                coverItem.put("id", "cover-" + (s.mag != null ? s.mag.get("magazineTarget") : key));
                // The cover is an item of its own, which keeps its likes and conversation, and names its section.
                Item kept = items.computeIfAbsent(String.valueOf(coverItem.get("id")), k -> new Item(k, map("type", "sectionCover", "service", "flipboard")));
                coverItem.put("isLiked", r.user != null && kept.likes.contains(r.user.uid));
                coverItem.put("section", meta);
                coverItem.put("type", "sectionCover");
                coverItem.put("title", (s.mag != null ? s.mag : s.desc).get("title"));
                if (s.mag != null) {
                    // a magazine's cover shows its description
                    coverItem.put("description", s.mag.get("description"));
                }
                out.add(coverItem);
            }
            for (String oid : list.subList(from, to)) {
                out.add(itemJson(items.get(oid), r.user, id));
            }
            Map<String, Object> end = map("type", "metadata", "sectionID", id, "EOS", true, "time", System.currentTimeMillis(),
                    "neverLoadMore", to >= list.size());
            // The feed of a service whose token expired asks the app to sign in to it again.
            String service = key.substring(0, Math.max(0, key.indexOf('/')));
            if (r.user != null && r.user.accounts.containsKey(service) && Boolean.TRUE.equals(r.user.accounts.get(service).get("expired"))) {
                end.put("action", "relogin");
                end.put("service", service);
            }
            out.add(end);
        }
        return out;
    }

    private Map<String, Object> userSection(User u) {
        return map("remoteid", "flipboard/user/" + u.uid, "title", name(u), "sectionTitle", name(u), "service", "flipboard",
                "type", "user", "feedType", "profile", "userid", String.valueOf(u.uid));
    }

    private Object search(Req r) {
        String q = String.valueOf(r.p("q")).toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Section s : sections.values()) {
            Map<String, Object> d = s.mag != null ? magazine(s) : s.desc;
            boolean visible = s.mag == null ? d.containsKey("feedType") : "public".equals(s.mag.get("magazineVisibility"));
            String text = (d.get("title") + " " + d.get("description")).toLowerCase(Locale.ROOT);
            if (visible && text.contains(q)) {
                found.add(d);
            }
        }
        if (r.p("nostream") == null) {
            // Streamed results name their category and the list it is shown under, with weights.
            // The medium request (the app's quick search) asks for the closest matches, the
            // sections whose title starts with the query, in the "medium:" categories.
            boolean medium = "medium".equals(r.p("categories"));
            List<Object> stream = new ArrayList<>();
            for (Object o : found) {
                Map<String, Object> d = new LinkedHashMap<>((Map<String, Object>) o);
                if (medium && !String.valueOf(d.get("title")).toLowerCase(Locale.ROOT).startsWith(q)) {
                    continue;
                }
                boolean magazine = "magazine".equals(d.get("feedType"));
                d.putAll(map("category", (medium ? "medium:" : "") + (magazine ? "magazine" : "topic"), "categoryTitle", magazine ? "Magazines" : "Topics",
                        "categoryWeight", magazine ? 1 : 2, "categoryList", "Flipboard", "categoryListWeight", 1));
                stream.add(d);
            }
            return stream;
        }
        List<Object> results = new ArrayList<>();
        for (Object o : found) {
            Map<?, ?> d = (Map<?, ?>) o;
            results.add(map("title", d.get("title"), "description", d.get("description"), "remoteid", d.get("remoteid"),
                    "service", "flipboard", "imageURL", d.get("imageURL"), "feedType", d.get("feedType")));
        }
        return map("code", 0, "time", System.currentTimeMillis(), "stream",
                Arrays.asList(map("categoryTitle", "Sections", "moreResult", "", "searchResultItems", results)));
    }

    // ---- item actions ----

    private Object itemAction(String action, Req r) {
        User u = r.user;
        if (u == null) {
            return put(fail(1104, "Not signed in"), "service", "flipboard");
        }
        Item it = items.get(r.p("oid"));
        if (it == null) {
            return fail(1109, "No such item");
        }
        switch (action) {
            case "like":
                if (it.likes.add(u.uid) && it.author != 0 && it.author != u.uid) {
                    note(users.get(it.author), u, "like", name(u) + " liked your flip");
                }
                return ok();
            case "unlike":
                it.likes.remove(u.uid);
                return ok();
            case "share":
                it.shares++;
                return ok();
            case "save":
                // A page is saved to a read-later account the user has connected.
                if (!u.accounts.containsKey(String.valueOf(r.p("service")))) {
                    return fail(1117, "No " + r.p("service") + " account to save to");
                }
                it.saves.add(u.uid);
                return ok();
            case "flagItem":
                it.flags++;
                return ok();
            case "reply": {
                String text = r.p("text");
                if (text == null || text.trim().isEmpty()) {
                    return fail(1110, "A comment needs text");
                }
                Map<String, Object> c = map("id", "c" + nextId++, "type", "comment", "text", text, "userid", String.valueOf(u.uid),
                        "authorDisplayName", name(u), "authorUsername", u.username, "dateCreated", System.currentTimeMillis() / 1000,
                        "service", "flipboard", "canDelete", true);
                it.comments.add(c);
                // A comment starts a thread: the replies to it are kept under its id.
                items.put(String.valueOf(c.get("id")), new Item(String.valueOf(c.get("id")), c));
                if (it.author != 0 && it.author != u.uid) {
                    note(users.get(it.author), u, "comment", name(u) + " commented on your flip");
                }
                return put(ok(), "id", c.get("id"));
            }
            default: // replyRemove
                boolean removed = it.comments.removeIf(c -> c.get("id").equals(r.p("target"))
                        && c.get("userid").equals(String.valueOf(u.uid)));
                return removed ? ok() : fail(1111, "No such comment of yours");
        }
    }

    private Object commentary(String kind, List<String> oids) {
        List<Object> out = new ArrayList<>();
        for (String oid : oids) {
            Item it = items.get(oid);
            if (it == null) {
                continue;
            }
            List<Object> list = new ArrayList<>();
            if (!kind.equals("likes")) {
                // Each comment carries its author's picture as it is now, the link to their profile, and the count of replies in its thread.
                for (Map<String, Object> c : it.comments) {
                    Map<String, Object> shown = new LinkedHashMap<>(c);
                    User author = users.get(Integer.parseInt(String.valueOf(c.get("userid"))));
                    shown.put("authorImage", avatar(author));
                    shown.put("sectionLinks", Arrays.asList(authorLink(author)));
                    shown.put("commentCount", items.get(String.valueOf(c.get("id"))).comments.size());
                    list.add(shown);
                }
            }
            if (!kind.equals("comments")) {
                for (int uid : it.likes) {
                    User l = users.get(uid);
                    list.add(map("id", "like-" + uid, "type", "like", "userid", String.valueOf(uid), "authorDisplayName", name(l),
                            "authorUsername", l.username, "authorImage", avatar(l), "service", "flipboard",
                            "sectionLinks", Arrays.asList(authorLink(l))));
                }
            }
            out.add(map("id", oid, "commentCount", it.comments.size(), "likeCount", it.likes.size(), "shareCount", it.shares,
                    "commentary", list));
        }
        return put(ok(), "items", out);
    }

    /**
     * Whom u follows: the people followed through social/follow, and those whose profile section
     * is in u's state (a profile's Follow adds that section).
     */
    private Set<Integer> follows(User u) {
        Set<Integer> all = new LinkedHashSet<>(u.follows);
        for (String id : tocIds(u)) {
            if (id.matches("flipboard/user/\\d+") && users.containsKey(Integer.parseInt(id.substring(15)))) {
                all.add(Integer.parseInt(id.substring(15)));
            }
        }
        all.remove(u.uid);
        return all;
    }

    private Object userList(String kind, Req r) throws Exception {
        User u = r.p("serviceUserid") != null && r.p("serviceUserid").matches("\\d+")
                ? users.get(Integer.parseInt(r.p("serviceUserid"))) : r.user;
        if (u == null) {
            return fail(1104, "Not signed in");
        }
        Set<String> hashes = new HashSet<>(r.all("email"));
        List<Object> out = new ArrayList<>();
        Set<Integer> followed = follows(u);
        for (User o : users.values()) {
            boolean in;
            switch (kind) {
                case "followers": in = follows(o).contains(u.uid); break;
                case "follows": in = followed.contains(o.uid); break;
                case "suggestedFollows": in = o != u && !followed.contains(o.uid); break;
                default: in = o.email != null && hashes.contains(sha1(o.email.toLowerCase(Locale.ROOT) + "friend"));
            }
            if (in) {
                out.add(userLink(o, r.user));
            }
        }
        return put(ok(), "items", out);
    }

    /** The link to person o's profile as viewer sees it: name, username, bio, picture, whether followed. */
    private Map<String, Object> userLink(User o, User viewer) {
        return map("userID", String.valueOf(o.uid), "username", o.username, "title", name(o), "description", o.bio, "remoteid",
                "flipboard/user/" + o.uid, "service", "flipboard", "type", "user", "imageURL", image("user" + o.uid).get("mediumURL"),
                "isFollowingAuthor", viewer != null && follows(viewer).contains(o.uid), "showFollowAction", viewer != o);
    }

    private static String sha1(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    // ---- magazines ----

    private Section mag(String target) {
        for (Section s : sections.values()) {
            if (s.mag != null && target != null && (s.id.equals(norm(target)) || target.equals(s.mag.get("magazineTarget")))) {
                return s;
            }
        }
        return null;
    }

    private boolean canEdit(User u, Section mag) {
        return u != null && (mag.owner == u.uid || mag.contributors.contains(u.uid));
    }

    private Map<String, Object> magazine(Section s) {
        User owner = users.get(s.owner);
        Map<String, Object> m = new LinkedHashMap<>(s.mag);
        m.put("remoteid", s.id);
        m.put("service", "flipboard");
        m.put("feedType", "magazine");
        m.put("type", "magazine");
        for (String oid : s.items) {
            Object img = items.get(oid).f.get("image");
            if (img != null && !m.containsKey("imageURL")) {
                m.put("imageURL", ((Map<?, ?>) img).get("mediumURL"));
            }
        }
        m.put("author", author(owner));
        return m;
    }

    /** A magazine made from a default that the app offers has that default's descriptor as its link, with hints "default_…". */
    private static boolean isDefault(String link) {
        return link != null && String.valueOf(((Map<?, ?>) Json.parse(link)).get("hints")).startsWith("default_");
    }

    /** The link to a person's profile that names them as an item's author. */
    private Map<String, Object> authorLink(User u) {
        return map("type", "author", "remoteid", "flipboard/user/" + u.uid, "service", "flipboard", "referringText", name(u), "title", name(u), "image", avatar(u));
    }

    private Map<String, Object> author(User u) {
        return map("authorDisplayName", name(u), "authorUsername", u.username, "userid", String.valueOf(u.uid), "service", "flipboard");
    }

    private Object magazines(String action, Req r) {
        User u = r.user;
        Section mag = mag(r.p("target") != null ? r.p("target") : r.p("sectionid"));
        switch (action) {
            case "magazines":
            case "contributorMagazines": {
                String who = action.equals("magazines") ? r.p("ownerid") : r.p("contributorid");
                List<Object> out = new ArrayList<>();
                User owner = who != null && who.matches("\\d+") ? users.get(Integer.parseInt(who)) : u;
                for (Section s : sections.values()) {
                    if (s.mag != null && owner != null && (action.equals("magazines") ? s.owner == owner.uid : s.contributors.contains(owner.uid))
                            && (owner == u || "public".equals(s.mag.get("magazineVisibility")))) {
                        out.add(magazine(s));
                    }
                }
                if (action.equals("magazines") && owner != null) {
                    out.sort((a, b) -> owner.magazines.indexOf(((Map<?, ?>) a).get("remoteid")) - owner.magazines.indexOf(((Map<?, ?>) b).get("remoteid")));
                }
                return put(ok(), "magazines", out);
            }
            case "magazineContributors": {
                if (mag == null) {
                    return fail(1107, "No such magazine");
                }
                List<Object> out = new ArrayList<>();
                out.add(author(users.get(mag.owner)));
                for (int c : mag.contributors) {
                    out.add(author(users.get(c)));
                }
                return put(ok(), "contributors", out);
            }
            case "alsoFlippedIn": {
                Item it = items.get(r.p("oid"));
                List<Object> out = new ArrayList<>();
                for (Section s : sections.values()) {
                    for (String oid : it == null || s.mag == null ? new ArrayList<String>() : s.items) {
                        Object url = items.get(oid).f.get("sourceURL");
                        if (!oid.equals(it.id) && url != null && url.equals(it.f.get("sourceURL")) && !out.contains(magazine(s))) {
                            out.add(magazine(s));
                        }
                    }
                }
                return put(ok(), "results", out);
            }
            default:
                break;
        }
        if (u == null) {
            return fail(1104, "Not signed in");
        }
        switch (action) {
            case "createMagazine": {
                if (r.p("title") == null || r.p("title").trim().isEmpty()) {
                    return fail(1112, "A magazine needs a title");
                }
                int n = nextId++;
                Section s = new Section("flipboard/magazine/m" + n, r.p("title"));
                s.owner = u.uid;
                s.mag = map("title", r.p("title"), "description", r.p("description"), "magazineTarget", "m" + n,
                        "magazineVisibility", r.p("magazineVisibility") != null ? r.p("magazineVisibility") : "public",
                        "magazineCategory", r.p("magazineCategory"), "magazineDateCreated", System.currentTimeMillis() / 1000,
                        "magazineIsDefault", isDefault(r.p("link")), "magazineCanChangeVisibility", true);
                sections.put(s.id, s);
                u.magazines.add(s.id);
                // The cover keeps the magazine's conversation.
                Item cover = new Item("cover-m" + n, map("type", "sectionCover", "service", "flipboard"));
                items.put(cover.id, cover);
                return put(ok(), "magazine", magazine(s));
            }
            case "acceptContributorInvite":
                if (mag == null || mag.invites.remove(String.valueOf(r.p("inviteToken"))) == null || mag.owner == u.uid) {
                    return fail(1113, "That invitation is not valid");
                }
                mag.contributors.add(u.uid);
                return ok();
            case "moveMagazineAfterMagazine": {
                String move = norm(String.valueOf(r.p("moveId")));
                if (!u.magazines.remove(move)) {
                    return fail(1107, "No such magazine of yours");
                }
                String anchor = r.p("anchorId");
                u.magazines.add(anchor == null ? 0 : u.magazines.indexOf(norm(anchor)) + 1, move);
                return ok();
            }
            default:
                break;
        }
        if (mag == null || !canEdit(u, mag)) {
            return fail(1107, "No such magazine of yours");
        }
        switch (action) {
            case "editMagazine": {
                List<String> keys = r.all("key");
                List<String> values = r.all("value");
                for (int i = 0; i < keys.size() && i < values.size(); i++) {
                    String k = keys.get(i).equals("coverItemId") ? "magazineCoverItemId" : keys.get(i);
                    mag.mag.put(k, values.get(i));
                    if (k.equals("title")) {
                        mag.desc.put("title", values.get(i));
                    }
                }
                return ok();
            }
            case "destroyMagazine":
                if (mag.owner != u.uid) {
                    return fail(1107, "Only the owner can delete a magazine");
                }
                sections.remove(mag.id);
                users.get(mag.owner).magazines.remove(mag.id);
                return ok();
            default: // removeContributor
                mag.contributors.remove(Integer.valueOf(String.valueOf(r.p("contributorid")).replaceAll("\\D", "0")));
                return ok();
        }
    }

    /** Flips a url or an existing item (oid) into each target magazine, with the user's text. */
    private Object flip(Req r, String text) {
        User u = r.user;
        if (u == null) {
            return fail(1104, "Not signed in");
        }
        Item source = items.get(r.p("oid"));
        if (source != null && "sectionCover".equals(source.f.get("type"))) {
            // a section's cover is flipped as the story it shows, found by its link
            source = null;
        }
        String url = r.p("url");
        for (Item it : items.values()) {
            if (source == null && url != null && url.equals(it.f.get("sourceURL"))) {
                source = it;
            }
        }
        Map<String, Object> responses = new LinkedHashMap<>();
        String first = null;
        for (String target : r.all("target")) {
            Section mag = mag(target);
            // A target naming the service itself (compose) posts on the user's own profile feed.
            boolean own = mag == null && target.equals(r.p("service"));
            if (!own && (mag == null || !canEdit(u, mag))) {
                return fail(1107, "No such magazine of yours: " + target);
            }
            Map<String, Object> f = source != null ? new LinkedHashMap<>(source.f) : map("type", "post", "title", url, "sourceURL", url, "service", "flipboard");
            if (source == null && url != null && uploads.containsKey(url.replace(base, ""))) {
                f.put("image", map("smallURL", url, "mediumURL", url, "largeURL", url));
            }
            f.put("plainText", text);
            f.put("authorDisplayName", name(u));
            f.put("authorUsername", u.username);
            f.put("userid", String.valueOf(u.uid));
            // The flipper links to their profile as the item's author.
            f.put("sectionLinks", Arrays.asList(authorLink(u)));
            f.put("sectionID", own ? "flipboard/user/" + u.uid : mag.id);
            f.put("dateCreated", System.currentTimeMillis() / 1000);
            Item it = new Item("flip-" + nextId++, f);
            it.author = u.uid;
            items.put(it.id, it);
            if (own) {
                first = first == null ? it.id : first;
                continue;
            }
            mag.items.add(0, it.id);
            mag.mag.put("magazineDateLastPosted", System.currentTimeMillis() / 1000);
            first = first == null ? it.id : first;
            // A public magazine is offered for sharing once, when it gets its second item.
            responses.put(String.valueOf(mag.mag.get("magazineTarget")), map("id", it.id, "firstFlip", mag.items.size() == 1,
                    "canPromote", "public".equals(mag.mag.get("magazineVisibility")) && mag.items.size() == 2, "numberOfItems", mag.items.size()));
        }
        if (first == null) {
            return fail(1114, "No magazine to flip into");
        }
        return put(put(put(ok(), "result", first), "meta", map("url", url)), "targetResponses", responses);
    }

    // ---- static files and images ----

    private Object staticFile(String name, Req r) {
        if (!Arrays.asList(STATIC).contains(name)) {
            return new Raw(404, "application/json", Json.write(fail(404, "No such file " + name)).getBytes(StandardCharsets.UTF_8));
        }
        switch (name) {
            case "config.json":
                // The data folder's settings, with the magazine categories offered on the magazine
                // form taken from its topics; the flip follow-ups (also flipped in, first flip) are
                // shown to every user.
                List<Object> categories = new ArrayList<>();
                for (Section s : sections.values()) {
                    Object c = s.mag == null ? s.desc.get("category") : null;
                    if (c != null && !categories.contains(map("identifier", c, "displayNameKey", c))) {
                        categories.add(map("identifier", c, "displayNameKey", c));
                    }
                }
                Map<String, Object> settings = map("MagazineCategories", categories);
                settings.putAll(config);
                return settings;
            case "services.json":
                Map<String, Object> services = map("title", "Accounts", "services", Arrays.asList(map("id", "flipboard", "title", "Flipboard",
                        "icon", base + "/img/service.png", "displayNameKey", "FlipboardName", "canRead", true, "canShare", true,
                        "canCompose", true, "supportsLike", true, "supportsUnlike", true, "supportsFollow", true,
                        "supportsComposition", true, "followAlertTitleKey", "FollowAlertTitle", "singularShareItemStringKey", "ShareItem",
                        "primaryShareButtonTitleKey", "SharePrimary", "secondaryShareButtonTitleKey", "ShareSecondary",
                        "pastTenseShareAlertTitleKey", "ShareDone", "subsectionMethodName", "v1/social/sectionList"), map("id", "notebook", "title", "Notebook", "authenticationMode", "native",
                        "icon", base + "/img/service.png", "canRead", true, "subsectionMethodName", "v1/social/sectionList"), map("id", "twitter", "title", "Twitter",
                        "icon", base + "/img/service.png", "displayNameKey", "TwitterName", "canRead", true, "canShare", true),
                        map("id", "facebook", "title", "Facebook", "icon", base + "/img/service.png", "displayNameKey", "FacebookName", "canRead", true),
                        map("id", "googleplus", "title", "Google+", "icon", base + "/img/service.png", "displayNameKey", "GooglePlusName", "canRead", true)),
                        "readLaterServices", Arrays.asList(map("id", READ_LATER, "title", "Stash", "authenticationMode", "native",
                        "icon", base + "/img/service.png")));
                // The paywalled partners' services are offered with the others.
                List<Object> all = new ArrayList<>((List<Object>) services.get("services"));
                all.addAll(partnerServices);
                return put(services, "services", all);
            case "dynamicStrings.json":
                Map<String, Object> strings = map("FlipboardName", "Flipboard", "TwitterName", "Twitter", "FacebookName", "Facebook", "GooglePlusName", "Google+", "FollowAlertTitle", "Follow", "ShareItem", "reshare",
                        "SharePrimary", "Reshare now", "ShareSecondary", "Reshare with a comment", "ShareDone", "Reshared",
                        "follow", "New followers", "like", "Likes of your items",
                        "AppUpdateAlertTitle", "A new version is available", "AppUpdateAlertMessage", "Update the app to get the newest version.",
                        "AppUpdateRequiredAlertTitle", "Update required", "AppUpdateRequiredAlertMessage", "This version is no longer supported: update the app to go on.");
                strings.putAll(partnerStrings);
                return strings;
            case "hints.json":
                return hints;
            case "contentGuide.json":
            case "popularSearches.json": {
                // Both list the data folder's topics, grouped by category.
                Map<String, List<Map<String, Object>>> byCategory = new LinkedHashMap<>();
                for (Section s : sections.values()) {
                    if (s.mag == null && s.desc.get("category") != null) {
                        byCategory.computeIfAbsent(String.valueOf(s.desc.get("category")), k -> new ArrayList<>()).add(s.desc);
                    }
                }
                List<Object> groups = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byCategory.entrySet()) {
                    List<Object> titles = new ArrayList<>();
                    for (Map<String, Object> d : e.getValue()) {
                        titles.add(String.valueOf(d.get("title")).toLowerCase(Locale.ROOT));
                    }
                    groups.add(name.startsWith("content")
                            ? map("title", e.getKey(), "categoryTitle", e.getKey(), "groupid", e.getKey().toLowerCase(Locale.ROOT), "sections", e.getValue())
                            : map("title", e.getKey(), "examples", titles));
                }
                if (name.startsWith("content")) {
                    // The topics added last to the data folder are also the guide's "new" category.
                    List<Map<String, Object>> topics = new ArrayList<>();
                    byCategory.values().forEach(topics::addAll);
                    groups.add(map("title", "New", "categoryTitle", "New", "groupid", "new",
                            "sections", new ArrayList<>(topics.subList(Math.max(0, topics.size() - 2), topics.size()))));
                }
                // The current edition is the one the app asks for (locale_cg), else the first.
                boolean uk = "en_GB".equals(r.p("locale_cg"));
                return name.startsWith("content")
                        ? map("editions", Arrays.asList(map("displayName", "English", "language", "en", "locale", "en_US", "currentEdition", !uk),
                                map("displayName", "English (UK)", "language", "en", "locale", "en_GB", "currentEdition", uk)), "sections", groups)
                        : map("title", "Popular", "categories", groups);
            }
            case "externalLibraryFeeds.json": {
                // Each topic of the data folder is a library feed of articles, its title the category.
                List<Object> feeds = new ArrayList<>();
                for (Section s : sections.values()) {
                    if (s.mag == null && s.desc.get("category") != null) {
                        feeds.add(map("category", String.valueOf(s.desc.get("title")).toLowerCase(Locale.ROOT), "locale", "en_US",
                                "contentType", "post", "remoteid", s.id, "title", s.desc.get("title"), "service", "flipboard",
                                "imageURL", s.desc.get("imageURL")));
                    }
                }
                return new Raw(200, "application/json", Json.write(feeds).getBytes(StandardCharsets.UTF_8));
            }
            default: // apiClients.json
                return map();
        }
    }

    /** A WAV file of the given seconds of silence (8 kHz, 8 bit, mono). */
    private static byte[] silence(int seconds) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 128);
        }
        return b.array();
    }

    /** A plain PNG of one colour taken from the name. */
    private byte[] placeholder(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
            g.fillRect(0, 0, 640, 480);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    // ---- envelope helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> put(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> ok() {
        return map("success", true);
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("success", false, "errorcode", code, "errormessage", message);
    }
}
