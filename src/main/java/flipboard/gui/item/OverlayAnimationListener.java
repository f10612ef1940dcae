/*
 * Calls back into the image item view when an animation ends and re-applies its text colour; start
 * and repeat events do nothing.
 */
package flipboard.gui.item;

import android.view.animation.Animation;

/**
 * Ends the move of the overlay image back onto the item (animateOverlayToItem): the overlay is
 * hidden, so the item shows again.
 */
final class OverlayAnimationListener implements Animation.AnimationListener {
    final ImageItemView itemView;

    OverlayAnimationListener(ImageItemView imageItemView) {
        this.itemView = imageItemView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Runs only at the end, so the text colour changes once the animation has finished.
        itemView.applyTextColor();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
