package flipboard.core;

import flipboard.util.Strings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image data with its content type, encoding and dimensions.
 *
 * @see DownloadCache
 * @see ImageStoreHolder
 */
public abstract class ImageData {

	protected final String key;
	protected final long timestamp, lastModified, length;
	protected final int width, height;
	protected final String contentType;
	protected final String encoding;

	/**
	 * An empty mime or encoding string is stored as null.
	 */
	protected ImageData(String key, long t, long m, long length, String mime, String encoding, final int w, final int h) {
		this.key = key;
		timestamp = t;
		lastModified = m;
		this.length = length;
		contentType = mime.length() == 0 ? null : mime;
		this.encoding = encoding.length() == 0 ? null : encoding;
		width = w;
		height = h;
	}

	public final long getLength() {
		return length;
	}

	public final String getContentType() {
		return contentType;
	}

	/**
	 * open a stream to the data. You have to close the stream once you're done.
	 */
	public abstract InputStream openStream() throws FileNotFoundException;

	/**
	 * Load the data into a byte array; returns null if the stream ends early.
	 */
	public final byte[] readBytes() throws IOException {
		byte[] b = null;
		InputStream is = openStream();
		try {
			// The buffer is sized from the declared length; a stream that ends early gives null
			// rather than a partial array.
			int o = 0, chunk = (int)length;
			b = new byte[chunk];
			while (o < chunk) {
				int l = is.read(b, o, chunk - o);
				if (l < 0) {
					b = null;
					break;
				} else {
					o += l;
				}
			}
		} finally {
			is.close();
		}
		return b;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return Strings.format("data[%s,clen=%,d,ctype=%s,%dx%d]", key, length, contentType, width, height);
	}

}
