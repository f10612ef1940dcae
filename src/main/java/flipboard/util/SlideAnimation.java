/*
 * Slides a view from its current bounds to endBounds over duration. The view is laid out at its
 * final position at once, and a TranslateAnimation moves its drawing from the old offset back to
 * zero. When that animation finishes, SlideAnimationListener clears it and runs onEnd.
 * applyProgress invalidates the parent around the view's interpolated position so that the moving
 * area is redrawn.
 */
package flipboard.util;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimation extends TimedAnimation {
	final Rect padding;
	final Rect endBounds;
	final Rect startBounds;
	final View view;
	final Runnable onEnd;

	public SlideAnimation(View target, int duration, Rect endBounds, Rect padding, Runnable onEnd) {
		super(target, duration);
		this.view = target;
		this.padding = padding == null ? TEMP_RECT : padding;
		this.onEnd = onEnd;
		this.endBounds = endBounds;
		startBounds = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
		// start() is called last, after every field that onStart and applyProgress read has been
		// set.
		start();
	}

	@Override
	protected final void onStart() {
		super.onStart();
		view.layout(endBounds.left, endBounds.top, endBounds.right, endBounds.bottom);
		Animation a = new TranslateAnimation(startBounds.left - endBounds.left, 0, startBounds.top - endBounds.top, 0);
		a.setDuration(duration);
		a.setAnimationListener(new SlideAnimationListener(this));
		view.startAnimation(a);
	}

	@Override
	protected final void applyProgress(float progress) {
		// Example: start left 0, end left 100 and progress 0.5 give left 50.
		int left = startBounds.left + (int) ((endBounds.left - startBounds.left) * progress);
		int top = startBounds.top + (int) ((endBounds.top - startBounds.top) * progress);

		View parent = (View) view.getParent();
		if (parent != null) {
			parent.invalidate(left - padding.left, top - padding.top, left + view.getWidth() + padding.right, top
					+ view.getHeight() + padding.bottom);
		}
	}
}
