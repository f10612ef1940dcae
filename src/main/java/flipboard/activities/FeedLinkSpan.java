/*
 * A URL span that colors its link text with the app's link color, taken from the owning activity's
 * resources; FeedActivity.setLinkedText attaches it to tag matches.
 */
package flipboard.activities;

import android.text.TextPaint;
import android.text.style.URLSpan;

import flipboard.app.ColorIds;

class FeedLinkSpan extends URLSpan {

    final FeedActivity activity;

    FeedLinkSpan(FeedActivity activity, String url) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.activity.getResources().getColor(ColorIds.linkColor));
    }

}
