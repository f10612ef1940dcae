/*
 * Delayed loading dialog for a magazine view. Cancelling it finishes the hosting activity and then
 * dismisses the dialog, so backing out of a slow load leaves the screen entirely.
 */
package flipboard.gui.item;

import android.app.Activity;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.DelayedDialog;

final class FlipMagLoadingDialog extends DelayedDialog
{
    final FlipMagView owner;
    final FlipboardActivity flipActivity;
    
    FlipMagLoadingDialog(FlipMagView fmView, Activity activity, int delay,
            FlipboardActivity flipboardActivity)
    {
        super(activity, delay);
        this.owner = fmView;
        this.flipActivity = flipboardActivity;
    }
    
    @Override
    public final void onCancelled()
    {
        flipActivity.finish();
        dismiss();
    }
}
