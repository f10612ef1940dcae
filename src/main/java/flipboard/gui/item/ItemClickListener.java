/*
 * Dispatches clicks from several views of one item to FeedActivity actions. The constructor
 * captures the views and their data, and onClick compares the clicked view with each of them by
 * reference. The first match wins, and a null field never matches. Clicks are dropped while the
 * app reports touch movement. The cover and feedback views dismiss the action popup before
 * navigating, and the buttons give haptic feedback first.
 */
package flipboard.gui.item;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import flipboard.activities.FeedActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.gui.ActionPopup;
import flipboard.model.AlbumInfo;
import flipboard.model.FeedItem;

/**
 * Shared click handler for event handlers attached to an {@link
 * ItemViewBase}.
 */
final class ItemClickListener implements View.OnClickListener {
    final ItemViewBase itemView;
    final View coverView;
    final ActionPopup dialogHelper;
    final FeedActivity activity;
    /**
     * Kept apart from itemView.item: the social card receives both, while like, share and the item
     * menu use itemView.item.
     */
    final FeedItem item;
    final View feedbackView;
    /**
     * Used both for the source menu and, wrapped in a new Section, for launching that section.
     */
    final AlbumInfo section;
    final Button commentButton;
    final ToggleButton likeButton;
    final Button shareButton;
    final Button tocButton;

    ItemClickListener(final ItemViewBase itemView, final View coverView, final ActionPopup dialogHelper, final FeedActivity activity, final FeedItem item, final View feedbackView, final AlbumInfo section, final Button commentButton, final ToggleButton likeButton, final Button shareButton, final Button tocButton) {
        this.itemView = itemView;
        this.coverView = coverView;
        this.dialogHelper = dialogHelper;
        this.activity = activity;
        this.item = item;
        this.feedbackView = feedbackView;
        this.section = section;
        this.commentButton = commentButton;
        this.likeButton = likeButton;
        this.shareButton = shareButton;
        this.tocButton = tocButton;
    }

    @Override
    public final void onClick(View v) {
        // A touch that moved, such as a scroll, ends without triggering any action.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }
        
        if (v == this.coverView) {
            this.dialogHelper.dismissImmediately();
            // The popup is dismissed before the activity opens the social card, so it does not
            // stay over the new screen.
            this.activity.openSocialCard(this.itemView.item, this.item, this.itemView.feedSection);
        } else if (v == this.feedbackView) {
            this.dialogHelper.dismissImmediately();
            activity.launchSection(new Section(this.section));
        } else if (v == this.commentButton) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            this.activity.showSourceMenu(this.item, this.section, this.dialogHelper);
        } else if (v == this.likeButton) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            this.activity.like(this.itemView.item);
        } else if (v == this.shareButton) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            this.activity.showShareDialog(this.itemView.item);
        } else if (v == this.tocButton) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            this.activity.showItemMenu(this.itemView.item);
        }
    }
}
