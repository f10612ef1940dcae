/*
 * Cache entry whose pixels are decoded from a Download's image data. The constructor fixes a
 * target size under the holder's pixel limit, and decodeFull decodes to that size by subsampling
 * plus a final rescale. decodeRegion serves crops in four ways. A crop of the whole target reuses
 * decodeFull. Older platforms and content types other than JPEG or PNG crop a full decode.
 * Otherwise a BitmapRegionDecoder decodes only the region. load and cropScaled wrap these with one
 * purge and retry on OutOfMemoryError, and evict also closes the download.
 */
package flipboard.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;

import flipboard.api.FlipboardManager;
import flipboard.util.Logger;

import java.io.IOException;
import java.io.InputStream;

final class DownloadBitmap extends CacheEntry {

	final ImageStoreHolder cache2;
	final String key;
	final Download download;
	final boolean argb;

	DownloadBitmap(ImageStoreHolder cache, String key, Download d, boolean alpha) {
		super(cache);
		cache2 = cache;
		this.key = key;
		download = d;
		argb = alpha;
		alphaEnabled = alpha;

		//check weird sizes
		int w = d.getData().getWidth(), h = d.getData().getHeight();
		// The limit is four times maxPixels when argb is set. s is the smallest value from 2 with
		// w*h/s within the limit, and each side is then divided by s. For example, with a limit of
		// 1,000,000, a 2000x1000 image gives s=2 and a 1000x500 target.
		int limit = argb ? (cache.maxPixels * 4) : cache.maxPixels;
		if (w * h > limit) {
			int s = 2;
			while ((w * h / s) > limit) s++;
			w /= s;
			h /= s;
		}
		width = w;
		height = h;
	}

	@Override
	public final boolean hasAlpha() {
		// JPEG answers false without loading the bitmap; other types load it to ask.
		ImageData data = download.getData();
		String ctype = data == null ? null : data.getContentType();
		if (ctype != null && ctype.equals("image/jpeg"))
			return false;
		else
			return super.hasAlpha();
	}

	@Override
	final Object getKey() {
		return key;
	}

	private Bitmap decodeFull(final ImageData image) throws IOException {
		Bitmap b = null;
		if (image.getWidth() == 0 || image.getHeight() == 0) {
			ImageStoreHolder.log.warn("bogus image data %s", image);
			b = ImageStoreHolder.placeholderBitmap;
		} else {
			BitmapFactory.Options opt = null;
			// The sample size is the integer ratio of source to target width: 2000 wide to a 1000
			// target gives 2.
			if ((width > 0) && (image.getWidth() != width)) {
				opt = new BitmapFactory.Options();
				opt.inSampleSize = image.getWidth() / width;
			}
			InputStream is = image.openStream();
			try {
				Bitmap tmp = BitmapFactory.decodeStream(is, null, opt);
				if (tmp == null) {
					ImageStoreHolder.log.warn("failed to decode bitmap: %s", this);
				} else if ((opt != null) && (width != tmp.getWidth())) {
					b = Bitmap.createScaledBitmap( tmp, width, height, true );
					ImageStoreHolder.recycle(tmp);
				} else {
					b = tmp;
				}
			} finally {
				is.close();
			}
		}
		return b;
	}

	private Bitmap decodeRegion(final ImageData image, Rect crop, float scale) throws IOException {
		Bitmap b = null;
		if (image.getWidth() == 0 || image.getHeight() == 0) {
			ImageStoreHolder.log.warn("bogus image data %s", image);
			b = ImageStoreHolder.placeholderBitmap;
		} else if (crop.width() == 0 || crop.height() == 0) {
			ImageStoreHolder.log.warn("bogus crop %d,%d,%dx%d, %s", crop.left, crop.top, crop.width(), crop.height(), image);
			b = ImageStoreHolder.placeholderBitmap;
		} else if (crop.left == 0 && crop.top == 0 && crop.width() == width && crop.height() == height) {
			b = decodeFull(image);
			Bitmap res;
			if (b != null && scale != 1f) {
				Matrix trans = new Matrix();
				trans.setScale(scale, scale);
				res = Bitmap.createBitmap(b, 0, 0, width, height, trans, true);
				ImageStoreHolder.recycle(b);
			} else {
				res = b;
			}
			return res;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
			b = decodeFull(image);
			Bitmap res;
			if (b != null) {
				Matrix trans = new Matrix();
				trans.setScale(scale, scale);
				res = Bitmap.createBitmap(b, crop.left, crop.top, crop.width(), crop.height(), trans, true);
				ImageStoreHolder.recycle(b);
			} else {
				res = b;
			}
			return res;
		} else {
			String ctype = image.getContentType();
			if (ctype == null || (!ctype.equals("image/jpeg") && !ctype.equals("image/png"))) {
				b = decodeFull(image);
				Bitmap res;
				if (b != null) {
					Matrix trans = new Matrix();
					trans.setScale(scale, scale);
					res = Bitmap.createBitmap(b, crop.left, crop.top, crop.width(), crop.height(), trans, true);
					ImageStoreHolder.recycle(b);
				} else {
					res = b;
				}
				return res;
			} else {
				BitmapFactory.Options opt = null;
				// The crop arrives in target coordinates and is mapped to source pixels, with
				// scale divided to match. For example, sample 2 with crop 10,10,100x50 at scale 1
				// becomes 20,20,200x100 at scale 0.5, and the final size stays 100x50.
				if ((width > 0) && (image.getWidth() != width)) {
					opt = new BitmapFactory.Options();
					opt.inSampleSize = (int)(image.getWidth() / width);
					crop = new Rect(crop.left * opt.inSampleSize,
									crop.top * opt.inSampleSize,
									crop.right * opt.inSampleSize,
									crop.bottom * opt.inSampleSize);
					scale /= opt.inSampleSize;
					if (crop.width() == 0 || crop.height() == 0) {
						ImageStoreHolder.log.warn("bogus sampled crop %d,%d,%dx%d, sample=%d, %s", crop.left, crop.top, crop.width(), crop.height(), opt.inSampleSize, image);
						return ImageStoreHolder.placeholderBitmap;
					}
				}
				InputStream is = image.openStream();
				try {
					BitmapRegionDecoder dec;
					try {
						dec = BitmapRegionDecoder.newInstance(is, false);
					} catch (IOException e) {
						ImageStoreHolder.log.warn("BitmapRegionDecoder.newInstance failed: %s, %dx%d, crop=%d,%d,%dx%d", image, width, height, crop.left, crop.top, crop.width(), crop.height());
						b = decodeFull(image);
						if (b != null) {
							if (opt != null) {
								crop = new Rect(crop.left / opt.inSampleSize,
												crop.top / opt.inSampleSize,
												crop.right / opt.inSampleSize,
												crop.bottom / opt.inSampleSize);
								scale *= opt.inSampleSize;
							}
							Matrix trans = new Matrix();
							trans.setScale(scale, scale);
							Bitmap tmp = Bitmap.createBitmap(b, crop.left, crop.top, crop.width(), crop.height(), trans, true);
							ImageStoreHolder.recycle(b);
							b = tmp;
						}
						return b;
					}
					try {
						try {
							// A default-options decode skips subsampling. The region then comes
							// back at source size, and the resize below brings it to w x h.
							b = dec.decodeRegion(crop, opt);
						} catch (NullPointerException npe) {
							//retry with default decoding options
							b = dec.decodeRegion(crop, new BitmapFactory.Options());
						}
						if (b == null) {
							ImageStoreHolder.log.warn("failed to decode bitmap: %s", this);
						} else {
							// The decoder's output may differ from the requested size, so it is
							// resized to exactly crop size times scale.
							int w = (int)(crop.width() * scale);
							int h = (int)(crop.height() * scale);
							if (b.getWidth() != w || b.getHeight() != h) {
								Bitmap tmp = Bitmap.createScaledBitmap(b, w, h, true);
								ImageStoreHolder.log.warn("scaled %dx%d (%dx%d) -> %dx%d (%dx%d)", b.getWidth(), b.getHeight(), crop.width(), crop.height(), tmp.getWidth(), tmp.getHeight(), w, h);
								ImageStoreHolder.recycle(b);
								b = tmp;
							}
						}
					} finally {
						dec.recycle();
					}
				} finally {
					is.close();
				}
			}
		}
		return b;
	}

	@Override
	final Bitmap load() {
		if (FlipboardManager.app.isMainThread()) {
			ImageStoreHolder.log.warn("loading bitmap on UIThread: %s", this);
		}
		Bitmap b = null;
		try {
			final ImageData image = download.getData();
			try {
				b = decodeFull(image);
			} catch (OutOfMemoryError e) {
				// Purges room for the target pixel count and retries once; a second failure is
				// reported and rethrown.
				cache2.emergencyPurge(getWidth() * getHeight());
				try {
					b = decodeFull(image);
				} catch (OutOfMemoryError e2) {
					ImageStoreHolder.handleOutOfMemory(getWidth() * getHeight());
					throw e2;
				}
			}
		} catch (IOException e) {
			Logger.MAIN.info(e);
			b = null;
		}
		return b;
	}

	@Override
	final Bitmap cropScaled(Rect crop, float scale) {
		if (FlipboardManager.app.isMainThread()) {
			ImageStoreHolder.log.warn("loading scaled bitmap on UIThread: %s", this);
		}
		Bitmap b = null;
		try {
			final ImageData image = download.getData();
			try {
				b = decodeRegion(image, crop, scale);
			} catch (OutOfMemoryError e) {
				cache2.emergencyPurge(crop.width() * crop.height());
				try {
					b = decodeRegion(image, crop, scale);
				} catch (OutOfMemoryError e2) {
					ImageStoreHolder.handleOutOfMemory(crop.width() * crop.height());
					throw e2;
				}
			}
		} catch (IOException e) {
			Logger.MAIN.info(e);
			b = null;
		}
		return b;
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof DownloadBitmap) {
			DownloadBitmap cb = (DownloadBitmap)o;
			return download.equals( cb.download );
		}
		return false;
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
		download.close();
	}


}
