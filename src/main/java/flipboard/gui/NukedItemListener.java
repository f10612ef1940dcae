package flipboard.gui;

import flipboard.gui.item.ItemViewBase2;
import flipboard.util.Visitor;

/**
 * Removes a nuked item's id from the section's pending set.
 */
final class NukedItemListener implements Visitor {
    final PageNukeTask task;

    NukedItemListener(PageNukeTask pageNukeTask) {
        task = pageNukeTask;
    }

    @Override
    public final void visit(Object o) {
        ItemViewBase2 item = (ItemViewBase2)o;
        task.section.seenIds.remove(item.item.id);
    }
}
