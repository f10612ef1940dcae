/*
 * Feed item view that is never full width. It uses layout ab when the item is alone and aa
 * otherwise, treats the whole view as the secondary click target and the image view as the embed
 * target. After binding, it adds the item type to the subtitle unless the type is "status".
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.model.FeedItem;
import flipboard.util.Strings;

/**
 * The default view for feed items.
 */
public final class DefaultItemView extends ItemViewBase {
    public DefaultItemView(final Context context, final FeedItem item) {
        super(context, item);
    }

    @Override
    public final boolean isFullWidth() {
        return false;
    }

    @Override
    protected final int getLayoutId(int count) {
        if (count == 1) {
            return LayoutIds.ab;
        }
        return LayoutIds.aa;
    }

    @Override
    protected final View getSecondaryClickView() {
        return this;
    }

    @Override
    protected final View getEmbedView() {
        return this.imageView;
    }

    @Override
    public final void onBind(int position, int count) {
        super.onBind(position, count);

        // The constant comes first, so a null type does not throw; a subtitle "Foo" with type
        // "link" becomes "Foo (link)".
        if (!"status".equals(this.type)) {
            this.subtitleView.setText(Strings.format("%s (%s)", this.subtitleView.getText(), this.type));
        }
        // cm may be absent from the layout, so it is hidden only when found.
        View v = findViewById(ViewIds.cm);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        // cl is shown for every item except the first when there are several, and it is not
        // null-checked, so the multi-item layout must contain it.
        if (count > 1 && position > 0) {
            this.findViewById(ViewIds.cl).setVisibility(View.VISIBLE);
        }
    }
}
