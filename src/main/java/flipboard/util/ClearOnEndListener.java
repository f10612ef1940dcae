package flipboard.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that clears the animation from the view when it ends at full scale
 */
final class ClearOnEndListener implements Animation.AnimationListener {
    final float targetAlpha;
    final View view;

    ClearOnEndListener(float targetAlpha, View view) {
        this.targetAlpha = targetAlpha;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // targetAlpha holds the end scale passed from scaleView. Any other end scale needs the
        // filled animation kept, or the view would snap back.
        if (targetAlpha == 1f) {
            view.clearAnimation();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
