/*
 * Holds the stack of drawer pages: child 0 is the root page and each pushed page is added after
 * it. ContentDrawerView adds pages and slides forward with right-to-left animations. This class
 * pops back with the mirrored left-to-right animations and then removes the pages it left behind.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class ContentDrawerViewFlipper extends ViewFlipper {

    /**
     * Duration in milliseconds of the pop animations.
     */
    private final int animationDuration = 350;

    public ContentDrawerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isAtFirst() {
        return indexOfChild(getCurrentView()) == 0;
    }

    /**
     * Returns null when the displayed child is not a ContentDrawerView.
     */
    public final EditableListView getCurrentListView() {
        View currentView = getCurrentView();
        if (currentView instanceof ContentDrawerView) {
            return ((ContentDrawerView) currentView).listView;
        }

        return null;
    }

    /**
     * Drops every page above the root without animating or changing the displayed index first.
     */
    public final void removeExtraViews() {
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
    }

    public final void popView() {
        setInAnimation(createSlideInAnimation());
        setOutAnimation(createSlideOutAnimation());

        // The displayed index is read before moving back so the page being left and everything
        // pushed after it can be removed.
        int viewPosition = indexOfChild(getCurrentView());
        showPrevious();
        // With pages 0 to 3 and page 2 showing, it moves to page 1 and removes pages 2 and 3.
        removeViews(viewPosition, getChildCount() - viewPosition);
    }

    public final void popToRoot() {
        setInAnimation(createSlideInAnimation());
        setOutAnimation(createSlideOutAnimation());
        // Keeps only the root and the last page, so the animation goes straight from the top page
        // to the root; this needs at least two children, or the count goes negative.
        removeViews(1, getChildCount() - 2);
        showPrevious();
        // Once the root is showing, removes the page that slid out.
        removeViews(1, getChildCount() - 1);
    }

    private Animation createSlideInAnimation() {
        // Slides the earlier page in from the left, the reverse of a push.
        Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideInAnimation.setDuration(animationDuration);
        return slideInAnimation;
    }

    private Animation createSlideOutAnimation() {
        Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideOutAnimation.setDuration(animationDuration);
        return slideOutAnimation;
    }
}
