package flipboard.gui;

/**
 * One downward auto-scroll step, done only while a drag is active.
 */
final class AutoScrollDownStep implements Runnable {
    AutoScrollDownStep(AutoScrollDownTask owner) {
        task = owner;
    }
    
    final AutoScrollDownTask task;

    @Override
    public final void run() {
        if (task.view.dragState != null) {
            EditableListView.scrollToPosition(task.view, task.view.getBottomOffset() + task.view.scrollDelta);
            // Stops the timer at the bottom; otherwise scrolls down 30 px over 20 ms.
            if (!task.view.canScrollDown()) {
                task.view.stopScrolling();
            } else {
                task.view.smoothScrollBy(30, 20);
            }
        }
    }
}
