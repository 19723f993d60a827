package flipboard.json;

import flipboard.model.TextValue;
import flipboard.model.ImageInfo;
import flipboard.model.Cover;
import flipboard.model.Picture;
import flipboard.model.Story;
import flipboard.model.SectionIndex;
import flipboard.model.NavNode;
import flipboard.model.NavPair;
import flipboard.model.NavLink;
import flipboard.model.Blob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every reader here dispatches on one key character at a time and then hands the rest of the key
 * to matchField. In every call, the third argument of matchField and matchPrefix equals the number
 * of key characters the enclosing switches have already consumed. The second argument of
 * skipUnknownField is the key text confirmed before the character that failed to match. A new key
 * must keep both in step with the switch nesting.
 */
public final class ConfigParser extends JsonReader {
    private TextValue readDateResult() throws IOException {
        if (beginObject()) {
            // Keys absent from the input leave the new object's fields at their defaults. A
            // repeated key overwrites the earlier value, so the last occurrence wins.
            TextValue localDateResult = new TextValue();
            while (true) {
                // The loop is left only through the '}' case. Every other break ends just the
                // switch, and the while starts again at the new current. A comma is consumed like
                // whitespace, so separator placement is never checked. The same holds in every
                // object reader below.
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        // This is the only key this object reads, so it is matched whole from
                        // offset 0 with no character switch.
                        if (matchField("FlipResponse$DateResult", "$date", 0)) {
                            localDateResult.value = readString();
                            break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localDateResult;

                    // Any other character where a key is expected goes to skipValue, so stray
                    // values inside the object are dropped rather than ending the parse.
                    default:
                        skipValue();
                        break;
                }
            }
        }
        // Reached when beginObject() reports no object at current. Callers therefore get null, not
        // an empty instance, and must check for it.
        return null;
    }

    private ImageInfo readFlipImage() throws IOException {
        if (beginObject()) {
            ImageInfo localImage = new ImageInfo();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'h':
                                switch (nextChar()) {
                                    case 'e':
                                        // Both 'h' and 'e' are consumed by this point, hence 2.
                                        // "height" and "hints" share the 'h' and are told apart
                                        // only by their second letter.
                                        if (!matchField("FlipResponse$FlipImage", "height", 2)) {
                                            break;
                                        }
                                        localImage.dpi = readInt();
                                        break;
                                    case 'i':
                                        if (matchField("FlipResponse$FlipImage", "hints", 2)) {
                                            localImage.format = readString();
                                            break;
                                        }
                                        break;
                                    default:
                                        // 'h' is confirmed but the second letter is neither 'e'
                                        // nor 'i'.
                                        skipUnknownField("FlipResponse$FlipImage", "h");
                                        break;
                                }
                                break;
                            case 'l':
                                if (matchField("FlipResponse$FlipImage", "length", 1)) {
                                    localImage.width = readInt();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchField("FlipResponse$FlipImage", "type", 1)) {
                                    localImage.altText = readString();
                                    break;
                                }
                                break;
                            case 'u':
                                if (matchField("FlipResponse$FlipImage", "url", 1)) {
                                    localImage.url = readString();
                                    break;
                                }
                                break;
                            case 'w':
                                if (matchField("FlipResponse$FlipImage", "width", 1)) {
                                    localImage.height = readInt();
                                    break;
                                }
                                break;

                            default:
                                // The first key letter matches no known field, so nothing beyond
                                // the opening of the key counts as confirmed and the prefix is
                                // empty.
                                skipUnknownField("FlipResponse$FlipImage", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localImage;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Reads one cover entry. "created" and "expires" hold nested objects read by readDateResult.
     * "medium", "original" and "small" are image objects read by readFlipImage, and each can come
     * back null like any other reader result.
     */
    private Cover readFlipImagesResult() throws IOException {
        if (beginObject()) {
            Cover localImagesResult = new Cover();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'c':
                                if (matchField("FlipResponse$FlipImagesResult", "created", 1)) {
                                    localImagesResult.compact = readDateResult();
                                    break;
                                }
                                break;
                            case 'd':
                                if (matchField("FlipResponse$FlipImagesResult", "domain", 1)) {
                                    localImagesResult.subtitle = readString();
                                    break;
                                }
                                break;
                            case 'e':
                                if (matchField("FlipResponse$FlipImagesResult", "expires", 1)) {
                                    localImagesResult.wide = readDateResult();
                                    break;
                                }
                                break;
                            case 'f':
                                if (matchField("FlipResponse$FlipImagesResult", "fullscreen", 1)) {
                                    localImagesResult.primary = readBoolean();
                                    break;
                                }
                                break;
                            case 'm':
                                if (matchField("FlipResponse$FlipImagesResult", "medium", 1)) {
                                    localImagesResult.landscape = readFlipImage();
                                    break;
                                }
                                break;
                            case 'o':
                                if (matchField("FlipResponse$FlipImagesResult", "original", 1)) {
                                    localImagesResult.portrait = readFlipImage();
                                    break;
                                }
                                break;
                            case 'r':
                                if (matchField("FlipResponse$FlipImagesResult", "referrer", 1)) {
                                    localImagesResult.slug = readString();
                                    break;
                                }
                                break;
                            case 's':
                                if (matchField("FlipResponse$FlipImagesResult", "small", 1)) {
                                    localImagesResult.square = readFlipImage();
                                    break;
                                }
                                break;
                            case 'u':
                                if (matchField("FlipResponse$FlipImagesResult", "url", 1)) {
                                    localImagesResult.title = readString();
                                    break;
                                }
                                break;

                            default:
                                skipUnknownField("FlipResponse$FlipImagesResult", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localImagesResult;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when the value is not an array. An empty array yields
     * an empty list.
     */
    private List<Cover> readFlipImagesList() throws IOException {
		if (beginArray()) {
			List<Cover> localImagesList = new ArrayList<Cover>();
			while (true) {
				switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
						nextChar();
						continue;
                    case ']':
						nextChar();
						return localImagesList;
                    // 'n', the start of a JSON null, is sent to readFlipImagesResult as well. Its
                    // beginObject()-false path returns null, so the list can hold null entries
                    // next to parsed covers.
                    case 'n':
                    case '{':
						localImagesList.add(readFlipImagesResult());
						continue;
					default:
						skipValue();
						continue;
				}
			}
		}
		return null;
	}

	private Picture readImage() throws IOException {
        if (beginObject()) {
            Picture localImage = new Picture();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                if (matchField("Image", "attribution", 1)) {
                                    localImage.miniUrl = readString();
                                    break;
                                }
                                break;
                            case 'l':
                                if (matchField("Image", "largeURL", 1)) {
                                    localImage.mediumUrl = readString();
                                    break;
                                }
                                break;
                            case 'm':
                                if (matchField("Image", "mediumURL", 1)) {
                                    localImage.largeUrl = readString();
                                    break;
                                }
                                break;
                            case 'o':
                                if (!matchPrefix("Image", "original_", 1)) {
                                    break;
                                }
                                switch (nextChar()) {
                                    case 'f':
                                        // "original_" is nine characters and 'f' is the tenth,
                                        // hence 10. Inside the 'h' branch below, 'e' or 'i' is the
                                        // eleventh, hence 11.
                                        if (matchField("Image", "original_features", 10)) {
                                            localImage.fallbackUrl = readString();
                                            break;
                                        }
                                        break;

                                    case 'h':
                                        switch (nextChar()) {
                                            case 'e':
                                                if (matchField("Image", "original_height", 11)) {
                                                    localImage.height = readInt();
                                                    break;
                                                }
                                                break;
                                            case 'i':
                                                if (matchField("Image", "original_hints", 11)) {
                                                    localImage.tags = readString();
                                                    break;
                                                }
                                                break;
                                            default:
                                                // Covers "original_h" followed by anything other
                                                // than 'e' or 'i'; the confirmed prefix is passed
                                                // along unchanged.
                                                skipUnknownField("Image", "original_h");
                                                break;
                                        }
                                        break;

                                    case 'w':
                                        if (matchField("Image", "original_width", 10)) {
                                            localImage.width = readInt();
                                            break;
                                        }
                                        break;

                                    default:
                                        // The character after "original_" is not 'f', 'h' or 'w'.
                                        skipUnknownField("Image", "original_");
                                        break;
                                }
                                break;
                            case 's':
                                if (matchField("Image", "smallURL", 1)) {
                                    localImage.originalUrl = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchField("Image", "thumbnailURL", 1)) {
                                    localImage.thumbUrl = readString();
                                    break;
                                }
                                break;
                            case 'x':
                                if (matchField("Image", "xlargeURL", 1)) {
                                    localImage.smallUrl = readString();
                                    break;
                                }
                                break;

                            default:
                                skipUnknownField("Image", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localImage;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Public entry point. Returns null when the value at current is not an object. Otherwise only
     * recognised keys are filled, and the nested "authorImage" object goes through readImage.
     */
    public final Story readInvite() throws IOException {
        if (beginObject()) {
            Story localInvite = new Story();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                if (matchPrefix("Invite", "author", 1)) {
                                    switch (nextChar()) {
                                        case 'D':
                                            switch (nextChar()) {
                                                case 'e':
                                                    // "author" (six), 'D' and 'e' make eight characters
                                                    // read. "authorImage" is matched after seven: the
                                                    // six plus 'I'.
                                                    if (matchField("Invite", "authorDescription", 8)) {
                                                        localInvite.imageUrl = readString();
                                                        break;
                                                    }
                                                    break;
                                                case 'i':
                                                    if (matchField("Invite", "authorDisplayName", 8)) {
                                                        localInvite.author = readString();
                                                        break;
                                                    }
                                                    break;
                                                default:
                                                    // "authorD" followed by anything other than 'e' or
                                                    // 'i'.
                                                    skipUnknownField("Invite", "authorD");
                                                    break;
                                            }
                                            break;
                                        case 'I':
                                            if (matchField("Invite", "authorImage", 7)) {
                                                localInvite.picture = readImage();
                                                break;
                                            }
                                            break;
                                        case 'U':
                                            switch (nextChar()) {
                                                case 'R':
                                                    if (matchField("Invite", "authorURL", 8)) {
                                                        localInvite.url = readString();
                                                        break;
                                                    }
                                                    break;
                                                case 's':
                                                    if (matchField("Invite", "authorUsername", 8)) {
                                                        localInvite.subtitle = readString();
                                                        break;
                                                    }
                                                    break;
                                                default:
                                                    // "authorU" followed by anything other than 'R' or
                                                    // 's'.
                                                    skipUnknownField("Invite", "authorU");
                                                    break;
                                            }
                                            break;
                                        default:
                                            // The character after "author" is not 'D', 'I' or 'U';
                                            // "author" alone is passed as the confirmed prefix.
                                            skipUnknownField("Invite", "author");
                                            break;
                                    }
                                }
                                // Reached both after a handled "author" key and when matchPrefix
                                // rejects the prefix. In the latter case nothing is assigned and
                                // the loop continues from current.
                                break;
                            case 'i':
                                if (matchField("Invite", "inviteToken", 1)) {
                                    localInvite.kind = readString();
                                    break;
                                }
                                break;
                            case 'm':
                                if (matchField("Invite", "magazineTarget", 1)) {
                                    localInvite.summary = readString();
                                    break;
                                }
                                break;
                            case 's':
                                if (matchField("Invite", "service", 1)) {
                                    localInvite.title = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchField("Invite", "title", 1)) {
                                    localInvite.slug = readString();
                                    break;
                                }
                                break;

                            default:
                                skipUnknownField("Invite", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localInvite;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    /**
     * Public entry point. Only the "lightboxes" key is read; its object becomes a map from
     * free-form names to light boxes, unlike the fixed keys elsewhere.
     */
    public final SectionIndex readLightBoxes() throws IOException {
        // Declared before the check so that the final return yields null when beginObject() fails,
        // the same contract as the other readers.
        SectionIndex localLightBoxesResult = null;
        if (beginObject()) {
            localLightBoxesResult = new SectionIndex();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        if (matchField("LightBoxes", "lightboxes", 0)) {
                            Map<String,NavPair> map;
                            if (beginMap()) {
                                map = new HashMap<String,NavPair>();
                                while (true) {
                                    switch (current) {
                                        case '\r':
                                        case ',':
                                        case ' ':
                                        case '\t':
                                        case '\n':
                                            nextChar();
                                            continue;
                                        case '\"':
                                            nextChar();
                                            // The key text is taken as read, not matched against
                                            // fixed names, so any key is accepted in this map.
                                            String key = readStringFrom(position - 1);
                                            // skip whitespace and the ':' between key and value
                                            while (current == 32 || current == 9 || current == 13 || current == 10 || current == 58) {
                                                nextChar();
                                            }
                                            // A duplicate key replaces the earlier entry, so the
                                            // last occurrence wins. When readLightBox finds no
                                            // object, the null it returns is stored under the key.
                                            map.put(key, this.readLightBox());
                                            continue;
                                        case '}':
                                            nextChar();
                                            break;
                                        default:
                                            skipValue();
                                            continue;
                                    }
                                    // Reached only from the '}' case, whose break leaves just the
                                    // switch. The other cases use continue to keep scanning, so
                                    // this break is what ends the map loop.
                                    break;
                                }
                            } else {
                                // When "lightboxes" does not open a map, byName is set to null,
                                // replacing any map stored by an earlier "lightboxes" key.
                                map = null;
                            }
                            localLightBoxesResult.byName = map;
                            break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localLightBoxesResult;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return localLightBoxesResult;
    }

    private NavNode readLightBoxDevice() throws IOException {
        NavNode localDevice = null;
        if (beginObject()) {
            localDevice = new NavNode();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'i':
                                if (matchField("LightBoxes$Device", "ipad", 1)) {
                                    // A nested "ipad" object is read with this same method and
                                    // kept in parent, so the call depth follows the nesting depth
                                    // of the input.
                                    localDevice.parent = readLightBoxDevice();
                                    break;
                                }
                                break;
                            case 'p':
                                if (matchField("LightBoxes$Device", "pages", 1)) {
                                    List<NavLink> list;
                                    if (beginArray()) {
                                        list = new ArrayList<NavLink>();
                                        while (true) {
                                            switch (current) {
                                                case '\r':
                                                case ',':
                                                case ' ':
                                                case '\t':
                                                case '\n':
                                                    nextChar();
                                                    continue;
                                                case ']':
                                                    nextChar();
                                                    break;
                                                case 'n':
                                                case '{':
                                                    // 'n' is routed here too, so a null page can be
                                                    // added to the list as a null entry.
                                                    list.add(readLightBoxPage());
                                                    continue;
                                                default:
                                                    skipValue();
                                                    continue;
                                            }
                                            // Same shape as the map loop above: only the ']' case
                                            // falls through to here, and this break ends the
                                            // element loop.
                                            break;
                                        }
                                    } else {
                                        list = null;
                                    }
                                    // A "pages" value that is not an array leaves items null, not
                                    // empty.
                                    localDevice.items = list;
                                    break;
                                }
                                break;
                            default:
                                skipUnknownField("LightBoxes$Device", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localDevice;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return localDevice;
    }

    private NavPair readLightBox() throws IOException {
        if (beginObject()) {
            NavPair localLightBox = new NavPair();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        // Called with no key characters read, so the offset is 0. After "ip" and
                        // the switch's own nextChar(), the calls below pass 3. "ipad" and "iphone"
                        // differ only at that third character.
                        if (matchPrefix("LightBoxes$LightBox", "ip", 0)) {
                            switch (nextChar()) {
                                case 'a':
                                    if (matchField("LightBoxes$LightBox", "ipad", 3)) {
                                        localLightBox.end = readLightBoxDevice();
                                        break;
                                    }
                                    break;
                                case 'h':
                                    if (matchField("LightBoxes$LightBox", "iphone", 3)) {
                                        localLightBox.start = readLightBoxDevice();
                                        break;
                                    }
                                    break;
                                default:
                                    // "ip" is confirmed but the third character is neither 'a' nor
                                    // 'h'.
                                    skipUnknownField("LightBoxes$LightBox", "ip");
                                    break;
                            }
                        }
                        // Keys that do not begin with "ip" get no further handling in this method;
                        // the loop resumes with whatever character is current.
                        break;
                    case '}':
                        nextChar();
                        return localLightBox;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    private NavLink readLightBoxPage() throws IOException {
        if (beginObject()) {
            NavLink localPage = new NavLink();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'a':
                                if (matchField("LightBoxes$Page", "auxiliaryButtonTitleKey", 1)) {
                                    localPage.label = readString();
                                    break;
                                }
                                break;
                            case 'c':
                                if (matchField("LightBoxes$Page", "customIdentifier", 1)) {
                                    localPage.kind = readString();
                                    break;
                                }
                                break;
                            case 'd':
                                if (matchField("LightBoxes$Page", "descriptionKey", 1)) {
                                    localPage.title = readString();
                                    break;
                                }
                                break;
                            case 'i':
                                if (matchField("LightBoxes$Page", "imageFilename", 1)) {
                                    localPage.imageUrl = readString();
                                    break;
                                }
                                break;
                            case 'r':
                                if (matchField("LightBoxes$Page", "rightButtonTitleKey", 1)) {
                                    localPage.description = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchField("LightBoxes$Page", "titleKey", 1)) {
                                    localPage.url = readString();
                                    break;
                                }
                                break;
                            default:
                                skipUnknownField("LightBoxes$Page", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localPage;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }

    private Blob readLink() throws IOException {
        if (beginObject()) {
            Blob localLink = new Blob();
            while (true) {
                switch (current) {
                    case '\r':
                    case ',':
                    case ' ':
                    case '\t':
                    case '\n':
                        nextChar();
                        break;
                    case '\"':
                        switch (nextChar()) {
                            case 'h':
                                if (matchField("Link", "hints", 1)) {
                                    localLink.filename = readString();
                                    break;
                                }
                                break;
                            case 'i':
                                if (matchField("Link", "id", 1)) {
                                    localLink.mimeType = readString();
                                    break;
                                }
                                break;
                            case 't':
                                if (matchField("Link", "type", 1)) {
                                    localLink.title = readString();
                                    break;
                                }
                                break;
                            default:
                                skipUnknownField("Link", "");
                                break;
                        }
                        break;
                    case '}':
                        nextChar();
                        return localLink;

                    default:
                        skipValue();
                        break;
                }
            }
        }
        return null;
    }
}
