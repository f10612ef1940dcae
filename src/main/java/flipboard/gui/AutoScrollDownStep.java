/*
 * One downward auto-scroll tick on the main thread. It pins the floating view at the list's bottom
 * drag offset, then either stops auto-scroll or scrolls further down.
 */
package flipboard.gui;

final class AutoScrollDownStep implements Runnable {
    AutoScrollDownStep(AutoScrollDownTask owner) {
        task = owner;
    }
    
    final AutoScrollDownTask task;

    @Override
    public final void run() {
        // Does nothing once the floating view has been cleared.
        if (task.view.floatingView != null) {
            task.view.updateFloatingPosition(task.view.maxDownOffset() + task.view.grabOffsetY);
            if (!task.view.canScrollDown()) {
                task.view.stopAutoScroll();
            } else {
                task.view.smoothScrollBy(30, 20);
            }
        }
    }
}
