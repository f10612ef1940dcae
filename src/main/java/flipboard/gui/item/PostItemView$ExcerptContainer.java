package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.app.ViewIds;

class PostItemView$ExcerptContainer extends FrameLayout {
    View textView;
    View imageView;

    public PostItemView$ExcerptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void bindViews() {
        this.textView = findViewById(ViewIds.excerpt);
        this.imageView = findViewById(ViewIds.image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingRight() + getPaddingLeft();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        heightSize = Math.max(Math.min(heightSize - paddingHeight, (int) ((widthSize - paddingWidth) * 0.4f * 4.0f / 3.0f)), 0);
        MarginLayoutParams tlp;
        MarginLayoutParams ilp;
        if (this.textView.getVisibility() != 8) {
            if (this.imageView.getVisibility() != 8) {
                tlp = (MarginLayoutParams) this.textView.getLayoutParams();
                this.textView.measure(MeasureSpec.makeMeasureSpec(((int) ((widthSize - paddingWidth) * 0.6f)) - tlp.leftMargin - tlp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize - tlp.topMargin - tlp.bottomMargin, MeasureSpec.EXACTLY));
                ilp = (MarginLayoutParams) this.imageView.getLayoutParams();
                this.imageView.measure(MeasureSpec.makeMeasureSpec(((int) ((widthSize - paddingWidth) * 0.4f)) - ilp.leftMargin - ilp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize - ilp.topMargin - ilp.bottomMargin, MeasureSpec.EXACTLY));
            } else {
                tlp = (MarginLayoutParams) this.textView.getLayoutParams();
                this.textView.measure(MeasureSpec.makeMeasureSpec(((widthSize - paddingWidth) - tlp.leftMargin) - tlp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize - tlp.topMargin - tlp.bottomMargin, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams tlp;
        if (this.textView.getVisibility() == 0) {
            tlp = (MarginLayoutParams) this.textView.getLayoutParams();
            this.textView.layout(tlp.leftMargin, tlp.topMargin, tlp.leftMargin + this.textView.getMeasuredWidth(), tlp.topMargin + this.textView.getMeasuredHeight());
        }
        if (this.imageView.getVisibility() == 0) {
            MarginLayoutParams ilp = (MarginLayoutParams) this.imageView.getLayoutParams();
            this.imageView.layout((r - l) - ilp.rightMargin - this.imageView.getMeasuredWidth(), ilp.topMargin, (r - l) - ilp.rightMargin, this.imageView.getMeasuredHeight() + ilp.topMargin);
        }
    }
}
