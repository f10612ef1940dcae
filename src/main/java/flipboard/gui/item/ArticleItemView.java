/*
 * Base for feed item views that inflate a layout chosen by the subclass into themselves and
 * stretch each child to fill the view. Subclasses call inflateLayout from their constructor, which
 * inflates getLayoutId() and then runs the onViewInflated hook. The item and its service article
 * are fixed at construction.
 */
package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.gui.ContainerView;
import flipboard.model.Article;
import flipboard.model.FeedItem;

public abstract class ArticleItemView extends ContainerView
{
    public final FeedItem item;
    public final Article itemDetails;    
    
    protected ArticleItemView(Context context, FeedItem item)
    {
        super(context);
        this.item = item;
        // Article details are looked up by service only when there is an item; otherwise they
        // are null.
        this.itemDetails = (item == null)? null : FlipboardManager.app.getServiceArticle(item.service);
    }
    
    protected final void inflateLayout()
    {
    	int layoutId = getLayoutId();
    	View.inflate(getContext(), layoutId, this);        
        onViewInflated();
    }
    
    protected abstract int getLayoutId();
    
    protected void onViewInflated()
    {
        
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	// Each child is laid out at the origin with this view's own width and height (r - l by b -
    	// t), so the children stack on top of each other.
    	for (int i = getChildCount();--i >= 0;)
    	{
    		getChildAt(i).layout(0, 0, r - l, b - t);
    	}
    }
}
