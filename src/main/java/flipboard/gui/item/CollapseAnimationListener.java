/*
 * Ends the collapse animation by making the item the first item of its feed section and opening
 * DetailActivity for that section without a transition. TransitionActivityResult is registered so
 * the overlay is animated back when the detail returns.
 */
package flipboard.gui.item;

import android.content.Intent;
import android.view.animation.Animation;

import flipboard.activities.DetailActivity;
import flipboard.activities.FeedActivity;

final class CollapseAnimationListener implements Animation.AnimationListener
{
    final ImageItemView itemView;
    
    CollapseAnimationListener(ImageItemView imageItemView)
    {
        this.itemView = imageItemView;
    }
    
    public final void onAnimationStart(Animation animation)
    {
    }
    
    @SuppressWarnings("synthetic-access")
    public final void onAnimationEnd(Animation animation)
    {
        // The cast requires the item view's context to be a FeedActivity, because
        // startActivityWithCallback is called on it.
        FeedActivity activity = (FeedActivity) itemView.getContext();
        itemView.feedSection.setFirstItem(itemView.item);
        Intent intent = new Intent(activity, DetailActivity.class).putExtra("sid", itemView.feedSection.getSectionId());
        intent.putExtra("noTransition", true);
        activity.startActivityWithCallback(intent, 1, new TransitionActivityResult(this));
    }
    
    public final void onAnimationRepeat(Animation animation)
    {
    }
}
