/*
 * Sliding drawer that keeps its own opened flag. It closes when a touch goes unhandled, and it
 * refreshes the user's empty sections when it opens or closes, but only for a signed-in user. The
 * constructor casts its context to an Activity and sets the window to pan for the soft keyboard.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flipboard.api.FlipboardManager;
import flipboard.util.Logger;

public class ContentDrawer extends MultiDirectionSlidingDrawer {

    public static final Logger drawerTag = Logger.getLogger("drawer");
    /**
     * Set before the superclass opens and cleared after it closes, so isOpened reports the
     * intended state during the transition.
     */
    private boolean opened;

    public ContentDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((Activity) getContext()).getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass gets the first chance at every event; the close-on-touch check only runs
        // when it declined.
        boolean consumed = super.onTouchEvent(event);

        // A touch down that the drawer itself did not consume, below the handle of the open
        // drawer, closes it
        if (!consumed && event.getAction() == MotionEvent.ACTION_DOWN && shouldCloseOnTouch()) {
            close();
            consumed = true;
        }

        return consumed;
    }

    @Override
    public final void open() {
        opened = true;
        super.open();
        // Only a user with a uid triggers the refresh, so signed-out sessions make no request.
        if (FlipboardManager.app.getUser().hasUid()) {
            FlipboardManager.app.getUser().fetchEmptySections();
        }
    }

    @Override
    protected final void closeDrawer() {
        // Clears the flag only after the superclass finishes closing.
        super.closeDrawer();
        opened = false;
        if (FlipboardManager.app.getUser().hasUid()) {
            FlipboardManager.app.getUser().fetchEmptySections();
        }
    }

    public final boolean isOpened() {
        return opened;
    }
}
