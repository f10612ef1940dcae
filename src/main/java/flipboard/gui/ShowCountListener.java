package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.AppStrings;
import flipboard.util.Visitor;

final class ShowCountListener implements Visitor {

    final SectionView sectionView;
    final boolean animate;

    ShowCountListener(SectionView sectionView, boolean animate) {
        this.sectionView = sectionView;
        this.animate = animate;
    }

    @Override
    public final void visit(Object number) {
        String message;
        // number must be an Integer page count. The refresh indicator is hidden and onRefreshDone
        // runs on every path.
        int newPages = (Integer) number;
        sectionView.hideRefreshIndicator();

        if (animate && newPages > 0 && !sectionView.paused) {
            sectionView.scrollToTop();
            message = sectionView.newItemsMessage(newPages);
            FlipboardToast.showToast((FlipboardActivity) sectionView.context, message);
        } else if (sectionView.progressDialog != null) {
            // If every page is new, the count is reported. Otherwise a plain done message is
            // shown.
            if (newPages == sectionView.pages.size()) {
                message = sectionView.newItemsMessage(newPages);
            } else {
                message = sectionView.context.getString(AppStrings.refresh_done);
            }
            FlipboardToast.showPlainToast((FlipboardActivity) sectionView.context, message);
        }
        sectionView.onRefreshDone();
    }
}
