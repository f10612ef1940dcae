/*
 * Progress spinner whose visibility follows a loading flag and whose title reports whether it is
 * indeterminate; it ignores state changes.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import flipboard.util.Strings;

public class FLBusyView extends ProgressBar implements StateListener {
    public FLBusyView(Context context) {
        super(context);
    }

    public FLBusyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onStateChanged(boolean hasFocus, int reason) {
    }

    /**
     * Shows the spinner while loading and hides it otherwise.
     */
    public final void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so nearby views
        // don't shift.
        setVisibility(loading ? VISIBLE : INVISIBLE);
    }

    @Override
    public final String getTitle() {
        return Strings.format("Indeterminate : %s", this.isIndeterminate());
    }
}
