package flipboard.gui.flip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import flipboard.core.ImageStoreHolder;
import flipboard.gui.TileContainer;
import flipboard.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * keeps track of all the bitmaps for screen captures
 */
public final class PageManager {
	/**
	 * Size of the bitmap pool used for capturing the screen
	 */
	private static final int s_pageBitmapPoolSize = 3;
	private static Logger LOG = Logger.getLogger("Screenshot creator");
	/**
	 * counts how many bytes have become allocated - this should help find leaks
	 */
	private int poolBytes;

	/**
	 * Null until init is called. Each init replaces it with a new manager and a new pool.
	 */
	public static PageManager instance;

	/**
	 * pool to capture the screen. its size is determined by s_pageBitmapPoolSize
	 */
	private final LinkedList pool;

	private int peakBytes;

	/**
	 * saves the given bitmap as JPEG in this file
	 * 
	 * @param file
	 */
	public static void saveToFile(Bitmap b, File file) {
		// Writes JPEG at quality 97. IO errors are logged, not thrown.
		try {
			FileOutputStream out = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 97, out);
			out.close();
		} catch (IOException e) {
			Logger.MAIN.error(e);
		}
	}

	private int poolWidth;
	private int poolHeight;

	public static void init(int width, int height) {
		instance = new PageManager(width, height);
	}

	/**
	 * For example, 481x801 becomes 482x802, and each of the three pooled ARGB_8888 bitmaps then
	 * counts 482*802*4 = 1,546,256 bytes.
	 */
	private PageManager(int width, int height) {
		// round up to an even size
		this.poolWidth = width;
		if (poolWidth % 2 != 0) {
			poolWidth++;
		}

		this.poolHeight = height;
		if (poolHeight % 2 != 0) {
			poolHeight++;
		}
		pool = new LinkedList();
		fillPool();
	}

	/**
	 * Only a size change drains and refills the pool. Unlike the constructor, this keeps the sizes
	 * as given without rounding them up to even.
	 */
	public final void resize(int width, int height) {
		// drain the bitmap pool
		if (poolWidth != width || poolHeight != height) {
			LOG.info("updateSize %dx%d", width, height);
			poolWidth = width;
			poolHeight = height;
			synchronized (pool) {
				while (!pool.isEmpty()) {
					Bitmap b = (Bitmap) pool.remove();
					ImageStoreHolder.recycle((Bitmap) b);
				}
				fillPool();
			}

		}
	}

	/**
	 * Refills only an empty pool; a partly drained one is left as it is.
	 */
	public final void refillPool() {
		synchronized (pool) {
			if (pool.isEmpty()) { // this is unexpected
				LOG.warn("Bitmap pool was empty, this is not supposed to happen. Allocating new bitmaps as a backup");
				fillPool();
			}
		}
	}

	private void fillPool() {
		synchronized (pool) {
			for (int i = 0; i < s_pageBitmapPoolSize; i++) {
				pool.add(ImageStoreHolder.instance.createBitmap(poolWidth, poolHeight, Bitmap.Config.ARGB_8888));
				poolBytes += poolHeight * poolWidth * 4;
				peakBytes = Math.max(peakBytes, poolBytes);
			}
		}
	}

	final public PageView capture(View view) {
		return captureView(view);
	}
	
	/**
	 * A view exactly the pool size takes a pooled bitmap, and the result is null if none is left.
	 * A view of any other size gets a newly allocated bitmap marked as not reused. Each returned
	 * PageView must go back through release.
	 */
	private PageView captureView(View view) {
		boolean reused = false;
		Bitmap ret = null;
		System.currentTimeMillis();

		if (view.getHeight() == 0 || view.getWidth() == 0) {// this action fails if the view is not measured
			LOG.warn("Creating a screenshot from a view width no height or width. Shouldn't happen. Doing a layout myself to fix it");
			// After this layout the view matches the pool size, so it is captured into a pooled
			// bitmap.
			view.measure(View.MeasureSpec.makeMeasureSpec(poolWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(poolHeight, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, poolWidth, poolHeight);
		}

		Bitmap.Config c = Bitmap.Config.ARGB_8888;

		if (view.getHeight() == poolHeight && view.getWidth() == poolWidth) {
			synchronized (pool) {
				ret = (Bitmap) pool.poll();
			}
			if (ret == null) {
				LOG.info("Unable to make screenshot of the view, there are no bitmaps available.");
				return null;
			} else {
				reused = true;
			}
		}

		if (ret == null) { // allocate a new bitmap
			int width = view.getWidth();
			int height = view.getHeight();
			if (view instanceof TileContainer) {
				// mirror the size of the view based on how the view will scale down
				float k = ((TileContainer) view).getScale();
				width = (int) (width * k) + ((TileContainer) view).getBadge().getWidth() / 2;
				height = ((TileContainer) view).getBadge().getHeight() / 2 + (int) (height * k * 1.16f);
			}
			// Only the width is rounded up to even; the height is used as computed.
			if (width % 2 != 0) {
				// round up to an even size
				width++;
			}

			ret = ImageStoreHolder.instance.createBitmap(width, height, c);
			synchronized (pool) {
				poolBytes += height * width * 4;
				peakBytes = Math.max(peakBytes, poolBytes);
			}
		}

		// actually build the bitmap of the view
		if (ret != null) {
			Canvas c2 = new Canvas(ret);
			System.currentTimeMillis();
			// Undoing the scroll offset draws the visible content at the bitmap's origin.
			c2.translate(-view.getScrollX(), -view.getScrollY());

			if (view instanceof TileContainer) {
				float x = view.getWidth() * 0.05f + ((TileContainer) view).getBadge().getWidth() / 2;
				float y = view.getHeight() * .05f;
				c2.translate(x, y + ((TileContainer) view).getBadge().getHeight() / 2);
			}
			System.currentTimeMillis();
			// A FlippingPage is captured through its view field rather than drawn itself.
			if (view instanceof FlippingPage) { // special case for page flip
				((FlippingPage) view).view.draw(c2);
			} else {
				view.draw(c2);
			}
		}
		return new PageView(ret, reused);
	}
	
	/**
	 * Recycled bitmaps are rejected with an exception. Bitmaps not from the pool are recycled and
	 * subtracted from poolBytes. Pooled ones go back unless the pool already holds more than
	 * s_pageBitmapPoolSize, so the pool can grow to four.
	 */
	public final void release(PageView pageView) {
		if (pageView.bitmap.isRecycled()) {
			throw new IllegalArgumentException("Don't add recycled bitmaps");
		}
		if (!pageView.fromCache || pool.size() > s_pageBitmapPoolSize
				|| pageView.bitmap.getWidth() != poolWidth || pageView.bitmap.getHeight() != poolHeight) {
			// remove from the statistics
			synchronized (pool) {
				poolBytes -= pageView.bitmap.getWidth() * pageView.bitmap.getHeight() * 4;
			}
			ImageStoreHolder.recycle(pageView.bitmap);
		} else {
			if (!pageView.fromCache) {
				Logger.MAIN.warn("Bitmap wants to be reused, but there are enough bitmaps in the pool already. This is not supposed to happen, deallocating the bitmap.");
			}
			// add the bitmap back to the pool
			synchronized (pool) {
				pool.add(pageView.bitmap);
			}
		}
	}
}
