/*
 * Stateless static helpers for null-safe comparison, UTF-8 decoding, SHA-1 hex digests, localized
 * relative times, byte sizes, ellipsis truncation, deflate compression, URL finding and stripping,
 * and clamping. formatTimeAgo builds on formatRelativeTime, sha1 uses readInt, and findUrls and
 * stripUrls share URL_PATTERN.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.AppStrings;
import flipboard.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

/**
 * Helper methods for string or string-like things.
 */
public final class StringUtils {

    /**
     * Null-safe string equality test.
     *
     * @param a first string.
     * @param b second string.
     *
     * @return false if the strings are unequal or if one is null;
     * true if both are null
     * or if <code>a.equals(b)</code> is true.
     */
    public static boolean equalsNullSafe(String a, String b) {
        return (a == null)  ? b == null : a.equals(b);
    }

    /**
     * Determine if the JsonValue is empty or not present.
     *
     * @param node node to check
     *
     * @return true if the node has zero length or is null, false otherwise
     */
    public static boolean isEmpty(JsonValue node) {
        return (node == null)  || node.length() == 0;
    }

    /**
     * Decodes UTF-8 bytes to a string.
     * @param bytes UTF-8 encoded bytes
     * @return the decoded string
     */
    public static String decodeUtf8(byte[] bytes) {
        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected; it rethrows
            // unchecked, keeping only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    // Reads a big-endian int from four bytes starting at offset
    private static int readInt(byte[] bytes, int offset) {
        // Masking with 0xff stops sign extension. Bytes 01 02 03 04 give 0x01020304.
        return ((bytes[offset + 0] & 0xff) << 24)
            +  ((bytes[offset + 1] & 0xff) << 16)
            +  ((bytes[offset + 2] & 0xff) << 8)
            +  ((bytes[offset + 3] & 0xff) << 0);
    }

    /**
     * Compute the SHA-1 digest of a string.
     */
    public static String sha1(String str) {
        try {
            // getBytes uses the default charset, so digests of non-ASCII text depend on it.
            byte[] bytes = str.getBytes();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(bytes, 0, bytes.length);
            byte[] digested = digest.digest();
            // Prints the 20-byte digest as five 32-bit words of 8 zero-padded hex digits each,
            // giving 40 characters.
            return Strings.format("%08x%08x%08x%08x%08x",
                                  readInt(digested, 0),
                                  readInt(digested, 4),
                                  readInt(digested, 8),
                                  readInt(digested, 12),
                                  readInt(digested, 16));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA1: " + e.getMessage());
        }
    }

    /**
     * @param codePoint the Unicode code point.
     * @return true if the code point is a legal Unicode character, false if not.
     */
    public static boolean isValidCodePoint(int codePoint) {
        // Rejects the surrogate range and anything above 0x2FFFF.
        if (codePoint >= 0xD800 && codePoint <= 0xDFFF) {
            // surrogates (not valid code points)
            return false;
        } else {
            return codePoint <= 0x2FFFF;
        }
    }

    /**
     * 90000 ms gives the relative text plus the suffix; 500 ms gives only the under-one-second
     * text.
     */
    public static String formatTimeAgo(Context context, long milliseconds) {
        String relative = formatRelativeTime(context, milliseconds);
        // Only append the suffix for at least one second
        if (milliseconds >= 1000) {
            return Strings.format("%s %s", relative, context.getString(AppStrings.timeAgoSuffix));
        }
        return relative;
    }

    /**
     * Uses the largest unit with a whole count of at least 1, truncating, and picks the singular
     * or plural string from that count. For example, 7,500,000 ms is 2 hours and 86,399,999 ms is
     * 23 hours.
     */
    public static String formatRelativeTime(Context context, long milliseconds) {
        String current;
        // Anything under one second gets its own string
        if (milliseconds < 1000) {
            current = context.getString(AppStrings.timeUnderOneSecond);
        } else {
            long days = (milliseconds / 86400000);
            if (days > 0) {
                if (days == 1) {
                    current = Strings.format("%d %s", days, context.getString(AppStrings.timeDay));
                } else {
                    current = Strings.format("%d %s", days, context.getString(AppStrings.timeDays));
                }
            } else {
                long hours = (milliseconds / 3600000);
                if (hours > 0) {
                    if (hours == 1) {
                        current = Strings.format("%d %s", hours, context.getString(AppStrings.timeHour));
                    } else {
                        current = Strings.format("%d %s", hours, context.getString(AppStrings.timeHours));
                    }
                } else {
                    // Only show minutes if it is at least 1 minute.  Otherwise, just show seconds
                    long minutes = (milliseconds / 60000);
                    if (minutes > 0) {
                        if (minutes == 1) {
                            current = Strings.format("%d %s", minutes, context.getString(AppStrings.timeMinute));
                        } else {
                            current = Strings.format("%d %s", minutes, context.getString(AppStrings.timeMinutes));
                        }
                    } else {
                        long seconds = (milliseconds / 1000);
                        if (seconds == 1) {
                            current = Strings.format("%d %s", seconds, context.getString(AppStrings.timeSecond));
                        } else {
                            current = Strings.format("%d %s", seconds, context.getString(AppStrings.timeSeconds));
                        }
                    }
                }
            }
        }
        return current;
    }

    /**
     * Uses binary units. At 10 units or more (100 for K) the value is a truncated whole number,
     * and below that it has one decimal. For example, 1536 gives 1.5K and 15,728,640 gives 15M.
     * Zero gives "-", and other values under 1024, negatives included, print as plain digits.
     */
    public static String formatBytes(long sizeInBytes) {
        String sizeString;
        if (sizeInBytes >= 10L << 40) {
            long size = sizeInBytes >> 40;
            sizeString = Strings.format("%dT", size);
        } else if (sizeInBytes >= 1L << 40) {
            float size = (sizeInBytes / (float) (1L << 40));
            sizeString = Strings.format("%.1fT", size);
        } else if (sizeInBytes >= 10L << 30) {
            long size = sizeInBytes >> 30;
            sizeString = Strings.format("%dG", size);
        } else if (sizeInBytes >= 1L << 30) {
            float size = (sizeInBytes / (float) (1L << 30));
            sizeString = Strings.format("%.1fG", size);
        } else if (sizeInBytes >= 10L << 20) {
            long size = sizeInBytes >> 20;
            sizeString = Strings.format("%dM", size);
        } else if (sizeInBytes >= 1L << 20) {
            float size = (sizeInBytes / (float) (1L << 20));
            sizeString = Strings.format("%.1fM", size);
        } else if (sizeInBytes >= 100 << 10) {
            long size = sizeInBytes >> 10;
            sizeString = Strings.format("%dK", size);
        } else if (sizeInBytes >= 1 << 10) {
            float size = (sizeInBytes / (float) (1 << 10));
            sizeString = Strings.format("%.1fK", size);
        } else if (sizeInBytes == 0) {
            sizeString = "-";
        } else {
            sizeString = Strings.format("%d", sizeInBytes);
        }
        return sizeString;
    }
    public static int nextPowerOfTwo(int v) {
        // 5 gives 8 because highestOneBit(4) is 4, doubled. 8 also gives 8 because
        // highestOneBit(7) is 4, doubled. An input of 1 gives 0.
        return Integer.highestOneBit(v - 1) << 1;
    }
    /**
     * Strings of at least characters length get an ellipsis; shorter strings and null return
     * unchanged.
     */
    public static String truncate(String s, int characters) {
        if (s != null && (s.length() >= characters)) {
            int index = s.lastIndexOf(' ', characters);
            // Cuts at a space that lies in the back half and is more than 3 characters before the
            // limit; otherwise cuts hard at characters-3. With characters=20, a space at 12 keeps
            // 12 characters, while a space at 5 keeps 17.
            if (index >= (characters / 2) && (index + 3) < characters) {
                s = s.substring(0, index) + "\u2026";
            } else {
                s = s.substring(0, characters - 3) + "\u2026";
            }
        }
        return s;
    }

    public static byte[] deflate(byte[] input) {
        byte[] output;
        // finish() must come before the loop, or finished() never turns true. The loop drains
        // output in 1 KB pieces, and end() releases native resources.
        Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        compresser.setInput(input);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!compresser.finished()) {
            int i = compresser.deflate(buf);
            bos.write(buf, 0, i);
        }
        compresser.end();
        output = bos.toByteArray();
        return output;
    }

    public static String capitalize(String str) {
        if (str != null && str.length() > 0) {
            // toUpperCase uses the default locale; null and empty strings return unchanged.
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        } else {
            return str;
        }
    }

    static Pattern URL_PATTERN = Pattern.compile("\\b(([\\w-]+://?|www[.])[^\\s()<>]+(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/)))");

    /**
     * A HashSet drops duplicates and keeps no order.
     */
    public static Set findUrls(String text, int minUrlLength) {
        Set links = new HashSet();
        Matcher m = URL_PATTERN.matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            if (urlStr.length() >= minUrlLength) {
                links.add(urlStr);
            }
        }
        return links;
    }

    public static String stripUrls(String text) {
        return URL_PATTERN.matcher(text).replaceAll("");
    }

    public static float clamp(float f, float min, float max) {
        // Swaps reversed bounds, so clamp(15, 10, 0) gives 10.
        if (!(min < max)) {
            float t = min;
            min = max;
            max = t;
        }
        return Math.max(min, Math.min(f, max));
    }

    /**
     * Clamps to [0, max], or to [max, 0] when max is negative. clamp(7, 5) is 5 and clamp(-9, -4)
     * is -4.
     */
    public static int clamp(int i, int max) {
        int min = 0;
        if (max < min) {
            int t = max;
            max = min;
            min = t;
        }
        return Math.max(min, Math.min(i, max));
    }
}
