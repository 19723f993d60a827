package flipboard.json;

import flipboard.model.Brick;
import flipboard.model.Catalog;
import flipboard.model.Cookie2;
import flipboard.model.Feed;
import flipboard.model.ApiResponse;
import flipboard.json.JsonObject;
import flipboard.model.SyncRecord;
import flipboard.model.UserListResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads model objects straight from the character stream by switching on currentChar, which every
 * read method expects to sit at the start of a value. An object or array is returned only after
 * its closing '}' or ']' has been consumed, so the caller resumes on the character after it.
 */
public final class ConfigParser extends JsonReader {

	/**
	 * Returns null when beginObject() returns false, otherwise a Feed once its '}' is consumed.
	 * Each key is read whole with readString and compared exactly, so case matters. A key that
	 * appears twice leaves the later value in the field.
	 */
	public final Feed readFeed() throws IOException {
		Feed feed = null;
		if (beginObject()) {
			feed = new Feed();
            while (true) {
                switch (currentChar) {
                    // Space, tab, LF, CR and comma are skipped alike. The loop finds members by
                    // the quote that opens each key and stops at '}', so it does not depend on
                    // where the commas fall.
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        continue;
                    // 34 is '"'. readString takes the whole key and consumeColon moves past the
                    // ':' before the value is read.
                    case 34:
                        String key = readString();
                        consumeColon();
                        if (key.equals("brick")) {
                            Brick brick = null;
                            if (beginObject()) {
                                brick = new Brick();
                                brickLoop:
                                do {
                                    switch(currentChar) {
                                        case 32:
                                        case 9:
                                        case 10:
                                        case 13:
                                        case 44:
                                            nextChar();
                                            break;
                                        case 34:
                                            // the key is matched one character at a time
                                            switch (nextChar()) {
                                                case 'h':
                                                    // After the opening quote only 'h' has been read, so
                                                    // matching resumes with 1 character of "height"
                                                    // already seen.
                                                    if (matchKey("Brick", "height", 1))
                                                        brick.height = readInt();
                                                    break;
                                                case 's':
                                                    if (matchKeyPrefix("Brick", "show", 1)) {
                                                        switch (nextChar()) {
                                                            case 'A':
                                                                switch (nextChar()) {
                                                                    case 'd':
                                                                        // The last argument is the length of the key prefix
                                                                        // already seen: "showAd" is six characters, so 6.
                                                                        // "showAuthor" below uses 6 for "showAu" in the same
                                                                        // way.
                                                                        if (matchKey("Brick", "showAddButton", 6))
                                                                            brick.showAddButton = readBoolean();
                                                                        break;
                                                                    case 'u':
                                                                        if (matchKey("Brick", "showAuthor", 6))
                                                                            brick.showAuthor = readBoolean();
                                                                        break;
                                                                    default:
                                                                        skipUnknownKey("Brick", "showA");
                                                                }
                                                                break;
                                                            case 'T':
                                                                if (matchKey("Brick", "showTitle", 5))
                                                                    brick.showTitle = readBoolean();
                                                                break;
                                                            default:
                                                                skipUnknownKey("Brick", "show");
                                                        }
                                                    }
                                                    break;
                                                case 'w':
                                                    if (matchKey("Brick", "width", 1))
                                                        brick.width = readInt();
                                                    break;
                                                case 'i':
                                                    if (matchKey("Brick", "imageURL", 1))
                                                        brick.imageURL = readString();
                                                    break;
                                                case 'p':
                                                    if (matchKey("Brick", "perRow", 1))
                                                        brick.perRow = readInt();
                                                    break;
                                                default:
                                                    skipUnknownKey("Brick", "");
                                            }
                                            break;
                                        case 125:
                                            nextChar();
                                            // A plain break would only leave the inner switch. The
                                            // label ends the do-while so that, once the brick's
                                            // '}' is consumed, parsing returns to the feed's own
                                            // members.
                                            break brickLoop;
                                        default:
                                            handleUnexpectedChar();
                                    }
                                } while (true);
                            }
                            // brick stays null when beginObject() returns false for the value, and
                            // that null is stored in feed.brick.
                            feed.brick = brick;
                        } else if (key.equals("campaignTarget")) {
                            feed.campaignTarget = readString();
                        } else if (key.equals("category")) {
                            feed.category = readString();
                        } else if (key.equals("categoryList")) {
                            feed.categoryList = readString();
                        } else if (key.equals("categoryTitle")) {
                            feed.categoryTitle = readString();
                        } else if (key.equals("description")) {
                            feed.description = readString();
                        } else if (key.equals("icon")) {
                            feed.icon = readString();
                        } else if (key.equals("imageURL")) {
                            feed.imageURL = readString();
                        } else if (key.equals("image")) {
                            feed.image = readImage();
                        } else if (key.equals("keywords")) {
                            feed.keywords = readString();
                        } else if (key.equals("remoteid")) {
                            feed.remoteid = readString();
                        } else if (key.equals("sectionTitle")) {
                            feed.sectionTitle = readString();
                        } else if (key.equals("service")) {
                            feed.service = readString();
                        } else if (key.equals("title")) {
                            feed.title = readString();
                        } else if (key.equals("titleSuffix")) {
                            feed.titleSuffix = readString();
                        } else if (key.equals("type")) {
                            feed.type = readString();
                        } else if (key.equals("unreadRemoteid")) {
                            feed.unreadRemoteid = readString();
                        } else if (key.equals("version")) {
                            feed.version = readString();
                        } else if (key.equals("private")) {
                            feed.isPrivate = readBoolean();
                        } else if (key.equals("canFavorite")) {
                            feed.canFavorite = readBoolean();
                        } else if (key.equals("feedFetchingDisabled")) {
                            feed.feedFetchingDisabled = readBoolean();
                        } else if (key.equals("isFavicon")) {
                            feed.isFavicon = readBoolean();
                        } else if (key.equals("verified")) {
                            feed.verified = readBoolean();
                        } else if (key.equals("categoryListWeight")) {
                            feed.categoryListWeight = readDecimal();
                        } else if (key.equals("categoryWeight")) {
                            feed.categoryWeight = readDecimal();
                        } else if (key.equals("weight")) {
                            feed.weight = readDecimal();
                        } else if (key.equals("count")) {
                            feed.count = readInt();
                        } else if (key.equals("unreadCount")) {
                            feed.unreadCount = readInt();
                        } else if (key.equals("time")) {
                            feed.time = readLong();
                        } else if (key.equals("showLogotypeImage")) {
                            feed.showLogotypeImage = readBoolean();
                        } else if (key.equals("enumerated")) {
                            feed.enumerated = readBoolean();
                        } else if (key.equals("feedType")) {
                            feed.feedType = readString();
                        } else if (key.equals("isLibrarySection")) {
                            feed.isLibrarySection = readBoolean();
                        } else if (key.equals("lastUpdated")) {
                            feed.lastUpdated = readLong();
                        } else if (key.equals("userid")) {
                            feed.userid = readString();
                        } else if (key.equals("magazineTarget")) {
                            feed.magazineTarget = readString();
                        } else if (key.equals("magazineVisibility")) {
                            feed.magazineVisibility = readString();
                        } else if (key.equals("authorDisplayName")) {
                            feed.authorDisplayName = readString();
                        } else if (key.equals("isFollowingAuthor")) {
                            feed.isFollowingAuthor = readBoolean();
                        } else if (key.equals("prominenceOverrideType")) {
                            feed.prominenceOverrideType = readString();
                        } else if (key.equals("shouldWaitForSidebar")) {
                            feed.shouldWaitForSidebar = readBoolean();
                        } else {
                            // keys without a field of their own are kept as raw values
                            if (feed.additionalFields == null) {
                                feed.additionalFields = new JsonObject();
                            }
                            feed.additionalFields.put(key, readValue());
                        }
                        break;
                    // 125 is '}'. It is consumed before returning so the caller does not see it
                    // again.
                    case 125:
                        nextChar();
                        return feed;
                    default:
                        handleUnexpectedChar();
                }
			}
		}
		// Reached only when beginObject() returned false, so feed is still null here.
		return feed;
	}

	/**
	 * Returns null when beginArray() returns false, and an empty list for an array with no
	 * elements.
	 */
	public final List<Feed> readFeeds() throws IOException {
		if (beginArray()) {
			List<Feed> list = new ArrayList<Feed> ();
			do {
				switch (currentChar) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
						nextChar();
						break;
					// 123 is '{' and 110 is 'n'; both start an element. readFeed returns null when
					// beginObject() returns false, so the list can hold null entries.
					case 123:
					case 110:
						Feed feed = readFeed();
						list.add(feed);
						break;
					// 93 is ']'. It is consumed before the list is returned.
					case 93:
						nextChar();
						return list;
					default:
						handleUnexpectedChar();
						break;
				}
			} while (true);
		}
		// Reached only when beginArray() returned false.
		return null;
	}

	/**
	 * Returns null when beginObject() returns false. Keys are matched a character at a time
	 * instead of read with readString. A key with no branch goes to skipUnknownKey with the prefix
	 * seen so far, and is not kept on the object.
	 */
	public final ApiResponse readApiResponse() throws IOException {
		ApiResponse userInfo = null;
		if (beginObject()) {
			userInfo = new ApiResponse();
            while (true) {
                switch (currentChar) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return userInfo;
                    case 34:
                        switch (nextChar()) {
                            case 'e':
                                switch (nextChar()) {
                                    case 'r':
                                        // 'e' and 'r' have both been read, so the "error" prefix
                                        // is checked from 2. errorcode and errormessage then
                                        // differ at their sixth character, hence 6 below.
                                        if (matchKeyPrefix("UserInfo", "error", 2)) {
                                            switch (nextChar()) {
                                                case 'c':
                                                    if (matchKey("UserInfo", "errorcode", 6))
                                                        userInfo.errorcode = readInt();
                                                    break;
                                                case 'm':
                                                    if (matchKey("UserInfo", "errormessage", 6))
                                                        userInfo.errormessage = readString();
                                                    break;
                                                default:
                                                    skipUnknownKey("UserInfo", "error");
                                            }
                                        }
                                        break;
                                    case 'x':
                                        // "ex" has been read, so 2.
                                        if (matchKey("UserInfo", "experiments", 2))
                                            userInfo.experiments = readMap();
                                        break;
                                    default:
                                        skipUnknownKey("UserInfo", "e");
                                }
                                break;
                            case 'm':
                                switch (nextChar()) {
                                    case 'a':
                                        if (matchKey("UserInfo", "magazines", 2))
                                            userInfo.magazines = readSections2();
                                        break;
                                    case 'e':
                                        if (matchKey("UserInfo", "message", 2))
                                            userInfo.message = readString();
                                        break;
                                    case 'y':
                                        // "my" is shared by myServices and myReadLaterServices.
                                        // The third character, 'S' or 'R', picks the field, hence
                                        // 3.
                                        switch (nextChar()) {
                                            case 'S':
                                                if (matchKey("UserInfo", "myServices", 3))
                                                    userInfo.myServices = readUserServiceList();
                                                break;
                                            case 'R':
                                                if (matchKey("UserInfo", "myReadLaterServices", 3))
                                                    userInfo.myReadLaterServices = readUserServiceList();
                                                break;
                                            default:
                                                skipUnknownKey("UserInfo", "my");
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("UserInfo", "m");
                                }
                                break;
                            case 's':
                                switch (nextChar()) {
                                    case 'u':
                                        if (matchKey("UserInfo", "success", 2))
                                            userInfo.success = readBoolean();
                                        break;
                                    case 't':
                                        // states stays null when beginArray() returns false.
                                        // Elements that start with '{' or 'n' are read by
                                        // readUserStateState, and whatever it returns is added as
                                        // it is.
                                        if (matchKey("UserInfo", "states", 2)) {
                                            List<SyncRecord> list = null;
                                            if (beginArray()) {
                                                list = new ArrayList<SyncRecord> ();
                                                statesLoop:
                                                do {
                                                    switch (currentChar) {
                                                        case 32:
                                                        case 9:
                                                        case 10:
                                                        case 13:
                                                        case 44:
                                                            nextChar();
                                                            break;
                                                        case 123:
                                                        case 110:
                                                            SyncRecord state = readUserStateState();
                                                            list.add(state);
                                                            break;
                                                        case 93:
                                                            nextChar();
                                                            // The label is needed to leave the do-while rather
                                                            // than just the switch, once the ']' of states is
                                                            // consumed.
                                                            break statesLoop;
                                                        default:
                                                            handleUnexpectedChar();
                                                    }
                                                } while (true);
                                            }
                                            // Assigned even when null, so an earlier states value
                                            // is replaced.
                                            userInfo.states = list;
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("UserInfo", "s");
                                }
                                break;
                            case 'd':
                                if (matchKey("UserInfo", "displaymessage", 1))
                                    userInfo.displaymessage = readString();
                                break;
                            case 'c':
                                if (matchKey("UserInfo", "code", 1))
                                    userInfo.code = readInt();
                                break;
                            case 't':
                                if (matchKey("UserInfo", "time", 1))
                                    userInfo.time = readLong();
                                break;
                            case 'u':
                                // Case decides the branch after "user": lower-case 'i' leads to
                                // "userid" and upper-case 'I' to "userInfo".
                                if (matchKeyPrefix("UserInfo", "user", 1)) {
                                    switch (nextChar()) {
                                        case 'i':
                                            if (matchKey("UserInfo", "userid", 5))
                                                userInfo.userid = readInt();
                                            break;
                                        case 'I':
                                            if (matchKey("UserInfo", "userInfo", 5))
                                                userInfo.userInfo = readApiResponse();
                                            break;
                                        default:
                                            skipUnknownKey("UserInfo", "user");
                                    }
                                }
                                break;
                            case 'n':
                                if (matchKey("UserInfo", "name", 1))
                                    userInfo.name = readString();
                                break;
                            case 'h':
                                if (matchKey("UserInfo", "hasToc", 1))
                                    userInfo.hasToc = readBoolean();
                                break;
                            default:
                                skipUnknownKey("UserInfo", "");
                        }
                        break;
                    default:
                        handleUnexpectedChar();
                }
			}
		}
		// Reached only when beginObject() returned false, so userInfo is null.
		return userInfo;
	}

	/**
	 * Returns null when beginObject() returns false. Every key except the error pair is told apart
	 * by its first character alone, so those calls all pass 1.
	 */
	public final UserListResult readUserListResult() throws IOException {
		UserListResult userListResult = null;
		if (beginObject()) {
			userListResult = new UserListResult();
            while (true) {
                switch (currentChar) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return userListResult;
                    case 34:
                        switch (nextChar()) {
                            case 'c':
                                if (matchKey("UserListResult", "code", 1))
                                    userListResult.code = readInt();
                                break;
                            case 'd':
                                if (matchKey("UserListResult", "displaymessage", 1))
                                    userListResult.displaymessage = readString();
                                break;
                            case 'e':
                                // Unlike readApiResponse, only 'e' has been read here before the
                                // "error" prefix, so the offset is 1. It is still 6 for the two
                                // full keys.
                                if (matchKeyPrefix("UserListResult", "error", 1)) {
                                    switch (nextChar()) {
                                        case 'c':
                                            if (matchKey("UserListResult", "errorcode", 6))
                                                userListResult.errorcode = readInt();
                                            break;
                                        case 'm':
                                            if (matchKey("UserListResult", "errormessage", 6))
                                                userListResult.errormessage = readString();
                                            break;
                                        default:
                                            skipUnknownKey("UserListResult", "error");
                                    }
                                }
                                break;
                            case 'i':
                                if (matchKey("UserListResult", "items", 1))
                                    userListResult.items = readSectionLinks();
                                break;
                            case 'm':
                                if (matchKey("UserListResult", "message", 1))
                                    userListResult.message = readString();
                                break;
                            case 'p':
                                if (matchKey("UserListResult", "pageKey", 1))
                                    userListResult.pageKey = readString();
                                break;
                            case 's':
                                if (matchKey("UserListResult", "success", 1))
                                    userListResult.success = readBoolean();
                                break;
                            case 't':
                                if (matchKey("UserListResult", "time", 1))
                                    userListResult.time = readLong();
                                break;
                            default:
                                skipUnknownKey("UserListResult", "");
                        }
                        break;
                    default:
                        handleUnexpectedChar();
                }
			}
		}
		// Reached only when beginObject() returned false.
		return userListResult;
	}

	/**
	 * Returns null when beginObject() returns false, otherwise a Catalog once its '}' is consumed.
	 * Keys are matched a character at a time, and unmatched ones go to skipUnknownKey under the
	 * label used throughout this method.
	 */
	public final Catalog readCatalog() throws IOException {
		Catalog userService = null;
		if (beginObject()) {
			userService = new Catalog();
            while (true) {
                switch (currentChar) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return userService;
                    case 34:
                        switch(nextChar()) {
                            case 'r':
                                if (matchKey("UserService", "remoteid", 1))
                                    userService.remoteid = readString();
                                break;
                            case 'a':
                                if (matchKey("UserService", "allowedToSubscribe", 1))
                                    userService.allowedToSubscribe = readBoolean();
                                break;
                            case 'u':
                                // userid and unreadRemoteid both start with 'u'. The second
                                // character, 's' or 'n', picks the field, hence 2.
                                switch (nextChar()) {
                                    case 's':
                                        if (matchKey("UserService", "userid", 2))
                                            userService.userid = readString();
                                        break;
                                    case 'n':
                                        if (matchKey("UserService", "unreadRemoteid", 2))
                                            userService.unreadRemoteid = readString();
                                        break;
                                    default:
                                        skipUnknownKey("UserService", "u");
                                }
                                break;
                            case 'e':
                                if (matchKey("UserService", "email", 1))
                                    userService.email = readString();
                                break;
                            case 'd':
                                if (matchKey("UserService", "description", 1))
                                    userService.description = readString();
                                break;
                            case 'c':
                                // confirmedEmail and cookies share "co". The third character, 'n'
                                // or 'o', picks the branch, which is why both full matches below
                                // start from 3.
                                if (matchKeyPrefix("UserService", "co", 1)) {
                                    switch (nextChar()) {
                                        case 'n':
                                            if (matchKey("UserService", "confirmedEmail", 3))
                                                userService.confirmedEmail = readBoolean();
                                            break;
                                        case 'o':
                                            if (matchKey("UserService", "cookies", 3)) {
                                                List<Cookie2> list = null;
                                                // cookies stays null when beginArray() returns
                                                // false. Elements starting with '{' or 'n' are read
                                                // by readCookie, which returns null when
                                                // beginObject() returns false, so null entries can
                                                // appear.
                                                if (beginArray()) {
                                                    list = new ArrayList<Cookie2> ();
                                                    cookiesLoop:
                                                    do {
                                                        switch (currentChar) {
                                                            case 32:
                                                            case 9:
                                                            case 10:
                                                            case 13:
                                                            case 44:
                                                                nextChar();
                                                                break;
                                                            case 123:
                                                            case 110:
                                                                Cookie2 cookie2 = readCookie();
                                                                list.add(cookie2);
                                                                break;
                                                            case 93:
                                                                nextChar();
                                                                // The label is needed to leave the do-while rather
                                                                // than just the switch, after the ']' of cookies.
                                                                break cookiesLoop;
                                                            default:
                                                                handleUnexpectedChar();
                                                        }
                                                    } while (true);
                                                }
                                                userService.cookies = list;
                                            }
                                            break;
                                        default:
                                            skipUnknownKey("UserService", "co");
                                    }
                                }
                                break;
                            case 'n':
                                if (matchKey("UserService", "name", 1))
                                    userService.name = readString();
                                break;
                            case 's':
                                // screenname, service and the "subs" keys share 's'. The second
                                // character picks the branch, so these calls start from 2.
                                switch(nextChar()) {
                                    case 'c':
                                        if (matchKey("UserService", "screenname", 2))
                                            userService.screenname = readString();
                                        break;
                                    case 'e':
                                        if (matchKey("UserService", "service", 2))
                                            userService.service = readString();
                                        break;
                                    case 'u':
                                        // subsectionPageKey and subscriptionLevel share "subs".
                                        // The fifth character, 'e' or 'c', picks the branch, hence
                                        // 5 in the calls below.
                                        if (matchKeyPrefix("UserService", "subs", 2)) {
                                            switch (nextChar()) {
                                                case 'e':
                                                    if (matchKey("UserService", "subsectionPageKey", 5))
                                                        userService.subsectionPageKey = readString();
                                                    break;
                                                case 'c':
                                                    // From "subsc" (5 characters) this only checks the
                                                    // shared prefix. The next character decides whether
                                                    // the key stops at "subscriptionLevel" or goes on to
                                                    // "subscriptionLevelDisplayName".
                                                    if (matchKeyPrefix("UserService", "subscriptionLevel", 5)) {
                                                        switch(nextChar()) {
                                                            case 'D':
                                                                // "subscriptionLevelD" is 18 characters, 17 for
                                                                // "subscriptionLevel" plus the 'D', hence 18.
                                                                if (matchKey("UserService", "subscriptionLevelDisplayName", 18))
                                                                    userService.subscriptionLevelDisplayName = readString();
                                                                break;
                                                            case '"':
                                                                // the key is exactly "subscriptionLevel"
                                                                if (finishKey())
                                                                    userService.subscriptionLevel = readString();
                                                                break;
                                                            default:
                                                                skipUnknownKey("UserService", "subscriptionLevel");
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    skipUnknownKey("UserService", "subs");
                                            }
                                        }
                                        break;
                                    default:
                                        skipUnknownKey("UserService", "s");
                                }
                                break;
                            case 'p':
                                // The four profile keys share "profile" (7 characters). The eighth
                                // character picks the field, hence 8.
                                if (matchKeyPrefix("UserService", "profile", 1)) {
                                    switch (nextChar()) {
                                        case 'I':
                                            if (matchKey("UserService", "profileImage", 8))
                                                userService.profileImage = readImage();
                                            break;
                                        case 'S':
                                            if (matchKey("UserService", "profileSection", 8))
                                                userService.profileSection = readSection();
                                            break;
                                        case 'R':
                                            if (matchKey("UserService", "profileRemoteid", 8))
                                                userService.profileRemoteid = readString();
                                            break;
                                        case 'U':
                                            if (matchKey("UserService", "profileURL", 8))
                                                userService.profileURL = readString();
                                            break;
                                        default:
                                            skipUnknownKey("UserService", "profile");
                                    }
                                }
                                break;
                            case 'i':
                                if (matchKey("UserService", "isNew", 1))
                                    userService.isNew = readBoolean();
                                break;
                            default:
                                skipUnknownKey("UserService", "");
                        }
                        break;
                    default:
                        handleUnexpectedChar();
                }
			}
		}
		// Reached only when beginObject() returned false.
		return userService;
	}

	/**
	 * Same shape as readFeeds: null when beginArray() returns false, and an empty list for "[]".
	 * Elements starting with '{' or 'n' are read by readCatalog, so null entries are possible.
	 */
	private List<Catalog> readUserServiceList() throws IOException {
		if (beginArray()) {
			List<Catalog> list = new ArrayList<Catalog> ();
			do {
				switch (currentChar) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
						nextChar();
						break;
					case 123:
					case 110:
						Catalog UserService = readCatalog();
						list.add(UserService);
						break;
					case 93:
						nextChar();
                        return list;
					default:
						handleUnexpectedChar();
						break;
				}
			} while (true);
		}
		return null;
	}

	/**
	 * Returns null when beginObject() returns false. domain, value and name each have a different
	 * first character, so every full match starts from 1.
	 */
	private Cookie2 readCookie() throws IOException {
		Cookie2 cookie2 = null;
		if (beginObject()) {
			cookie2 = new Cookie2();
            while (true) {
                switch (currentChar) {
                    case 32:
                    case 9:
                    case 10:
                    case 13:
                    case 44:
                        nextChar();
                        break;
                    case 125:
                        nextChar();
                        return cookie2;
                    case 34:
                        switch (nextChar()) {
                            case 'd':
                                if (matchKey("UserService$Cookie", "domain", 1))
                                    cookie2.domain = readString();
                                break;
                            case 'v':
                                if (matchKey("UserService$Cookie", "value", 1))
                                    cookie2.value = readString();
                                break;
                            case 'n':
                                if (matchKey("UserService$Cookie", "name", 1))
                                    cookie2.name = readString();
                                break;
                            default:
                                skipUnknownKey("UserService$Cookie", "");
                        }
                        break;
                    default:
                        handleUnexpectedChar();
                }
			}
		}
		// Reached only when beginObject() returned false.
		return cookie2;
	}
}
