package flipboard.gui.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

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
        showsHeader = refreshFeedState() && feedItem.hasUnseen();
        hasGraphic = feedItem.originalHints != null && feedItem.originalHints.contains("graphic");
    }

    @Override
    public final boolean isFullWidth() {
        return refreshFeedState();
    }

    @Override
    public final boolean isSelectable() {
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

    private boolean refreshFeedState() {
        return item.getBestImageUrl() != null;
    }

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

        if (num > 1) {
            multiItem = true;
        }

        DownloadImageView headerImageView = (DownloadImageView) findViewById(ViewIds.image);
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
        if ((source = item.getDisplaySource()) != null) {
            caption.append(source);
            if (item.authorDisplayName != null) {
                caption.append(" / ").append(item.authorDisplayName.toString());
            }
        } else if (item.authorDisplayName != null) {
            caption.append(item.authorDisplayName.toString());
        }

        TextTarget sourceTextView = (TextTarget) findViewById(ViewIds.byline);
        if (caption.length() > 0) {
            sourceTextView.setText(caption);
        } else {
            sourceTextView.setVisibility(GONE);
        }

        PostItemView$TitleContainer titleContainer = (PostItemView$TitleContainer) findViewById(ViewIds.titleContainer);
        if (titleContainer != null) {
            titleContainer.bindViews();
        }

        PostItemView$RootContainer rootContainer = (PostItemView$RootContainer) findViewById(ViewIds.rootContainer);
        if (rootContainer != null) {
            rootContainer.bindViews();
        }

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
                    excerpt = item2.getCanonicalUrl();
                }

                if (excerpt != null) {
                    excerptView.setText(Html.fromHtml(excerpt.toString()));

                    if (headerImageView == null || headerImageView.getVisibility() != VISIBLE) {
                        ((ViewGroup.MarginLayoutParams) ((View) excerptView).getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(Dimens.excerptRightMargin);
                    }
                }

                PostItemView$ExcerptContainer excerptContainer = (PostItemView$ExcerptContainer) findViewById(ViewIds.excerptContainer);
                if (excerptContainer != null) {
                    excerptContainer.bindViews();
                }
            }
        }
    }
}
