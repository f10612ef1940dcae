package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import flipboard.app.Dimens;

/**
 * Toggle with empty on and off labels, so only its background shows state.
 */
public class FLToggleButton extends ToggleButton {
    public FLToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextOn("");
        setTextOff("");
    }

    @Override
    protected void onAttachedToWindow() {
        // The touch area is expanded through the parent, posted so the parent's layout has run
        // first. super.onAttachedToWindow is called before this.
        super.onAttachedToWindow();
        if (View.class.isInstance(getParent())) {
            int touchSlop = getResources().getDimensionPixelSize(Dimens.toggleAreaPadding);
            ((View) getParent()).post(new ExpandTouchAreaTask2(this, this, touchSlop));
        }
    }
}
