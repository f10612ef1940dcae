package flipboard.activities;

import android.app.Activity;

import flipboard.gui.DelayedDialog;

/**
 * The progress dialog for the heap dump. It ignores cancel, so it closes only when the dump ends.
 */
final class MemoryDumpDialog extends DelayedDialog {
    final DebugMenuListener menuListener;

    MemoryDumpDialog(DebugMenuListener debugMenuListener, Activity activity, String str) {
        super(activity, str);
        this.menuListener = debugMenuListener;
    }

    @Override
    public final void onCancelled() {
    }
}
