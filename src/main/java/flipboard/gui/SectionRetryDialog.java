/*
 * Section dialog built with the centring constructor, so it shows at y offset 0. Cancelling it
 * dismisses it, clears the section's loading dialog and reloads items with false.
 */
package flipboard.gui;

import android.app.Activity;

import flipboard.util.Logger;

final class SectionRetryDialog extends DelayedDialog {
    final SectionView section;

    SectionRetryDialog(SectionView sectionView, Activity activeContext, int retryMessageResId) {
        super(activeContext, retryMessageResId, (byte) 0);
        section = sectionView;
    }

    @Override
    public final void onCancelled() {
        Logger logger = SectionView.log;
        
        dismiss();
        
        SectionView.clearLoadingDialog(section);
        section.reloadItems(false);

        Logger logger2 = SectionView.log;
    }
}
