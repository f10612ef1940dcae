/*
 * Moves a Scalable's value in a straight line from its value at construction to the given end, and
 * starts itself from the constructor, so creating one is enough to run it.
 */
package flipboard.util;

public final class ScaleAnimator extends TimedAnimation {
	final Scalable target2;
	final float startValue;
	final float endValue;

	public ScaleAnimator(Scalable target, float endValue, int duration) {
		super(target, duration);
		target2 = target;
		// Read once here, so progress 0.5 from 2 toward 6 sets 4.
		this.startValue = target.getScale();
		this.endValue = endValue;
		start();
	}

	@Override
	protected final void applyProgress(float progress) {
		target2.setScale(startValue + (endValue - startValue) * progress);
	}
}
