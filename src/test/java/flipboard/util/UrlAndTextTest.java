/*
 * Exercises UrlUtil's encoding, decoding, normalizing, host and extension extraction and HTML
 * stripping, plus StringUtils' relative-time, byte-size, URL-finding and truncation helpers. The
 * Robolectric runner supplies the application Context that the time-ago test needs for its
 * localized unit strings.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** URL encoding and normalizing, HTML stripping, and the formatting of times and sizes the screens show. */
@RunWith(RobolectricTestRunner.class)
public class UrlAndTextTest {
    @Test
    public void encodesQueryValuesAndPaths() {
        // Query encoding turns a space into a plus sign, escapes the ampersand and equals sign,
        // and writes é as its two UTF-8 bytes.
        assertEquals("a+b%26c%3D%C3%A9", UrlUtil.urlEncode("a b&c=é"));
        // Path encoding writes a space as %20 and escapes the plus sign, which a path would
        // otherwise keep literally.
        assertEquals("a%20b%2Bc", UrlUtil.urlEncodeForPath("a b+c"));
        assertEquals("a b&c=é", UrlUtil.urlDecode("a+b%26c%3D%C3%A9"));
        // A null input gives null back rather than throwing.
        assertNull(UrlUtil.urlEncode(null));
    }

    @Test
    public void normalizesAndSplitsUrls() {
        // Scheme and host are lowercased, the path's case and the query are kept, and the fragment
        // is dropped.
        assertEquals("http://example.com/A?q=1", UrlUtil.normalize("HTTP://Example.COM/A?q=1#top"));
        // The port and path are removed and the host lowercased; text with no scheme gives null.
        assertEquals("example.com", UrlUtil.extractHost("https://Example.com:8080/path"));
        assertNull(UrlUtil.extractHost("no scheme here"));
        // The extension comes from the path, not the query's ".jpg", and is lowercased.
        assertEquals("png", UrlUtil.fileExtension("http://h/a/b.PNG?x=1.jpg"));
        // A dot in a directory name does not count when the last segment has none.
        assertNull(UrlUtil.fileExtension("http://h.com/dir.d/file"));
    }

    @Test
    public void stripsTagsAndDecodesEntities() {
        // Tags are removed, the two entities decoded, and the newline with the following space
        // collapses to one space.
        assertEquals("Fish & chips \"now\"", UrlUtil.stripHtml("<p>Fish &amp; <b>chips</b>\n &quot;now&quot;</p>"));
    }

    @Test
    public void formatsTimesAgoBySize() {
        Context c = RuntimeEnvironment.getApplication();
        // Half a second falls below one second and yields that resource string alone.
        String second = StringUtils.formatTimeAgo(c, 500);
        assertEquals(c.getString(flipboard.app.AppStrings.timeUnderOneSecond), second);
        // 90,000 ms is one and a half minutes, shown as the whole count 1.
        assertTrue(StringUtils.formatTimeAgo(c, 90_000).startsWith("1 " + c.getString(flipboard.app.AppStrings.timeMinute)));
        // Two days plus 5 ms shows the count 2 with the plural day unit.
        assertTrue(StringUtils.formatTimeAgo(c, 2 * 86_400_000L + 5).startsWith("2 " + c.getString(flipboard.app.AppStrings.timeDays)));
        assertTrue(StringUtils.formatTimeAgo(c, 3_600_000L).endsWith(c.getString(flipboard.app.AppStrings.timeAgoSuffix)));
    }

    @Test
    public void formatsSizesInBinaryUnits() {
        // Zero is shown as a dash, not "0".
        assertEquals("-", StringUtils.formatBytes(0));
        assertEquals("512", StringUtils.formatBytes(512));
        // 1536 is 1.5 × 1024; in these cases values under ten keep one decimal and larger ones,
        // such as 150K and 15M, keep none.
        assertEquals("1.5K", StringUtils.formatBytes(1536));
        assertEquals("150K", StringUtils.formatBytes(150 << 10));
        assertEquals("15M", StringUtils.formatBytes(15L << 20));
        assertEquals("2.0G", StringUtils.formatBytes(2L << 30));
    }

    @Test
    public void findsUrlsAndTruncatesAtWords() {
        Set urls = StringUtils.findUrls("see http://a.example/x, and www.b.example/y.", 5);
        assertEquals(2, urls.size());
        assertTrue(urls.contains("http://a.example/x"));
        assertTrue(urls.contains("www.b.example/y"));
        // "hello wonderful" already exceeds 10 characters, so the cut falls after "hello" and an
        // ellipsis is appended.
        assertEquals("hello\u2026", StringUtils.truncate("hello wonderful world", 10));
    }
}
