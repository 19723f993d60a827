package flipboard.json;
import flipboard.model.FolderList;
import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.model.Group2;
import flipboard.model.GroupMetric;
import flipboard.model.Metering;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each read method maps one JSON object or array onto a model class by branching on the characters
 * of field names one at a time, never building the name as a string. Every object reader shares
 * the same outer loop. A quote (34) starts a field, whitespace and commas are consumed singly, '}'
 * (125) ends the object, and any other character goes to skip(). A field that appears twice is
 * assigned twice, so the last value wins.
 */
public final class ConfigParser extends JsonReader {

        // Field names are matched one character at a time; each branch reads the value
        // of the field it recognises or skips the unknown one.
        public final FolderList readSectionListResult() throws IOException {
            if (beginObject()) {
                FolderList result = new FolderList();
                while (true) {
                    // peek is only inspected here; the reader advances through next(), skip() or
                    // the read calls.
                    switch (peek) {
                        case 34:

                            // The first character of the name picks the candidate field. The third
                            // argument of matchField is how many name characters have been read so
                            // far, 1 at this level.
                            switch (next()) {
                                case 99:
                                    if (matchField("SectionListResult", "code", 1)) {
                                        result.code = readInt();
                                        continue;
                                    }
                                    // When the name does not match, this branch reads no value and
                                    // the loop simply resumes.
                                    continue;
                                case 105:
                                    if (matchField("SectionListResult", "items", 1)) {
                                        // The "items" key fills fallbackChildren, while "results"
                                        // fills children; the two lists are kept apart.
                                        result.fallbackChildren = readSectionListItems();
                                        continue;
                                    }
                                    continue;
                                case 100:
                                    if (matchField("SectionListResult", "displaymessage", 1)) {
                                        result.displayMessage = readString();
                                        continue;
                                    }
                                    continue;
                                case 101:
                                    // "error" is a shared prefix of the flat keys "errormessage"
                                    // and "errorcode", not a nested object. matchObjectField
                                    // checks the prefix, and the following next() picks the
                                    // suffix. A key that is exactly "error", or has any other
                                    // suffix, goes to skipUnknown.
                                    if (matchObjectField("SectionListResult", "error", 1)) {
                                        switch (next()) {
                                            case 109:
                                                // The count is the number of name characters already
                                                // read: five for "error" plus the 'm' gives 6.
                                                if (matchField("SectionListResult", "errormessage", 6)) {
                                                    result.errorMessage = readString();
                                                    continue;
                                                }
                                                continue;
                                            case 99:
                                                if (matchField("SectionListResult", "errorcode", 6)) {
                                                    result.errorCode = readInt();
                                                    continue;
                                                }
                                                continue;
                                            default:
                                                skipUnknown("SectionListResult", "error");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 115:
                                    if (matchField("SectionListResult", "success", 1)) {
                                        result.success = readBoolean();
                                        continue;
                                    }
                                    continue;
                                case 112:
                                    if (matchField("SectionListResult", "pageKey", 1)) {
                                        // The "pageKey" value is stored in title.
                                        result.title = readString();
                                        continue;
                                    }
                                    continue;
                                case 114:
                                    if (matchField("SectionListResult", "results", 1)) {
                                        result.children = readSectionListItems();
                                        continue;
                                    }
                                    continue;
                                case 109:
                                    if (matchField("SectionListResult", "message", 1)) {
                                        result.message = readString();
                                        continue;
                                    }
                                    continue;
                                case 116:
                                    if (matchField("SectionListResult", "time", 1)) {
                                        result.time = readLong();
                                        continue;
                                    }
                                    continue;
                                default:
                                    // Any other first letter is an unknown field. skipUnknown
                                    // receives the name prefix matched so far, which is empty at
                                    // this level.
                                    skipUnknown("SectionListResult", "");
                                    continue;
                            }
                        // Tab, newline, carriage return, space and comma are each consumed with
                        // next(). Because commas are treated like whitespace, missing or repeated
                        // commas between fields are accepted.
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        // Consuming the '}' leaves the reader just past this object for the
                        // caller.
                        case 125:
                            next();
                            return result;
                        default:
                            skip();
                            break;
                    }
                }
            }
            // When beginObject() reports no object, the caller gets null rather than an empty
            // FolderList.
            return null;
        }

        /**
         * Reads one page template. Names sharing a prefix are split by reading one more character
         * at each fork, for example "description"/"dontUseNormally", "types"/"tweetlist" and
         * "areas"/"areasLandscape".
         */
        private Layout readSectionPageTemplate() throws IOException {
            if (beginObject()) {
                Layout template = new Layout();
                while (true) {
                    switch (peek) {
                        case 34:

                            switch (next()) {
                                case 100:
                                    switch (next()) {
                                        case 101:
                                            if (matchField("SectionPageTemplate", "description", 2)) {
                                                template.description = readString();
                                                continue;
                                            }
                                            continue;
                                        case 111:
                                            if (matchField("SectionPageTemplate", "dontUseNormally", 2)) {
                                                template.dontUseNormally = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SectionPageTemplate", "d");
                                            continue;
                                    }
                                case 97:
                                    switch (next()) {
                                        case 114:
                                            // After "areas", a quote (34) means the key is exactly
                                            // "areas". An 'L' continues to "areasLandscape",
                                            // counted as 6, which is the five letters of "areas"
                                            // plus 'L'. Both keys use the same area-list reader.
                                            if (matchObjectField("SectionPageTemplate", "areas", 2)) {
                                                switch (next()) {
                                                    case 34:
                                                        // The portrait areas are assigned only when
                                                        // isTrueValue() holds. Otherwise this branch assigns
                                                        // nothing.
                                                        if (isTrueValue()) {
                                                            template.areas = readSectionPageTemplateAreas();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 76:
                                                        if (matchField("SectionPageTemplate", "areasLandscape", 6)) {
                                                            template.areasLandscape = readSectionPageTemplateAreas();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknown("SectionPageTemplate", "areas");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 108:
                                            // After the "allowedAsFirstPage" prefix, a quote (34)
                                            // means the key ends there. An 'F' continues into the
                                            // longer priority-ordered key.
                                            if (matchObjectField("SectionPageTemplate", "allowedAsFirstPage", 2)) {
                                                switch (next()) {
                                                    case 70:
                                                        // 19 is the 18 characters of "allowedAsFirstPage"
                                                        // plus the 'F'.
                                                        if (matchField("SectionPageTemplate", "allowedAsFirstPageForPriorityOrdered", 19)) {
                                                            template.allowedAsFirstPageForPriorityOrdered = readBoolean();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 34:
                                                        if (isTrueValue()) {
                                                            template.allowedAsFirstPage = readBoolean();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknown("SectionPageTemplate", "allowedAsFirstPage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SectionPageTemplate", "a");
                                            continue;
                                    }
                                case 116:
                                    switch (next()) {
                                        case 121:
                                            if (matchField("SectionPageTemplate", "types", 2)) {
                                                template.types = readStringList();
                                                continue;
                                            }
                                            continue;
                                        case 119:
                                            if (matchField("SectionPageTemplate", "tweetlist", 2)) {
                                                template.tweetlist = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SectionPageTemplate", "t");
                                            continue;
                                    }
                                case 110:
                                    if (matchField("SectionPageTemplate", "name", 1)) {
                                        template.name = readString();
                                        continue;
                                    }
                                    continue;
                                case 109:
                                    switch (next()) {
                                        case 97:
                                            // Letters after "max": 'F' (70) gives frequency as a
                                            // float, while 'H' (72) and 'W' (87) give height and
                                            // width in dp as ints. 4 is "max" plus that letter.
                                            if (matchObjectField("SectionPageTemplate", "max", 2)) {
                                                switch (next()) {
                                                    case 70:
                                                        if (matchField("SectionPageTemplate", "maxFrequency", 4)) {
                                                            template.maxFrequency = readFloat();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 72:
                                                        if (matchField("SectionPageTemplate", "maxHeightDp", 4)) {
                                                            template.maxHeightDp = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 87:
                                                        if (matchField("SectionPageTemplate", "maxWidthDp", 4)) {
                                                            template.maxWidthDp = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknown("SectionPageTemplate", "max");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 105:
                                            // "min" has only the height and width variants. Any
                                            // other suffix, or the bare key "min", is skipped.
                                            if (matchObjectField("SectionPageTemplate", "min", 2)) {
                                                switch (next()) {
                                                    case 72:
                                                        if (matchField("SectionPageTemplate", "minHeightDp", 4)) {
                                                            template.minHeightDp = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    case 87:
                                                        if (matchField("SectionPageTemplate", "minWidthDp", 4)) {
                                                            template.minWidthDp = readInt();
                                                            continue;
                                                        }
                                                        continue;
                                                    default:
                                                        skipUnknown("SectionPageTemplate", "min");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SectionPageTemplate", "m");
                                            continue;
                                    }
                                default:
                                    skipUnknown("SectionPageTemplate", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 125:
                            next();
                            return template;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * An empty array yields an empty list. When beginArray() reports no array, the result is
         * null.
         */
        public final List<Layout> readSectionPageTemplates() throws IOException {
            if (beginArray()) {
                List<Layout> list = new ArrayList<>();
                while (true) {
                    switch (peek) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 93:
                            next();
                            return list;
                        // Only an element starting with 'n' (110) or '{' (123) reaches the object
                        // reader. That reader returns null when beginObject() fails, so the list
                        // can hold null entries. Elements starting with any other character go to
                        // skip() and leave no slot.
                        case 110:
                        case 123:
                            list.add(readSectionPageTemplate());
                            break;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Reads one area. x, y, width and height are floats. For the single-letter keys "x" and
         * "y", a count of 1 means the whole name is already read.
         */
        private LayoutSlot readSectionPageTemplateArea() throws IOException {
            if (beginObject()) {
                LayoutSlot area = new LayoutSlot();
                while (true) {
                    switch (peek) {
                        case 34:

                            switch (next()) {
                                case 119:
                                    if (matchField("SectionPageTemplate$Area", "width", 1)) {
                                        area.width = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 102:
                                    // After the "fullBleed" prefix, 'P' (80) selects portrait and
                                    // 'L' (76) selects landscape. 10 is the nine letters of
                                    // "fullBleed" plus that letter, and a bare "fullBleed" key is
                                    // skipped.
                                    if (matchObjectField("SectionPageTemplate$Area", "fullBleed", 1)) {
                                        switch (next()) {
                                            case 80:
                                                if (matchField("SectionPageTemplate$Area", "fullBleedPortrait", 10)) {
                                                    area.fullBleedPortrait = readBoolean();
                                                    continue;
                                                }
                                                continue;
                                            case 76:
                                                if (matchField("SectionPageTemplate$Area", "fullBleedLandscape", 10)) {
                                                    area.fullBleedLandscape = readBoolean();
                                                    continue;
                                                }
                                                continue;
                                            default:
                                                skipUnknown("SectionPageTemplate$Area", "fullBleed");
                                                continue;
                                        }
                                    }
                                    continue;
                                case 104:
                                    if (matchField("SectionPageTemplate$Area", "height", 1)) {
                                        area.height = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 120:
                                    if (matchField("SectionPageTemplate$Area", "x", 1)) {
                                        area.x = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 97:
                                    if (matchField("SectionPageTemplate$Area", "allowedTypes", 1)) {
                                        area.allowedTypes = readStringList();
                                        continue;
                                    }
                                    continue;
                                case 121:
                                    if (matchField("SectionPageTemplate$Area", "y", 1)) {
                                        area.y = readFloat();
                                        continue;
                                    }
                                    continue;
                                case 108:
                                    if (matchField("SectionPageTemplate$Area", "landscapeArea", 1)) {
                                        area.landscapeArea = readBoolean();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknown("SectionPageTemplate$Area", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 125:
                            next();
                            return area;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * An empty array yields an empty list. A missing array yields null, and an element that is
         * not an object can become a null entry.
         */
        private List<LayoutSlot> readSectionPageTemplateAreas() throws IOException {
            if (beginArray()) {
                List<LayoutSlot> list = new ArrayList<>();
                while (true) {
                    switch (peek) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 93:
                            next();
                            return list;
                        case 110:
                        case 123:
                            list.add(readSectionPageTemplateArea());
                            break;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Unlike the other object readers, group starts as null and is returned on both paths. The
         * result is therefore null exactly when beginObject() reports no object.
         */
        public final Group2 readSidebarGroup() throws IOException {
            Group2 group = null;
            if (beginObject()) {
                group = new Group2();
                while (true) {
                    switch (peek) {
                        case 34:
                            // At a fork, skipUnknown receives the characters already matched, here
                            // "t", so it can account for the part of the name read so far.
                            switch (next()) {
                                case 116:
                                    switch (next()) {
                                        case 121:
                                            if (matchField("SidebarGroup", "type", 2)) {
                                                group.type = readString();
                                                continue;
                                            }
                                            continue;
                                        case 105:
                                            if (matchField("SidebarGroup", "title", 2)) {
                                                group.title = readString();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SidebarGroup", "t");
                                            continue;
                                    }
                                case 103:
                                    if (matchField("SidebarGroup", "groupId", 1)) {
                                        group.groupId = readString();
                                        continue;
                                    }
                                    continue;
                                case 109:
                                    // The metrics array is read inline, with the same whitespace,
                                    // element and skip rules as the separate array readers.
                                    List<GroupMetric> list;
                                    if (matchField("SidebarGroup", "metrics", 1)) {
                                        if (beginArray()) {
                                            list = new ArrayList<>();
                                            while (true) {
                                                switch (peek) {
                                                    case 9:
                                                    case 10:
                                                    case 13:
                                                    case 32:
                                                    case 44:
                                                        next();
                                                        // Inside the inline metrics loop, continue targets
                                                        // the inner while, not the outer field loop.
                                                        // Whitespace, elements and skipped values therefore
                                                        // stay inside the array.
                                                        continue;
                                                    case 93:
                                                        next();
                                                        // This break only leaves the switch. The break after
                                                        // the switch then ends the metrics loop, while every
                                                        // continue in this switch keeps the array open.
                                                        break;
                                                    case 110:
                                                    case 123:
                                                        list.add(readSidebarGroupMetrics());
                                                        continue;
                                                    default:
                                                        skip();
                                                        continue;
                                                }
                                                // end of the metrics array
                                                break;
                                            }
                                        } else {
                                            // A metrics value that is not an array sets metrics to
                                            // null, replacing any list read from an earlier
                                            // "metrics" key.
                                            list = null;
                                        }
                                        group.metrics = list;
                                        continue;
                                    }
                                    continue;
                                case 115:
                                    switch (next()) {
                                        case 101:
                                            if (matchField("SidebarGroup", "service", 2)) {
                                                group.service = readString();
                                                continue;
                                            }
                                            continue;
                                        case 104:
                                            if (matchField("SidebarGroup", "showInline", 2)) {
                                                group.showInline = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SidebarGroup", "s");
                                            continue;
                                    }
                                case 105:
                                    switch (next()) {
                                        case 109:
                                            if (matchField("SidebarGroup", "impressionValue", 2)) {
                                                group.impressionValue = readString();
                                                continue;
                                            }
                                            continue;
                                        case 116:
                                            if (matchField("SidebarGroup", "items", 2)) {
                                                group.items = readFeedItems();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SidebarGroup", "i");
                                            continue;
                                    }
                                case 114:
                                    if (matchField("SidebarGroup", "renderHints", 1)) {
                                        // renderHints is an array, and each hint object becomes
                                        // one Metering entry.
                                        group.renderHints = readSidebarGroupRenderHintsList();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknown("SidebarGroup", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 125:
                            next();
                            return group;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return group;
        }

        /**
         * Returns null when beginArray() reports no array. Entries may be null where
         * readSidebarGroup() returns null.
         */
        private List<Group2> readSidebarGroups() throws IOException {
            if (beginArray()) {
                List<Group2> list = new ArrayList<>();
                while (true) {
                    switch (peek) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 93:
                            next();
                            return list;
                        case 110:
                        case 123:
                            list.add(readSidebarGroup());
                            break;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * displayName, type and value are all read as strings. Unknown keys are skipped.
         */
        private GroupMetric readSidebarGroupMetrics() throws IOException {
            if (beginObject()) {
                GroupMetric metric = new GroupMetric();
                while (true) {
                    switch (peek) {
                        case 34:

                            switch (next()) {
                                case 100:
                                    if (matchField("SidebarGroup$Metrics", "displayName", 1)) {
                                        metric.displayName = readString();
                                        continue;
                                    }
                                    continue;
                                case 116:
                                    if (matchField("SidebarGroup$Metrics", "type", 1)) {
                                        metric.type = readString();
                                        continue;
                                    }
                                    continue;
                                case 118:
                                    if (matchField("SidebarGroup$Metrics", "value", 1)) {
                                        metric.value = readString();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknown("SidebarGroup$Metrics", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 125:
                            next();
                            return metric;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Reads one render-hints object. Colors are kept as strings, pageIndex is read as an int,
         * and logoImage goes through readImage().
         */
        private Metering readSidebarGroupRenderHints() throws IOException {
            if (beginObject()) {
                Metering hints = new Metering();
                while (true) {
                    switch (peek) {
                        case 34:

                            switch (next()) {
                                case 115:
                                    // After 's', an 'h' (104) leads to showImages and a 't' (116)
                                    // leads to style.
                                    switch (next()) {
                                        case 104:
                                            if (matchField("SidebarGroup$RenderHints", "showImages", 2)) {
                                                hints.showImages = readBoolean();
                                                continue;
                                            }
                                            continue;
                                        case 116:
                                            if (matchField("SidebarGroup$RenderHints", "style", 2)) {
                                                hints.style = readString();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SidebarGroup$RenderHints", "s");
                                            continue;
                                    }
                                case 116:
                                    // After 't', an 'i' (105) leads to titleColor, a 'y' (121) to
                                    // type and an 'e' (101) to textColor.
                                    switch (next()) {
                                        case 105:
                                            if (matchField("SidebarGroup$RenderHints", "titleColor", 2)) {
                                                hints.titleColor = readString();
                                                continue;
                                            }
                                            continue;
                                        case 121:
                                            if (matchField("SidebarGroup$RenderHints", "type", 2)) {
                                                hints.type = readString();
                                                continue;
                                            }
                                            continue;
                                        case 101:
                                            if (matchField("SidebarGroup$RenderHints", "textColor", 2)) {
                                                hints.textColor = readString();
                                                continue;
                                            }
                                            continue;
                                        default:
                                            skipUnknown("SidebarGroup$RenderHints", "t");
                                            continue;
                                    }
                                case 108:
                                    if (matchField("SidebarGroup$RenderHints", "logoImage", 1)) {
                                        hints.logoImage = readImage();
                                        continue;
                                    }
                                    continue;
                                case 112:
                                    if (matchField("SidebarGroup$RenderHints", "pageIndex", 1)) {
                                        hints.pageIndex = readInt();
                                        continue;
                                    }
                                    continue;
                                case 104:
                                    if (matchField("SidebarGroup$RenderHints", "highlightedColor", 1)) {
                                        hints.highlightedColor = readString();
                                        continue;
                                    }
                                    continue;
                                case 100:
                                    if (matchField("SidebarGroup$RenderHints", "dividerColor", 1)) {
                                        hints.dividerColor = readString();
                                        continue;
                                    }
                                    continue;
                                case 97:
                                    if (matchField("SidebarGroup$RenderHints", "alwaysShowMore", 1)) {
                                        hints.alwaysShowMore = readBoolean();
                                        continue;
                                    }
                                    continue;
                                case 98:
                                    if (matchField("SidebarGroup$RenderHints", "backgroundColor", 1)) {
                                        hints.backgroundColor = readString();
                                        continue;
                                    }
                                    continue;
                                default:
                                    skipUnknown("SidebarGroup$RenderHints", "");
                                    continue;
                            }
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 125:
                            next();
                            return hints;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }

        /**
         * Returns null when beginArray() reports no array. Elements read as null objects stay in
         * the list as null entries.
         */
        private List<Metering> readSidebarGroupRenderHintsList() throws IOException {
            if (beginArray()) {
                List<Metering> list = new ArrayList<>();
                while (true) {
                    switch (peek) {
                        case 9:
                        case 10:
                        case 13:
                        case 32:
                        case 44:
                            next();
                            break;
                        case 93:
                            next();
                            return list;
                        case 110:
                        case 123:
                            list.add(readSidebarGroupRenderHints());
                            break;
                        default:
                            skip();
                            break;
                    }
                }
            }
            return null;
        }
    }
