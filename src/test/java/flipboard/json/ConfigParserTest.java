/*
 * Feeds updateFeed-style JSON to ConfigParser and checks which FeedItem field each key fills. It
 * then writes the items with JsonWriter.toJsonBytes and parses that output again to see the same
 * fields come back. One parser instance yields its objects in order, so the section meta comes
 * first and the post second. The cases cover nested section objects, string escapes, unknown
 * values of any depth, null array entries, keys that share prefixes, the EOS flag and an object
 * cut off before its end.
 */
package flipboard.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import flipboard.model.FeedItem;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;

/**
 * Reads updateFeed stream objects the way the server sends them, writes them back with JsonWriter
 * and reads the result again.
 */
@RunWith(FlipboardTestRunner.class)
public class ConfigParserTest {
    /** Begin meta of a section, then one post with an album child, as in one updateFeed body. */
    private static final String STREAM = "{\"type\":\"metadata\",\"sectionID\":\"flipboard/topic/news\","
            + "\"section\":{\"remoteid\":\"flipboard/topic/news\",\"title\":\"News\",\"type\":\"topic\","
            + "\"service\":\"flipboard\",\"private\":true,\"imageURL\":\"http://127.0.0.1/img/news.png\"}}\n"
            + " {\"type\":\"post\", \"sectionID\":\"flipboard/topic/news\",\"id\":\"oid-1\","
            + "\"title\":\"Caf\u00e9 \\\"quoted\\\" \\u00e9\\n\",\"service\":\"flipboard\",\"dateCreated\":1387225345,"
            + "\"unknownKey\":{\"nested\":[1,2.5,{\"x\":\"}\"}],\"more\":null},"
            + "\"items\":[{\"type\":\"image\",\"id\":\"oid-2\"},null],\"EOS\":false}";

    @Test
    public void readsSectionMetaAndItemOfAStreamAndWritesThemBack() throws Exception {
        // The two stream objects are separated by a newline and a space, so readFeedItem has to
        // skip whitespace between objects.
        ConfigParser parser = new ConfigParser(STREAM);
        FeedItem meta = parser.readFeedItem();
        FeedItem post = parser.readFeedItem();

        assertEquals("metadata", meta.itemType);
        // The top-level sectionID goes to sourceKey, while the nested section object fills extras.
        assertEquals("flipboard/topic/news", meta.sourceKey);
        // the section source: remoteid and title as the section reader maps them
        assertNotNull(meta.extras);
        assertEquals("flipboard/topic/news", meta.extras.description);
        assertEquals("News", meta.extras.url);
        assertTrue(meta.extras.saved);

        // For a post the test expects id in title, title in title2, service in serviceId,
        // dateCreated in timestamp and EOS in reposted.
        assertEquals("oid-1", post.title);
        assertEquals("post", post.itemType);
        assertEquals("Caf\u00e9 \"quoted\" \u00e9\n", post.title2);
        assertEquals("flipboard", post.serviceId);
        assertEquals(1387225345L, post.timestamp);
        assertFalse(post.reposted);
        // the unknown object is skipped whole, so the album after it is still read
        assertEquals(2, post.albumItems.size());
        assertEquals("oid-2", post.albumItems.get(0).title);
        // The null entry in items stays as a null element instead of being dropped, which is why
        // the size is 2.
        assertNull(post.albumItems.get(1));

        // The write-back must put sourceKey under the sectionID key again; the written text is the
        // assertion message, so a failure shows it.
        String written = new String(JsonWriter.toJsonBytes(post), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("\"sectionID\":\"flipboard/topic/news\""));
        FeedItem again = new ConfigParser(written).readFeedItem();
        assertEquals(post.title, again.title);
        assertEquals(post.itemType, again.itemType);
        assertEquals(post.title2, again.title2);
        assertEquals(post.serviceId, again.serviceId);
        assertEquals(post.timestamp, again.timestamp);
        assertEquals("oid-2", again.albumItems.get(0).title);

        // The bytes go straight back to the parser, so the nested section object must be written
        // and read back as well.
        FeedItem metaAgain = new ConfigParser(JsonWriter.toJsonBytes(meta)).readFeedItem();
        assertEquals("flipboard/topic/news", metaAgain.extras.description);
        assertEquals("News", metaAgain.extras.url);
        assertTrue(metaAgain.extras.saved);
    }

    @Test
    public void endOfStreamMetaSetsTheFlagTheUpdateTaskTests() throws Exception {
        FeedItem end = new ConfigParser("{\"type\":\"metadata\",\"sectionID\":\"s\",\"EOS\":true,\"time\":5}")
                .readFeedItem();
        // EOS true is read into reposted, and the unrelated time key is read past.
        assertTrue(end.reposted);
        String written = new String(JsonWriter.toJsonBytes(end), StandardCharsets.UTF_8);
        // reposted is written back under the EOS key.
        assertTrue(written, written.contains("\"EOS\":true"));
    }

    @Test
    public void sectionPagingKeysAndAlertFlagSurviveAReadAndAWrite() throws Exception {
        // pageKey/partnerId, refreshMode/remoteid, socialId/sortMode/sourceDomain and
        // topicId/topicName share their first characters; unknown keys with those prefixes are
        // skipped without losing the keys after them.
        FeedItem meta = new ConfigParser("{\"type\":\"metadata\",\"sectionID\":\"s\",\"hasAlert\":true,"
                + "\"hashCode\":7,\"section\":{\"rx\":1,\"pz\":2,\"soz\":3,\"topx\":4,"
                + "\"remoteid\":\"s\",\"refreshMode\":\"r\",\"pageKey\":\"p1\",\"partnerId\":\"pp\","
                + "\"nextPageKey\":\"n2\",\"socialId\":\"so\",\"sortMode\":\"sm\",\"sourceDomain\":\"d\","
                + "\"topicId\":\"t1\",\"topicName\":\"tn\",\"link\":\"l\",\"heading\":\"h\"}}").readFeedItem();
        // hashCode is read into hashSeed; inside the section object partnerId goes to logoUrl and
        // socialId to slug.
        assertTrue(meta.hasAlert);
        assertEquals(7, meta.hashSeed);
        assertEquals("s", meta.extras.description);
        assertEquals("p1", meta.extras.pageKey);
        assertEquals("pp", meta.extras.logoUrl);
        assertEquals("n2", meta.extras.nextPageKey);
        assertEquals("so", meta.extras.slug);
        assertEquals("sm", meta.extras.sortMode);
        assertEquals("d", meta.extras.sourceDomain);
        assertEquals("tn", meta.extras.topicName);
        assertEquals("r", meta.extras.refreshMode);

        // topicId, link and heading are checked only after the write and re-read, so this checks
        // both the first read and the writer.
        FeedItem again = new ConfigParser(JsonWriter.toJsonBytes(meta)).readFeedItem();
        assertTrue(again.hasAlert);
        assertEquals("p1", again.extras.pageKey);
        assertEquals("n2", again.extras.nextPageKey);
        assertEquals("t1", again.extras.topicId);
        assertEquals("l", again.extras.link);
        assertEquals("h", again.extras.heading);
    }

    @Test(expected = java.io.IOException.class)
    public void truncatedObjectFails() throws Exception {
        // The object has no closing brace, so the parser must throw IOException rather than return
        // a partial item.
        new ConfigParser("{\"type\":\"post\",\"id\":\"oid-1\"").readFeedItem();
    }
}
