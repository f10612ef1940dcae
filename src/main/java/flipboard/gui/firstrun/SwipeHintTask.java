/*
 * Run by the FirstRunView timer, each run records a "FirstRun Hint Swipe" event and shows a plain
 * toast with the swipe hint text; the view's context must be a FlipboardActivity.
 */
package flipboard.gui.firstrun;

import flipboard.activities.FlipboardActivity;
import flipboard.app.AppStrings;
import flipboard.core.Analytics;
import flipboard.gui.FlipboardToast;

import java.util.TimerTask;

/**
 * Task to show the hint to swipe
 */
final class SwipeHintTask extends TimerTask {
    final FirstRunView firstRunView;

    SwipeHintTask(FirstRunView a) {
        firstRunView = a;
    }

    @Override
    public final void run() {
        Analytics.recordEvent("FirstRun Hint Swipe", null);
        FlipboardToast.showPlainToast((FlipboardActivity) firstRunView.getContext(),
                firstRunView.getResources().getString(AppStrings.SWIPE_HINT));
    }
}
