package flipboard.json;

import flipboard.model.ContributorInvite;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull reader over UTF-8 bytes. The subclasses read their models by switching on one byte at a
 * time: current is the byte at position (0-255, or -1 past the end), and nextChar() moves one byte on
 * and returns the new current. The key matchers take the number of key bytes already read; when a
 * key does not match they skip the rest of it together with its value and return false.
 */
public class JsonReader {
    /**
     * The bytes being parsed; only the range up to end (exclusive) is read.
     */
    protected byte[] buffer;
    protected int end;
    /**
     * Index of the current byte.
     */
    protected int position;
    protected int current;

    public JsonReader(byte[] data, int start, int end) {
        setInput(data, start, end);
    }

    public JsonReader(String json) {
        this(json.getBytes(StandardCharsets.UTF_8));
    }

    public JsonReader(byte[] data) {
        this(data, 0, data.length);
    }

    /**
     * Starts over on other bytes, so one reader can parse several inputs in turn.
     */
    public final void setInput(byte[] data, int start, int end) {
        this.buffer = data;
        this.end = end;
        this.position = start;
        this.current = start < end ? data[start] & 0xff : -1;
    }

    /**
     * Reads the stream to its end; the stream is not closed.
     */
    public static byte[] readFully(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
        byte[] chunk = new byte[8192];
        int n;
        while ((n = input.read(chunk)) >= 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    // ---- moving through the bytes

    /**
     * Moves to the next byte and returns it, or -1 at the end of the input.
     */
    protected final int nextChar() {
        if (position < end) {
            position++;
        }
        current = position < end ? buffer[position] & 0xff : -1;
        return current;
    }

    private static boolean isWhitespace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    protected final void skipWhitespace() {
        while (isWhitespace(current)) {
            nextChar();
        }
    }

    // ---- structure

    /**
     * True when an object starts here; its '{' is consumed. A null literal is consumed and gives
     * false; anything else is unexpected.
     */
    protected final boolean beginObject() throws IOException {
        return start('{');
    }

    /**
     * As beginObject, for '['.
     */
    protected final boolean beginArray() throws IOException {
        return start('[');
    }

    private boolean start(int bracket) throws IOException {
        skipWhitespace();
        if (current == bracket) {
            nextChar();
            return true;
        }
        if (current == 'n') {
            readLiteral("null");
            return false;
        }
        unexpectedChar();
        return false;
    }

    // ---- keys

    /**
     * Finishes a key whose first count bytes were already read (current is the last of them, or the
     * opening quote when count is 0): the rest of the name and the closing quote must follow. On a
     * match the reader is left on the first byte of the value.
     */
    protected final boolean matchKey(String type, String key, int count) throws IOException {
        for (int i = count; i < key.length(); i++) {
            if (nextChar() != key.charAt(i)) {
                skipUnknownKey(type, key.substring(0, i));
                return false;
            }
        }
        if (nextChar() != '"') {
            skipUnknownKey(type, key);
            return false;
        }
        return matchKeyEnd();
    }

    /**
     * Reads the rest of a prefix shared by several keys; current is then its last byte and the
     * caller's nextChar() reads the byte that tells the keys apart.
     */
    protected final boolean matchPrefix(String type, String prefix, int count) throws IOException {
        for (int i = count; i < prefix.length(); i++) {
            if (nextChar() != prefix.charAt(i)) {
                skipUnknownKey(type, prefix.substring(0, i));
                return false;
            }
        }
        return true;
    }

    /**
     * Ends a key at its closing quote (current): moves past the quote and the ':' to the first byte
     * of the value.
     */
    protected final boolean matchKeyEnd() throws IOException {
        nextChar();
        consumeColon();
        return true;
    }

    /**
     * Moves past the ':' after a key and the whitespace around it.
     */
    protected final void consumeColon() throws IOException {
        skipWhitespace();
        if (current != ':') {
            unexpectedChar();
        }
        nextChar();
        skipWhitespace();
    }

    /**
     * A key that no branch knows: the rest of its name and its value are skipped. prefix is the
     * part of the name matched before the current byte.
     */
    protected final void skipUnknownKey(String type, String prefix) throws IOException {
        while (current != '"') {
            if (current == -1) {
                throw new EOFException("unterminated key " + prefix + " in " + type);
            }
            if (current == '\\') {
                nextChar();
            }
            nextChar();
        }
        matchKeyEnd();
        skipValue();
    }

    // ---- what no reader expects

    /**
     * Rejects the current byte.
     */
    protected final void unexpectedChar() throws IOException {
        if (current == -1) {
            throw new EOFException("unexpected end of JSON input");
        }
        throw new IOException("unexpected character '" + (char) current + "' at " + position);
    }

    /**
     * Skips one value (object, array, string, number or literal) at the current byte; a byte that
     * starts no value is passed over on its own.
     */
    protected final void skipValue() throws IOException {
        skipWhitespace();
        switch (current) {
            case -1:
                throw new EOFException("unexpected end of JSON input");
            case '"':
                skipString();
                return;
            case '{':
            case '[':
                int depth = 0;
                do {
                    if (current == '"') {
                        skipString();
                        continue;
                    }
                    if (current == '{' || current == '[') {
                        depth++;
                    } else if (current == '}' || current == ']') {
                        depth--;
                    } else if (current == -1) {
                        throw new EOFException("unexpected end of JSON input");
                    }
                    nextChar();
                } while (depth > 0);
                return;
            case ',':
            case ':':
            case '}':
            case ']':
                nextChar();
                return;
            default:
                while (current != -1 && current != ',' && current != '}' && current != ']' && !isWhitespace(current)) {
                    nextChar();
                }
        }
    }

    private void skipString() throws IOException {
        nextChar();
        while (current != '"') {
            if (current == -1) {
                throw new EOFException("unterminated string");
            }
            if (current == '\\') {
                nextChar();
            }
            nextChar();
        }
        nextChar();
    }

    // ---- values

    /**
     * Reads the given literal (null, true or false) byte by byte.
     */
    protected final void readLiteral(String literal) throws IOException {
        for (int i = 0; i < literal.length(); i++) {
            if (current != literal.charAt(i)) {
                unexpectedChar();
            }
            nextChar();
        }
    }

    /**
     * Reads a contributor invite (the "invite" object of a feed's meta item, kept as JSON text in
     * an intent extra) with ConfigParser's invite reader, and leaves this reader after it. Returns
     * null when no object starts here.
     */
    public ContributorInvite readContributorInvite() throws IOException {
        ConfigParser parser = new ConfigParser(buffer, position, end);
        ContributorInvite invite = parser.readInvite();
        position = parser.position;
        current = parser.current;
        return invite;
    }

    /**
     * A string value, or null for the null literal.
     */
    public String readString() throws IOException {
        if (current == 'n') {
            readLiteral("null");
            return null;
        }
        if (current != '"') {
            unexpectedChar();
        }
        return readStringFrom(position);
    }

    /**
     * Reads the string whose opening quote is at start and leaves the reader on the byte after
     * its closing quote.
     */
    protected final String readStringFrom(int start) throws IOException {
        StringBuilder sb = null;
        int i = start + 1;
        int run = i;
        while (true) {
            if (i >= end) {
                throw new EOFException("unterminated string");
            }
            int b = buffer[i];
            if (b == '"') {
                break;
            }
            if (b != '\\') {
                i++;
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder(i - run + 16);
            }
            sb.append(new String(buffer, run, i - run, StandardCharsets.UTF_8));
            if (i + 1 >= end) {
                throw new EOFException("unterminated string");
            }
            int e = buffer[i + 1];
            i += 2;
            switch (e) {
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'u':
                    if (i + 4 > end) {
                        throw new EOFException("unterminated string");
                    }
                    sb.append((char) Integer.parseInt(new String(buffer, i, 4, StandardCharsets.US_ASCII), 16));
                    i += 4;
                    break;
                default:
                    // \" \\ \/ stand for the character itself
                    sb.append((char) e);
            }
            run = i;
        }
        String s = new String(buffer, run, i - run, StandardCharsets.UTF_8);
        if (sb != null) {
            s = sb.append(s).toString();
        }
        position = i;
        nextChar();
        return s;
    }

    /**
     * The characters of a number, or of a quoted number; null for the null literal.
     */
    private String readNumberText() throws IOException {
        skipWhitespace();
        if (current == 'n') {
            readLiteral("null");
            return null;
        }
        if (current == '"') {
            return readStringFrom(position);
        }
        int start = position;
        while (current == '-' || current == '+' || current == '.' || current == 'e' || current == 'E'
                || (current >= '0' && current <= '9')) {
            nextChar();
        }
        if (position == start) {
            unexpectedChar();
        }
        return new String(buffer, start, position - start, StandardCharsets.US_ASCII);
    }

    public final long readLong() throws IOException {
        String s = readNumberText();
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public final int readInt() throws IOException {
        return (int) readLong();
    }

    public final double readDouble() throws IOException {
        String s = readNumberText();
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    public final float readFloat() throws IOException {
        return (float) readDouble();
    }

    public final float readNumber() throws IOException {
        return (float) readDouble();
    }

    /**
     * An id, which the server sends either as a string or as a number; numbers are kept as their
     * text.
     */
    public final String readId() throws IOException {
        skipWhitespace();
        if (current == '"' || current == 'n') {
            return readString();
        }
        return readNumberText();
    }

    /**
     * true or false; null reads as false.
     */
    public final boolean readBoolean() throws IOException {
        switch (current) {
            case 't':
                readLiteral("true");
                return true;
            case 'f':
                readLiteral("false");
                return false;
            case 'n':
                readLiteral("null");
                return false;
            case '"':
                return "true".equals(readString());
            default:
                unexpectedChar();
                return false;
        }
    }

    /**
     * An array of strings; null when the value is null.
     */
    public final List<String> readStringList() throws IOException {
        if (!beginArray()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        while (nextElement()) {
            list.add(readString());
        }
        return list;
    }

    /**
     * Moves to the next element of an array whose '[' was read: true with the reader on the
     * element, false once the closing ']' is consumed.
     */
    private boolean nextElement() {
        while (true) {
            switch (current) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                case ',':
                    nextChar();
                    break;
                case ']':
                    nextChar();
                    return false;
                default:
                    return true;
            }
        }
    }

    /**
     * An object of string values; null when the value is null.
     */
    public final Map<String, String> readStringMap() throws IOException {
        if (!beginObject()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key = nextKey(); key != null; key = nextKey()) {
            map.put(key, readString());
        }
        return map;
    }

    /**
     * Moves to the next key of an object whose '{' was read: returns the key with the reader on
     * its value, or null once the closing '}' is consumed.
     */
    private String nextKey() throws IOException {
        while (true) {
            switch (current) {
                case ' ':
                case '\t':
                case '\n':
                case '\r':
                case ',':
                    nextChar();
                    break;
                case '}':
                    nextChar();
                    return null;
                case '"':
                    String key = readString();
                    consumeColon();
                    return key;
                default:
                    unexpectedChar();
            }
        }
    }

    /**
     * Any object as a JsonObject; null when the value is null.
     */
    public final JsonObject readMap() throws IOException {
        if (!beginObject()) {
            return null;
        }
        JsonObject map = new JsonMap();
        for (String key = nextKey(); key != null; key = nextKey()) {
            map.put(key, readValue());
        }
        return map;
    }

    /**
     * Any value: JsonObject, List, String, Boolean, Long or Double, or null.
     */
    public final Object readValue() throws IOException {
        skipWhitespace();
        switch (current) {
            case '{':
                return readMap();
            case '[':
                nextChar();
                List<Object> list = new ArrayList<>();
                while (nextElement()) {
                    list.add(readValue());
                }
                return list;
            case '"':
                return readString();
            case 't':
            case 'f':
                return readBoolean();
            case 'n':
                readLiteral("null");
                return null;
            default:
                String s = readNumberText();
                if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                    try {
                        return Long.parseLong(s);
                    } catch (NumberFormatException e) {
                        // too long for a long: read as a double below
                    }
                }
                return Double.parseDouble(s);
        }
    }
}
