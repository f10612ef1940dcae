/*
 * Darkens the drawer backdrop as the drawer slides, scaling the black alpha with progress.
 */
package flipboard.activities;

import android.graphics.Color;

import flipboard.gui.FloatCallback;

final class ContentDrawerSlideListener implements FloatCallback {
	final ContentDrawerActivity activity;

	ContentDrawerSlideListener(ContentDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(float progress) {
		// Progress at or below 0.01 leaves the color as it is. For example, 0.5 gives alpha
		// (int)(180 × 0.5) = 90.
		if ((double) progress > 0.01D) {
			int constantFactor = (int) (180.0F * progress);
			this.activity.drawer.setBackgroundColor(Color.argb(constantFactor, 0, 0, 0));
		}

	}
}
