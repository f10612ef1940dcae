/*
 * Drops section pages from the end down to keepIndex, then ends the flip. This happens only when
 * the first view is a dismissed page and the second is a page that is not dismissed. Each removed
 * page's item ids leave seenIds, and clearOldImages is then passed as true.
 */
package flipboard.gui;

import android.view.View;

import flipboard.util.Logger;

final class PageNukeTask implements Runnable {
    final SectionView section;
    final View first;
    final View second;
    final int keepIndex;

    PageNukeTask(SectionView sectionView, View firstPage, View firstMeasuredPage, int newKeepIndex) {
        section = sectionView;
        first = firstPage;
        second = firstMeasuredPage;
        keepIndex = newKeepIndex;
    }

    @Override
    public final void run() {
        boolean clearOldImages = false;
        
        // When the first page is marked nukeLater and the second one is not,
        // drop the pages from keepIndex to the end.
        if ((first instanceof SectionPageView) && ((SectionPageView)first).dismissed &&
            (second instanceof SectionPageView) && !((SectionPageView)second).dismissed) {
            int originalItemQueueSize = section.seenIds.size();
            // Counting down keeps lower indices valid while remove(i) shifts the entries above
            // them. Example: 5 pages with keepIndex 2 visits 4, 3 and 2.
            for (int i = section.sectionPages.size()-1; i >= keepIndex; i--) {
                SectionPageView page = section.sectionPages.get(i);
                // A page that is not dismissed is logged and kept, and the loop goes on to lower
                // indices.
                if (!page.dismissed) {
                    Logger logger = SectionView.log;
                    Object[] objectArray2 = new Object[1];
                    objectArray2[0] = Integer.valueOf(i);
                    logger.error("Um - page %d is not nukeLater", objectArray2);
                } else {
                    page.forEachItem(new NukedItemListener(this));
                    section.sectionPages.remove(i);
                    section.removePage(page);
                }
            }

            Logger logger2 = SectionView.log;
            Object[] objectArray3 = new Object[1];
            objectArray3[0] = originalItemQueueSize - section.seenIds.size();
            clearOldImages = true;
        }
        // Runs in every case; clearOldImages is true only after the drop branch has run.
        SectionView.handleFlipEnd(section, false, clearOldImages);
    }
}
