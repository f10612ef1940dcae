package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flipboard.app.ViewIds;

/**
 * Lays out four equally sized children in the four corners, each inset by padding and its own
 * margins.
 */
class AlbumItemView$ImagesContainer extends FrameLayout {
    View imageTopLeft;
    View imageTopRight;
    View imageBottomLeft;
    View imageBottomRight;

    public AlbumItemView$ImagesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the first measure; until then the four fields are null.
     */
    final void findImageViews() {
        this.imageTopLeft = findViewById(ViewIds.albumImageTopLeft);
        this.imageTopRight = findViewById(ViewIds.albumImageTopRight);
        this.imageBottomLeft = findViewById(ViewIds.albumImageBottomLeft);
        this.imageBottomRight = findViewById(ViewIds.albumImageBottomRight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageTopLeft.getLayoutParams();
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) imageTopRight.getLayoutParams();
        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) imageBottomLeft.getLayoutParams();
        // The bottom-right params are read but not used in the sums: sizes are derived only from
        // the top-left and top-right horizontal margins and the top-left and bottom-left vertical
        // margins.
        imageBottomRight.getLayoutParams();

        // Width and height left after padding and the margins of one row and one column, split
        // evenly below. For example a width of 400 with 10 padding each side and margins of 5 on
        // every side gives 400 - 20 - 20 = 360, so each image is 180 wide.
        int remainingWidth = width - paddingWidth - lp.leftMargin - lp.rightMargin - lp2.leftMargin - lp2.rightMargin;
        int remainingHeight = height - paddingHeight - lp.topMargin - lp.bottomMargin - lp3.topMargin - lp3.bottomMargin;

        // EXACTLY forces every image to the same cell size whatever its content; odd remainders
        // are dropped by the integer division.
        int specWidth = MeasureSpec.makeMeasureSpec(remainingWidth / 2, MeasureSpec.EXACTLY);
        int specHeight = MeasureSpec.makeMeasureSpec(remainingHeight / 2, MeasureSpec.EXACTLY);

        imageTopLeft.measure(specWidth, specHeight);
        imageTopRight.measure(specWidth, specHeight);
        imageBottomLeft.measure(specWidth, specHeight);
        imageBottomRight.measure(specWidth, specHeight);

        // The container takes the full size offered by the parent, so it relies on the parent
        // passing a bounded spec.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageTopLeft.getLayoutParams();
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) imageTopRight.getLayoutParams();
        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) imageBottomLeft.getLayoutParams();
        ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) imageBottomRight.getLayoutParams();

        imageTopLeft.layout(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + imageTopLeft.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + imageTopLeft.getMeasuredHeight());
        // The right column is anchored to the right edge and the bottom row to the bottom edge, so
        // any leftover pixel from the halving falls in the middle gap.
        imageTopRight.layout((right - left) - getPaddingRight() - lp2.rightMargin - imageTopRight.getMeasuredWidth(),
                getPaddingTop() + lp2.topMargin,
                (right - left) - getPaddingRight() - lp2.rightMargin,
                getPaddingTop() + lp2.topMargin + imageTopRight.getMeasuredHeight());
        imageBottomLeft.layout(getPaddingLeft() + lp3.leftMargin,
                (bottom - top) - getPaddingBottom() - lp3.bottomMargin - imageBottomLeft.getMeasuredHeight(),
                getPaddingLeft() + lp3.leftMargin + imageBottomLeft.getMeasuredWidth(),
                (bottom - top) - getPaddingBottom() - lp3.bottomMargin);
        imageBottomRight.layout((right - left) - getPaddingRight() - lp4.rightMargin - imageBottomRight.getMeasuredWidth(),
                (bottom - top) - getPaddingBottom() - lp4.bottomMargin - imageBottomRight.getMeasuredHeight(),
                (right - left) - getPaddingRight() - lp4.rightMargin,
                (bottom - top) - getPaddingBottom() - lp4.bottomMargin);
    }
}
