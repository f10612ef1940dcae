package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DynamicGridLayout extends ContainerView {

    // cell size
    int cellWidth;
    int cellHeight;
    // number of rows
    int rows = 3;
    // number of columns
    int cols = 2;
    // horizontal spacing
    int hSpace = 5;
    // vertical spacing
    int vSpace = 5;
    // number of completed layouts
    int numberLayoutInvoked = 0;
    // views from the previous layout; these are animated to their new frames
    final Set<View> animatedViews = new HashSet<View>();
    // enclosing border
    final Rect border = new Rect();
    // border as a ratio of the spacing sizes
    RectF marginSize = DEFAULT_MARGINS;
    // clip rect used for the layout animations
    Rect clipBounds;
    // extra border in px on top of the spacing ratio
    Rect gridPadding = FRAME_RECT;
    public static final Logger testTag = Logger.getLogger("test");
    // empty rect used when no clip rect is set
    private static final Rect FRAME_RECT = new Rect();
    // default border ratios
    static final RectF DEFAULT_MARGINS = new RectF(1,1,1,1);

    /** computes the frame of the cell at the given index. */
    Rect getCellRect(int index, Rect rect) {
        // Row-major indexing. With 2 columns, index 3 is column 1, row 1.
        int col = index % cols;
        int row = index / cols;
        if (rect == null) {
            rect = new Rect();
        }
        rect.left = col * (cellWidth + hSpace) + border.left;
        rect.top = border.top + row * (cellHeight + vSpace);
        rect.right = rect.left + cellWidth;
        rect.bottom = rect.top + cellHeight;
        return rect;
    }

    public DynamicGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // allow stuff to shine beyond boundaries during animation
        setClipChildren(false);
    }

    /** set number of rows. the number of columns is reset to 2. */
    public final void setRows(int rows) {
        this.rows = rows;
        this.cols = 2;
    }

    /** set number of columns. */
    public final void setColumnCount(int cols) {
        this.cols = cols;
    }

    /** set horizontal/vertical spacing in px. */
    public final void setSpacing(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    /**
     * set clip rect in device px. use null to reset.
     */
    public final void setClipRect(Rect clipBounds) {
        // Null maps to a shared empty rect. Before any call, clipBounds is null.
        if (clipBounds == null) {
            this.clipBounds = FRAME_RECT;
        } else {
            this.clipBounds = clipBounds;
        }
    }

    /** set extra px added to the border on each side. */
    public final void setGridPadding(Rect padding) {
        this.gridPadding = padding;
    }

    /** set the border as a ratio of the spacing sizes. */
    public final void setPaddingRatio(RectF size) {
        this.marginSize = size;
    }

    protected int getAnimationDuration() {
        return 350;
    }

    public static void bringAllToFront(final List<View> children) {
        // Each call moves the child to the top, so the last one in the list ends up frontmost.
        for (final View child : children) {
            child.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The border is the spacing times the ratio, rounded to the nearest px. Spacing 5 with
        // ratio 1 gives 5.
        border.left = (int)(hSpace * marginSize.left + 0.5f) + gridPadding.left;
        border.right = (int)(hSpace * marginSize.right + 0.5f) + gridPadding.right;
        border.top = (int)(vSpace * marginSize.top + 0.5f) + gridPadding.top;
        border.bottom = (int)(vSpace * marginSize.bottom + 0.5f) + gridPadding.bottom;
        // Example: width 320, borders 5+5, hSpace 5 and 2 columns give (320-10-5)/2 = 152.
        // Leftover pixels from the integer division stay unused.
        cellWidth = (width - border.left - border.right - (hSpace * (cols - 1))) / cols;
        cellHeight = (height - border.top - border.bottom - (vSpace * (rows - 1))) / rows;

        int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        int childs = getChildCount();
        while (--childs >= 0) {
            View child = getChildAt(childs);
            child.measure(widthSpec, heightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childs = getChildCount();
        if (childs > 0) {
            int width = cellWidth;
            int height = cellHeight;

            int top = border.top;
            int stripes = 0;
            // Children are placed row-major. The loop has no row bound, so children beyond
            // rows*cols continue below the grid.
            while (true) {
                int left = border.left;
                for (int i = 0; i < cols; i++) {
                    if (stripes++ < getChildCount()) {
                        View child = getChildAt(stripes - 1);
                        // Only children present in the previous layout animate to their new frame.
                        // New ones, and all children on the first layout, are placed directly.
                        if (animatedViews.contains(child)) {
                            BitmapUtil.layoutAnimated(child, new Rect(left, top, left + width, top + height), 350, clipBounds);
                        } else {
                            child.layout(left, top, left + width, top + height);
                        }
                        left += hSpace + width;
                    } else {
                        // Once the children run out, the current set is remembered so the next
                        // layout animates them.
                        numberLayoutInvoked++;
                        animatedViews.clear();
                        int kids = getChildCount();
                        while (--kids >= 0) {
                            final View child = getChildAt(kids);
                            animatedViews.add(child);
                        }
                        return;
                    }
                }
                top += vSpace + height;
            }
        }
    }
}
