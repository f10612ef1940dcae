/*
 * Button that, once attached to a window, takes the shared "normal" typeface and, when its parent
 * is a View, asks an ExpandTouchAreaTask to enlarge its touch area by a padding from resources.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import flipboard.api.FlipboardManager;
import flipboard.app.Dimens;

public class FLButton extends Button {
    public FLButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FLButton(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.setTypeface((Typeface) FlipboardManager.typefaces.get("normal"));
        if (View.class.isInstance(this.getParent())) {
            // Posting to the parent defers the task to a later turn of the UI thread's message
            // queue instead of running it during attach.
            final int dimensionPixelSize = this.getResources().getDimensionPixelSize(Dimens.touchAreaPadding);
            ((View)this.getParent()).post(new ExpandTouchAreaTask(this, this, dimensionPixelSize));
        }
    }
}
