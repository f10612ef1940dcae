package flipboard.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import flipboard.api.FlipboardManager;
import flipboard.app.DefaultStyles;
import flipboard.app.DrawableIds;
import flipboard.util.Logger;

/**
 * A popup that fills the window and shows an inflated layout next to an anchor view,
 * with an arrow view that points at the anchor.
 */
public final class ActionPopup extends PopupWindow {
    public static final Logger itemTag = Logger.getLogger("item");

    /**
     * The window manager handles things like queries for the current width
     * and height of the screen.
     */
    WindowManager windowManager;

    /**
     * Whether this popup is already performing a dismiss animation.
     */
    boolean dismissed;
    
    /**
     * The width and height of the arrow view, used as its layout width/height.
     */
    int popupWidth = 40;
    /**
     * popupHeight also sets the vertical gap between the anchor and the content in the container's
     * layout.
     */
    int popupHeight = 20;
    
    /**
     * The view that the popup is anchored to.
     */
    View anchor;
    
    /**
     * The container measures and lays out the content view and its arrow.
     */
    PopupContentLayout container;
    
    /**
     * The inflated content view inside the container.
     */
    View contentView;
    
    /**
     * The arrow colours used when the popup is shown above (touchX) or below (touchY) the anchor.
     */
    int touchX, touchY;
    
    /**
     * Create a new popup from a layout that contains the menu items.
     * 
     * @param  anchor    the view that is used to base the position of this popup
     * @param  layoutId  the layout to inflate as the content
     */
    public ActionPopup(View anchor, int layoutId) {
        // The popup uses the anchor's context, so it belongs to the anchor's window.
        super(anchor.getContext());
        
        // Start off with the default animation.
        setAnimationStyle(DefaultStyles.resIdQuaternary);
        
        // Two relevant fields are the anchor and the window manager.
        this.anchor = anchor;
        this.windowManager = (WindowManager) this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        
        // The container handles touch events outside the menu.
        this.container = new PopupContentLayout(this, anchor.getContext(), layoutId);
        // The container's constructor already set contentView while inflating, so this reads back
        // the same view.
        this.contentView = container.getContent();
        
        // Fill the whole window.
        setBackgroundDrawable(anchor.getResources().getDrawable(DrawableIds.z));
        // Filling the window lets the container see touches outside the content and dismiss the
        // popup.
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);
        setTouchable(true);
        setFocusable(true);
        setContentView(container);
    }
    
    /**
     * Returns the menu's base view.
     * 
     * @return  the base content view inside the container (excludes the arrow view)
     */
    public final View getContent() {
        return contentView;
    }

    /**
     * Sets the arrow colours used when the popup is shown above and below the anchor.
     * 
     * @param  touchX  the colour used when the popup is above the anchor
     * @param  touchY  the colour used when the popup is below the anchor
     */
    public final void setTouchPosition(int touchX, int touchY) {
        this.touchX = touchX;
        this.touchY = touchY;
    }
    
    /**
     * Specifies how wide and high the arrow view will be.
     * 
     * @param  width    the width of the arrow
     * @param  height   the height of the arrow
     */
    public final void setPopupSize(int width, int height) {
        popupWidth = width;
        popupHeight = height;
        // Only the layout params are changed, with no requestLayout, so the new arrow size shows
        // at the next layout pass.
        ViewGroup.LayoutParams layoutParams = container.arrowView.getLayoutParams();
        layoutParams.width = popupWidth;
        layoutParams.height = popupHeight;
    }

    /**
     * Shows the popup over the anchor's window.
     */
    public final void showAnchored() {
        // The offsets are zero because the container places the content and arrow itself in
        // onLayout.
        showAtLocation(anchor, 0, 0, 0);
        // The flag is cleared after showing so a popup that was dismissed earlier can animate away
        // again.
        dismissed = false;
    }

    @Override
    public final String toString() {
        String className = getClass().getName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * Animates the popup away and removes it once the animation is over.
     */
    @Override
    public final void dismiss() {
        // A second call while the exit animation runs is ignored, so only one removal task is
        // posted.
        if (!dismissed) {
            // Removal waits 210 ms, 10 ms past the 200 ms animation, so the shrink finishes before
            // the window goes.
            FlipboardManager.app.runOnMainThreadDelayed(200 + 10, new PopupDismissTask(this));
            dismissed = true;
            
            // Shrink the arrow and the content away.
            float targetScale = 0.0f;
            // The arrow shrinks only horizontally, pivoting on its bottom centre.
            ScaleAnimation arrowAnimation = new ScaleAnimation(1.0f, targetScale, 1.0f, 1.0f,
                                                  Animation.RELATIVE_TO_SELF, 0.5f,
                                                  Animation.RELATIVE_TO_SELF, 1.0f);
            arrowAnimation.setDuration(200);
            container.arrowView.clearAnimation();
            container.arrowView.startAnimation(arrowAnimation);
            
            // The content shrinks toward the same pivot used when it grew in, so it collapses back
            // into the arrow.
            ScaleAnimation contentAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                                                  Animation.RELATIVE_TO_SELF, container.arrowOffset,
                                                  Animation.RELATIVE_TO_SELF, container.above ? 1.0f : 0f);
            contentAnimation.setDuration(200);
            contentView.clearAnimation();
            contentView.startAnimation(contentAnimation);
            
            // Views set invisible still play the animation already started on them, and they stay
            // hidden once it ends.
            contentView.setVisibility(View.INVISIBLE);
            container.arrowView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the popup immediately, without animation.
     */
    public final void dismissImmediately() {
        // This skips the animation and the dismissed flag, so it is what the delayed task finally
        // calls.
        super.dismiss();
    }
    
    public final boolean isDismissed() {
        return dismissed;
    }
}
