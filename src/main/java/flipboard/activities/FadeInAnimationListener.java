/*
 * When an earlier animation on the link text ends, puts the new URL in the link text view. It then
 * fades the view in from invisible to opaque over 700 ms.
 */
package flipboard.activities;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
	final ComposeActivity activity;
	final String url;

	FadeInAnimationListener(ComposeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Animation animIn = new AlphaAnimation(0.0F, 1.0F);
		animIn.setDuration(700L);
		// fillAfter keeps the view at full alpha after the fade instead of reverting.
		animIn.setFillAfter(true);
		// The text is set before the fade starts, so only the new URL fades in.
		this.activity.linkTextView.setText(this.url);
		this.activity.linkTextView.startAnimation(animIn);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
