/*
 * A growable char buffer that carries out one format specifier at a time for Strings.
 * Strings.formatTo parses the pattern and sets width, precision and flag fields on its own
 * instance, then calls append for literal characters and appendArg or dumpStack for each
 * specifier. The buffer reads those fields back through formatter, so they must be set before each
 * call. Numbers are written least significant digit first and then reversed in place. Padding to
 * the width is added after the argument's text is written.
 */
package flipboard.util;

final class FormatBuffer implements CharSequence {
    final Strings formatter;
    char[] chars;
    int length;

    FormatBuffer(Strings s, int capacity) {
        this.formatter = s;
        this.chars = new char[capacity];
    }

    /**
     * The argument is a character index; only indexes at or past length are reported together with
     * the limit.
     */
    @Override public final char charAt(int flags) {
        if (flags >= length) {
            throw new IndexOutOfBoundsException(flags + " >= limit=" + length);
        }
        return chars[flags];
    }

    @Override public final CharSequence subSequence(int start, int end) {
        throw new UnsupportedOperationException();
    }

    @Override public final int length() {
        return length;
    }

    @Override public final String toString() {
        return new String(chars, 0, length);
    }

    final void append(char c) {
        if (length == chars.length) {
            grow(length + 1);
        }
        chars[length++] = c;
    }

    /**
     * Appends arg as converted by cv, then pads everything from start up to formatter.width. A
     * ClassCastException caused by an argument of the wrong type becomes a FormatException naming
     * that type.
     */
    final void appendArg(char cv, Object arg) {
        int start = length;
        try {
            Object wrapped = arg;
            switch (cv) {
            case 'e':
            case 'E':
                // For throwables the width is used as the number of stack frames to show.
                appendThrowable((Throwable) arg, cv == 'E', formatter.width);
                break;
            case 'c':
                if (arg instanceof Character) {
                    wrapped = arg;
                    append(((Character) wrapped).charValue());
                } else {
                    wrapped = ((Number) arg);
                    // A Number is kept as a char by taking only the low 16 bits of its int value.
                    append((char) (((Number) wrapped).intValue() & 0xFFFF));
                }
                break;
            case 's':
                if (arg == null) {
                    wrapped = "null";
                } else {
                    wrapped = arg;
                }
                if (wrapped instanceof Strings) {
                    wrapped = (Strings) wrapped;
                    // A nested Strings is expanded directly into this buffer by the outer Strings'
                    // parser, not through its own toString.
                    formatter.formatTo(((Strings) wrapped).pattern, ((Strings) wrapped).args);
                } else {
                    appendString(wrapped.toString());
                }
                break;
            case 'f':
                // Example: 3.14159f with precision 2: Float.toString gives "3.14159", the dot is
                // at index 1, 7 - 1 > 2, so the text is cut to "3.14". Digits are truncated, never
                // rounded.
                wrapped = Float.toString(((Number) arg).floatValue());
                if (formatter.precision >= 0) {
                    int length = ((String) wrapped).length();
                    int i = ((String) wrapped).lastIndexOf('.');
                    if (length - i > formatter.precision) {
                        String s = (String) wrapped;
                        i++;
                        wrapped = s.substring(0, i + formatter.precision);
                    }
                }
                appendString((String) wrapped);
                break;
            case 'd':
                long value;
                Number num = (Number) arg;
                // Double goes through longValue and Float through intValue, so fractions are
                // dropped. Any other Number type falls to byteValue.
                if ((arg instanceof Long) || (arg instanceof Double)) {
                    value = num.longValue();
                } else if ((arg instanceof Integer) || (arg instanceof Float)) {
                    value = num.intValue();
                } else if (arg instanceof Short) {
                    value = num.shortValue();
                } else {
                    value = num.byteValue();
                }
                if (value < 0) {
                    append('-');
                    value = -value;
                }
                int digitsStart = length;
                int ndigits = 0;
                // Digits go in backwards, with a comma after every third when groupThousands is
                // set: 1234567 is written "765,432,1" and reverseFrom(digitsStart) turns it into
                // "1,234,567". The '-' sign sits before digitsStart, so it is not reversed.
                do {
                    if (formatter.groupThousands && ndigits == 3) {
                        append(',');
                        ndigits = 0;
                    }
                    append((char) ('0' + (value % 10)));
                    value /= 10;
                    ndigits++;
                } while (value != 0);
                reverseFrom(digitsStart);
                break;
            case 'x':
            case 'X':
                value = ((Number) arg).longValue();
                // Masking to the type's width prints negative values as unsigned: Integer -1 gives
                // "ffffffff" and Byte -1 gives "ff".
                if (arg instanceof Integer) {
                    value &= 0xFFFFFFFFL;
                } else if (arg instanceof Short) {
                    value &= 0xFFFFL;
                } else if (arg instanceof Byte) {
                    value &= 0xFFL;
                }
                char[] digits = cv == 'X' ? Strings.HEX_UPPER_DIGITS : Strings.HEX_LOWER_DIGITS;
                start = length;
                do {
                    append(digits[(int) (value & 0xF)]);
                    value >>>= 4;
                } while (value != 0);
                reverseFrom(start);
                break;
            default:
                throw new IllegalArgumentException("%" + cv + ": not supported. SORRY!");
            }
        } catch (ClassCastException e) {
            throw new FormatException("%s not compatible with %%%s", arg.getClass(), cv);
        }
        // count is how many pad characters the text lacks; width 5 for "42" gives 3.
        if (formatter.width > 0) {
            int length = this.length - start;
            int count = formatter.width - length;
            if (count > 0) {
                int i;
                boolean leftJustified = formatter.leftJustify;
                char pad = formatter.zeroPad ? '0' : ' ';
                // Right-justified: the text is shifted right by count with one arraycopy and the
                // gap at start is filled with pad, so "42" at width 5 becomes "   42".
                if (!leftJustified) {
                    if (this.length + count >= chars.length) {
                        grow(this.length + count);
                    }
                    System.arraycopy(chars, start, chars, start + count, length);
                    this.length += count;
                    while (--count >= 0) {
                        chars[start] = (char) pad;
                        start++;
                    }
                    return;
                }
                // Left-justified: pad characters are appended after the text until it reaches the
                // width.
                while (true) {
                    i = length + 1;
                    if (length >= formatter.width) {
                        return;
                    }
                    append((char) pad);
                    length = i;
                }
            }
        }
    }

    /**
     * Reverses chars[s..length-1] in place by swapping pairs inward from both ends.
     */
    private void reverseFrom(int s) {
        int end = length - 1;
        while (end - s >= 1) {
            char c = chars[s];
            chars[s] = chars[end];
            int end2 = end - 1;
            chars[end] = c;
            end = end2;
            s++;
        }
    }

    /**
     * When right-justified, the pad characters go before the string. Room for the string is then
     * made with a single grow call before the copy.
     */
    private void appendString(String s) {
        char pad = formatter.zeroPad ? '0' : ' ';
        int len = s.length();
        if (!formatter.leftJustify && formatter.width > 0) {
            int count = formatter.width - len;
            while (true) {
                count--;
                if (count < 0) {
                    break;
                }
                append((char) pad);
            }
        }
        if ((length + len) >= chars.length) {
            grow(length + len);
        }
        s.getChars(0, len, chars, length);
        length += len;
    }

    final void dumpStack(boolean verbose, int framesToShow) {
        appendThrowable(new FormatException("dump stack"), verbose, framesToShow);
    }

    /**
     * Writes t and then each of its causes: a header "Class: message" followed by its frames.
     * Leading frames from flipboard.util.Format classes are skipped. Frames from flipboard.*
     * classes (or every frame when leftJustify is set) are written and count against framesToShow,
     * while each run of other frames becomes one "...". A negative count is used as its absolute
     * value, and 0 means 20.
     */
    private void appendThrowable(Throwable t, boolean verbose, int framesToShow) {
        int j;
        boolean leftJustify = formatter.leftJustify;
        while (t != null) {
            StackTraceElement ste;
            StackTraceElement[] steTrace = t.getStackTrace();
            // the remaining frame budget carries over to the causes
            if (framesToShow < 0) {
                framesToShow = -framesToShow;
            } else if (framesToShow == 0) {
                framesToShow = 20;
            }
            appendString(verbose ? "\n" : ", ");
            appendString(t.getClass().getName() + ": " + t.getMessage());
            boolean lastTraceFromFormat = true;
            boolean lastTraceWasElided = false;
            boolean noStackTrace = true;
            for (int i = 0; i < steTrace.length && framesToShow > 0; i++) {
                ste = steTrace[i];
                String className = ste.getClassName();
                if (lastTraceFromFormat) {
                    if (className.startsWith("flipboard.util.Format")) {
                        continue;
                    }
                    lastTraceFromFormat = false;
                }
                appendString(verbose ? "\n    " : ", ");
                // Non-verbose frames are written as "SimpleClass:method:line" separated by commas;
                // verbose frames use StackTraceElement.toString on their own indented line.
                if (leftJustify || className.startsWith("flipboard.")) {
                    if (!verbose) {
                        j = className.lastIndexOf('.');
                        if (j >= 0) {
                            className = className.substring(j + 1);
                        }
                        appendString(Strings.format("%s:%s:%d", className, ste.getMethodName(), Integer.valueOf(ste.getLineNumber())).toString());
                    } else {
                        appendString(ste.toString());
                    }
                    framesToShow--;
                    lastTraceWasElided = false;
                } else if (!lastTraceWasElided) {
                    appendString("...");
                    lastTraceWasElided = true;
                }
                // Elided frames also count here, so "<no stack trace>" appears only when no frame
                // got past the Format-prefix check.
                noStackTrace = false;
            }
            if (noStackTrace) {
                appendString("<no stack trace>");
            }
            t = t.getCause();
        }
    }

    /**
     * Allocates twice the requested size so growth is amortised; needing 11 chars gives an array
     * of 22.
     */
    private void grow(int size) {
        char[] newChars = new char[size * 2];
        System.arraycopy(chars, 0, newChars, 0, length);
        chars = newChars;
    }
}
