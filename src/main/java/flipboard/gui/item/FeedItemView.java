/*
 * A base container that builds its children from a layout chosen by the subclass and gives every
 * child its full area. rebuild is the entry point: it clears the children, inflates
 * getLayoutId(count) into this view, then calls the onBind and onBuildComplete hooks in that
 * order. The constructor caches the item, its type as text and the article looked up for the
 * item's service, so a null item, a null item type or an unset FlipboardManager.app fails at
 * construction.
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.gui.ContainerView;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.Strings;

/** 
 * Base view for a single feed item.
 */
public abstract class FeedItemView extends ContainerView {

    public static final Logger log = Logger.getLogger("item");

    public final String type;
    public final FeedItem item;

    protected Section feedSection;
    public final Article styleData;

    FeedItemView(final Context context, final FeedItem item) {
        super(context);

        this.item = item;
        this.type = item.type.toString();

        styleData = FlipboardManager.app.getServiceArticle(item.service);
    }
    
    protected abstract int getLayoutId(int count);

	public abstract void recycle();
	public abstract boolean hasMedia();
	public abstract void updateView();

	public final void setFeedSection(final Section feedSection) {
        this.feedSection = feedSection;
    }

    public boolean isFullWidth() {

        return true;
    }

    public boolean isSelectable() {

        return false;
    }

    public boolean isCompact() {

        return false;
    }
    
    public final FeedItem getItem() {

        return this.item;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int n = this.getChildCount();
        // Walks the children from last to first and gives each the full size; coordinates are
        // relative to this view, so a view placed at 100,0 to 400,300 lays its children out at 0,0
        // to 300,300.
        for (int i = n; --i >= 0;) {
            final View kid = this.getChildAt(i);
            kid.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Removes all child views, inflates the layout chosen for the given
     * count and binds it for the given position.
     */
    public final void rebuild(int position, int count) {
        // Uses the in-layout removal, which does not request a new layout pass before the inflate
        // below.
        this.removeAllViewsInLayout();
        
        inflate(getContext(), getLayoutId(count), this);

        onBind(position, count);
        onBuildComplete();
    }

    protected void onBind(int position, int count) {
    }

    protected void onBuildComplete() {
    }

    /**
     * Removes all views from this container.
     */
    public final void clearViews() {
        this.removeViews(0, this.getChildCount());
    }

    @Override
    public String toString() {
        final String clsname = this.getClass().getName();
        final int cut = clsname.lastIndexOf('.');
        // For flipboard.gui.item.ImageItemView the cut keeps ImageItemView; a name with no dot
        // gives cut -1 and is kept whole.
        return Strings.format("%s[type=%s,title=%s]", clsname.substring(cut + 1), this.item.type, this.item.title);
    }
}
