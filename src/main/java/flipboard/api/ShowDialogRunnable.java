/*
 * Runnable wrapper so that builder.show can be posted to another thread's handler.
 */
package flipboard.api;

import android.app.AlertDialog;

/**
 * Shows a built dialog; posted to the main thread.
 */
final class ShowDialogRunnable implements Runnable {
    final FlipboardManager manager;
    final AlertDialog.Builder builder;

    ShowDialogRunnable(FlipboardManager manager, AlertDialog.Builder builder) {
        this.manager = manager;
        this.builder = builder;
    }

    @Override
    public final void run() {
        // Each run builds and shows a new dialog from the builder, so running it twice shows two
        // dialogs.
        builder.show();
    }
}
