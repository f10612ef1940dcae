/*
 * Runs when the drop animation finishes. It makes the real tile visible again, then 30 ms later
 * removes the floating drag proxy from the container.
 */
package flipboard.gui;

import android.view.View;

import flipboard.api.FlipboardManager;

final class DropEndTask implements Runnable {
    DropEndTask(TileDragController owner) {
        controller = owner;
    }
    
    final TileDragController controller;

    @Override
    public final void run() {
        controller.draggedTile.setVisibility(View.VISIBLE);
        FlipboardManager.app.runOnMainThreadDelayed(30L, new RemoveDragProxyTask(this));
    }
}
