package flipboard.util;

/**
 * This is the buffer object that holds the formatted string during
 * formatting.
 */
final class FormatBuffer implements CharSequence {
    // ==== DATA MEMBERS ============================================
    /** Number of chars currently used in <code>chars</code>. */
    int count;

    /** The associated formatter. */
    final StringUtil formatter;

    /** The chars holding the formatted output. */
    char[] chars;

    // ==== CONSTRUCTORS ============================================
    FormatBuffer(final StringUtil formatter, final int size) {
        this.formatter = formatter;
        // size is only the starting capacity; append and grow enlarge the array whenever more room
        // is needed.
        chars = new char[size];
    }

    // ==== ACCESSORS ===============================================
    @Override
    public final char charAt(final int index) {
        // Only the upper bound is checked here; a negative index fails in the array access
        // instead.
        if (index >= count)
            throw new IndexOutOfBoundsException(index + " >= limit=" + count);

        return chars[index];
    }

    @Override
    public final CharSequence subSequence(final int start, final int end) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int length() {
        return count;
    }

    // ==== MODIFIERS ===============================================

    /**
     * Simplest tool.
     */
    final void append(final char c) {
        if (count == chars.length)
            grow(count+1);

        chars[count++] = c;
    }

    /**
     * Append a formatted argument to a variable length buffer.
     * The first argument is the char that specifies the format.
     */
    @SuppressWarnings("fallthrough")
    final void appendFormatted(final char type, Object obj) {
        // start marks where this argument's output begins, so the width padding below measures and
        // shifts only these chars.
        int start = count;

        try {
            switch(type) {
                case 'd' :
                case 'u' :
                    long num;
                    if (obj instanceof Long || obj instanceof Double)
                        num = ((Number)obj).longValue();
                    else if (obj instanceof Integer || obj instanceof Float)
                        num = ((Number)obj).intValue();
                    else if (obj instanceof Short)
                        num = ((Number)obj).shortValue();
                    else
                        num = ((Number)obj).byteValue();

                    if (num < 0) {
                        append('-');
                        num = -num;
                    }

                    // Digits are written least significant first and then reversed in place. The
                    // sign was appended before digitStart, so it stays in front. With grouping,
                    // 1234567 is built as "765,432,1" and reversed to "1,234,567".
                    final int digitStart = count;
                    int ngroup = 0;
                    do {
                        if (formatter.useGrouping && ngroup == 3) {
                            append(',');
                            ngroup = 0;
                        }
                        append((char)((num % 10) + '0'));
                        num /= 10;
                        ngroup++;
                    } while (num != 0);
                    reverseFrom(digitStart);
                    break;
                case 'x' :
                case 'X' :
                    long xnum = ((Number)obj).longValue();
                    // The mask keeps only the bits of the boxed type, so Integer -1 prints as
                    // ffffffff rather than sixteen f's.
                    if (obj instanceof Integer)
                        xnum &= 0xffffffffL;
                    else if (obj instanceof Short)
                        xnum &= 0xffffL;
                    else if (obj instanceof Byte)
                        xnum &= 0xffL;

                    final char[] digits = (type == 'X')
                            ? StringUtil.UPPER_HEX_DIGITS
                            : StringUtil.LOWER_HEX_DIGITS;

                    final int xstart = count;
                    // The do-while makes zero print as "0". The unsigned shift lets negative longs
                    // reach zero and end the loop.
                    do {
                        append(digits[(int)xnum & 0x0F]);
                        xnum >>>= 4;
                    } while (xnum != 0);
                    reverseFrom(xstart);
                    break;
                case 'f' :
                    // Precision truncates the digits after the dot and does not round: 3.14159f
                    // with precision 2 gives "3.14", and precision 0 gives "3.". A Double goes
                    // through floatValue first.
                    String s = Float.toString(((Number)obj).floatValue());
                    if (formatter.precision >= 0) {
                        final int slen = s.length();
                        final int idot = s.lastIndexOf('.');
                        if (slen - idot > formatter.precision)
                            s = s.substring(0, idot + 1 + formatter.precision);
                    }
                    appendString(s);
                    break;
                case 'c' :
                    // A Number is taken by its low 16 bits as a char code.
                    if (obj instanceof Character)
                        append(((Character)obj).charValue());
                    else
                        append((char)(((Number)obj).intValue() & 0xFFFF));
                    break;
                case 'e' :
                case 'E' :
                    // The field width is passed on as the number of stack frames to write. A null
                    // throwable prints "null".
                    if (!appendThrowable((Throwable)obj, type == 'E', formatter.width))
                    // If the first is null, write a dummy
                        appendString("null");
                    break;
                case 's' :
                    if (obj == null)
                        obj = "null";

                    // Nested StringUtil objects are formatted in place.
                    if (obj instanceof StringUtil) {
                        StringUtil nested = (StringUtil) obj;
                        formatter.appendFormat(nested.pattern, nested.args);
                    } else
                        appendString(obj.toString());
                    break;
                default :
                    // This is a logical error of pattern specification.
                    StringUtil.reportError(new IllegalArgumentException("%" + type + ": not supported. SORRY!"));
            }
        } catch (final ClassCastException exc) {
            // This is a logical error of pattern specification.
            StringUtil.reportError(
                    new FormatException(
                                  "%s not compatible with %%%s",
                                  obj.getClass(), type));
            // "???" stands in the output for the argument that had the wrong type.
            appendString("???");
        }

        // Now take care of the fieldlength cases.
        if (formatter.width > 0) {
            // appendString already pads right-justified strings to width, so w is then at least
            // width and no pad is added twice. Numbers and chars are padded only here.
            final int w = count - start;
            int pad = formatter.width - w;
            if (pad > 0) {
                final int padchar = formatter.zeroPad ? '0' : ' ';
                if (! formatter.leftJustify) {
                    // The w chars are shifted right by pad and the gap is filled, so "42" at width
                    // 5 becomes "   42" or "00042".
                    if (count + pad >= chars.length)
                        grow(count + pad);
                    System.arraycopy(chars, start, chars, start + pad, w);
                    count += pad;
                    while(--pad >= 0)
                        chars[start++] = (char) padchar;
                } else {
                    // Left-justified output gets its padding appended after the text.
                    for (int cc = w; cc < formatter.width; cc++)
                        append((char) padchar);
                }
            }
        }
    }

    // Simple internal tools
    private void reverseFrom(final int start) {
        // Reverses chars[start, count) in place.
        int i = start; // Lowest "char" for reversing.
        int j = count;
        while(j - i >= 2) {
            final char x = chars[i];
            chars[i++] = chars[--j];
            chars[j] = x;
        }
    }

    // The length of the string is under control here.
    // So we will do the justification here ourselves
    // so we don't need to use the length counting
    // subroutine appendFormatted>.

    /**
     * Copy a string into the output.
     * Look if it must be <em>0</em> or blank-padded, before
     * copying it.
     */
    @SuppressWarnings("fallthrough")
    private void appendString(final String s) {
        final int slen = s.length();
        // Only right-justified text is padded here. Left-justified text is padded afterwards by
        // appendFormatted.
        final int padchar = formatter.zeroPad ? '0' : ' ';

        if (! formatter.leftJustify && formatter.width > 0) {
            int nchar = formatter.width - slen;
            while(--nchar >= 0)
                append((char) padchar);
        }

        if (count + slen >= chars.length)
            grow(count + slen);

        s.getChars(0, slen, chars, count);
        count += slen;
    }

    /**
     * Causes are written first, innermost first. Returns true only if something was written, so
     * the caller knows whether to add a separator.
     */
    final boolean appendThrowable(final Throwable exception, final boolean withStack, int level) {
        boolean success = false;
        if (exception != null) {
            // First write the wrapped contents of the exception.
            if (appendThrowable(exception.getCause(), withStack, level))
                appendString(withStack ? "\n" : ", ");

            // With the left-justify flag all frames are written.
            final boolean trivial = formatter.leftJustify;
            final StackTraceElement[] elements = exception.getStackTrace();

            // A negative level counts as its absolute value, and 0 means 20 frames. Only frames
            // written in full count against it; a collapsed "..." run does not.
            if (level < 0)
                level = -level;
            else if (level == 0)
                level = 20;

            // write this exception.
            appendString(exception.getClass().getName()+": "+exception.getLocalizedMessage());
            String write = null;
            boolean dots = false;
            boolean deletePending = true;
            for(int i = 0; i < elements.length && level > 0; i++) {
                final StackTraceElement elem = elements[i];
                final String cls = elem.getClassName();

                // Leading frames from flipboard.util.Format* classes are dropped until the first
                // other frame.
                if (deletePending) {
                    // Skip the leading frames of the formatter itself.
                    if (cls.startsWith("flipboard.util.Format"))
                        continue;
                    deletePending = false;
                }

                // Frames outside flipboard are collapsed into "...".
                if (! trivial && ! cls.startsWith("flipboard.")) {
                    if (! dots) {
                        dots = true;
                        write = "...";
                    } else
                        write = null;
                } else {
                    level--;
                    dots = false;
                    if (! withStack)
                        write = StringUtil.format("%s:%s:%d", cls, elem.getMethodName(), elem.getLineNumber());
                    else
                        write = elem.toString();
                }

                if (write != null) {
                    appendString(withStack ? "\n    " : ", ");
                    appendString(write);
                }
            }

            // This is still true when there are no frames at all or every frame was skipped.
            if (deletePending)
                appendString("<no stack trace>");

            success = true;
        }
        return success;
    }

    /**
     * Grow the internal buffer to fit additional length characters.
     * Growth is twice as fast as the needed number of characters.
     */
    private void grow(final int length) {
        // length is the total count needed, not the extra amount. The new capacity is twice that,
        // so needing 9 chars allocates 18.
        final char[] old = chars;
        chars = new char[length * 2];
        System.arraycopy(old, 0, chars, 0, count);
    }

    @Override
    public final String toString() {
        return new String(chars, 0, count);
    }
}
