/*
 * Static text view that remembers the last value passed to setMaxLines, or -1 if it was never
 * called.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;

public class CoverStoryTextView extends FLStaticTextView {
	private int value = -1;
	public CoverStoryTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setMaxLines(int amount) {
		super.setMaxLines(amount);
		value = amount;
	}
	public final int getValue() {
		return value;
	}

}
