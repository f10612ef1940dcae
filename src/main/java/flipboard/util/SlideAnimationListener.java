/*
 * Finishes a SlideAnimation: when the animation ends it clears the view's animation and runs the
 * owner's onEnd if one was given. Start and repeat events are ignored.
 */
package flipboard.util;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {
	final SlideAnimation owner;

	SlideAnimationListener(SlideAnimation owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.view.clearAnimation();
		if (owner.onEnd != null) {
			owner.onEnd.run();
		}
	}
}
