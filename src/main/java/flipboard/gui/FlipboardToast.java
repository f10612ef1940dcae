/*
 * A toast with a custom view: an inflated layout inside a frame, with an optional icon and
 * optional text that are hidden when unset. The static helpers post a task to the main thread, and
 * that task shows the message through the activity's action bar helper. The instance methods set
 * the icon and text and then show. hideToast hides the frame and clears both.
 */
package flipboard.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.api.FlipboardManager;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;

public final class FlipboardToast extends Toast {
    private final ViewGroup container;
    private final TextView textView;
    private final ImageView icon;

    private FlipboardToast(Context context) {
        super(context);

        container = new FrameLayout(context);

        View.inflate(context, LayoutIds.af, container);
        setView(container);

        icon = (ImageView) container.findViewById(ViewIds.am);
        textView = (TextView) container.findViewById(ViewIds.cq);

        // Icon 0 and null text hide both views until a show call sets them.
        setIcon(0);
        setText((String) null);
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    }

    private FlipboardToast(Context context, byte marker) {
        this(context);
    }

    /**
     * The char and byte markers only select an overload; each path ends in the private context
     * constructor.
     */
    public FlipboardToast(Context context, char marker) {
        this(context, (byte) 0);
    }

    public static void showToast(FlipboardActivity flipboardActivity, String string) {
        FlipboardManager.app.runOnMainThread(new ShowToastTask(flipboardActivity, string));
    }

    /**
     * Despite the shared wording, this posts ShowToastInfoTask, which calls showError on the
     * helper.
     */
    public static void showErrorToast(FlipboardActivity flipboardActivity, String string) {
        FlipboardManager.app.runOnMainThread(new ShowToastInfoTask(flipboardActivity, string));
    }

    /**
     * The posted task passes icon id 0, so no icon is shown.
     */
    public static void showPlainToast(FlipboardActivity flipboardActivity, String string) {
        FlipboardManager.app.runOnMainThread(new ShowToastIconTask(flipboardActivity, string));
    }

    @Override
    public final void setText(int resId) {
        if (textView != null) {
            // Resource id 0 means no text, so the view is hidden rather than set.
            if (resId != 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(resId);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setText(CharSequence contentView) {
        if (textView != null) {
            if (contentView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(contentView);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Id 0 hides the icon; any other id is loaded as an image resource and shown.
     */
    private void setIcon(int id) {
        if (icon != null) {
            if (id != 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(id);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because the icon and text are set on every call, a toast cleared by hideToast shows its new
     * content here.
     */
    public final void showWithIcon(int id, String message) {
        setIcon(id);
        setText(message);
        show();
    }

    public final void showInfo(String message) {
        showWithIcon(DrawableIds.V, message);
    }

    public final void showError(String message) {
        showWithIcon(DrawableIds.W, message);
    }

    /**
     * The frame is made visible again because hideToast may have set it to GONE.
     */
    @Override
    public final void show() {
        super.show();
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Does not cancel the toast; it only hides the frame and clears the icon and text.
     */
    public final void hideToast() {
        container.setVisibility(View.GONE);
        setIcon(0);
        setText(0);
    }
}
