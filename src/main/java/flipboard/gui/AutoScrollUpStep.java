package flipboard.gui;

/**
 * One upward auto-scroll step, done only while a drag is active.
 */
final class AutoScrollUpStep implements Runnable {
    AutoScrollUpStep(AutoScrollUpTask owner) {
        task = owner;
    }
    
    final AutoScrollUpTask task;

    @Override
    public final void run() {
        if (task.view.dragState != null) {
            EditableListView.scrollToPosition(task.view, task.view.getTopOffset() + task.view.scrollDelta);
            // Stops the timer at the top; otherwise scrolls up 30 px over 20 ms.
            if (!task.view.canScrollUp()) {
                task.view.stopScrolling();
            } else {
                task.view.smoothScrollBy(-30, 20);
            }
        }
    }
}
