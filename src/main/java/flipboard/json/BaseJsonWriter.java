package flipboard.json;

import flipboard.io.Utf8Writer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JSON text through a Utf8Writer. It writes the plain values (strings, numbers, booleans,
 * maps, collections and arrays); JsonWriter adds the model types by overriding writeObject.
 */
public class BaseJsonWriter {
    /**
     * The null literal; writing it gives null.
     */
    protected static final Object nullLiteral = null;

    protected final Utf8Writer writer;

    public BaseJsonWriter(Utf8Writer writer) {
        this.writer = writer;
    }

    /**
     * The JSON text of o, written by a JsonWriter.
     */
    public static String toJson(Object o) {
        try {
            return new String(toBytes(o), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toBytes(Object o) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonWriter jsonWriter = new JsonWriter(out);
        jsonWriter.writeObject(o);
        jsonWriter.writer.flush();
        return out.toByteArray();
    }

    /**
     * Plain values; any other object is written as its toString() text.
     */
    public void writeObject(Object o) throws IOException {
        if (o == null) {
            writer.write("null");
        } else if (o instanceof CharSequence) {
            writeString(o.toString());
        } else if (o instanceof Boolean) {
            writer.write(o.toString());
        } else if (o instanceof Number) {
            writeNumber((Number) o);
        } else if (o instanceof Map) {
            writer.write('{');
            int num = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                writeKey(num++, String.valueOf(entry.getKey()));
                writeObject(entry.getValue());
            }
            writer.write('}');
        } else if (o instanceof Collection) {
            writer.write('[');
            int num = 0;
            for (Object element : (Collection<?>) o) {
                if (num++ > 0) {
                    writer.write(',');
                }
                writeObject(element);
            }
            writer.write(']');
        } else if (o.getClass().isArray()) {
            writer.write('[');
            int n = Array.getLength(o);
            for (int i = 0; i < n; i++) {
                if (i > 0) {
                    writer.write(',');
                }
                writeObject(Array.get(o, i));
            }
            writer.write(']');
        } else {
            writeString(o.toString());
        }
    }

    private void writeNumber(Number n) throws IOException {
        if (n instanceof Float || n instanceof Double) {
            double d = n.doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                writer.write("null");
                return;
            }
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                writer.write(Long.toString((long) d));
                return;
            }
        }
        writer.write(n.toString());
    }

    /**
     * A quoted string with the JSON escapes, or null.
     */
    private void writeString(String s) throws IOException {
        if (s == null) {
            writer.write("null");
            return;
        }
        writer.write('"');
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    writer.write("\\\"");
                    break;
                case '\\':
                    writer.write("\\\\");
                    break;
                case '\n':
                    writer.write("\\n");
                    break;
                case '\r':
                    writer.write("\\r");
                    break;
                case '\t':
                    writer.write("\\t");
                    break;
                case '\b':
                    writer.write("\\b");
                    break;
                case '\f':
                    writer.write("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        writer.write(String.format("\\u%04x", (int) c));
                    } else if (Character.isHighSurrogate(c) && i + 1 < n && Character.isLowSurrogate(s.charAt(i + 1))) {
                        // the pair is written as one four-byte sequence
                        writer.write(Character.toCodePoint(c, s.charAt(++i)));
                    } else {
                        writer.write(c);
                    }
            }
        }
        writer.write('"');
    }

    /**
     * Writes the key of an object member; num is the number of members already written, so every
     * key after the first is preceded by a comma.
     */
    protected final void writeKey(int num, String key) throws IOException {
        if (num > 0) {
            writer.write(',');
        }
        writeString(key);
        writer.write(':');
    }

    /**
     * A structural character ({, }, [, ], ',' or ':'), written as it is.
     */
    protected final void write(char c) throws IOException {
        writer.write(c);
    }

    protected final void write(String s) throws IOException {
        writeString(s);
    }

    protected final void write(boolean b) throws IOException {
        writer.write(b ? "true" : "false");
    }

    protected final void write(int i) throws IOException {
        writer.write(Integer.toString(i));
    }

    protected final void write(long l) throws IOException {
        writer.write(Long.toString(l));
    }

    protected final void write(float f) throws IOException {
        writeNumber(f);
    }

    protected final void write(double d) throws IOException {
        writeNumber(d);
    }

    /**
     * Writes the text of o as it is, without quotes; null gives the null literal.
     */
    protected final void writeRaw(Object o) throws IOException {
        writer.write(String.valueOf(o));
    }
}
