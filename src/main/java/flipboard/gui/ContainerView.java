/*
 * Base for view groups that measure each child with the parent's own size specs. It also answers
 * two questions for views in the tree. isInteractive treats a view as interactive when its
 * activity has started, or when it has no FlipboardActivity. getDepth walks up the parent chain
 * and hands the question to the nearest ContainerView ancestor.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import flipboard.activities.FlipboardActivity;

public abstract class ContainerView extends ViewGroup {
	public ContainerView(Context context) {
		super(context);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets the parent's unmodified specs, so each one may claim the full available
		// area.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// The group's own size comes from the default ViewGroup measuring, not from the children's
		// sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// views outside a FlipboardActivity are always treated as interactive
	public static boolean isInteractive(View view) {
		Context context = view.getContext();
		if (context instanceof FlipboardActivity) {
			return ((FlipboardActivity) context).isStarted();
		}
		return true;
	}

	// asks the nearest ContainerView ancestor, passing the view on the path below it
	public int getDepth(View rootView) {
		View current = this;
		// The loop ends either at a ContainerView ancestor or when the parent is no longer a View,
		// which means the top of the hierarchy was reached and the result is 0.
		while (true) {
			ViewParent parent = current.getParent();
			if (parent instanceof ContainerView) {
				return ((ContainerView) parent).getDepth(current);
			}
			if (!(parent instanceof View)) {
				return 0;
			}
			current = (View) parent;
		}
	}

	@Override
	public boolean isHardwareAccelerated() {
		// Reports false below API level 11, so the superclass check is only consulted on versions
		// where it applies.
		return Build.VERSION.SDK_INT >= 11 && super.isHardwareAccelerated();
	}
}
