/*
 * Switches between a loading state and an empty state by showing or removing a spinner and
 * swapping one message text.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.AppStrings;
import flipboard.app.ViewIds;

/**
 * The body of a section's footer page. It shows a spinner with the loading message while the
 * section is updating, or the no-items message once there is nothing to show.
 */
public final class NoContentView extends LinearLayout {
    private View busyView;
    private TextView messageView;

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up once after inflation; if the layout lacks either id,
        // showMessage throws NullPointerException.
        busyView = findViewById(ViewIds.no_content_busy);
        messageView = (TextView) findViewById(ViewIds.no_content_message);
    }

    /**
     * True shows the spinner and the loading message; false shows only the no-items message.
     */
    final void showMessage(boolean loading) {
        // GONE rather than INVISIBLE, so when not loading the message takes the spinner's place in
        // the layout.
        busyView.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setText(loading ? AppStrings.loading_message : AppStrings.noItemsMessage);
    }
}
