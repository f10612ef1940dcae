/*
 * When the drawer has opened, dims the backdrop to black with alpha 180 out of 255 and shows the
 * open handle image.
 */
package flipboard.activities;

import android.graphics.Color;

import flipboard.app.DrawableIds;
import flipboard.gui.ActionCallback;

final class ContentDrawerOpenListener implements ActionCallback {
	final ContentDrawerActivity activity;

	ContentDrawerOpenListener(ContentDrawerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		// Alpha 180 is the same value the slide listener reaches at progress 1.0.
		this.activity.drawer.setBackgroundColor(Color.argb(180, 0, 0, 0));
		this.activity.drawerImage.setImageResource(DrawableIds.drawer_handle_open);
	}
}
