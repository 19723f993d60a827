package flipboard.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * The printf-like formatter. A pattern holds plain text and specs of the form
 * <code>%[-][0][,][width][.precision]type</code>: '-' left-justifies, '0' pads with zeros, ','
 * groups thousands, and the type is one that FormatBuffer writes (d, u, x, X, f, c, e, E, s).
 * "%%" writes a '%', "%t" / "%T" write the stack of the call site (short / in full) and take no
 * argument, and "%b" writes its argument like "%s". The output is built in a FormatBuffer.
 */
public final class StringUtil {
    static final char[] LOWER_HEX_DIGITS = "0123456789abcdef".toCharArray();
    static final char[] UPPER_HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    final String pattern;
    final Object[] args;

    // The spec being written; FormatBuffer reads these for each argument.
    int width;
    int precision = -1;
    boolean zeroPad;
    boolean leftJustify;
    boolean useGrouping;

    /** The buffer of the current toString call. */
    private FormatBuffer buffer;

    StringUtil(String pattern, Object[] args) {
        this.pattern = pattern;
        this.args = args != null ? args : new Object[0];
    }

    /** Formats the pattern with the arguments. A null pattern gives "null". */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return "null";
        }
        return new StringUtil(pattern, args).toString();
    }

    /** Joins the items' strings with the separator between them. */
    public static String join(String separator, Collection<?> items) {
        return join(separator, items, null);
    }

    /**
     * Joins the items with the separator between them, each converted by the mapper (or by its
     * toString when the mapper is null).
     */
    public static String join(String separator, Collection<?> items, Stringer mapper) {
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            sb.append(mapper != null ? mapper.convert(item) : String.valueOf(item));
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * A pattern error is written to the log and formatting goes on; it is written through
     * android.util.Log so a bad pattern in a log message does not loop back here.
     */
    static void reportError(RuntimeException e) {
        android.util.Log.e("flip", "format error: " + e.getMessage());
    }

    /**
     * Writes the pattern with its arguments into the current buffer. The spec being written is
     * kept, so a nested StringUtil argument (see FormatBuffer) is padded by its outer spec.
     */
    final void appendFormat(String pattern, Object[] args) {
        final int outerWidth = width;
        final int outerPrecision = precision;
        final boolean outerZeroPad = zeroPad;
        final boolean outerLeftJustify = leftJustify;
        final boolean outerUseGrouping = useGrouping;
        try {
            appendSpecs(pattern, args);
        } finally {
            width = outerWidth;
            precision = outerPrecision;
            zeroPad = outerZeroPad;
            leftJustify = outerLeftJustify;
            useGrouping = outerUseGrouping;
        }
    }

    private void appendSpecs(String pattern, Object[] args) {
        final int length = pattern.length();
        int next = 0;
        for (int i = 0; i < length; i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= length) {
                buffer.append(c);
                continue;
            }
            width = 0;
            precision = -1;
            zeroPad = false;
            leftJustify = false;
            useGrouping = false;
            i++;
            for (;; i++) {
                c = pattern.charAt(i);
                if (c == '-') {
                    leftJustify = true;
                } else if (c == '0') {
                    zeroPad = true;
                } else if (c == ',') {
                    useGrouping = true;
                } else {
                    break;
                }
                if (i + 1 >= length) {
                    return;
                }
            }
            while (c >= '0' && c <= '9' && i + 1 < length) {
                width = width * 10 + (c - '0');
                c = pattern.charAt(++i);
            }
            if (c == '.') {
                precision = 0;
                while (i + 1 < length && (c = pattern.charAt(++i)) >= '0' && c <= '9') {
                    precision = precision * 10 + (c - '0');
                }
            }
            switch (c) {
                case '%':
                    buffer.append('%');
                    break;
                case 't':
                case 'T':
                    buffer.appendThrowable(callSite(), c == 'T', width);
                    break;
                default:
                    if (next >= args.length) {
                        reportError(new FormatException("missing argument for %%%s", c));
                        buffer.append('?');
                        break;
                    }
                    buffer.appendFormatted(c == 'b' ? 's' : c, args[next++]);
            }
        }
    }

    /** A throwable whose stack starts at the caller of the formatter. */
    private static Throwable callSite() {
        Throwable t = new Throwable("call site");
        StackTraceElement[] stack = t.getStackTrace();
        int first = 0;
        for (int i = 0; i < stack.length; i++) {
            if (stack[i].getClassName().equals(StringUtil.class.getName())) {
                first = i + 1;
            }
        }
        StackTraceElement[] rest = new StackTraceElement[stack.length - first];
        System.arraycopy(stack, first, rest, 0, rest.length);
        t.setStackTrace(rest);
        return t;
    }

    @Override
    public String toString() {
        FormatBuffer previous = buffer;
        buffer = new FormatBuffer(this, pattern.length() + 16 * args.length + 16);
        try {
            appendFormat(pattern, args);
            return buffer.toString();
        } finally {
            buffer = previous;
        }
    }
}
