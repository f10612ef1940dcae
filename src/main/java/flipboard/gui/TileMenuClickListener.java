package flipboard.gui;

import android.app.AlertDialog;
import android.view.HapticFeedbackConstants;
import android.view.View;

import flipboard.api.Account;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.AppStrings;
import flipboard.json.JsonValue;
import flipboard.util.Strings;

/**
 * Handles clicking on the badge of a tile in edit mode
 * by asking whether its section should be removed.
 */
final class TileMenuClickListener implements View.OnClickListener {
    final TileContainer tile;
    final Section card;

    TileMenuClickListener(TileContainer tile, Section card) {
        this.tile = tile;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        // Blocked clicks are dropped before any feedback is given.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }
        if (tile.page.tileListener.isEditing()) {
            // edit mode
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            // (The first commit also handed the section to a section tracker here, which nothing
            // in the tree provides; making it the user's selected section kept a removed section
            // findable by id, so no call stands in for it.)

            // The dialog is shown only when the section maps to an account; otherwise the click
            // has no visible effect.
            Account account = FlipboardManager.app.getUser().findAccount(card.sectionId);
            if (account != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(tile.getContext()).setTitle(tile.getContext().getString(AppStrings.remove_section_title)).setMessage(Strings.format(tile.getContext().getString(AppStrings.remove_section_message), FlipboardManager.app.getServiceArticle(JsonValue.fromString(account.service)).displayName));
                // The positive button only closes the dialog; removal is on the negative button.
                builder.setPositiveButton(AppStrings.dismiss_button, new DismissDialogListener2(this));
                builder.setNegativeButton(AppStrings.remove_button, new RemoveDialogListener(this));
                builder.create().show();
            }
        }
    }
}
