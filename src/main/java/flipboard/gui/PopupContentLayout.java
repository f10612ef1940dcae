/*
 * Fills the popup window and, on each layout pass, places the inflated content and an arrow view
 * relative to the anchor. The content is centred horizontally. It sits above the anchor when the
 * anchor's middle lies in the lower half of the screen, otherwise below, with a gap equal to the
 * arrow height. The arrow is centred on the anchor edge and rotated and coloured to match. Touches
 * outside the content dismiss the popup. ActionPopup.dismiss reads above and arrowOffset so it
 * shrinks toward the point the opening animation grew from.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import flipboard.util.BitmapUtil;

final class PopupContentLayout extends FrameLayout {
    final ActionPopup popup;
    ArrowView arrowView;
    private int popupLeft;
    boolean above;
    private int popupTop;
    float arrowOffset;

    PopupContentLayout(ActionPopup actionPopup, Context context, int layoutId) {
        super(context);
        popup = actionPopup;

        // Inflate menu items.
        popup.contentView = View.inflate(context, layoutId, null);
        // The content is added before the arrow, so the arrow draws on top of it.
        addView(popup.contentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Add arrow overlay on top of it.
        arrowView = new ArrowView(context, (byte) 0);
        
        // Use popupWidth and popupHeight as default sizes.
        addView(arrowView, new LayoutParams(actionPopup.popupWidth, actionPopup.popupHeight));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // A touch outside the content dismisses the popup and is consumed; a touch inside returns
        // false.
        if (!BitmapUtil.isInside(event, popup.contentView)) {
            popup.dismiss();
            handled = true;
        }
        return handled;
    }
    
    final View getContent() {
        return popup.contentView;
    }

    @Override
    protected final void onLayout(boolean flag, int l, int t, int r, int b) {
        super.onLayout(flag, l, t, r, b);
        
        // The anchor rectangle bounds, specified in absolute screen coordinates.
        int anchorPos[] = new int[2];
        // Screen coordinates are used so the anchor, which lives in another window, can be
        // compared with the display size.
        popup.anchor.getLocationOnScreen(anchorPos);
        Rect anchorRect = new Rect(anchorPos[0], anchorPos[1],
                                   anchorPos[0] + popup.anchor.getWidth(),
                                   anchorPos[1] + popup.anchor.getHeight());
        
        // Sizes of the content view and the screen.
        int gap = popup.popupHeight;       // height of arrow view
        int contentWidth = popup.contentView.getMeasuredWidth();
        int contentHeight = popup.contentView.getMeasuredHeight();
        int screenWidth = popup.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = popup.windowManager.getDefaultDisplay().getHeight();
        
        popupLeft = 0;
        
        // Center horizontally.
        popupLeft += (screenWidth - contentWidth) / 2;
        
        // Show above the anchor when the anchor sits in the lower half of the screen.
        if (anchorRect.top + popup.anchor.getHeight() / 2 >= screenHeight / 2) {
            above = true;
        } else {
            above = false;
        }

        // Example: anchor top 500 and height 40 on an 800-pixel screen gives 520 >= 400, so above;
        // with content height 200 and gap 20, popupTop is 280.
        if (above) {
            popupTop = anchorRect.top - contentHeight - gap;
        } else {
            popupTop = anchorRect.bottom + gap;
        }
        
        // The menu gets positioned relative to the container, so shift it from screen coordinates.
        int tempLoc[] = new int[2];
        // Layout coordinates are relative to this view, so its own screen position is subtracted
        // from the screen-based values.
        this.getLocationOnScreen(tempLoc);
        popupLeft -= tempLoc[0];
        popupTop -= tempLoc[1];
        
        popup.contentView.layout(popupLeft, popupTop,
                                 contentWidth + popupLeft,
                                 contentHeight + popupTop);
        
        // Overlay the arrow view and make it point upwards or downwards.
        popupLeft = anchorRect.left + (popup.anchor.getMeasuredWidth() - arrowView.getMeasuredWidth()) / 2;
        // Above the anchor, the arrow ends at the anchor's top, is rotated 180 degrees and takes
        // touchX as its colour; below, it starts at the anchor's bottom and takes touchY.
        if (above) {
            popupTop = anchorRect.top - arrowView.getMeasuredHeight();
            arrowView.rotation = 180;
            arrowView.setColor(popup.touchX);
        } else {
            popupTop = anchorRect.bottom;
            arrowView.rotation = 0;
            arrowView.setColor(popup.touchY);
        }
        
        popupLeft -= tempLoc[0];
        popupTop -= tempLoc[1];
        
        arrowView.layout(popupLeft, popupTop,
                         popupLeft + arrowView.getMeasuredWidth(),
                         popupTop + arrowView.getMeasuredHeight());
        // The arrow grows horizontally from its centre after a 100 ms delay over 100 ms, and
        // fillAfter holds the end state. The animation restarts on every layout pass.
        ScaleAnimation arrowAnimation = new ScaleAnimation(0f, 1.0f, 1.0f, 1.0f,
                                              Animation.RELATIVE_TO_SELF, 0.5f,
                                              Animation.RELATIVE_TO_SELF, 1.0f);
        arrowAnimation.setStartOffset(100);
        arrowAnimation.setDuration(100);
        arrowAnimation.setFillAfter(true);
        arrowView.startAnimation(arrowAnimation);
        
        // The arrow centre's x as a fraction of screen width, later used as the content's pivot.
        // Example: popupLeft 190, width 40, screen 480 gives 210/480 = 0.4375.
        arrowOffset = (float) (popupLeft + (arrowView.getWidth() / 2)) / screenWidth;
        // The content scales from zero on both axes. It pivots at arrowOffset of its width, and at
        // its bottom when above or its top when below.
        ScaleAnimation contentAnimation = new ScaleAnimation(0f, 1.0f, 0.0f, 1.0f,
                                              Animation.RELATIVE_TO_SELF, arrowOffset,
                                              Animation.RELATIVE_TO_SELF, above ? 1.0f : 0f);
        contentAnimation.setStartOffset(100);
        contentAnimation.setDuration(100);
        contentAnimation.setFillAfter(true);
        popup.contentView.startAnimation(contentAnimation);
    }
}
