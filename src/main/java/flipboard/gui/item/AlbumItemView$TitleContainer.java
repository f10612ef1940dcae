package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flipboard.app.ViewIds;

/**
 * Stacks the title above the subtitle on the left and pins an accessory view to the top right.
 */
class AlbumItemView$TitleContainer extends FrameLayout {
    View titleView;
    View subtitleView;
    View accessoryView;

    public AlbumItemView$TitleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the first measure, since measure and layout read these fields directly.
     */
    final void findTitleViews() {
        this.titleView = findViewById(ViewIds.title);
        this.subtitleView = findViewById(ViewIds.albumSubtitle);
        this.accessoryView = findViewById(ViewIds.titleAccessory);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int height = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

        int topHeight = 0;
        ViewGroup.MarginLayoutParams accessoryLp = (ViewGroup.MarginLayoutParams) accessoryView.getLayoutParams();
        // Each child is measured against the full width with no space reserved for the others, so
        // a wide title can run under the accessory.
        measureChildWithMargins(accessoryView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int accessoryHeight = accessoryView.getMeasuredHeight() + accessoryLp.topMargin + accessoryLp.bottomMargin;

        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        topHeight += titleView.getMeasuredHeight() + titleLp.topMargin + titleLp.bottomMargin;

        ViewGroup.MarginLayoutParams subtitleLp = (ViewGroup.MarginLayoutParams) subtitleView.getLayoutParams();
        // The subtitle is told the title's height is already used, so its height limit shrinks by
        // that amount.
        measureChildWithMargins(subtitleView, widthMeasureSpec, 0, heightMeasureSpec, topHeight);
        int subtitleTopHeight = subtitleView.getMeasuredHeight() + subtitleLp.topMargin + subtitleLp.bottomMargin;
        topHeight += subtitleTopHeight;

        // Height is the taller of the text stack and the accessory, plus vertical padding; the
        // width offered is taken as is.
        setMeasuredDimension(width, Math.max(topHeight, accessoryHeight) + paddingHeight);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams titlelp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        ViewGroup.MarginLayoutParams subtitlelp = (ViewGroup.MarginLayoutParams) subtitleView.getLayoutParams();
        ViewGroup.MarginLayoutParams iconlp = (ViewGroup.MarginLayoutParams) accessoryView.getLayoutParams();

        int topYMargin = getPaddingTop() + titlelp.topMargin;
        titleView.layout(getPaddingLeft() + titlelp.leftMargin, topYMargin,
                getPaddingLeft() + titlelp.leftMargin + titleView.getMeasuredWidth(),
                topYMargin + titleView.getMeasuredHeight());

        // The subtitle starts just below the title's bottom margin; its own top margin is not
        // added.
        topYMargin += titleView.getMeasuredHeight() + titlelp.bottomMargin;
        subtitleView.layout(getPaddingLeft() + subtitlelp.leftMargin, topYMargin,
                getPaddingLeft() + subtitlelp.leftMargin + subtitleView.getMeasuredWidth(),
                topYMargin + subtitleView.getMeasuredHeight());

        // The accessory is placed from the top padding independently of the text stack.
        topYMargin = getPaddingTop() + iconlp.topMargin;
        int rightXMargin = (getMeasuredWidth() - getPaddingRight()) - iconlp.rightMargin;
        accessoryView.layout(rightXMargin - accessoryView.getMeasuredWidth(),
                topYMargin,
                rightXMargin,
                topYMargin + accessoryView.getMeasuredHeight());
    }
}
