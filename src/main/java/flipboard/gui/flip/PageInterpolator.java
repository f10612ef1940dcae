package flipboard.gui.flip;

import android.view.animation.Interpolator;

public final class PageInterpolator implements Interpolator {
	// first move accellerating from 0 to 70%
	private final float breakpoint = .7f;
	// then move deccelerating from break point to the end
	private final float curveFactor = (1 - breakpoint) / 2;

	@Override
	public final float getInterpolation(float in) {
		if (in < .7) { // effectively a quadratic (square)
			in = in / breakpoint;
			return in*in;
		} else { // effectively a inversed quadratic (square) shifted to the left
			// Reaches 1 at in=.7, dips to .85 at in=.85 and returns to 1 at in=1, giving a small
			// rebound.
			return (float) (1 - curveFactor + Math.pow(in - 1 + curveFactor, 2) * (1 / curveFactor));
		}
	}

}
