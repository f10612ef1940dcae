/*
 * Timer task that looks for a PageFlipView first as the activity's content view, then as that
 * view's first child, and asks it to log its pages; if neither is one, it logs that there is
 * nothing to dump.
 */
package flipboard.activities;

import android.view.ViewGroup;

import flipboard.gui.flip.PageFlipView;
import flipboard.util.Logger;

import java.util.TimerTask;

final class GlDumpTask extends TimerTask {
    final DebugMenuListener menuListener;

    GlDumpTask(DebugMenuListener debugMenuListener) {
        this.menuListener = debugMenuListener;
    }

    @Override
    public final void run() {
        ViewGroup viewGroup = (ViewGroup) this.menuListener.activity.getContentView();
        if (viewGroup instanceof PageFlipView) {
            ((PageFlipView) viewGroup).logPages();
            return;
        }
        viewGroup = (ViewGroup) viewGroup.getChildAt(0);
        if (viewGroup instanceof PageFlipView) {
            ((PageFlipView) viewGroup).logPages();
        } else {
            Logger.MAIN.info("No GL to dump...", new Object[0]);
        }
    }
}
