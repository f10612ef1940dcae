package flipboard.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import flipboard.json.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtil {

	/**
	 * Only these four named entities are decoded. Any other, numeric ones included, becomes "?" in
	 * stripHtml.
	 */
	static final Map<String, String> ENTITIES = new HashMap<String, String>();
	static final Pattern ENTITY_PATTERN, TAG_PATTERN, WHITESPACE_PATTERN, URL_PATTERN;
	static {
		ENTITIES.put("quot", "\"");
		ENTITIES.put("lt", "<");
		ENTITIES.put("gt", ">");
		ENTITIES.put("amp", "&");

		URL_PATTERN = Pattern.compile("https?://[^ ]+");
		ENTITY_PATTERN = Pattern.compile("&([^&;]+);");
		TAG_PATTERN = Pattern.compile("<[^>]+>");
		// Matches runs of two or more whitespace characters, so a single tab or newline is kept as
		// is.
		WHITESPACE_PATTERN = Pattern.compile("[\n\t\r ][\n\t\r ]+");
	}
	  
	/**
	 * Encodes a string for use in a URL.
	 * 
	 * @param s
	 *            to encode
	 * @return encoded version of s
	 */
	public static String urlEncode(String s) {
		// On UnsupportedEncodingException the error is logged and the input is returned unencoded.
		try {
			if (s == null) {
				return null;
			} else {
				return URLEncoder.encode(s, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			Logger.MAIN.warn(e);
		}

		return s;
	}

	/**
	 * Encodes a string for use in the part of a URL that forms a path.
	 * 
	 * Different rules apply to this compared to query-string values.
	 * 
	 * @param s
	 *            to encode
	 * @return encoded version of s
	 */
	public static String urlEncodeForPath(String s) {
		// We can use the same facility used for encoding query-string
		// values, but we need to encode the '+' marks that represent spaces as
		// "%20", the
		// representation that is correct inside the path. Otherwise, they
		// represent
		// plus-marks.
		String encoded = urlEncode(s);
		if (encoded != null) {
			// A '+' in the input was already encoded as %2B, so only spaces change here.
			encoded = encoded.replace("+", "%20");
		}

		return encoded;
	}

	/**
	 * Decode a UTF-8 URL
	 * 
	 * @param s
	 *            to decode
	 * @return decoded version of s
	 */
	public static String urlDecode(String s) {
		// On UnsupportedEncodingException the error is logged and the input is returned undecoded.
		try {
			if (s == null) {
				return null;
			} else {
				return URLDecoder.decode(s, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			Logger.MAIN.warn(e);
		}

		return s;
	}

	/* Encodes a JSON value for storage in HTML */
	public static String htmlEncodeValue(JsonValue jsonValue) {
		String s = jsonValue != null ? jsonValue.toString() : null;
		return htmlEncode(s);
	}

	/**
	 * Encodes a string for storage in HTML
	 * 
	 * @param value
	 *            to be encoded
	 * @return value with essential HTML characters escaped
	 */
	public static String htmlEncode(String value) {
		return value != null ? TextUtils.htmlEncode(value) : null;
	}

	// extract the host name portion of the url, null if can't find.
	public static String extractHost(String s) {
		int i = s.indexOf("://");
		if (i < 0)
			return null;

		int j = s.indexOf('/', i + 3);

		if (j < 0)
			j = s.length();

		// Searches back from the end of the host. The k > i + 3 test ignores any colon before the
		// host.
		int k = s.lastIndexOf(':', j);
		if (k > i + 3)
			j = k;

		return s.substring(i + 3, j).toLowerCase();
	}

	/**
	 * The form a URL is looked up under: the #fragment dropped and the scheme and host lowercased,
	 * so "HTTP://Example.com/A#top" gives "http://example.com/A".
	 */
	public static String normalize(String url) {
		int hash = url.indexOf('#');
		if (hash >= 0)
			url = url.substring(0, hash);
		int i = url.indexOf("://");
		if (i < 0)
			return url;
		int j = url.indexOf('/', i + 3);
		if (j < 0)
			j = url.length();
		return url.substring(0, j).toLowerCase(Locale.US) + url.substring(j);
	}

	// the extension of the file portion of the url
	public static String fileExtension(String url) {
		int i = url.indexOf('?');
		if (i >= 0)
			url = url.substring(0, i);

		int lastSep = url.lastIndexOf('/');
		int lastExt = url.lastIndexOf('.');
		if (lastSep >= 0 && lastExt > lastSep) {
			return url.substring(lastExt + 1).toLowerCase();
		}
		return null;
	}

	/**
	 * Remove HTML tags and decode entities
	 * 
	 * @param htmlString
	 * @return a string containing no HTML
	 */
	public static String stripHtml(String htmlString) {
		if (htmlString == null)
			return null;
		// Tags are removed before entities are decoded, so a decoded "&lt;" is never taken for a
		// tag.
		htmlString = TAG_PATTERN.matcher(htmlString).replaceAll("");
		htmlString = WHITESPACE_PATTERN.matcher(htmlString).replaceAll(" ");
		Matcher m = ENTITY_PATTERN.matcher(htmlString);
		if (m.find()) {
			StringBuffer sb = new StringBuffer();
			do {
				String entity = ENTITIES.get(m.group(1));
				if (entity == null)
					entity = "?";
				// appendReplacement treats '$' and '\' in the replacement specially, so map values
				// must not contain them.
				m.appendReplacement(sb, entity);
			} while (m.find());
			m.appendTail(sb);
			htmlString = sb.toString();
		}
		return htmlString.trim();
	}

	public static String mimeTypeOf(File f) {
		return mimeTypeOf(f, fileExtension(f.getPath()));
	}
	
	public static String mimeTypeOf(File f, String ext) {
		String mt;
		
		if (ext != null) {
			// Extensions compare case-sensitively. fileExtension already lowercases, but callers
			// passing ext directly must do the same.
			if (ext != null && ext.equals("jpg")) {
				return "image/jpeg";
			}
			if (ext != null && ext.equals("png")) {
				return "image/png";
			}
			if (ext != null && ext.equals("gif")) {
				return "image/gif";
			}

			mt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if (mt != null) {
				return mt;
			}
		}
		// Without a known extension, the first bytes are checked for JPEG, PNG and GIF signatures.
		if (f != null) {
			try {
				FileInputStream is = new FileInputStream(f);
				try {
					byte[] buf = new byte[32];
					// Needs a full 32 bytes from one read. A shorter file, or a read returning
					// fewer bytes, yields null.
					if (is.read(buf, 0, buf.length) == buf.length) {
						// Look at the magic bytes
						if (((int) (buf[0] & 0xFF) == 0xFF) && (((int) (buf[1] & 0xFF)) == 0xD8)) {
							mt = "image/jpeg";
						} else if (((int) (buf[0] & 0xFF) == 0x89) && (((int) (buf[1] & 0xFF)) == 0x50) && (((int) (buf[2] & 0xFF)) == 0x4E) && (((int) (buf[3] & 0xFF)) == 0x47)) {
							mt = "image/png";
						} else if (((int) (buf[0] & 0xFF) == 0x47) && (((int) (buf[1] & 0xFF)) == 0x49) && (((int) (buf[2] & 0xFF)) == 0x46) && (((int) (buf[3] & 0xFF)) == 0x38)) {
							mt = "image/gif";
						} else {
					        mt = null;
						}
						
						if (mt != null) {
							return mt;
						}
					}
				} finally {
					is.close();
				}
			} catch (IOException e) {
				// Ignore
			}
		}
		// Reached when nothing matched or reading failed; I/O errors are ignored.
		return null;
	}
}
