package flipboard.gui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import flipboard.activities.ContentDrawerActivity;

/**
 * Opens the content drawer as soon as a touch starts on the cover tile container.
 */
final class DrawerTouchListener implements View.OnTouchListener {
    final CoverTileContainer container;

    DrawerTouchListener(CoverTileContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every action other than ACTION_DOWN reports the event as consumed; only the down is
        // passed on after starting the drawer.
        boolean consumed = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cast assumes the container was created with an Activity context; any other
                // context type throws ClassCastException here.
                ContentDrawerActivity.start((Activity) container.getContext(), false);
                // leave the down event unconsumed
                consumed = false;
                break;
        }

        return consumed;
    }
}
