package flipboard.json;
import flipboard.model.ConfigSection;
import java.io.IOException;
import java.util.List;

public final class JsonWriter extends JsonWriter2 {

    /**
     * Writes one section as a JSON object. Null fields, false booleans and a zero unreadCount are
     * left out, so a section with nothing set comes out as "{}".
     */
    private void writeSection(ConfigSection section) throws IOException {
        if (section == null) {
            writeObject(nullValue);
        } else {
            writeChar('{');
            // Counts the fields written so far and is passed to writeField with each key. Every
            // block that writes a field must increment it.
            int i = 0;
            if (section.title != null) {
                // Same as incrementing, since i is still 0 here.
                i = 1;
                writeField(0, "title");
                writeObject(section.title);
            }
            if (section.description != null) {
                writeField(i, "description");
                writeObject(section.description);
                i++;
            }
            if (section.icon != null) {
                writeField(i, "icon");
                writeObject(section.icon);
                i++;
            }
            // Only true is written; false is never emitted, so readers must treat a missing key as
            // false.
            if (section.isFavicon) {
                writeField(i, "isFavicon");
                writeObject(section.isFavicon);
                i++;
            }
            if (section.service != null) {
                writeField(i, "service");
                writeObject(section.service);
                i++;
            }
            if (section.remoteId != null) {
                // The key strings, not the field names, define the output; "remoteid", "imageURL"
                // and "private" are spelled differently from their fields.
                writeField(i, "remoteid");
                writeRemoteId(section.remoteId);
                i++;
            }
            if (section.titleSuffix != null) {
                writeField(i, "titleSuffix");
                writeObject(section.titleSuffix);
                i++;
            }
            if (section.sectionTitle != null) {
                writeField(i, "sectionTitle");
                writeObject(section.sectionTitle);
                i++;
            }
            if (section.unreadRemoteId != null) {
                writeField(i, "unreadRemoteid");
                writeObject(section.unreadRemoteId);
                i++;
            }
            if (section.imageUrl != null) {
                writeField(i, "imageURL");
                writeObject(section.imageUrl);
                i++;
            }
            if (section.verified) {
                writeField(i, "verified");
                writeObject(section.verified);
                i++;
            }
            // Only a nonzero count is written, so 0 and an absent key look the same.
            if (section.unreadCount != 0) {
                writeField(i, "unreadCount");
                writeObject(section.unreadCount);
                i++;
            }
            if (section.showLogotypeImage) {
                writeField(i, "showLogotypeImage");
                writeObject(section.showLogotypeImage);
                i++;
            }
            if (section.enumerated) {
                writeField(i, "enumerated");
                writeObject(section.enumerated);
                i++;
            }
            if (section.isPrivate) {
                writeField(i, "private");
                writeObject(section.isPrivate);
                i++;
            }
            if (section.keywords != null) {
                writeField(i, "keywords");
                writeObject(section.keywords);
                i++;
            }
            if (section.brick != null) {
                writeField(i, "brick");
                writeObject(section.brick);
                i++;
            }
            if (section.device != null) {
                writeField(i, "device");
                writeObject(section.device);
                i++;
            }
            if (section.sections != null) {
                writeField(i, "sections");
                // Nested sections recurse through writeSectionList back into writeSection, one
                // level per nesting depth.
                writeSectionList(section.sections);
                i++;
            }
            if (section.tileBrickImageSmallUrl != null) {
                writeField(i, "tileBrickImageSmallURL");
                writeObject(section.tileBrickImageSmallUrl);
                i++;
            }
            if (section.tileBrickImageMediumUrl != null) {
                writeField(i, "tileBrickImageMediumURL");
                writeObject(section.tileBrickImageMediumUrl);
                i++;
            }
            if (section.tileBrickImageLargeUrl != null) {
                writeField(i, "tileBrickImageLargeURL");
                writeObject(section.tileBrickImageLargeUrl);
                i++;
            }
            if (section.subhead != null) {
                writeField(i, "subhead");
                writeObject(section.subhead);
                i++;
            }
            if (section.magazineTarget != null) {
                writeField(i, "magazineTarget");
                writeObject(section.magazineTarget);
                i++;
            }
            if (section.socialId != null) {
                writeField(i, "socialId");
                writeObject(section.socialId);
                i++;
            }
            if (section.feedType != null) {
                writeField(i, "feedType");
                writeObject(section.feedType);
                i++;
            }
            if (section.author != null) {
                writeField(i, "author");
                writeObject(section.author);
                i++;
            }
            if (section.imageUrlHiddenInList) {
                writeField(i, "imageURLHiddenInList");
                writeObject(section.imageUrlHiddenInList);
                i++;
            }
            // Last field, so i is not incremented; a field added after this one needs the
            // increment restored here.
            if (section.liveTile) {
                writeField(i, "liveTile");
                writeObject(section.liveTile);
            }
            writeChar('}');
        }
    }

    /**
     * A null list writes nullValue and an empty list writes "[]". Null elements are written as
     * nullValue by writeSection. Three sections give "[a,b,c]", with a comma before every element
     * but the first.
     */
    private void writeSectionList(List<ConfigSection> list) throws IOException {
        if (list == null) {
            writeObject(nullValue);
            return;
        }
        writeChar('[');
        int i = 0;
        for (ConfigSection section : list) {
            int i2 = i + 1;
            if (i > 0) {
                writeChar(',');
            }
            writeSection(section);
            i = i2;
        }
        writeChar(']');
    }

}
