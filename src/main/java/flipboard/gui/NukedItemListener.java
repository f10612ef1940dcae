package flipboard.gui;

import flipboard.gui.item.ItemViewBase2;
import flipboard.util.ResultCallback;

/**
 * Removes a nuked item's id from the section's pending set.
 */
final class NukedItemListener implements ResultCallback {
    final PageNukeTask task;

    NukedItemListener(PageNukeTask pageNukeTask) {
        task = pageNukeTask;
    }

    @Override
    public final void onResult(Object o) {
        ItemViewBase2 item = (ItemViewBase2)o;
        task.section.nukedItems.remove(item.item.id);
    }
}
