/*
 * Touch listener that copies touch state onto two child views of a row. Action 0 (down) sets
 * press_text and press_row pressed, and actions 1 (up) and 3 (cancel) clear them. It always
 * returns false, so the event is not consumed and the view's own handling still runs.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

import flipboard.app.ViewIds;

final class PressStateTouchListener implements View.OnTouchListener {
    final View view;
    final ContentDrawerAdapter owner;

    PressStateTouchListener(ContentDrawerAdapter contentDrawerAdapter, View newView) {
        owner = contentDrawerAdapter;
        view = newView;
    }

    @Override
    public final boolean onTouch(View view2, MotionEvent motionEvent) {
        boolean cont = false;
        switch (motionEvent.getAction()) {
            case 0:
                view.findViewById(ViewIds.press_text).setPressed(true);
                view.findViewById(ViewIds.press_row).setPressed(true);
                cont = false;
                break;
            case 1:
            case 3:
                view.findViewById(ViewIds.press_text).setPressed(false);
                view.findViewById(ViewIds.press_row).setPressed(false);
                cont = false;
                break;
        }
        return cont;
    }    
}
