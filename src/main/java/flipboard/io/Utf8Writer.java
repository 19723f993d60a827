/*
 * Encodes characters to UTF-8 and writes them straight onto the wrapped OutputStream, with no
 * buffering of its own. Every write and append path ends in write(int), while writeBytes sends raw
 * bytes unchanged.
 */
package flipboard.io;

import flipboard.util.CharUtil;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public final class Utf8Writer extends Writer {

    public final OutputStream out;

    public Utf8Writer(OutputStream out) {
        this.out = out;
    }

    @Override
    public final Writer append(char c) throws IOException {
        write(c);
        return this;
    }

    @Override
    public final Writer append(CharSequence csq) throws IOException {
        return append(csq, 0, csq.length());
    }

    @Override
    public final Writer append(CharSequence csq, int start, int end) throws IOException {
        write(csq.subSequence(start, end).toString());
        return this;
    }

    public final void writeBytes(byte[] buffer) throws IOException {
        writeBytes(buffer, 0, buffer.length);
    }

    public final void writeBytes(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
    }

    @Override
    public final void write(char[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(char[] buffer, int offset, int count) throws IOException {
        write(new String(buffer, offset, count));
    }

    @Override
    public final void write(String string) throws IOException {
        write(string, 0, string.length());
    }

    @Override
    public final void write(String string, int offset, int count) throws IOException {
        // A high surrogate followed by a low surrogate is merged into one code point and uses up
        // two chars; count > 0 guarantees that the next char exists. A surrogate without its
        // partner is passed on alone as its char value.
        while (--count >= 0) {
            char ch = string.charAt(offset++);
            if (count > 0 && Character.isHighSurrogate(ch) && Character.isLowSurrogate(string.charAt(offset))) {
                --count;
                write(Character.toCodePoint(ch, string.charAt(offset++)));
            } else {
                write(ch);
            }
        }
    }

    @Override
    public final void write(int c) throws IOException {
        // Example: é (U+00E9) takes the two-byte branch and gives 0xC3 0xA9; U+1F600 takes the
        // four-byte branch and gives 0xF0 0x9F 0x98 0x80.
        if (c < 0x80) {
            out.write((byte) c);
        } else if (c < 0x800) {
            out.write((byte) (0xc0 + (c >> 6)));
            out.write((byte) (0x80 + (c & 0x3f)));
        } else {
            // Only values of 0x800 and above are checked. A value rejected by
            // CharUtil.isValidCodePoint is written as U+FFFD, encoded as 0xEF 0xBF 0xBD.
            if (!CharUtil.isValidCodePoint(c)) {
                c = 0xfffd;
            }
            if (c < 0x10000) {
                out.write((byte) (0xe0 + (c >> 12)));
                out.write((byte) (0x80 + ((c >> 6) & 0x3f)));
                out.write((byte) (0x80 + (c & 0x3f)));
            } else {
                out.write((byte) (0xf0 + (c >> 18)));
                out.write((byte) (0x80 + ((c >> 12) & 0x3f)));
                out.write((byte) (0x80 + ((c >> 6) & 0x3f)));
                out.write((byte) (0x80 + (c & 0x3f)));
            }
        }
    }

    public final void writeFormatted(String formatString, Object... args) throws IOException {
        write(StringUtil.format(formatString, args));
    }

    @Override
    public final void flush() throws IOException {
        out.flush();
    }

    @Override
    public final void close() throws IOException {
        // Closing this writer also closes the wrapped stream.
        out.close();
    }

}
