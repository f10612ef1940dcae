/*
 * Lays its children out in one left-to-right row and shows only the leading children that fit the
 * available width. Children are never wrapped or squeezed: onMeasure measures them in order and
 * stops at the first one that would overflow. It records how many came before that child in
 * visibleChildCount. onLayout then positions just that many, so layout depends on a measure pass
 * having run first.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AtomicFitListView extends ViewGroup {
    /**
     * Number of leading children that fit in the row; written by onMeasure and read by onLayout.
     */
    protected int visibleChildCount = 0;


    public AtomicFitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        int usedHorizontal = 0;
        int maxHeight = 0;

        // Starts at the full count so that, if every child fits, the loop ends without lowering it
        // and all children are laid out.
        visibleChildCount = getChildCount();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Passing the running width as widthUsed lets each later child measure against only
            // the space left over.
            measureChildWithMargins(child, widthMeasureSpec, usedHorizontal, heightMeasureSpec, 0);
            MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
            int marginToUse = childParams.leftMargin + childParams.rightMargin;
            usedHorizontal += child.getMeasuredWidth() + marginToUse;
            // With a width of 300, padding of 10 on each side and three 100-wide children, the
            // sums are 120, 220, then 320 > 300, so visibleChildCount becomes 2.
            if (usedHorizontal + getPaddingLeft() + getPaddingRight() > parentWidth) {
                visibleChildCount = i;
                break;
            } else {
                // Height is taken only from children that fit, so a dropped child cannot make the
                // row taller.
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + childParams.topMargin + childParams.bottomMargin);
            }
        }

        setMeasuredDimension(usedHorizontal + getPaddingLeft() + getPaddingRight(), maxHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int usedHorizontal = getPaddingLeft();
        // Every child is top-aligned at the top padding plus its own top margin; the vertical
        // offset never advances.
        int usedVertical = getPaddingTop();
        for (int i = 0; i < visibleChildCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
            child.layout(
                    childParams.leftMargin + usedHorizontal,
                    childParams.topMargin + usedVertical,
                    childParams.leftMargin + usedHorizontal + child.getMeasuredWidth(),
                    childParams.topMargin + usedVertical + child.getMeasuredHeight());
            usedHorizontal += childParams.leftMargin + childParams.rightMargin + child.getMeasuredWidth();
        }

    }
}
