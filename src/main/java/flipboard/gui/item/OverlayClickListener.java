/*
 * Image-load callback for an item's transition image. On start and on finish it first detaches
 * itself from the image view. On start it posts a refresh of the item's feed state to the main
 * thread; on finish it logs a warning with the item's title and shows the image_load_failed error
 * toast.
 */
package flipboard.gui.item;

import flipboard.activities.FlipboardActivity;
import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.core.DownloadState;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FlipboardToast;
import flipboard.gui.ImageLoadCallback;
import flipboard.util.Logger;

final class OverlayClickListener implements ImageLoadCallback
{
    final ImageItemView itemView;
    final DownloadImageView imageView;
    
    OverlayClickListener(ImageItemView v, DownloadImageView i)
    {
        this.itemView = v;
        this.imageView = i;
    }
    
    @SuppressWarnings("synthetic-access")
    public final void onStart()
    {
        imageView.setListener(null);
        // refreshFeedState runs on the main thread through FlipboardManager.runOnMainThread rather than inside this
        // callback.
        FlipboardManager.app.runOnMainThread(new TransitionRunnable(this));
    }
    
    public final void onStateChanged(DownloadState loading)
    {
        // no-op
    }
    
    public final void onFinish()
    {
        imageView.setListener(null);
        Logger.MAIN.warn("bitmap loading failed for transition view: %s", itemView.getTitle());
        // The cast requires the item view's context to be a FlipboardActivity, which supplies both
        // the toast host and the string resources.
        FlipboardActivity a = (FlipboardActivity) itemView.getContext();
        FlipboardToast.showErrorToast(a, a.getResources().getString(AppStrings.image_load_failed));
    }
}
