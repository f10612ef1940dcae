/*
 * Adds no behaviour; its only constructor takes an AttributeSet, the form that layout inflation
 * calls.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout base for pages inflated from XML, such as the TOC pages.
 */
public class RelativeContainerView extends RelativeLayout {
	public RelativeContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
