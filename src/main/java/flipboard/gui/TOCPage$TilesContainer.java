package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.app.DrawableIds;

class TOCPage$TilesContainer extends DynamicGridLayout implements View.OnClickListener {
    TocView editController;

    public TOCPage$TilesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable deleteButton = context.getResources().getDrawable(DrawableIds.delete_button);
        int widthHint = deleteButton.getIntrinsicWidth();
        int heightHint = deleteButton.getIntrinsicHeight();

        // The top and left padding leave room for half a delete button, which hangs over the tile
        // corners, plus a 30 px margin on each side.
        setGridPadding(new Rect(widthHint / 2 + 30, heightHint / 2 + 30, 30, 30));

        setOnClickListener(this);
    }

    @Override
    public void addView(View view, int index) {
        int childCount = getChildCount();
        // A negative index means append, as in ViewGroup.
        if (index < 0) {
            index = childCount;
        }

        // Views are always added before the TocTileFrame overlay.
        if (index == childCount && childCount > 0) {
            View lastChild = getChildAt(childCount - 1);
            if (lastChild instanceof TocTileFrame) {
                index = index - 1;
            }
        }
        super.addView(view, index);
    }

    @Override
    public void onClick(View v) {
        // Taps during a transition are ignored; a tap on the empty grid otherwise ends edit mode.
        if (FlipboardManager.app.isTouchMoved())
            return;
        if (editController.isEditing())
            editController.exitEditMode();
    }

    final void flushPendingFlips() {
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View child = getChildAt(childIndex);
            if (child instanceof TileContainer) {
                TileContainer tc = (TileContainer) child;
                tc.flushPendingFlip();
            }
        }
    }

    @Override
    protected final int getAnimationDuration() {
        // Grid rearrangement animations last 350 ms.
        return 350;
    }
}
