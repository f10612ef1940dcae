/*
 * Touch listener for the cover tile's drag handle that starts ContentDrawerActivity on a down
 * event, using the cover view's context, which must be an Activity for the cast to work.
 */
package flipboard.gui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;

/**
 * Opens the content drawer when a touch starts on the cover image.
 */
final class CoverImageTouchListener implements View.OnTouchListener {
    final CoverTileView cover;

    CoverImageTouchListener(CoverTileView cover) {
        this.cover = cover;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ContentDrawerActivity.start((Activity) cover.getContext(), false);
                break;
        }

        // Every action reports consumed, so the view's own touch handling never runs for these
        // events.
        return consumed;
    }
}
