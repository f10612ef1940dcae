/*
 * One upward auto-scroll tick on the main thread. It pins the floating view at the list's top drag
 * offset, then either stops auto-scroll or scrolls further up.
 */
package flipboard.gui;

final class AutoScrollUpStep implements Runnable {
    AutoScrollUpStep(AutoScrollUpTask owner) {
        task = owner;
    }
    
    final AutoScrollUpTask task;

    @Override
    public final void run() {
        // Does nothing once the floating view has been cleared.
        if (task.view.floatingView != null) {
            task.view.updateFloatingPosition(task.view.maxUpOffset() + task.view.grabOffsetY);
            if (!task.view.canScrollUp()) {
                task.view.stopAutoScroll();
            } else {
                task.view.smoothScrollBy(-30, 20);
            }
        }
    }
}
