package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;

/**
 * Title bar at the top of a section page. sectionView must be set before bind or
 * updateActionButton runs, because both read it.
 */
class Header extends FrameLayout implements View.OnClickListener {
    TextTarget titleView;
    View background;
    View divider;
    Button actionButton;
    Button secondaryButton;
    SectionView sectionView;

    boolean unreadOnly;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextTarget) findViewById(ViewIds.header_title);
        background = findViewById(ViewIds.header_background);
        divider = findViewById(ViewIds.header_divider);
        actionButton = (Button) findViewById(ViewIds.header_action_button);
        secondaryButton = (Button) findViewById(ViewIds.header_secondary_button);
    }

    final void bind(Section section, int textColor, int textShadowColor, boolean attachedVertically, boolean flush, boolean unreadOnly) {
        this.unreadOnly = unreadOnly;

        titleView.setText(section.title);
        titleView.setTextColor(textColor);
        // The shadow has a 0.5 radius and sits 1 pixel below the text.
        titleView.setShadowLayer(0.5f, 0, 1.0f, textShadowColor);

        if (attachedVertically) {
            background.setBackgroundResource(DrawableIds.header_background_attached);
        }

        if (flush) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
            if (params != null) {
                // Flush removes the divider's side margins and keeps the top and bottom ones.
                params.setMargins(0, params.topMargin, 0, params.bottomMargin);
            }
        }

        secondaryButton.setBackgroundResource(unreadOnly ? DrawableIds.secondary_button_unread : DrawableIds.secondary_button);

        updateActionButton();
    }

    final void updateActionButton() {
        // Offered only for remote sections not yet backed by the database. This class never makes
        // the button visible again once it is hidden.
        if (sectionView.section.isRemote() && !sectionView.databaseBacked) {
            actionButton.setBackgroundResource(unreadOnly ? DrawableIds.action_button_unread : DrawableIds.action_button);
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the manager is busy.
        if (!FlipboardManager.app.isBusy()) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            if (view == actionButton) {
                // addSection sets databaseBacked, so the following updateActionButton hides the
                // button.
                sectionView.addSection();
                updateActionButton();
            }
        }
    }
}
