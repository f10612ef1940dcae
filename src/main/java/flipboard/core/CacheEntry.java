/*
 * Base for bitmap cache entries that load pixels lazily through the subclass's load() and are
 * tracked by a shared ImageStoreHolder. Requests for the bitmap, size, alpha or drawing go through
 * obtainBitmap. On first use it loads the bitmap, falls back to the placeholder on failure and
 * records the size. When caching, it also stores the bitmap and adds the entry to the holder's
 * list and pixel total, and later calls move the entry to the end of that list. crop() hands out
 * shared, reference-counted CroppedBitmap entries from the holder's entries map.
 */
package flipboard.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import flipboard.util.Logger;
import flipboard.util.Strings;

public abstract class CacheEntry {

    public CacheEntry(ImageStoreHolder cache) {
        this.cache = cache;
    }

	final ImageStoreHolder cache;
	int refCount;
	Bitmap bitmap;
	/**
	 * Zero in both means the size is unknown, so getWidth or getHeight then load the bitmap to
	 * learn it; subclasses may preset them.
	 */
	int width = 0, height = 0;
	boolean alphaEnabled;

	CacheEntry next, prev;

	/**
	 * Return the associated bitmap, lazily loading it if necessary.
	 */
	public final Bitmap getBitmap() {
		return obtainBitmap(true);
	}

	/**
	 * With cache false, as cropScaled uses it, a new load is returned without being stored, and an
	 * existing bitmap is returned without reordering the holder's list.
	 */
	private synchronized Bitmap obtainBitmap(boolean cache) {
		//cached or loaded?
		Bitmap b = bitmap;
		if (b == null) {
			b = load();
			if (b == null) {
				Logger.MAIN.warn("failed to create bitmap for: %s", this);
				b = ImageStoreHolder.placeholderBitmap;
			}
			//remember dimensions of lazily loaded images
			if (width == 0 || height == 0) {
				width = b.getWidth();
				height = b.getHeight();
			}
			if (cache) {
				bitmap = b;
				this.cache.append(this);
				this.cache.addPixels(this);
			}
		} else if (cache) {
			this.cache.unlink(this);
			this.cache.append(this);
		}
		return b;
	}

	/**
	 * Load this bitmap.
	 *
	 * @return the new bitmap or null
	 */
	abstract Bitmap load();

	/**
	 * Return the width of this bitmap, loading it if no size is known yet.
	 */
	public final int getWidth() {
		if (width == 0 && height == 0) obtainBitmap(true);
		return width;
	}

	public final int getHeight() {
		if (width == 0 && height == 0) obtainBitmap(true);
		return height;
	}

	public final boolean isLoaded() {
		return bitmap != null;
	}

	public boolean hasAlpha() {
		return obtainBitmap(true).hasAlpha();
	}

	public CacheEntry crop(final Rect crop, final float scale) {
		// Locking the holder makes lookup and insert one step. The new CroppedBitmap serves first
		// as a lookup key. On a hit, the caller's reference to this entry is released, because the
		// existing crop already holds its source. On a miss, that reference passes to the new
		// crop, whose evict releases it.
		synchronized (cache) {
			CroppedBitmap cb = new CroppedBitmap(cache, this, crop, scale);
			//look up an existing entry for the same crop
			CroppedBitmap cb2 = (CroppedBitmap)cache.entries.get(cb);
			if (cb2 != null) {
				release();
				cb = cb2;
				cb.refCount++;
			} else {
				//new mapping
				cache.entries.put(cb, cb);
				cb.refCount++;
			}
			return cb;
		}
	}

	/**
	 * Return the entry to use in place of this one.
	 */
	public CacheEntry resolve() {
		return this;
	}

	abstract Object getKey();

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	public final void release() {
		cache.release(this);
	}

	void recycle() {
	}

	void evict() {
		recycle();
	}

	/**
	 * Crop and scale the loaded bitmap.
	 */
	Bitmap cropScaled(Rect crop, float zoom) {
		Bitmap src = obtainBitmap(false);
		Bitmap b = null;
		Matrix mat = new Matrix();
		mat.setScale(zoom, zoom);
		try {
			try {
				b = Bitmap.createBitmap(src, crop.left, crop.top, crop.width(), crop.height(), mat, true);
			} catch (OutOfMemoryError e) {
				// Frees room for the crop's pixel count and retries once; a second failure is
				// reported and rethrown.
				cache.emergencyPurge(crop.width() * crop.height());
				try {
					b = Bitmap.createBitmap(src, crop.left, crop.top, crop.width(), crop.height(), mat, true);
				} catch (OutOfMemoryError e2) {
					ImageStoreHolder.handleOutOfMemory(crop.width() * crop.height());
					throw e2;
				}
			}
		} catch (IllegalArgumentException e) {
			Logger.MAIN.warn("scale: %s, scale=%f, crop=%d,%d,%dx%d", src, zoom, crop.left, crop.top, crop.width(), crop.height());
			Logger.MAIN.warn(e);
			b = ImageStoreHolder.placeholderBitmap;
		}
		return b;
	}

	String describe() {
		return getKey().toString();
	}

	/**
	 * Synchronized on the entry, as the CroppedBitmap and DownloadBitmap recycle methods are, so
	 * the bitmap cannot be recycled between fetching and drawing it.
	 */
	public final synchronized void draw(Canvas canvas, Rect crop, RectF rect, Paint paint) {
		Bitmap b = obtainBitmap(true);
		canvas.drawBitmap(b, crop, rect, paint);
	}

	void appendDetails(StringBuilder buf) {
		if (width > 0 || height > 0) {
			buf.append(',').append(width).append('x').append(height);
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		String name = getClass().getName();
		buf.append(name.substring(name.lastIndexOf('$') + 1));
		buf.append("[");
		buf.append(Strings.format("0x%08x,", hashCode()));
		buf.append(refCount).append(",");
		if (bitmap == null) {
			buf.append("purged,");
		}
		buf.append(describe());
		appendDetails(buf);
		buf.append(']');
		return buf.toString();
	}

}
