package flipboard.util;

public final class FloatAnimation extends TimedAnimation {
	final FloatProperty target2;
	final float startValue;
	final float endValue;

	public FloatAnimation(FloatProperty target, float endValue, int duration) {
		super(target, duration);
		target2 = target;
		// Read once here, so progress 0.5 from 2 toward 6 sets 4.
		this.startValue = target.getValue();
		this.endValue = endValue;
		start();
	}

	@Override
	protected final void applyProgress(float progress) {
		target2.setValue(startValue + (endValue - startValue) * progress);
	}
}
