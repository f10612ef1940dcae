package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.app.ViewIds;

class PostItemView$TitleContainer extends FrameLayout {
    View titleView;
    View sideView;
    View byline;

    public PostItemView$TitleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void bindViews() {
        this.titleView = findViewById(ViewIds.title);
        this.sideView = findViewById(ViewIds.titleSide);
        this.byline = findViewById(ViewIds.byline);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        MarginLayoutParams lp = (MarginLayoutParams) this.byline.getLayoutParams();
        measureChildWithMargins(this.byline, widthMeasureSpec, 0, heightMeasureSpec, 0);
        height = 0 + ((this.byline.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin);
        lp = (MarginLayoutParams) this.titleView.getLayoutParams();
        measureChildWithMargins(this.titleView, widthMeasureSpec, 0, heightMeasureSpec, height);
        int h1 = (this.titleView.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin;
        lp = (MarginLayoutParams) this.sideView.getLayoutParams();
        measureChildWithMargins(this.sideView, widthMeasureSpec, 0, heightMeasureSpec, height);
        height += Math.max(h1, (this.sideView.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin) + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MarginLayoutParams lp = (MarginLayoutParams) this.titleView.getLayoutParams();
        MarginLayoutParams sideParams = (MarginLayoutParams) this.sideView.getLayoutParams();
        int contentBottom = getPaddingTop() + Math.max((this.titleView.getMeasuredHeight() + lp.bottomMargin) + lp.topMargin, (this.sideView.getMeasuredHeight() + sideParams.bottomMargin) + sideParams.topMargin);
        this.titleView.layout(getPaddingLeft() + lp.leftMargin, (contentBottom - lp.bottomMargin) - this.titleView.getMeasuredHeight(), (getPaddingLeft() + lp.leftMargin) + this.titleView.getMeasuredWidth(), contentBottom - lp.bottomMargin);
        this.sideView.layout(((r - l) - getPaddingRight()) - sideParams.rightMargin - this.sideView.getMeasuredWidth(), (contentBottom - sideParams.bottomMargin) - this.sideView.getMeasuredHeight(), (r - l) - getPaddingRight() - sideParams.rightMargin, contentBottom - sideParams.bottomMargin);
        lp = (MarginLayoutParams) this.byline.getLayoutParams();
        this.byline.layout(getPaddingLeft() + lp.leftMargin, contentBottom + lp.topMargin, (getPaddingLeft() + lp.leftMargin) + this.byline.getMeasuredWidth(), (contentBottom + lp.topMargin) + this.byline.getMeasuredHeight());
    }
}
