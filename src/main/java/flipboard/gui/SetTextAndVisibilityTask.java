/*
 * Updates the drawer's info text and busy indicator together; a view that is absent is skipped.
 */
package flipboard.gui;

import android.view.View;

final class SetTextAndVisibilityTask implements Runnable {
    SetTextAndVisibilityTask(ContentDrawerView owner, String s, boolean b) {
        drawerView = owner;
        text = s;
        visible = b;
    }
    
    final ContentDrawerView drawerView;
    
    final String text;
    
    final boolean visible;

    @Override
    public final void run() {
        if (drawerView.infoView != null) {
            drawerView.infoView.setText(text);
        }
        if (drawerView.busyView != null) {
            // GONE rather than INVISIBLE, so a hidden busy indicator takes no layout space.
            drawerView.busyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
