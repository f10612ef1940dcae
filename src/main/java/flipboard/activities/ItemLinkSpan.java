/*
 * Clickable text span that opens the stored album info as a new Section and draws its text in the
 * link color.
 */
package flipboard.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.app.ColorIds;
import flipboard.model.AlbumInfo;
import flipboard.api.Section;

final class ItemLinkSpan extends ClickableSpan {
	ItemLinkSpan(FeedActivity activity, AlbumInfo albumInfo) {
		this.activity = activity;
		this.item = albumInfo;
	}

	@Override
	public final void onClick(View v) {
		// Ignores the click when the session reports that the touch moved, so dragging or
		// scrolling across the link does not open it.
		if (!activity.session.isTouchMoved())
			activity.launchSection(new Section(item));
	}

	@Override
	public final void updateDrawState(TextPaint tp) {
		// Link text takes the linkColor color resource.
		tp.setColor(activity.getResources().getColor(ColorIds.linkColor));
	}

	final FeedActivity activity;
	final AlbumInfo item;
}
