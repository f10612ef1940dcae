/*
 * Skip button handler on the footer page: when no user is logged in it gives haptic feedback and
 * flips the first-run view to the next page.
 */
package flipboard.gui.firstrun;

import android.view.HapticFeedbackConstants;
import android.view.View;

import flipboard.api.FlipboardManager;

/** Listens to the skip button on the first run footer page */
final class SkipClickListener implements View.OnClickListener {
    final FirstRunView firstRunView;

    SkipClickListener(FirstRunView view1) {
        firstRunView = view1;
    }

    @Override
    public final void onClick(View view) {
        if (!FlipboardManager.app.isLoggedIn()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            firstRunView.flipNext();
        }
    }
}
