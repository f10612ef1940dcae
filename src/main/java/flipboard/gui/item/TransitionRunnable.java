/*
 * Main-thread task, posted by OverlayClickListener, that refreshes the feed state of that
 * listener's item view.
 */
package flipboard.gui.item;

final class TransitionRunnable implements Runnable
{
    final OverlayClickListener owner;
    
    TransitionRunnable(OverlayClickListener overlayClickListener)
    {
        this.owner = overlayClickListener;
    }
    
    public final void run()
    {
        owner.itemView.refreshFeedState();
    }
}
