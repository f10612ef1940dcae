package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.ViewIds;
import flipboard.gui.ContainerView;

/**
 * Places the image at the top with the caption over its bottom edge, the footer right below the
 * image, and other children stacked up from the bottom.
 */
class ImageItemView$Container extends ContainerView {
    View imageView;
    View captionView;
    View footerView;

    public ImageItemView$Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void findChildViews() {
        this.imageView = findViewById(ViewIds.image);
        this.captionView = findViewById(ViewIds.caption);
        this.footerView = findViewById(ViewIds.imageFooter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int remainingHeight = height;

        // Extra children are measured first, last child first, and each takes height from what is
        // left for the image.
        for (int i = getChildCount(); --i >= 0;) {
            View child = getChildAt(i);
            if (child != imageView && child != captionView && child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(remainingHeight,
                        MeasureSpec.AT_MOST));
                remainingHeight -= child.getMeasuredHeight();
            }
        }

        measureChild(imageView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(remainingHeight,
                MeasureSpec.AT_MOST));
        // The caption may be no taller than the image it overlays.
        measureChild(captionView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(imageView.getMeasuredHeight(),
                MeasureSpec.AT_MOST));

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredBottom = getMeasuredHeight();
        for (int i = getChildCount(); --i >= 0;) {
            View child = getChildAt(i);
            // The footer is excluded here because it is placed just below the image instead of
            // being stacked from the bottom.
            if (child != imageView && child != captionView && child != footerView) {
                int childMeasuredHeight = child.getMeasuredHeight();
                child.layout(0, measuredBottom - childMeasuredHeight, child.getMeasuredWidth(),
                        measuredBottom);
                measuredBottom -= childMeasuredHeight;
            }
        }
        int imageMeasuredHeight = imageView.getMeasuredHeight();
        imageView.layout(0, 0, imageView.getMeasuredWidth(), imageMeasuredHeight);
        captionView.layout(0, imageMeasuredHeight - captionView.getMeasuredHeight(),
                captionView.getMeasuredWidth(), imageMeasuredHeight);
        footerView.layout(0, imageMeasuredHeight, footerView.getMeasuredWidth(), imageMeasuredHeight
                + footerView.getMeasuredHeight());
    }
}
