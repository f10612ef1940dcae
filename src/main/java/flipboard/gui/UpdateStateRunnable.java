/*
 * Applies a loading-state result on the main thread. Boolean.TRUE may ask the footer to show its
 * no-content state. Any other value, null included, dismisses and clears the loading dialog if one
 * is present.
 */
package flipboard.gui;

final class UpdateStateRunnable implements Runnable {

    final SectionView sectionView;
    final Object result;

    UpdateStateRunnable(SectionView sectionView, Object result) {
        this.sectionView = sectionView;
        this.result = result;
    }

    @Override
    public final void run() {
        if (Boolean.TRUE.equals(result)) {
            // Show loading message on the footer
            if (sectionView.loadingDialog == null || sectionView.sectionPages.size() == 0) {
                // Runs when there is no loading dialog or the section has no pages yet. Otherwise
                // a TRUE result does nothing here.
                sectionView.footer.updateNoContent();
            }
        } else {
            if (sectionView.loadingDialog != null) {
                sectionView.loadingDialog.dismiss();
                SectionView.clearLoadingDialog(sectionView);
            }
        }
    }
}
