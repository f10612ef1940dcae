package flipboard.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import flipboard.api.FlipboardManager;
import flipboard.app.DefaultStyles;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.util.Logger;

/**
 * Provides basic functionality for dialogs in Flipboard. Once shown, the dialog
 * stays up for a minimum amount of time so that flickering can be avoided.
 */
public abstract class DelayedDialog extends Dialog {
    /**
     * The window manager handles things like queries for the current width
     * and height of the screen.
     */
    WindowManager windowManager;

    /**
     * The context of the decor view.
     */
    final Context context;

    /**
     * The activity's decor view.
     */
    final View decorView;

    /**
     * Tracks when the dialog is shown so that it can be kept from showing for
     * less than a predetermined amount of time.
     */
    long shownAtMillis;

    /**
     * The minimum number of milliseconds that the dialog will be shown for.
     */
    final int minShowMillis = 400;

    /**
     * Whether centerY is used as the vertical window offset.
     */
    protected boolean centered;

    /**
     * Offset of popup Y.
     */
    protected int centerY;

    /**
     * The title text shown in the dialog.
     */
    final String title;
    
    /**
     * Reference to the custom content view.
     */
    DialogContentLayout contentLayout;

    /**
     * Create a new delayed dialog which is at first invisible. The dialog is
     * shown using {@link #show()}.
     * 
     * @param  activity  the parent activity whose context to use
     * @param  title     the text to display
     */
    public DelayedDialog(Activity activity, String title) {
        // The dialog is themed by DefaultStyles.resIdTertiary.
        super(activity, DefaultStyles.resIdTertiary);
        
        this.decorView = activity.getWindow().getDecorView();
        this.context = this.decorView.getContext();
        this.title = title;

        // Prepare what cannot be finalized until later.
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.contentLayout = new DialogContentLayout(this, this.context, LayoutIds.L);
        
        // Bind the title text.
        ((TextView) contentLayout.findViewById(ViewIds.cq)).setText(title);
        // The title is bound before setContentView so the view is complete when it is attached.
        setContentView(contentLayout);
        setOnCancelListener(new DelayedDialogCancelListener(this));
        setCancelable(true);
    }

    /**
     * Create a new delayed dialog with a title from resources which is at first invisible.
     * The dialog is shown using {@link #show()}.
     * 
     * @param  activity    the parent activity whose context to use
     * @param  titleResId  the string resource of the title
     */
    public DelayedDialog(Activity activity, int titleResId) {
        this(activity, activity.getResources().getString(titleResId));
    }

    /**
     * The byte only selects this overload. It sets the window y offset to 0 instead of lifting the
     * dialog by a quarter of the screen height.
     */
    public DelayedDialog(Activity activity, int titleResId, byte marker) {
        this(activity, activity.getResources().getString(titleResId));
        centered = true;
        centerY = 0;
    }

    /**
     * Bind the little x button to close (cancel).
     */
    public final void bindCloseButton() {
        ImageButton closeButton = (ImageButton) contentLayout.findViewById(ViewIds.P);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new DelayedDialogCloseListener(this));
    }
    
    /**
     * Set when dismiss() is called so that a show still waiting to run is skipped.
     */
    private volatile boolean dismissRequested;

    @Override
    public void show() {
        dismissRequested = false;
        // Space the dialog up a bit so the center is above the center of the screen, not at.
        FlipboardManager.app.runOnMainThread(new DelayedDialogShowTask(this));
    }
    
    /**
     * Calling this actually shows the dialog immediately. This is invoked a little
     * later than the original show() call.
     */
    final void showNow() {
        if (dismissRequested) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // If dismiss runs before the posted show, the posted show is skipped.
        dismissRequested = true;
        long elapsed = System.currentTimeMillis() - shownAtMillis;
        if (elapsed < minShowMillis) {
            // Keep the dialog up for the rest of the minimum showing time.
            FlipboardManager.app.runOnMainThreadDelayed(minShowMillis - elapsed,
                                             new DelayedDialogDismissTask(this));
        } else {
            // More time than the minimum showing time has passed, so we can
            // get rid of the dialog right away.
            dismissNow();
        }
    }
    
    private boolean attached;
    
    @Override
    public void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
    
    /**
     * Dismiss the dialog sans the delay.
     */
    public final void dismissNow() {
        // Dismissing only while attached avoids acting on a window that is gone;
        // IllegalArgumentException from the superclass is swallowed.
        if (attached) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                Logger logger = Logger.MAIN;
            }
        }
    }

    /**
     * Called through the cancel listener on back press or the close button.
     */
    public abstract void onCancelled();
}
