/*
 * A visitor that receives an Integer count of new pages and first updates the footer. When
 * animating, with a positive count and an interactive view, it flips to the start and toasts the
 * count. Otherwise, when a loading dialog is present, it shows a plain toast. It clears the
 * updating state last in every case.
 */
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
        int newPages = (Integer) number;
        SectionView.updateFooter(sectionView);

        if (animate && newPages > 0 && ContainerView.isInteractive(sectionView)) {
            sectionView.flipToStart();
            message = SectionView.formatItemCount(sectionView, newPages);
            FlipboardToast.showToast((FlipboardActivity) sectionView.context, message);
        } else if (sectionView.loadingDialog != null) {
            // The count message is used only when every section page is new, such as 5 new pages
            // out of 5. Otherwise a generic refresh-done message is shown.
            if (newPages == sectionView.sectionPages.size()) {
                message = SectionView.formatItemCount(sectionView, newPages);
            } else {
                message = sectionView.context.getString(AppStrings.refresh_done);
            }
            FlipboardToast.showPlainToast((FlipboardActivity) sectionView.context, message);
        }
        SectionView.clearUpdating(sectionView);
    }
}
