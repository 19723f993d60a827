package flipboard.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sends the API stand-in the requests the app's FlapClient sends (flap URLs with the user id in the
 * path and the common parameters, the deflated updateFeed body) and checks the state it keeps.
 */
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0, new File("stubs/server/data"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The URL FlapClient.buildFlapUrl makes: endpoint, "/" + uid, the common parameters, then args. */
    private String flapUrl(String endpoint, int uid, String... args) throws Exception {
        StringBuilder b = new StringBuilder(server.baseUrl()).append(endpoint).append('/').append(uid)
                .append("?userid=").append(uid).append("&udid=u1&tuuid=t1&ver=1.8.4.0&device=aphone-test&lang=en&locale=en_US");
        for (int i = 0; i + 1 < args.length; i += 2) {
            b.append('&').append(args[i]).append('=').append(URLEncoder.encode(args[i + 1], "UTF-8"));
        }
        return b.toString();
    }

    private String send(String url, String method, byte[] body, String encoding) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        if (encoding != null) {
            c.setRequestProperty("Content-Encoding", encoding);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> get(String endpoint, int uid, String... args) throws Exception {
        return (Map<String, Object>) Json.parse(send(flapUrl(endpoint, uid, args), "GET", null, null));
    }

    /** POST /v1/users/updateFeed with the zlib-deflated item body; the reply is a stream of objects. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> updateFeed(int uid, String sections) throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput("item=".getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        byte[] body = new byte[n];
        System.arraycopy(buf, 0, body, 0, n);
        String reply = send(flapUrl("/v1/users/updateFeed", uid, "sections", sections, "limit", "10"), "POST", body, "deflate");
        List<Map<String, Object>> objects = new ArrayList<>();
        for (String line : reply.split("\n")) {
            objects.add((Map<String, Object>) Json.parse(line));
        }
        return objects;
    }

    private static Map<String, Object> find(List<Map<String, Object>> stream, String id) {
        for (Map<String, Object> o : stream) {
            if (id.equals(o.get("id"))) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void accountFollowFeedAndLikeAreKept() throws Exception {
        assertEquals(true, get("/v1/flipboard/checkUsername", 0, "username", "ann").get("success"));
        Map<String, Object> created = get("/v1/flipboard/create", 0, "username", "ann", "password", "secret",
                "email", "ann@example.org", "realName", "Ann");
        assertEquals(true, created.get("success"));
        int uid = ((Number) created.get("userid")).intValue();
        assertEquals(false, get("/v1/flipboard/checkUsername", 0, "username", "ann").get("success"));

        Map<String, Object> wrong = get("/v1/flipboard/login", 0, "username", "ann", "password", "nope");
        assertEquals(false, wrong.get("success"));
        assertTrue(wrong.get("errormessage") instanceof String);
        assertEquals((long) uid, get("/v1/flipboard/login", 0, "username", "ann", "password", "secret").get("userid"));

        // Following a section is a save of the user state with the section in tocSections.
        String state = "data=" + URLEncoder.encode("{\"tocSections\":[{\"remoteid\":\"flipboard/topic/travel\",\"title\":\"Travel\"}]}", "UTF-8");
        send(flapUrl("/v1/users/updateUserState", uid, "type", "user"), "POST", state.getBytes(StandardCharsets.UTF_8), null);
        Map<?, ?> info = get("/v1/flipboard/userInfo", uid, "states", "user", "revisions", "-1");
        Map<?, ?> record = (Map<?, ?>) ((List<?>) info.get("states")).get(0);
        assertEquals("1", record.get("revision"));
        assertTrue(Json.write(record.get("data")).contains("flipboard/topic/travel"));

        List<Map<String, Object>> feed = updateFeed(uid, "flipboard/topic/travel,auth/flipboard/coverstories");
        Map<String, Object> begin = feed.get(0);
        assertEquals("metadata", begin.get("type"));
        assertTrue(begin.get("section") instanceof Map);
        Map<String, Object> item = feed.get(1);
        String oid = (String) item.get("id");
        assertEquals("flipboard/topic/travel", item.get("sectionID"));
        assertEquals(false, item.get("isLiked"));
        assertTrue(feed.stream().anyMatch(o -> Boolean.TRUE.equals(o.get("EOS"))));
        // The cover stories are made of the followed section's items.
        assertTrue(feed.stream().anyMatch(o -> oid.equals(o.get("id")) && "auth/flipboard/coverstories".equals(o.get("sectionID"))));

        assertEquals(true, get("/v1/social/like", uid, "oid", oid).get("success"));
        assertEquals(true, find(updateFeed(uid, "flipboard/topic/travel"), oid).get("isLiked"));
        Map<?, ?> commentary = (Map<?, ?>) ((List<?>) get("/v1/social/commentary", uid, "oid", oid).get("items")).get(0);
        assertEquals(1L, commentary.get("likeCount"));

        assertEquals(true, get("/v1/social/unlike", uid, "oid", oid).get("success"));
        assertFalse((Boolean) find(updateFeed(uid, "flipboard/topic/travel"), oid).get("isLiked"));
    }
}
