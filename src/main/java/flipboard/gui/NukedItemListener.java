/*
 * Visitor used while pages are dropped: it casts each visited object to a feed item view and
 * removes that item's id from the section's seen ids.
 */
package flipboard.gui;

import flipboard.gui.item.FeedItemView;
import flipboard.util.Visitor;

final class NukedItemListener implements Visitor {
    final PageNukeTask task;

    NukedItemListener(PageNukeTask pageNukeTask) {
        task = pageNukeTask;
    }

    @Override
    public final void visit(Object o) {
        FeedItemView item = (FeedItemView)o;
        task.section.seenIds.remove(item.item.id);
    }
}
