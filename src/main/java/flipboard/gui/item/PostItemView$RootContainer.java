package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

abstract class PostItemView$RootContainer extends FrameLayout {
    View[] expandableViews;

    public PostItemView$RootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h;
        MarginLayoutParams lp;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int h2 = 0;
        // Children that are not expandable are measured first; the expandable ones share the remaining height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                boolean expandable = false;
                View[] viewArr = this.expandableViews;
                int length = viewArr.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    } else if (viewArr[i2] == child) {
                        expandable = true;
                        break;
                    } else {
                        i2++;
                    }
                }
                if (!expandable) {
                    lp = (MarginLayoutParams) child.getLayoutParams();
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, h2);
                    h2 += (child.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin;
                }
            }
        }
        h = 0;
        for (View view : this.expandableViews) {
            h += (view == null || view.getVisibility() == 8) ? 0 : 1;
        }
        getPaddingTop();
        getPaddingBottom();
        for (View view2 : this.expandableViews) {
            if (!(view2 == null || view2.getVisibility() == 8)) {
                lp = (MarginLayoutParams) view2.getLayoutParams();
                view2.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((heightSize - getPaddingTop() - getPaddingBottom() - h2) / h - lp.topMargin - lp.bottomMargin - getPaddingTop() - getPaddingBottom(), -2147483648));
                h2 += view2.getMeasuredHeight() + lp.topMargin;
                h2 += lp.bottomMargin;
                h--;
            }
        }
        h2 += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(h2, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams lp;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth();
                int vh = child.getMeasuredHeight();
                int candTop = top;
                child.layout(lp.leftMargin + left, lp.topMargin + candTop, (lp.leftMargin + left) + w, (lp.topMargin + candTop) + vh);
                top = candTop + ((lp.topMargin + vh) + lp.bottomMargin);
            }
        }
    }

    abstract void bindViews();
}
