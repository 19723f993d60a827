package flipboard.json;

import flipboard.model.Catalog;
import flipboard.model.Cookie2;
import flipboard.model.Feed;
import flipboard.model.Group;
import flipboard.model.LayoutInfo;
import flipboard.model.MutedAuthor;
import flipboard.model.SyncRecord;
import flipboard.model.UserPayload;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.service.FlapStatus;
import flipboard.service.SectionMetadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Writes model objects as json.  Fields holding their default value are left out.
 */
public final class JsonWriter extends JsonWriter2 {

    /**
     * Writes one Catalog as an object, or the literal null. Several JSON names differ from the
     * Java fields: remoteId goes out as "remoteid", unreadRemoteId as "unreadRemoteid", userId as
     * "userid". Readers must use these exact spellings.
     */
    private void writeUserProfile(Catalog value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            // Counts the fields already written in this object and starts at 0. Every field,
            // including the cookies list, must pass through this one counter so each one knows its
            // position.
            int index = 0;
            if (value.email != null) {
                writeFieldName(index++, "email");
                write(value.email);
            }
            if (value.name != null) {
                writeFieldName(index++, "name");
                write(value.name);
            }
            if (value.profileURL != null) {
                writeFieldName(index++, "profileURL");
                write(value.profileURL);
            }
            if (value.remoteId != null) {
                writeFieldName(index++, "remoteid");
                write(value.remoteId);
            }
            if (value.screenName != null) {
                writeFieldName(index++, "screenname");
                write(value.screenName);
            }
            if (value.service != null) {
                writeFieldName(index++, "service");
                write(value.service);
            }
            if (value.unreadRemoteId != null) {
                writeFieldName(index++, "unreadRemoteid");
                write(value.unreadRemoteId);
            }
            if (value.userId != null) {
                writeFieldName(index++, "userid");
                write(value.userId);
            }
            // Booleans are written only when true, so a reader must treat a missing confirmedEmail
            // or isNew as false.
            if (value.confirmedEmail) {
                writeFieldName(index++, "confirmedEmail");
                write(value.confirmedEmail);
            }
            if (value.isNew) {
                writeFieldName(index++, "isNew");
                write(value.isNew);
            }
            if (value.subscriptionLevel != null) {
                writeFieldName(index++, "subscriptionLevel");
                write(value.subscriptionLevel);
            }
            if (value.subsectionPageKey != null) {
                writeFieldName(index++, "subsectionPageKey");
                write(value.subsectionPageKey);
            }
            if (value.subscriptionLevelDisplayName != null) {
                writeFieldName(index++, "subscriptionLevelDisplayName");
                write(value.subscriptionLevelDisplayName);
            }
            if (value.profileRemoteId != null) {
                writeFieldName(index++, "profileRemoteid");
                write(value.profileRemoteId);
            }
            // An empty cookies list is still written as []. Only a null list leaves the field out.
            if (value.cookies != null) {
                // List
                writeFieldName(index++, "cookies");
                List<Cookie2> list2 = value.cookies;
                if (list2 == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int index3 = 0;
                    for (Cookie2 value2 : list2) {
                        // A comma goes before every element except the first. Three cookies give
                        // {...},{...},{...}.
                        if (index3++ > 0)
                            write(',');
                        writeCookie(value2);
                    }
                    write(']');
                }
            }
            if (value.profileImage != null) {
                writeFieldName(index++, "profileImage");
                write(value.profileImage);
            }
            if (value.profileSection != null) {
                writeFieldName(index++, "profileSection");
                write(value.profileSection);
            }
            // Only written when it differs from the default of true
            if (!value.allowedToSubscribe) {
                writeFieldName(index++, "allowedToSubscribe");
                write(value.allowedToSubscribe);
            }
            if (value.description != null) {
                writeFieldName(index++, "description");
                write(value.description);
            }
            write('}');
        }
    }

    /**
     * Used by both myServices and myReadLaterServices. A null element inside the list is written
     * as null, not skipped.
     */
    private void writeUserProfiles(List<Catalog> list) throws IOException {
        if (list == null) {
            write(NULL_VALUE);
        } else {
            write('[');
            int index = 0;
            for (Catalog value : list) {
                if (index++ > 0)
                    write(',');
                writeUserProfile(value);
            }
            write(']');
        }
    }

    /**
     * A cookie whose fields are all null comes out as {}.
     */
    private void writeCookie(Cookie2 value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.name != null) {
                writeFieldName(index++, "name");
                write(value.name);
            }
            if (value.domain != null) {
                writeFieldName(index++, "domain");
                write(value.domain);
            }
            if (value.value != null) {
                writeFieldName(index++, "value");
                write(value.value);
            }
            write('}');
        }
    }

    /**
     * Writes a LayoutInfo under these field names. An object with only default values comes out as
     * {}.
     */
    private void writeServiceState(LayoutInfo value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.myServices != null) {
                writeFieldName(index++, "myServices");
                List<Catalog> list = value.myServices;
                writeUserProfiles(list);
            }
            if (value.myReadLaterServices != null) {
                writeFieldName(index++, "myReadLaterServices");
                List<Catalog> list = value.myReadLaterServices;
                writeUserProfiles(list);
            }
            if (value.name != null) {
                writeFieldName(index++, "name");
                write(value.name);
            }
            if (value.stateRevisions != null) {
                // Map
                writeFieldName(index++, "stateRevisions");
                Map<String, Object> map = value.stateRevisions;
                write(map);
            }
            // A userId of 0 is left out, so a zero id and a missing one look the same to a reader.
            if (value.userId != 0) {
                writeFieldName(index++, "userid");
                write(value.userId);
            }
            if (value.experiments != null) {
                writeFieldName(index++, "experiments");
                write(value.experiments);
            }
            write('}');
        }
    }

    /**
     * Each field keeps its own JSON name, for example flapCuration becomes "flap_curation".
     * Renaming a Java field does not change the output.
     */
    private void writeUserPayload(UserPayload value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.user != null) {
                writeFieldName(index++, "user");
                write(value.user);
            }
            if (value.coverSections != null) {
                // Map
                writeFieldName(index++, "coverSections");
                Map<String, Object> map = value.coverSections;
                write(map);
            }
            if (value.flapCuration != null) {
                writeFieldName(index++, "flap_curation");
                write(value.flapCuration);
            }
            if (value.flapCoverSections != null) {
                // Map
                writeFieldName(index++, "flap_coverSections");
                Map<String, Object> map = value.flapCoverSections;
                write(map);
            }
            write('}');
        }
    }

    public static byte[] serializeApiResponse(UserState state) throws IOException {
        // 600 is only the starting buffer size. The stream grows for larger responses.
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeApiResponse(state);
        return out.toByteArray();
    }

    private void writeApiResponse(UserState value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.type != null) {
                writeFieldName(index++, "type");
                write(value.type);
            }
            // A false success is left out. In the same way code, time, errorcode and userid drop
            // out when they are 0.
            if (value.success) {
                writeFieldName(index++, "success");
                write(value.success);
            }
            if (value.code != 0) {
                writeFieldName(index++, "code");
                write(value.code);
            }
            if (value.message != null) {
                writeFieldName(index++, "message");
                write(value.message);
            }
            if (value.time != 0) {
                writeFieldName(index++, "time");
                write(value.time);
            }
            if (value.errorCode != 0) {
                writeFieldName(index++, "errorcode");
                write(value.errorCode);
            }
            if (value.errorMessage != null) {
                writeFieldName(index++, "errormessage");
                write(value.errorMessage);
            }
            if (value.displayMessage != null) {
                writeFieldName(index++, "displaymessage");
                write(value.displayMessage);
            }
            if (value.userId != 0) {
                writeFieldName(index++, "userid");
                write(value.userId);
            }
            if (value.state != null) {
                writeFieldName(index++, "state");
                write(value.state);
            }
            if (value.revision != null) {
                // Map
                writeFieldName(index++, "revision");
                Map<String, Object> map = value.revision;
                write(map);
            }
            write('}');
        }
    }

    /**
     * Writes the known settings first and then any additionalSettings entries. The order of these
     * checks is the order of the fields in the output.
     */
    private void writeUserSettings(UserSettings value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            // The JSON name here is "hiddenURLStrings", with URL in capitals, unlike the field
            // hiddenUrlStrings.
            if (value.hiddenUrlStrings != null) {
                // List
                writeFieldName(index++, "hiddenURLStrings");
                List<String> list = value.hiddenUrlStrings;
                writeStringList(list);
            }
            if (value.mutedAuthors != null) {
                // List
                writeFieldName(index++, "mutedAuthors");
                List<MutedAuthor> list = value.mutedAuthors;
                writeMutedAuthors(list);
            }
            if (value.tocSections != null) {
                // List
                writeFieldName(index++, "tocSections");
                List<Feed> list2 = value.tocSections;
                if (list2 == null) {
                    write(NULL_VALUE);
                } else {
                    write('[');
                    int index3 = 0;
                    for (Feed value2 : list2) {
                        if (index3++ > 0)
                            write(',');
                        writeFeed(value2);
                    }
                    write(']');
                }
            }
            if (value.mutedAuthorsForSectionIdentifiers != null) {
                // Map
                writeFieldName(index++, "mutedAuthorsForSectionIdentifiers");
                Map<String, List<MutedAuthor>> map2 = value.mutedAuthorsForSectionIdentifiers;
                if (map2 == null) {
                    write(NULL_VALUE);
                } else {
                    write('{');
                    int index2 = 0;
                    // Entries follow the map's own iteration order. Each key becomes a field name
                    // whose value is a muted-author array, as in {"key":[{...}]}.
                    for (Entry<String, List<MutedAuthor>> entry : map2.entrySet()) {
                        if (index2++ > 0)
                            write(',');
                        write(entry.getKey());
                        write(':');
                        List<MutedAuthor> list = entry.getValue();
                        writeMutedAuthors(list);
                    }
                    write('}');
                }
            }
            if (value.coverStoriesHidden) {
                writeFieldName(index++, "coverStoriesHidden");
                write(value.coverStoriesHidden);
            }
            if (value.pushNotificationSettings != null) {
                // Map
                writeFieldName(index++, "pushNotificationSettings");
                Map<String, Object> map = value.pushNotificationSettings;
                write(map);
            }
            if (value.selectedShareServices != null) {
                // List
                writeFieldName(index++, "selectedShareServices");
                List<String> list = value.selectedShareServices;
                writeStringList(list);
            }
            if (value.emailsForBugReporting != null) {
                // List
                writeFieldName(index++, "emailsForBugReporting");
                List<String> list = value.emailsForBugReporting;
                writeStringList(list);
            }
            if (value.prominenceOverrideType != null) {
                writeFieldName(index++, "prominenceOverrideType");
                write(value.prominenceOverrideType);
            }
            // Extra entries share the object-level counter with the named fields. If nothing was
            // written before them, the first entry gets no leading comma. If coverStoriesHidden
            // alone was written, index is 1 and the first extra starts with a comma.
            if (value.additionalSettings != null) {
                // Unknown settings are written inline as extra fields of this object
                Set<Entry<String, Object>> map = value.additionalSettings.entrySet();
                for (Entry<String, Object> entry : map) {
                    if (index++ > 0)
                        write(',');
                    write(entry.getKey());
                    write(':');
                    // These values go through writeObject because their types are not fixed,
                    // unlike the named fields above.
                    writeObject(entry.getValue());
                }
            }
            write('}');
        }
    }

    /**
     * An all-null author with no extras comes out as {}. The JSON name for authorId is "authorID".
     */
    private void writeMutedAuthor(MutedAuthor value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.authorId != null) {
                writeFieldName(index++, "authorID");
                write(value.authorId);
            }
            if (value.authorUsername != null) {
                writeFieldName(index++, "authorUsername");
                write(value.authorUsername);
            }
            if (value.serviceName != null) {
                writeFieldName(index++, "serviceName");
                write(value.serviceName);
            }
            if (value.authorDisplayName != null) {
                writeFieldName(index++, "authorDisplayName");
                write(value.authorDisplayName);
            }
            // Extras follow the named fields on the same counter. With authorID and serviceName
            // written, index is 2 and every extra entry starts with a comma.
            if (value.extras != null) {
                // Extra fields are written inline as fields of this object
                Set<Entry<String, Object>> map = value.extras.entrySet();
                for (Entry<String, Object> entry : map) {
                    if (index++ > 0)
                        write(',');
                    write(entry.getKey());
                    write(':');
                    writeObject(entry.getValue());
                }
            }
            write('}');
        }
    }

    private void writeMutedAuthors(List<MutedAuthor> list) throws IOException {
        if (list == null) {
            write(NULL_VALUE);
        } else {
            write('[');
            int index = 0;
            for (MutedAuthor value : list) {
                if (index++ > 0)
                    write(',');
                writeMutedAuthor(value);
            }
            write(']');
        }
    }

    /**
     * Here revision is written as a single value. In writeApiResponse, revision is a map.
     */
    private void writeSyncRecord(SyncRecord value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.type != null) {
                writeFieldName(index++, "type");
                write(value.type);
            }
            // A dateModified of 0 is left out, the same as a missing one.
            if (value.dateModified != 0) {
                writeFieldName(index++, "dateModified");
                write(value.dateModified);
            }
            if (value.revision != null) {
                writeFieldName(index++, "revision");
                write(value.revision);
            }
            if (value.data != null) {
                // Map
                writeFieldName(index++, "data");
                Map<String, Object> map = value.data;
                write(map);
            }
            if (value.unmodified) {
                writeFieldName(index++, "unmodified");
                write(value.unmodified);
            }
            write('}');
        }
    }

    /**
     * Only the two FlapStatus fields written by writeReadLaterSettings reach the output.
     */
    public static byte[] serializeReadLaterSettings(FlapStatus status) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeReadLaterSettings(status);
        return out.toByteArray();
    }

    /**
     * The JSON names do not follow the Java fields. enabled goes out as "isReadLaterService" and
     * payload as "selectedShareTargets". A false enabled is left out.
     */
    private void writeReadLaterSettings(FlapStatus value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            if (value.enabled) {
                writeFieldName(index++, "isReadLaterService");
                write(value.enabled);
            }
            if (value.payload != null) {
                writeFieldName(index++, "selectedShareTargets");
                write(value.payload);
            }
            write('}');
        }
    }

    /**
     * 600 is only the starting buffer size. The stream grows as needed.
     */
    public static byte[] serializeFeedConfig(SectionMetadata feedConfig) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(600);
        JsonWriter writer = new JsonWriter(out);
        writer.writeFeedConfig(feedConfig);
        return out.toByteArray();
    }

    /**
     * Each field is written under a fixed JSON name that differs from its Java name: subscribed as
     * "isPlaceHolder", hidden as "isUnreadMode", title as "noItemsText", topicName as "partnerId",
     * topicId as "ecommerceCheckoutURL", description as "campaignTarget", items as
     * "sidebarGroups", imageInfo as "profileSectionLink", contentType as "profileBackgroundImage",
     * key as "feedType". Changing one side of a pair changes what readers receive.
     */
    private void writeFeedConfig(SectionMetadata value) throws IOException {
        if (value == null) {
            write(NULL_VALUE);
        } else {

            write('{');
            int index = 0;
            // When subscribed and hidden are false they are left out, so a reader sees a missing
            // field in their place.
            if (value.subscribed) {
                writeFieldName(index++, "isPlaceHolder");
                write(value.subscribed);
            }
            if (value.hidden) {
                writeFieldName(index++, "isUnreadMode");
                write(value.hidden);
            }
            if (value.title != null) {
                writeFieldName(index++, "noItemsText");
                write(value.title);
            }
            if (value.topicName != null) {
                writeFieldName(index++, "partnerId");
                write(value.topicName);
            }
            if (value.topicId != null) {
                writeFieldName(index++, "ecommerceCheckoutURL");
                write(value.topicId);
            }
            if (value.description != null) {
                writeFieldName(index++, "campaignTarget");
                write(value.description);
            }
            // An empty items list is still written as "sidebarGroups":[]. Only null leaves it out.
            if (value.items != null) {
                // List
                writeFieldName(index++, "sidebarGroups");
                List<Group> list = value.items;
                writeGroupList(list);
            }
            if (value.imageInfo != null) {
                writeFieldName(index++, "profileSectionLink");
                write(value.imageInfo);
            }
            if (value.contentType != null) {
                writeFieldName(index++, "profileBackgroundImage");
                write(value.contentType);
            }
            if (value.key != null) {
                writeFieldName(index++, "feedType");
                write(value.key);
            }
            write('}');
        }
    }

}
