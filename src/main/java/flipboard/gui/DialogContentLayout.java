/*
 * Frame layout that inflates the given layout resource without a parent and adds it as its only
 * wrap-content child, keeping a reference to the owning dialog.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class DialogContentLayout extends FrameLayout {
    final DelayedDialog dialog;

    DialogContentLayout(DelayedDialog delayedDialog, Context context, int layoutRes) {
        super(context);
        dialog = delayedDialog;
        addView(View.inflate(context, layoutRes, null), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
