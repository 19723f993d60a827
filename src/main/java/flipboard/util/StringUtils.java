/*
 * Static string helpers for URL, HTML and JSON escaping, for pulling a host or file extension out
 * of a URL, for turning HTML into plain text, and for guessing a file's MIME type. Every call
 * shares the precompiled patterns and the small entity table. getMimeType passes the result of
 * extractExtension into detectMimeType.
 */
package flipboard.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class StringUtils {
    /**
     * stripHtml decodes only these four named entities; any other entity becomes "?".
     */
    static final Map<String,String> entities = new HashMap<String,String>();
    static final Pattern whitespacePattern = Pattern.compile("[ \t\r\n]+");
    static final Pattern brTagPattern = Pattern.compile("<(br|p)>");
    static final Pattern entityPattern = Pattern.compile("&([^&;]+);");
    static final Pattern tagPattern = Pattern.compile("<[^>]+>");
    static final Pattern multiWhitespacePattern = Pattern.compile("[\n\t\r ][\n\t\r ]+");
    static final Pattern urlPattern = Pattern.compile("https?://[^ ]+");
    static final Pattern softHyphenPattern = Pattern.compile("\u00AD");

    static {
        entities.put("quot", "\"");
        entities.put("lt", "<");
        entities.put("gt", ">");
        entities.put("amp", "&");
    }

    /**
     * Null comes back as null, and spaces become "+". If the charset lookup throws, the warning is
     * logged and the input is returned unencoded.
     */
    public static String urlEncode(String s) {
        try {
            s = s == null ? null : URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException exc) {
            FlipLog.MAIN.warn(exc);
        }

        return s;
    }

    public static String urlDecode(String s) {
        try {
            s = s == null ? null : URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException exc) {
            FlipLog.MAIN.warn(exc);
        }

        return s;
    }

    public static String htmlEncode(String s) {
        return s != null ? TextUtils.htmlEncode(s) : null;
    }

    public static String jsonEscape(String s) {
        String quoted = JSONObject.quote(s);
        String escaped = quoted.substring(1, quoted.length() - 1);
        escaped = softHyphenPattern.matcher(escaped).replaceAll("\\\\u00AD");
        return escaped;
    }

    public static String extractHost(String uri) {
        String host = null;
        if (uri != null) {
            int schemeEnd = uri.indexOf("://");
            if (schemeEnd >= 0) {
                int hostEnd = uri.indexOf('/', schemeEnd + 3);
                if (hostEnd < 0) {
                    hostEnd = uri.length();
                }
                // The search runs backward from hostEnd, so with no port it finds the scheme's
                // colon, which lies before schemeEnd + 3 and is ignored.
                int idx2a = uri.lastIndexOf(':', hostEnd);
                if (idx2a > schemeEnd + 3) {
                    hostEnd = uri.lastIndexOf(':', hostEnd);
                }
                int hostStart = schemeEnd + 3;
                if (uri.startsWith("www.", hostStart)) {
                    hostStart += 4;
                }
                host = uri.substring(hostStart, hostEnd);
                host = host.toLowerCase();
            }
        }
        return host;
    }

    public static String extractExtension(String uri) {
        int queryIndex = uri.indexOf('?');
        if (queryIndex >= 0) {
            uri = uri.substring(0, queryIndex);
        }
        String ext = null;
        int slashIndex = uri.lastIndexOf('/');
        int dotIndex = uri.lastIndexOf('.');
        if (slashIndex >= 0 && dotIndex > slashIndex) {
            ext = uri.substring(dotIndex + 1).toLowerCase();
        }
        return ext;
    }

    public static String stripHtml(String html) {
        String result = null;
        if (html != null) {
            result = html;
            // Whitespace runs shrink to single spaces before br and p tags become newlines, so
            // line breaks in the source are dropped but tag breaks are kept. The later
            // multi-whitespace pass then merges any newline that touches another whitespace
            // character into one space.
            result = whitespacePattern.matcher(result).replaceAll(" ");
            result = brTagPattern.matcher(result).replaceAll("\n");
            result = tagPattern.matcher(result).replaceAll("");
            result = multiWhitespacePattern.matcher(result).replaceAll(" ");
            // Entities are decoded after the tags are removed, so a decoded "&lt;" is not stripped
            // as a tag. For example, "a<br><b>x</b> &amp; y" becomes "a\nx & y".
            Matcher matcher = entityPattern.matcher(result);
            if (matcher.find()) {
                StringBuffer sb = new StringBuffer();
                do {
                    String replacement = entities.get(matcher.group(1));
                    // Unknown entities such as "&nbsp;" become "?".
                    if (replacement == null)
                        replacement = "?";
                    // appendReplacement treats "$" and "\" in the replacement specially; none of
                    // the table's values contains either.
                    matcher.appendReplacement(sb, replacement);
                } while (matcher.find());
                matcher.appendTail(sb);
                result = sb.toString();
            }
            result = result.trim();
        }
        return result;
    }

    /**
     * Uses the extension of the file path, which extractExtension has already lowercased.
     */
    public static String getMimeType(File file) {
        String ext = extractExtension(file.getPath());
        return detectMimeType(file, ext);
    }

    /**
     * The extension decides first, compared case-sensitively: jpg, png and gif are mapped here,
     * and any other extension goes to the platform MimeTypeMap. The file header is read only when
     * ext is null or unmapped.
     */
    public static String detectMimeType(File file, String ext) {
        String result = null;

        // check by extension
        if (ext != null) {
            if (ext != null && ext.equals("jpg")) {
                result = "image/jpeg";
                return result;
            } else if (ext != null && ext.equals("png")) {
                result = "image/png";
                return result;
            } else if (ext != null && ext.equals("gif")) {
                result = "image/gif";
                return result;
            } else {
                result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (result != null) {
                    return result;
                }
            }
        }

        // check by header content
        if (file != null) {
            try {
                FileInputStream in = new FileInputStream(file);
                try {
                    // The header check needs a full 32-byte read, so a shorter file, or a read
                    // that returns fewer bytes, leaves the result null. The tests look for the
                    // JPEG, PNG and GIF magic bytes.
                    byte[] buf = new byte[32];
                    int count = in.read(buf, 0, buf.length);
                    if (count == buf.length) {
                        if (((buf[0] & 0xff) == 0xff) && ((buf[1] & 0xff) == 0xd8)) {
                            result = "image/jpeg";
                        } else if (((buf[0] & 0xff) == 0x89) && ((buf[1] & 0xff) == 0x50) && ((buf[2] & 0xff) == 0x4e) && ((buf[3] & 0xff) == 0x47)) {
                            result = "image/png";
                        } else if (((buf[0] & 0xff) == 0x47) && ((buf[1] & 0xff) == 0x49) && ((buf[2] & 0xff) == 0x46) && ((buf[3] & 0xff) == 0x38)) {
                            result = "image/gif";
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException exc) {
                // Any I/O failure, including a missing file, gives null.
                result = null;
            }
        }

        return result;
    }
}
