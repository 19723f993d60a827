/*
 * Holds one synced user state: its key, version and timestamp, plus the user's settings. The copy
 * constructor starts a new state from an older one: it puts the section and muted-author
 * collections into fresh containers and carries the other settings across. appendPayloads parses
 * lists of JSON payloads into feeds and appends them to the settings.
 */
package flipboard.model;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.json.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SyncRecord extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public long dateModified;
    public String type;
    public boolean unmodified;
    public String key;
    public String version;
    public long timestamp;
    public UserSettings settings;
    public boolean dirty;
    /**
     * A partial state carries only extra data; User applies just that when it is older than the
     * local one.
     */
    public boolean partial;
    public JsonObject extra;
    /**
     * Cleared when a local change still has to be sent to the server.
     */
    public boolean synced;
    public List<String> tocSectionPages;


    public SyncRecord() {
    }

    /**
     * base may be null, which yields empty settings. The three collections get new containers, so
     * adding or removing entries on the copy leaves base's collections alone, though the entries
     * themselves are shared. The snapshot goes through its clone, and the other settings are the
     * same objects as in base.
     */
    public SyncRecord(SyncRecord base) {
        this.settings = new UserSettings();
        if (base != null) {
            this.key = base.key;
            this.timestamp = base.timestamp;
            this.version = base.version;
            if (base.settings != null) {
                if (base.settings.sectionIds != null) {
                    this.settings.sectionIds = new ArrayList<String>(base.settings.sectionIds);
                }
                if (base.settings.mutedAuthors != null) {
                    this.settings.mutedAuthors = new ArrayList<MutedAuthor>(base.settings.mutedAuthors);
                }
                if (base.settings.mutedAuthorsBySection != null) {
                    this.settings.mutedAuthorsBySection = new HashMap<String, List<MutedAuthor>>(base.settings.mutedAuthorsBySection);
                }
                this.settings.extras = base.settings.extras;
                this.settings.enabledServices = base.settings.enabledServices;
                this.settings.locale = base.settings.locale;
                // The synced choices go out with every later state, so they are carried too.
                this.settings.hiddenUrlStrings = base.settings.hiddenUrlStrings;
                this.settings.coverStoriesHidden = base.settings.coverStoriesHidden;
                this.settings.pushNotificationSettings = base.settings.pushNotificationSettings;
                this.settings.selectedShareServices = base.settings.selectedShareServices;
                this.settings.emailsForBugReporting = base.settings.emailsForBugReporting;
                this.settings.prominenceOverrideType = base.settings.prominenceOverrideType;
                if (base.settings.snapshot != null) {
                    this.settings.snapshot = (JsonObject) base.settings.snapshot.clone();
                }
            }
        }
        // Whether or not they were copied, these three are never null after the constructor, so
        // callers can add to them directly.
        if (this.settings.sectionIds == null) {
            this.settings.sectionIds = new ArrayList<String>();
        }
        if (this.settings.mutedAuthors == null) {
            this.settings.mutedAuthors = new ArrayList<MutedAuthor>();
        }
        if (this.settings.mutedAuthorsBySection == null) {
            this.settings.mutedAuthorsBySection = new HashMap<String, List<MutedAuthor>>();
        }
        // Feeds are never carried over; a new state always starts with an empty feed list, which
        // appendPayloads fills later.
        this.settings.feeds = new ArrayList<Feed>();
    }

    public final void setTocSectionPages(List<String> tocSectionPages) {
        this.tocSectionPages = tocSectionPages;
    }

    /**
     * Ignores a null payloads argument, and needs settings to be non-null. Each inner list is
     * written back to JSON bytes and read with readFeeds, and its feeds are added in order. One
     * parser is made for the first list and pointed at each later list with setInput. Example: two
     * lists yielding 3 and 2 feeds add 5 feeds after any already present. An IOException stops the
     * loop, and feeds from earlier lists stay added.
     */
    public final void appendPayloads(List<List<JsonObject>> payloads) throws IOException {
        if (payloads != null) {
            // A record built by the parser or the plain constructor may have no feed list yet.
            if (this.settings.feeds == null) {
                this.settings.feeds = new ArrayList<Feed>();
            }
            ConfigParser parser = null;

            for (List<JsonObject> list : payloads) {
                byte[] jsonPayload = JsonWriter.toBytes((Object) list);
                if (parser == null) {
                    parser = new ConfigParser(jsonPayload);
                } else {
                    parser.setInput(jsonPayload, 0, jsonPayload.length);
                }
                this.settings.feeds.addAll(parser.readFeeds());
            }
        }
    }
}
