/*
 * Holds one server response as public fields filled from its keys. A response may point at a root
 * response: getRoot returns that root, or the response itself when root is null. appendPayloads
 * hands payload lists to the first sync record of that root, which parses them into feeds.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.io.IOException;
import java.util.List;

public final class ApiResponse extends FlapResult {
    // Set by ConfigParser from the keys the server sends.
    public JsonObject experiments;
    public List<Catalog> myServices;
    public List<Catalog> myReadLaterServices;
    public int userId;
    public boolean hasToc;
    public List<SyncRecord> syncRecords;
    public List<Magazine> magazines;
    public List<Catalog> catalogs;
    public List<Catalog> promotedCatalogs;
    public int resultCount;
    public String cursor;

    public JsonObject extras;
    public boolean ok = true;
    public ApiResponse root;
    /**
     * The ids of the TOC section pages, taken from the state's "tocSectionPages".
     */
    public List<String> tocSectionPages;

    public final void setTocSectionPages(List<String> tocSectionPages) {
        this.tocSectionPages = tocSectionPages;
    }

    public final ApiResponse getRoot() {
        return this.root != null ? this.root : this;
    }

    /**
     * Reads root directly rather than through getRoot, so root must be set and its syncRecords
     * must hold at least one record.
     */
    public final void appendPayloads(List<List<JsonObject>> payloads) throws IOException {
        root.syncRecords.get(0).appendPayloads(payloads);
    }
}
