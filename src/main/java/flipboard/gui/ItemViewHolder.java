/*
 * Field-only holder with no behaviour; code reading a field must allow for null when the row's
 * layout lacks that view, for example a row without an edit button.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * The views of a header or item row in the content drawer, kept as the row's tag. A view that
 * the row's layout lacks stays null.
 */
final class ItemViewHolder {
    DownloadImageView icon;
    DownloadImageView badge;
    TextTarget title;
    TextTarget subtitle;
    TextTarget label;
    TextTarget count;
    ViewGroup actionArea;
    View container;
    View accessory;
    ImageButton editButton;
    ImageView dragHandle;
}
