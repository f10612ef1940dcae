/*
 * Pairs a getter and a setter for a single float.
 */
package flipboard.util;

/**
 * A value driven by ScaleAnimator, which reads it once at start and then writes it on every step.
 */
public interface Scalable {
	float getScale();

	void setScale(float v);
}
