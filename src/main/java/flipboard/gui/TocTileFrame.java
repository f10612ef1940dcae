/*
 * Frame holding one TocItemView that scales with edit mode but is not editable itself: isEditable
 * is false and getTileView returns null. setEditState animates from the last recorded scale to
 * TOCPage.scaleDown for editing, or to 1 for any other state, over 350 ms or at once, then records
 * the new scale.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.util.BitmapUtil;

/**
 * Wrapper around the TocItemView to keep track of its scale for edit mode
 */
public final class TocTileFrame extends FrameLayout implements EditableTile {
    final TOCPage page;
    /**
     * Scale the last animation ended at; the next animation starts from it.
     */
    private float currentScale = 1f;
    TileMode state = TileMode.normal;
    TocItemView itemView;

    public TocTileFrame(TOCPage page, Context context) {
        super(context);
        this.page = page;
        itemView = new TocItemView(page, context);
        addView(itemView);
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final View getTileView() {
        return null;
    }

    @Override
    public final void setEditState(TileMode state, boolean animate) {
        final int animTime = 350;

        if (this.state != null) {
            this.state = state;
            // A repeated state still runs an animation, from a scale to the same scale.
            switch (state) {
                case editing:
                    BitmapUtil.scaleView(this, currentScale, TOCPage.scaleDown, animate ? animTime : 0);
                    currentScale = TOCPage.scaleDown;
                    break;
                default:
                    BitmapUtil.scaleView(this, currentScale, 1f, animate ? animTime : 0);
                    currentScale = 1f;
                    break;
            }
        }
    }
}
