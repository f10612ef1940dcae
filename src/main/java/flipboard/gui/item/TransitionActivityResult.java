package flipboard.gui.item;

import android.content.Intent;

import flipboard.activities.ActivityResultListener;

final class TransitionActivityResult implements ActivityResultListener
{
    final CollapseAnimationListener owner;
    
    TransitionActivityResult(CollapseAnimationListener collapseAnimationListener)
    {
        this.owner = collapseAnimationListener;
    }
    
    @SuppressWarnings("synthetic-access")
    public final void onActivityResult(int resultCode, int requestCode, Intent intent)
    {
        // The overlay is animated back onto the item once for any result, request code or intent, including a null
        // intent.
        ImageItemView.animateOverlayToItem(owner.itemView);
    }
}
