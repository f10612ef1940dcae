/*
 * Click handler for one category grid item: when no user is logged in, it gives haptic feedback,
 * flips that category's Boolean in the grid's shared selections map and repaints the item to
 * match.
 */
package flipboard.gui.firstrun;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import flipboard.api.FlipboardManager;
import flipboard.model.FirstRunSection;

/**
 * Toggles the selection of a category when its grid item is clicked.
 */
final class CategoryClickListener implements View.OnClickListener {
    final SelectCategoriesGrid grid;
    final FirstRunSection category;
    final View itemView;
    final TextView titleView;

    CategoryClickListener(SelectCategoriesGrid g, FirstRunSection c, View v, TextView t) {
        grid = g;
        category = c;
        itemView = v;
        titleView = t;
    }

    @Override
    public final void onClick(View view) {
        if (!FlipboardManager.app.isLoggedIn()) {
            grid.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            // Unboxing needs an existing entry; FirstRunView stores the preselected value for each
            // category before addCategory, so a missing key would throw.
            boolean selected = ! (Boolean) grid.selections.get(category);
            grid.selections.put(category, selected);
            grid.updateItem(itemView, titleView, category, selected);
        }
    }
}
