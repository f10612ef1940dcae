/*
 * Plain field holder with no behaviour; every field is null until the code that builds the row
 * fills it in.
 */
package flipboard.gui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The views of a link row with media in the content drawer, kept as the row's tag; view is the
 * row itself.
 */
final class ImageViewHolder {
    View view;
    DownloadImageView image;
    DownloadImageView sideImage;
    LinearLayout imageRow;
}
