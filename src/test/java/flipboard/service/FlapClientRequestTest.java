/*
 * Calls fetchRecommendations for one section against LocalFlapServer and blocks on a latch until a
 * callback runs. The test then checks three things: the result map, the country code stored from
 * the reply header, and the server's request log for the sectionCover URL.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import flipboard.json.JsonObject;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;
import org.robolectric.annotation.Config;

/**
 * A flap request made through FlapClient and NetworkUtil against a local server: the URL is built
 * from the base URL preference, the reply reaches the callback, and the country code header of
 * the reply is stored in the preferences.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class FlapClientRequestTest {

    @Test
    public void sectionCoverRequestStoresTheCountryCodeOfTheReply() throws Exception {
        FlipboardManager manager = FlipboardManager.instance;
        assertNotNull("FlipboardApplication creates the manager", manager);

        // Either callback counts the single latch down, so the wait ends on success or on error.
        // await returns false if neither comes within 20 seconds.
        final CountDownLatch done = new CountDownLatch(1);
        // The AtomicReferences pass the callback's values to the test thread, whatever thread runs
        // the callback.
        final AtomicReference<JsonObject> result = new AtomicReference<JsonObject>();
        final AtomicReference<String> error = new AtomicReference<String>();
        manager.fetchRecommendations(manager.currentUser, Collections.singletonList("flipboard/topic/news"), new Callback() {
            @Override
            public void onResult(JsonObject covers) {
                result.set(covers);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error.set(message);
                done.countDown();
            }
        });
        assertTrue("the request finishes", done.await(20, TimeUnit.SECONDS));

        assertEquals(null, error.get());
        assertNotNull(result.get().getJsonObject("flipboard/topic/news"));
        // The server sends DE in X-Flipboard-GEOIP_COUNTRY_CODE and the test expects de, so the
        // stored value is lower-cased.
        assertEquals("de", manager.preferences.getString("country_code", null));
        boolean sent = false;
        // The log also holds the requests the app makes at start, so every entry is scanned, and
        // |= keeps a match once one is found. The section id must appear URL-encoded, with / as
        // %2F.
        for (String uri : LocalFlapServer.requests) {
            sent |= uri.startsWith("/v1/users/sectionCover/" + manager.currentUser.uid + "?userid=")
                    && uri.contains("sections=flipboard%2Ftopic%2Fnews");
        }
        assertTrue("the server got the request: " + LocalFlapServer.requests, sent);
    }
}
