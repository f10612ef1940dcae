/*
 * Timer tick for upward auto-scroll. A TimerTask runs on the timer's own thread, so each tick
 * hands an AutoScrollUpStep to the main thread.
 */
package flipboard.gui;

import flipboard.api.FlipboardManager;

import java.util.TimerTask;

final class AutoScrollUpTask extends TimerTask {
    AutoScrollUpTask(EditableListView editablelistview) {
        view = editablelistview;
    }
    
    final EditableListView view;

    @Override
    public final void run() {
        FlipboardManager.app.runOnMainThread(new AutoScrollUpStep(this));
    }
}
