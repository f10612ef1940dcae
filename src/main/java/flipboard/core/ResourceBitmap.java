/*
 * Cache entry for an Android drawable resource, keyed by its id; load casts the drawable to
 * BitmapDrawable, so the resource must be a bitmap drawable or the cast fails.
 */
package flipboard.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class ResourceBitmap extends CacheEntry {

	final int resId;
	final ImageStoreHolder cache3;

	ResourceBitmap(ImageStoreHolder cache, int resId) {
		super(cache);
		cache3 = cache;
		this.resId = resId;
	}

	@Override
	final Object getKey() {
		return resId;
	}

	@Override
	final Bitmap load() {
		BitmapDrawable bd = (BitmapDrawable)cache3.context.getResources().getDrawable(resId);
		return bd.getBitmap();
	}

	@Override
	final void recycle() {
		//resource bitmaps are only dropped, not recycled
		bitmap = null;
	}

}
