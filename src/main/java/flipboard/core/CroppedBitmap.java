/*
 * Cache entry for a scaled sub-rectangle of another entry, whose pixels come from the source's
 * cropScaled. The entry is its own map key, so equals and hashCode over source, crop and scale let
 * CacheEntry.crop reuse one instance per distinct crop. It holds a reference on its source, and
 * evict hands that reference back.
 */
package flipboard.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import flipboard.util.BitmapUtil;

final class CroppedBitmap extends CacheEntry {

	final CacheEntry source;
	final Rect crop;
	final float scale;
	final ImageStoreHolder cache4;

	CroppedBitmap(ImageStoreHolder cache, CacheEntry src, Rect crop, float scale) {
		super(cache);
		cache4 = cache;
		source = src;
		this.crop = crop;
		this.scale = scale;
		// The size is preset and truncated, so getWidth needs no load: a 101x50 crop at scale 0.5
		// gives 50x25.
		width = (int)(crop.width() * scale);
		height = (int)(crop.height() * scale);
	}

	@Override
	final Object getKey() {
		return this;
	}

	@Override
	final String describe() {
		return source.describe();
	}

	@Override
	public final CacheEntry crop(Rect crop, float scale) {
		//cropping a cropped entry is not supported
		return null;
	}

	@Override
	public final CacheEntry resolve() {
		// Retains the source before releasing this entry, so the source stays held throughout the
		// swap.
		CacheEntry src = cache4.retain(source);
		release();
		return src;
	}

	@Override
	final Bitmap load() {
		return source.cropScaled(crop, scale);
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof CroppedBitmap) {
			CroppedBitmap cb = (CroppedBitmap)o;
			return source.equals(cb.source) && scale == cb.scale && crop.equals(cb.crop);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return source.hashCode() ^ BitmapUtil.hashRect(crop) ^ Float.floatToIntBits(scale);
	}

	@Override
	final void appendDetails(StringBuilder buf) {
		super.appendDetails(buf);
		buf.append(',');
		buf.append(crop.left).append(',').append(crop.top).append(',').append(crop.width()).append('x').append(crop.height());
		if (scale != 1f) {
			buf.append(',').append(scale);
		}
		if (source != null) {
			buf.append(',').append(source.toString());
		} else {
			buf.append(",null");
		}
	}

	@Override
	final synchronized void recycle() {
		if (bitmap != null) {
			ImageStoreHolder.recycle(bitmap);
			bitmap = null;
		}
	}

	@Override
	final void evict() {
		super.evict();
		source.release();
	}

}
