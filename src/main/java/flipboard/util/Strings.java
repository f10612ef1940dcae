/*
 * Formats a printf-like pattern and joins sequences of values into strings. toString parses the
 * pattern once, on first use, into a FormatBuffer sized at three times the pattern length and
 * caches the result. formatTo walks the pattern and copies literal characters. For each '%'
 * specifier it reads flags, width and precision into this object's fields, then hands the
 * conversion to the buffer, which reads those fields back. The fields therefore describe only the
 * specifier currently being handled.
 */
package flipboard.util;

public final class Strings {
    static final char[] HEX_UPPER_DIGITS =  "0123456789ABCDEF".toCharArray();
    static final char[] HEX_LOWER_DIGITS =  "0123456789abcdef".toCharArray();

    String pattern;
    Object[] args;
    FormatBuffer formatter;

    /**
     * Reset for each '%' in formatTo. precision stays -1 when no '.' is given.
     */
    int width;
    int precision;
    boolean groupThousands;
    boolean zeroPad;
    boolean leftJustify;
    boolean widthFromArg;

    public static String format(String pattern, Object... args) {
        return new Strings(pattern, args).toString();
    }

    /**
     * The separator goes only between elements, so an empty iterable gives "" and a single element
     * gives just its toString.
     */
    public static String join(String separator, Iterable<?> strings) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (Object s : strings) {
            if (i++ > 0) {
                result.append(separator);
            }
            result.append(s.toString());
        }

        return result.toString();
    }

    /**
     * Works like join, except each element is first passed through stringifier.
     */
    public static String joinMapped(String separator, Iterable<?> objects, Stringifier stringifier) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (Object o : objects) {
            String s = stringifier.stringify(o);
            if (i++ > 0) {
                result.append(separator);
            }
            result.append(s);
        }

        return result.toString();
    }

    Strings(String pattern, Object... args) {
        this.pattern = pattern;
        this.args = args;
    }

    @Override public final String toString() {
        // With no arguments the pattern is not parsed at all, so format("100%") gives "100%". The
        // buffer is built once and reused on later calls.
        if (args.length > 0 && formatter == null) {
            formatter = new FormatBuffer(this, pattern.length() * 3);
            formatTo(pattern, args);
        }
        return formatter == null ? pattern : formatter.toString();
    }

    /**
     * Requires formatter to be set first. "%%" writes a percent sign and "%t"/"%T" dump the
     * current stack using width frames; neither uses an argument. Every other specifier takes the
     * next argument in order, and a missing argument throws FormatException.
     */
    final void formatTo(String pattern, Object[] args) {
        char c;
        int start = 0, cursor;
        int n = 0;
        int total = pattern.length();
        while (start < total) {
            c = pattern.charAt(start);
            if (c == '%') {
                widthFromArg = false;
                zeroPad = false;
                groupThousands = false;
                leftJustify = false;
                cursor = start;
                // The flags ',', '-', '0' and '*' may come in any order, and the loop stops with c
                // on the first other character. In "%05d", '0' is read as the flag and 5 as the
                // width.
                while (true) {
                    cursor++;
                    if (cursor >= total) {
                        break;
                    }
                    c = pattern.charAt(cursor);
                    switch (c) {
                    case ',' :
                        groupThousands = true;
                        continue;
                    case '-' :
                        leftJustify = true;
                        continue;
                    case '0' :
                        zeroPad = true;
                        continue;
                    case '*':
                        widthFromArg = true;
                        continue;
                    default:
                        break;
                    }
                    break;
                }
                // A specifier that runs off the end of the pattern, such as a trailing "%", throws
                // a malformed-format FormatException.
                checkBounds(cursor, total);
                width = 0;
                if (!widthFromArg) {
                    while (true) {
                        switch (c) {
                            case '0' :
                            case '1' :
                            case '2' :
                            case '3' :
                            case '4' :
                            case '5' :
                            case '6' :
                            case '7' :
                            case '8' :
                            case '9' :
                                width *= 10;
                                width += (c - '0');
                                cursor++;
                                if (cursor >= total) {
                                    break;
                                }
                                c = pattern.charAt(cursor);
                                continue;
                            default :
                                break;
                        }
                        break;
                    }
                } else {
                    if (n >= args.length) {
                        throw new FormatException("missing argument for %s at index %d", pattern.substring(start, ++cursor), start);
                    }
                    // With '*', the width comes from the next argument, which must be a Number;
                    // digits that follow are not read as a width.
                    width = ((Number) args[n++]).intValue();
                }
                checkBounds(cursor, total);
                precision = -1;
                // Precision digits follow the '.': "%.2f" gives precision 2 and a bare "." gives
                // 0.
                if (c == '.') {
                    precision = 0;
                    while (true) {
                        cursor++;
                        if (cursor >= total) {
                            break;
                        }
                        c = pattern.charAt(cursor);
                        switch (c) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            precision *= 10;
                            precision += (c - '0');
                            continue;
                        default:
                            break;
                        }
                        break;
                    }
                }
                checkBounds(cursor, total);
                if (c == '%') {
                    formatter.append('%');
                } else if (c == 't' || c == 'T') {
                    formatter.dumpStack(c == 'T', width);
                } else if (n >= args.length) {
                    throw new FormatException("missing argument for %s at index %d", pattern.substring(start, ++cursor), start);
                } else {
                    formatter.appendArg(c, args[n++]);
                }
                // Parsing resumes after the conversion character.
                start = cursor + 1;
            } else {
                formatter.append(c);
                start++;
            }
        }
    }

    private void checkBounds(int i, int total) {
        if (i >= total) {
            throw new FormatException("malformed format: %s at index %d", pattern, i);
        }
    }
}
