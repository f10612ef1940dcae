package flipboard.util;

/**
 * A value driven by FloatAnimation, which reads it once at start and then writes it on every step.
 */
public interface FloatProperty {
	float getValue();

	void setValue(float v);
}
