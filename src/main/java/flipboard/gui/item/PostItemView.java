/*
 * Binds a feed post into one of three layouts, depending on whether the item has an image, is
 * unseen, or is hinted as a graphic. It fills the byline, image and excerpt, and hides or shows
 * sections when the post shares its slot with others. Nested containers do their own measuring.
 * RootContainer stacks its children vertically and splits the leftover height among a chosen set
 * of expandable views. TitleContainer places the title and a side view bottom-aligned above the
 * byline. ExcerptContainer puts text beside an image at a fixed 60/40 split. onBind must call each
 * container's bindViews before measuring, because the containers read the views stored there.
 */
package flipboard.gui.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flipboard.app.LayoutIds;
import flipboard.app.Dimens;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.TextTarget;
import flipboard.json.JsonValue;
import flipboard.model.FeedItem;

public final class PostItemView extends ItemViewBase {
    boolean hasGraphic;
    boolean showsHeader;
    boolean multiItem;

    public PostItemView(Context context, FeedItem feedItem) {
        super(context, feedItem);
        // Recorded once at construction. A header is used only when the item has an image and
        // unseen content.
        showsHeader = refreshFeedState() && feedItem.hasUnseen();
        hasGraphic = feedItem.originalHints != null && feedItem.originalHints.contains("graphic");
    }

    @Override
    public final boolean isFullWidth() {
        return refreshFeedState();
    }

    @Override
    public final boolean isSelectable() {
        // True only when the item has an image and is neither a header nor a graphic, which is
        // exactly the case where getLayoutId picks postItemImage.
        return refreshFeedState() && !showsHeader && !hasGraphic;
    }

    @Override
    public final boolean isAltStyle() {
        return isSelectable();
    }

    @Override
    public final boolean isCompact() {
        return refreshFeedState() && showsHeader;
    }

    /**
     * Despite its name, it changes no state. It only reports whether the item has a best image
     * URL.
     */
    private boolean refreshFeedState() {
        return item.getBestImageUrl() != null;
    }

    /**
     * Choice table: no image gives postItem; image with header gives postItemHeader; image with
     * the graphic hint and no header also falls through to postItem; any other image gives
     * postItemImage.
     */
    @Override
    protected final int getLayoutId(int pos) {
        if (refreshFeedState()) {
            if (showsHeader) {
                return LayoutIds.postItemHeader;
            } else if (hasGraphic) {
                // No change.
            } else {
                return LayoutIds.postItemImage;
            }
        }

        return LayoutIds.postItem;
    }

    @Override
    public final void onBind(int position, int num) {
        super.onBind(position, num);

        // Once set, multiItem stays true; later binds with num 1 do not clear it.
        if (num > 1) {
            multiItem = true;
        }

        DownloadImageView headerImageView = (DownloadImageView) findViewById(ViewIds.image);
        // The image view may be absent from the chosen layout. When it is present but the item has
        // no image, it is hidden instead of left empty.
        if (headerImageView != null) {
            if (refreshFeedState()) {
                headerImageView.setPage(item);
            } else {
                headerImageView.setVisibility(View.GONE);
            }
        }

        TextTarget excerptView = (TextTarget) findViewById(ViewIds.excerpt);
        StringBuilder caption = new StringBuilder();
        String source;
        // Caption examples: source "Daily" and author "Ann" give "Daily / Ann"; only an author
        // gives "Ann"; neither gives an empty caption, and the byline is hidden.
        if ((source = item.getDisplaySource()) != null) {
            caption.append(source);
            if (item.authorDisplayName != null) {
                caption.append(" / ").append(item.authorDisplayName.toString());
            }
        } else if (item.authorDisplayName != null) {
            caption.append(item.authorDisplayName.toString());
        }

        // Unlike the other lookups, this one is not null-checked, so every layout used must
        // contain a byline view.
        TextTarget sourceTextView = (TextTarget) findViewById(ViewIds.byline);
        if (caption.length() > 0) {
            sourceTextView.setText(caption);
        } else {
            sourceTextView.setVisibility(GONE);
        }

        TitleContainer titleContainer = (TitleContainer) findViewById(ViewIds.titleContainer);
        if (titleContainer != null) {
            titleContainer.bindViews();
        }

        RootContainer rootContainer = (RootContainer) findViewById(ViewIds.rootContainer);
        if (rootContainer != null) {
            rootContainer.bindViews();
        }

        // In a multi-item slot, single-item sections are hidden and the excerpt is dropped. For
        // num 3, positions 0 and 1 show a divider and the last position does not.
        if (multiItem) {
            findViewById(ViewIds.singleItemOnly).setVisibility(INVISIBLE);
            findViewById(ViewIds.excerptContainer).setVisibility(GONE);
            if (position < num - 1) {
                findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
            }
        } else {
            if (excerptView != null) {
                JsonValue excerpt = null;
                if (item.excerptText != null) {
                    excerpt = item.excerptText;
                } else if (item2 != null) {
                    // With no excerpt text, the canonical URL of item2 is shown as the excerpt
                    // instead.
                    excerpt = item2.getCanonicalUrl();
                }

                if (excerpt != null) {
                    // The excerpt is treated as HTML, so markup in it is rendered rather than
                    // shown as text.
                    excerptView.setText(Html.fromHtml(excerpt.toString()));

                    // When no image is visible beside the excerpt, the text's right margin is
                    // replaced with the dimension resource.
                    if (headerImageView == null || headerImageView.getVisibility() != VISIBLE) {
                        ((ViewGroup.MarginLayoutParams) ((View) excerptView).getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(Dimens.excerptRightMargin);
                    }
                }

                ExcerptContainer excerptContainer = (ExcerptContainer) findViewById(ViewIds.excerptContainer);
                if (excerptContainer != null) {
                    excerptContainer.bindViews();
                }
            }
        }
    }

    /**
     * Lays out excerpt text and an optional image side by side. bindViews must run before the
     * first measure pass.
     */
    static class ExcerptContainer extends FrameLayout {
        View textView;
        View imageView;

        public ExcerptContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void bindViews() {
            this.textView = findViewById(ViewIds.excerpt);
            this.imageView = findViewById(ViewIds.image);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int paddingWidth = getPaddingRight() + getPaddingLeft();
            int paddingHeight = getPaddingTop() + getPaddingBottom();
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Caps the height at the image column's width times 4/3, and at the space given minus
            // padding, never below 0. For example, 600 px of content width gives a 240 px image
            // column and a height cap of 320.
            heightSize = Math.max(Math.min(heightSize - paddingHeight, (int) ((widthSize - paddingWidth) * 0.4f * 4.0f / 3.0f)), 0);
            MarginLayoutParams tlp;
            MarginLayoutParams ilp;
            if (this.textView.getVisibility() != View.GONE) {
                // With an image, the text gets 60% of the content width and the image 40%, each
                // minus its own margins. Without one, the text takes the full content width.
                if (this.imageView.getVisibility() != View.GONE) {
                    tlp = (MarginLayoutParams) this.textView.getLayoutParams();
                    this.textView.measure(MeasureSpec.makeMeasureSpec(((int) ((widthSize - paddingWidth) * 0.6f)) - tlp.leftMargin - tlp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize - tlp.topMargin - tlp.bottomMargin, MeasureSpec.EXACTLY));
                    ilp = (MarginLayoutParams) this.imageView.getLayoutParams();
                    this.imageView.measure(MeasureSpec.makeMeasureSpec(((int) ((widthSize - paddingWidth) * 0.4f)) - ilp.leftMargin - ilp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize - ilp.topMargin - ilp.bottomMargin, MeasureSpec.EXACTLY));
                } else {
                    tlp = (MarginLayoutParams) this.textView.getLayoutParams();
                    this.textView.measure(MeasureSpec.makeMeasureSpec(((widthSize - paddingWidth) - tlp.leftMargin) - tlp.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize - tlp.topMargin - tlp.bottomMargin, MeasureSpec.EXACTLY));
                }
            }
            setMeasuredDimension(widthSize, heightSize);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            MarginLayoutParams tlp;
            if (this.textView.getVisibility() == View.VISIBLE) {
                tlp = (MarginLayoutParams) this.textView.getLayoutParams();
                // Text is placed from its top and left margins. The image is anchored to the right
                // edge, so the two sit on opposite sides.
                this.textView.layout(tlp.leftMargin, tlp.topMargin, tlp.leftMargin + this.textView.getMeasuredWidth(), tlp.topMargin + this.textView.getMeasuredHeight());
            }
            if (this.imageView.getVisibility() == View.VISIBLE) {
                MarginLayoutParams ilp = (MarginLayoutParams) this.imageView.getLayoutParams();
                this.imageView.layout((r - l) - ilp.rightMargin - this.imageView.getMeasuredWidth(), ilp.topMargin, (r - l) - ilp.rightMargin, this.imageView.getMeasuredHeight() + ilp.topMargin);
            }
        }
    }

    /**
     * Here the title, middle section and excerpt share the height left over by the other children.
     */
    static class ExcerptRootContainer extends RootContainer {
        public ExcerptRootContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        final void bindViews() {
            this.expandableViews = new View[]{
                    findViewById(ViewIds.titleContainer),
                    findViewById(ViewIds.middleSection),
                    findViewById(ViewIds.excerptContainer),
            };
        }
    }

    /**
     * Like the excerpt variant, except that the image takes the excerpt's place among the views
     * sharing leftover height.
     */
    static class LandscapeRootContainer extends RootContainer {
        public LandscapeRootContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        final void bindViews() {
            this.expandableViews = new View[]{
                    findViewById(ViewIds.titleContainer),
                    findViewById(ViewIds.middleSection),
                    findViewById(ViewIds.image),
            };
        }
    }

    /**
     * Stacks visible children top to bottom in child order. Subclasses decide through bindViews
     * which children share the leftover height, and expandableViews must be set before measuring.
     */
    abstract static class RootContainer extends FrameLayout {
        View[] expandableViews;

        public RootContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int h;
            MarginLayoutParams lp;
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int h2 = 0;
            // Children that are not expandable are measured first; the expandable ones share the remaining height.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    boolean expandable = false;
                    View[] viewArr = this.expandableViews;
                    int length = viewArr.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        } else if (viewArr[i2] == child) {
                            expandable = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    // Fixed children are measured with the height already used by earlier fixed
                    // children, and that used height grows by each one's height plus margins.
                    if (!expandable) {
                        lp = (MarginLayoutParams) child.getLayoutParams();
                        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, h2);
                        h2 += (child.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin;
                    }
                }
            }
            h = 0;
            for (View view : this.expandableViews) {
                // Counts the visible expandable views. The division below runs only for a visible
                // one, so the divisor is always at least 1.
                h += (view == null || view.getVisibility() == View.GONE) ? 0 : 1;
            }
            getPaddingTop();
            getPaddingBottom();
            for (View view2 : this.expandableViews) {
                if (!(view2 == null || view2.getVisibility() == View.GONE)) {
                    lp = (MarginLayoutParams) view2.getLayoutParams();
                    // Each expandable view is capped at an equal share of the height still free,
                    // divided among the views not yet measured. Unused space passes on. Example
                    // with no padding or margins: height 900, fixed children 300, three views. The
                    // first gets 200 and uses 100; the second gets 250 and uses 250; the last gets
                    // 250.
                    view2.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((heightSize - getPaddingTop() - getPaddingBottom() - h2) / h - lp.topMargin - lp.bottomMargin - getPaddingTop() - getPaddingBottom(), -2147483648));
                    h2 += view2.getMeasuredHeight() + lp.topMargin;
                    h2 += lp.bottomMargin;
                    h--;
                }
            }
            h2 += getPaddingTop() + getPaddingBottom();
            // The reported height is the sum of what the children used plus padding, not the
            // height offered by the parent.
            setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(h2, getSuggestedMinimumHeight()));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            MarginLayoutParams lp;
            int left = getPaddingLeft();
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    lp = (MarginLayoutParams) child.getLayoutParams();
                    int w = child.getMeasuredWidth();
                    int vh = child.getMeasuredHeight();
                    int candTop = top;
                    // Each child starts where the previous one's bottom margin ended. Child order,
                    // not expandableViews order, decides the stacking.
                    child.layout(lp.leftMargin + left, lp.topMargin + candTop, (lp.leftMargin + left) + w, (lp.topMargin + candTop) + vh);
                    top = candTop + ((lp.topMargin + vh) + lp.bottomMargin);
                }
            }
        }

        abstract void bindViews();
    }

    /**
     * Puts a title on the left and a side view on the right, both bottom-aligned, with the byline
     * below them. bindViews must run before measuring.
     */
    static class TitleContainer extends FrameLayout {
        View titleView;
        View sideView;
        View byline;

        public TitleContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void bindViews() {
            this.titleView = findViewById(ViewIds.title);
            this.sideView = findViewById(ViewIds.titleSide);
            this.byline = findViewById(ViewIds.byline);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            MeasureSpec.getSize(heightMeasureSpec);
            int height = 0;
            MarginLayoutParams lp = (MarginLayoutParams) this.byline.getLayoutParams();
            // The byline is measured first, so its height is already counted as used when the
            // title and side view are measured.
            measureChildWithMargins(this.byline, widthMeasureSpec, 0, heightMeasureSpec, 0);
            height = 0 + ((this.byline.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin);
            lp = (MarginLayoutParams) this.titleView.getLayoutParams();
            measureChildWithMargins(this.titleView, widthMeasureSpec, 0, heightMeasureSpec, height);
            int h1 = (this.titleView.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin;
            lp = (MarginLayoutParams) this.sideView.getLayoutParams();
            measureChildWithMargins(this.sideView, widthMeasureSpec, 0, heightMeasureSpec, height);
            // Height is the byline plus the taller of the title and side view, plus vertical
            // padding.
            height += Math.max(h1, (this.sideView.getMeasuredHeight() + lp.topMargin) + lp.bottomMargin) + (getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            MarginLayoutParams lp = (MarginLayoutParams) this.titleView.getLayoutParams();
            MarginLayoutParams sideParams = (MarginLayoutParams) this.sideView.getLayoutParams();
            // Both views end at the same bottom line. Example: a title of 80 and a side view of 50
            // (margins 0) put contentBottom at paddingTop+80, so the side view's top is at
            // paddingTop+30.
            int contentBottom = getPaddingTop() + Math.max((this.titleView.getMeasuredHeight() + lp.bottomMargin) + lp.topMargin, (this.sideView.getMeasuredHeight() + sideParams.bottomMargin) + sideParams.topMargin);
            this.titleView.layout(getPaddingLeft() + lp.leftMargin, (contentBottom - lp.bottomMargin) - this.titleView.getMeasuredHeight(), (getPaddingLeft() + lp.leftMargin) + this.titleView.getMeasuredWidth(), contentBottom - lp.bottomMargin);
            this.sideView.layout(((r - l) - getPaddingRight()) - sideParams.rightMargin - this.sideView.getMeasuredWidth(), (contentBottom - sideParams.bottomMargin) - this.sideView.getMeasuredHeight(), (r - l) - getPaddingRight() - sideParams.rightMargin, contentBottom - sideParams.bottomMargin);
            lp = (MarginLayoutParams) this.byline.getLayoutParams();
            // The byline is measured first but placed last, directly under the shared bottom line.
            this.byline.layout(getPaddingLeft() + lp.leftMargin, contentBottom + lp.topMargin, (getPaddingLeft() + lp.leftMargin) + this.byline.getMeasuredWidth(), (contentBottom + lp.topMargin) + this.byline.getMeasuredHeight());
        }
    }
}
