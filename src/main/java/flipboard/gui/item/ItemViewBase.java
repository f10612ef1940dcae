/*
 * Binds one feed item to a card view and turns taps on the card into feed actions. onBind picks
 * which item supplies the visible text and images: the bound item, its first referring item, or a
 * status's original. It also builds the thumbnail and cross-post avatar rows and fills item2,
 * embedContainer and viewItemMap. onBuildComplete reads those fields to attach click listeners and
 * context menus, so onBind must run before it. onClick dispatches on the tapped view: it either
 * navigates through the hosting FeedActivity, likes the item, or opens an ActionPopup whose
 * buttons report to an ItemClickListener. The popup field holds the one open popup until onDismiss
 * clears it.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.AppStrings;
import flipboard.app.ColorIds;
import flipboard.app.Dimens;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.prefs.SectionFilter;
import flipboard.core.NetworkManager;
import flipboard.gui.ActionPopup;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FlipboardToast;
import flipboard.gui.StateListener;
import flipboard.gui.TextTarget;
import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.Article;
import flipboard.model.ChangeListener;
import flipboard.model.FeedItem;
import flipboard.model.Location2;
import flipboard.util.BitmapUtil;
import flipboard.util.StringUtils;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Subclasses choose their tappable areas by overriding getClickableView, getEmbedView and
 * getSecondaryClickView. Their layouts must supply the view ids that are cast here without type
 * checks.
 */
public abstract class ItemViewBase extends FeedItemView implements View.OnClickListener, PopupWindow.OnDismissListener, ChangeListener, StateListener {
    /**
     * Avatar image of the displayed item; the embed-view popup is also anchored on it.
     */
    DownloadImageView imageView;
    TextTarget titleView;
    TextTarget subtitleView;
    TextTarget timeView;
    TextTarget descriptionView;
    TextTarget headerView;
    ToggleButton likeButton;
    ImageView iconView;
    /**
     * Raw map from each inflated thumbnail DownloadImageView to the grouped FeedItem it shows. It
     * stays null unless onBind built a thumbnail row, and onClick uses it to find which item a
     * thumbnail tap belongs to.
     */
    Map viewItemMap;
    /**
     * Cleared by whichever step sets the header first: reason text, grouped count, status source
     * line. Later steps and updateView then leave the header alone.
     */
    boolean canSetHeader = true;
    /**
     * Item whose state drives likes, sharing and popups: the first referring item when one exists,
     * otherwise the bound item itself.
     */
    FeedItem item2;
    /**
     * Container looked up in onBind; by default it is also the view that opens the popup.
     */
    View embedContainer;
    /**
     * Currently open popup, or null; only one may be open at a time.
     */
    ActionPopup popup;

    ItemViewBase(Context context, FeedItem item) {
        super(context, item);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the addListener in onBuildComplete so a detached view no longer receives change
        // callbacks from item2.
        item2.removeListener(this);
    }

    protected boolean isAltStyle() {
        return false;
    }

    /**
     * Indirection used when choosing the like icon; subclasses can separate it from the
     * text-colour style that isAltStyle controls.
     */
    protected boolean usesAltStyle() { return isAltStyle(); }

    @Override
    public final void onChanged() {
        // Change callbacks do not touch views directly; the refresh is posted through the app's
        // main-thread runner.
        refreshFeedState();
    }

    private void refreshFeedState() {
        FlipboardManager.app.runOnMainThread(new CheckedUpdater(this));
    }

    @Override
    public final boolean hasMedia() {
        // Answers false before onBind has set item2.
        if (item2 == null) {
            return false;
        } else {
            // One timestamp is taken so item2 and every cross post are tested against the same
            // instant.
            long now = System.currentTimeMillis();
            if (item2.isFreshAt(now)) {
                return true;
            } else if (item.crossPosts != null) {
                for (FeedItem child : item.crossPosts) {
                    if (child.isFreshAt(now)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Default makes the whole card the primary tap target, which opens the detail view or a linked
     * section.
     */
    protected View getClickableView() {
        return this;
    }

    protected View getEmbedView() {
        return embedContainer;
    }

    /**
     * No secondary tap target by default; a subclass that returns a view gets the social-card
     * action for it.
     */
    protected View getSecondaryClickView () {
        return null;
    }

    @Override
    protected final void onBuildComplete () {
        super.onBuildComplete();

        ((Activity) getContext()).registerForContextMenu(this);

        View clickView = getClickableView();
        if (clickView != null) {
            clickView.setOnClickListener(this);

            // The card itself is already registered above, so only a distinct child view is
            // registered again.
            if (clickView != this) {
                ((Activity)getContext()).registerForContextMenu(clickView);
            }
        }

        likeButton = (ToggleButton) findViewById(ViewIds.likeToggle);

        // The like toggle is only active when item2 is shown in the current style data.
        if (likeButton != null && item2.isShownIn(styleData)) {
            likeButton.setBackgroundResource(BitmapUtil.getLikeIcon(styleData, usesAltStyle()));
            // The displayed like state is synced once before listening, so the first change
            // callback is not needed to make it correct.
            refreshFeedState();
            item2.addListener(this);
            likeButton.setOnClickListener(this);
        } else {
            likeButton.setVisibility(View.INVISIBLE);
        }

        // The embed view is wired the same way as the clickable view; onClick sends its taps to
        // the action popup.
        View embedView = getEmbedView();

        if (embedView != null) {
            embedView.setOnClickListener(this);

            if (embedView != this) {
                ((Activity) getContext()).registerForContextMenu(embedView);
            }
        }

        View secondaryView = getSecondaryClickView();
        if (secondaryView != null) {
            secondaryView.setOnClickListener(this);
            if (secondaryView != this) {
                ((Activity)getContext()).registerForContextMenu(secondaryView);
            }
        }
        // Every thumbnail built in onBind routes taps here; onClick then looks the tapped view up
        // in viewItemMap.
        if (viewItemMap != null) {
            for (Iterator iterator = viewItemMap.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry)iterator.next();
                DownloadImageView imageView = (DownloadImageView)entry.getKey();
                imageView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ended a scroll or drag gesture are ignored.
        if (!FlipboardManager.app.isTouchMoved()) {
            if (!NetworkManager.instance.isConnected()) {
                // A ToggleButton flips its own checked state before the listener runs, so when
                // offline it is flipped back to undo the tap.
                if (v == likeButton) {
                    likeButton.setChecked(!likeButton.isChecked());
                }
                FlipboardToast.showErrorToast((FlipboardActivity) getContext(), getResources().getString(AppStrings.offlineMessage));

            } else if (v == getSecondaryClickView()) {
                ((FeedActivity)getContext()).openSocialCard(item, item2, feedSection);
            } else if (v == getClickableView()) {
                // An item that links to an album opens that album as a section instead of the
                // article detail.
                AlbumInfo linkedAlbumInfo = item2.findLink();
                if (linkedAlbumInfo != null) {
                    ((FeedActivity)getContext()).launchSection(new Section(linkedAlbumInfo));
                } else {
                    ((FeedActivity)getContext()).openDetail(item, feedSection);
                }
            } else if (v == likeButton) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // When the activity reports the like did not go through, the toggle is reverted to
                // match.
                boolean isLiked = ((FeedActivity)getContext()).like(item);
                if (!isLiked) {
                    likeButton.setChecked(!likeButton.isChecked());
                }
            } else if (v == getEmbedView()) {
                // The embed popup describes item2 and is anchored on the avatar image, not on the
                // tapped container.
                showActionPopup(imageView, item2);
            } else if (viewItemMap != null) {
                // Taps on views that are not thumbnails find no entry and are ignored.
                FeedItem feedItem = (FeedItem)viewItemMap.get(v);
                if (feedItem != null) {
                    showActionPopup(v, feedItem);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the field lets showActionPopup open a new popup next time.
        popup = null;
    }

    /**
     * Lays out a status embed with the image at the left and the other children stacked vertically
     * beside it. bindViews must run before measuring, since onMeasure reads labelView.
     */
    static class StatusEmbedSingle extends FrameLayout {

        View imageView;
        View labelView;

        public StatusEmbedSingle(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void bindViews() {
            imageView = findViewById(ViewIds.imageView);
            labelView = findViewById(ViewIds.descriptionView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The reported width is always the spec's size, whatever the spec mode.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthRemaining = 0;
            int heightRemaining = 0;
            int finalMaxHeight = 0;

            // Child order matters: children placed before the image are measured with no width
            // reserved for it.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

                if (child == imageView) {
                    // the image sets aside an area that the other children
                    // are measured beside.
                    measureChildWithMargins(child, widthMeasureSpec, widthRemaining, heightMeasureSpec, heightRemaining);

                    widthRemaining += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    // The image's height (plus any stacked height above it) is kept aside, so a
                    // tall image can set the final height even when the text column is shorter.
                    finalMaxHeight = heightRemaining + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                } else if (child == labelView) {
                    // the label is measured after all other children.
                } else {
                    // other children are measured as a normal vertical stack
                    measureChildWithMargins(child, widthMeasureSpec, widthRemaining, heightMeasureSpec, heightRemaining);

                    // Example: a 20px line with 2px top and bottom margins moves the next child
                    // down by 24.
                    heightRemaining += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }

            // handle the label, if present, beside the space the image took.
            if (labelView.getVisibility() != View.GONE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) labelView.getLayoutParams();
                measureChildWithMargins(labelView, widthMeasureSpec, widthRemaining, heightMeasureSpec, heightRemaining);
                heightRemaining += labelView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

            heightRemaining += getPaddingTop() + getPaddingBottom();

            // Final height is the larger of the text column (62 in the example) and the image
            // column, but never below the suggested minimum.
            setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(Math.max(heightRemaining, finalMaxHeight), getSuggestedMinimumHeight()));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Layout walks children in order. Unlike onMeasure, the label is placed at its own
            // position in that order, not moved to the end.
            int childLeft = getPaddingLeft();
            int childTop = getPaddingTop();

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                child.layout(childLeft + lp.leftMargin, childTop + lp.topMargin, childLeft + lp.leftMargin + childWidth, childTop + lp.topMargin + childHeight);

                // The image shifts the left edge for all later children but does not move the top,
                // so text starts level with it.
                if (child == imageView) {
                    // images push over all subsequent content
                    childLeft += childWidth + lp.leftMargin + lp.rightMargin;
                } else {
                    // other content is pushed down
                    childTop += childHeight + lp.bottomMargin + lp.topMargin;
                }
            }
        }
    }

    private void showActionPopup(View sender, FeedItem feedItem) {
        // Nothing happens for a null item or while a popup is still showing, so taps cannot stack
        // popups.
        if (feedItem == null || popup != null && !popup.isDismissed()) {
            return;
        }

        final FlipboardManager flipper = FlipboardManager.app;
        // Descriptor of the item's service; it provides the popup's source icon, the hint format
        // for the subtitle and the author lookup.
        final Article article = flipper.getServiceArticle(feedItem.service);
        flipper.getDisplayMetrics();

        // create the popup
        final ActionPopup popup = new ActionPopup(sender, LayoutIds.popupLayout);
        popup.setTouchPosition(getColorById(ColorIds.popupBackground), getColorById(ColorIds.popupTextColor));
        popup.setPopupSize(getResources().getDimensionPixelSize(Dimens.popupWidth), getResources()
                .getDimensionPixelSize(Dimens.popupHeight));
        popup.setOnDismissListener(this);
        // Stored so onDismiss and onStateChanged can reach the open popup.
        this.popup = popup;

        // fill in the data
        final View contentView = popup.getContentView();

        if (feedItem.authorImageUrl != null) {
            final DownloadImageView thumbnailView = (DownloadImageView) contentView.findViewById(ViewIds.popupThumbnail);
            thumbnailView.setUrl(feedItem.authorImageUrl.toString());
        }

        if (article.icon24OpaqueUrl != null) {
            final DownloadImageView authorImageView = (DownloadImageView) contentView.findViewById(ViewIds.popupAuthorImage);
            authorImageView.setUrl(article.icon24OpaqueUrl.toString());
        }

        if (feedItem.getCaption() != null) {
            final TextTarget titleView = (TextTarget) contentView.findViewById(ViewIds.popupTitle);
            titleView.setText(feedItem.getCaption().toString());
        }

        // The username line appears only when the service allows it, formatted with the service's
        // hint text.
        if (feedItem.authorUsername != null && article.displayUserNameInAvatarPopOver) {
            final String subTitle = Strings.format(article.getHint(), feedItem.authorUsername.toString());
            TextTarget subtitleView = (TextTarget) contentView.findViewById(ViewIds.popupSubtitle);
            subtitleView.setText(subTitle);
        }

        final FeedActivity feedActivity = (FeedActivity) getContext();

        // The canonical-url value is shown as linked text with the item's section links; when it
        // is null or empty the tags view is hidden.
        final JsonValue summary = feedItem.getCanonicalUrl();

        final TextView tagsView = (TextView) contentView.findViewById(ViewIds.popupTags);
        if (summary != null && summary.length() > 0) {
            feedActivity.setLinkedText(tagsView, summary.toString(), feedItem.sectionLinks);
        } else {
            tagsView.setVisibility(View.GONE);
        }

        final Button commentButton = (Button) contentView.findViewById(ViewIds.popupCommentButton);

        final ToggleButton likeButton = (ToggleButton) contentView.findViewById(ViewIds.popupLikeButton);

        final Button shareButton = (Button) contentView.findViewById(ViewIds.popupShareButton);

        final Button tocButton = (Button) contentView.findViewById(ViewIds.popupTocButton);

        final AlbumInfo authorAlbum = feedItem.findAuthor(article);
        // The author's album is looked up through the service; the source row is shown and made
        // tappable only when the activity reports it as another section.
        final boolean authorIsSelected = feedActivity.isOtherSection(authorAlbum);

        final View authorView = contentView.findViewById(ViewIds.popupAuthorView);

        final View dismissView = contentView.findViewById(ViewIds.popupDismissView);

        // set up click listeners
        final ItemClickListener itemClickListener = new ItemClickListener(this, dismissView, popup, feedActivity, feedItem, authorView, authorAlbum, commentButton, likeButton, shareButton, tocButton);
        if (authorIsSelected) {
            authorView.setOnClickListener(itemClickListener);
            contentView.findViewById(ViewIds.popupSourceRow).setVisibility(View.VISIBLE);
        }

        dismissView.setOnClickListener(itemClickListener);
        commentButton.setOnClickListener(itemClickListener);
        tocButton.setOnClickListener(itemClickListener);

        // Like and share availability follow item2, the card's primary item, not the item the
        // popup describes.
        if (item2.isShownIn(styleData)) {
            likeButton.setBackgroundResource(BitmapUtil.getLikeIcon(styleData, false));
            refreshFeedState();
            likeButton.setOnClickListener(itemClickListener);
        } else {
            contentView.findViewById(ViewIds.popupLikeContainer).setVisibility(View.GONE);
        }

        if (item2.isLinkShownIn(styleData)) {
            shareButton.setBackgroundResource(BitmapUtil.getShareIcon(styleData));
            shareButton.setOnClickListener(itemClickListener);
        } else {
            contentView.findViewById(ViewIds.popupShareContainer).setVisibility(View.GONE);
        }

        // Shown only after every field and listener is set.
        popup.showAnchored();
    }

    @Override
    public void onStateChanged(boolean selected, int oldState) {
        // Leaving any non-zero state closes an open popup at once; a change from state 0 leaves it
        // alone.
        if (oldState != 0) {
            if (popup != null) {
                popup.dismissImmediately();
            }
        }
    }

    @Override
    public String getTitle() {
        // Uses the view's own toString as its title.
        return toString();
    }

    @Override
    public final void updateView() {
        // Skipped once another step has claimed the header. The summary is computed here, and the
        // text update is posted to the main thread.
        if (canSetHeader && headerView != null) {
            String statsSummary = item2.getStatsSummary();
            FlipboardManager.app.runOnMainThread(new TextUpdater(this, statsSummary));
        }
    }

    @Override
    public final void recycle() {
        // Redraws the title in the read colour when filtering is enabled and the item is a read,
        // readable item from the one service id checked here.
        if (item.canRead && item.isRead && SectionFilter.enabledFlag && item.service.equals("googlereader")) {
            this.applyTextColor();
            ((View) titleView).invalidate();
        }
    }

    private void applyTextColor() {
        if (titleView == null) {
            return;
        }
        if (item.canRead && SectionFilter.enabledFlag && item.service.equals("googlereader") && item.isRead) {
            // Read items get the style's plain text colour: the alt colour in alt style, otherwise
            // the default.
            int colorId = isAltStyle() ? ColorIds.altTextColor: ColorIds.textColor;
            titleView.setTextColor(getColorById(colorId));
        }
    }

    @Override
    public void onBind(int columnWidth, int columnHeight) {
        super.onBind(columnWidth, columnHeight);

        // Starts as the bound item; later replaced by the first referring item or by a status's
        // original, and all visible fields come from whichever item holds this at the end.
        FeedItem displayItem = item;
        boolean usingCaptionAsTitle = false;
        List<FeedItem> groupedItems = item.getGroupedItems();

        titleView = (TextTarget) findViewById(ViewIds.title);
        if (titleView != null && item.title != null) {
            titleView.setText(item.title.toString());
        }
        applyTextColor();

        // Grouped children are de-duplicated by service and user id; children missing either id
        // are always kept.
        if (groupedItems != null) {
            Set<String> seen = new HashSet<String>(groupedItems.size());
            List<FeedItem> filtered = new ArrayList<FeedItem>(groupedItems.size());

            for (FeedItem child : groupedItems) {
                if (child.service != null && child.userId != null) {
                    // Example: children A(s1:u1), B(s1:u1) and C with no user id filter to [A, C].
                    // With two left they still count as a group; with only one left the item is
                    // treated as ungrouped.
                    String key = child.service.toString() + ":" + child.userId.toString();

                    if (!seen.add(key)) {
                        continue;
                    }
                }
                filtered.add(child);
            }

            if (filtered.size() > 1) {
                groupedItems = filtered;
            } else {
                groupedItems = null;
            }
        }

        if (groupedItems != null) {
            // Replace embed container with special grouped items container
            ViewGroup containerViewGroup = (ViewGroup) findViewById(ViewIds.embedContainer);
            View view = LayoutInflater.from(getContext()).inflate(LayoutIds.groupLayout, null);
            if (containerViewGroup != null && view != null) {
                containerViewGroup.removeAllViews();
                containerViewGroup.addView(view);
            }
        }

        iconView = (ImageView) findViewById(ViewIds.iconView);
        if (iconView != null) {
            // Hidden by default; only the status-source branch below shows it again.
            iconView.setVisibility(View.GONE);
        }

        headerView = (TextTarget) findViewById(ViewIds.headerView);

        if (headerView != null) {
            if (item.reason != null && item.reason.text != null) {
                // A reason line claims the header, which blocks the grouped count and the status
                // source line.
                canSetHeader = false;
                headerView.setText(item.reason.text.toString());
            } else {
                headerView.setVisibility(View.INVISIBLE);
            }
        }

        if (groupedItems != null && canSetHeader) {
            canSetHeader = false;
            Resources res = getResources();
            // Example: three distinct grouped items produce the multiple-items format with a count
            // of 3.
            headerView.setText(Strings.format(res.getString(AppStrings.multipleItemsFormat), groupedItems.size()));
            headerView.setVisibility(View.VISIBLE);
        }

        embedContainer = findViewById(ViewIds.embedContainer);
        if (embedContainer != null) {
            // The status embed is optional, and it may be absent when the container was replaced
            // for a group.
            StatusEmbedSingle stack = (StatusEmbedSingle) embedContainer.findViewById(ViewIds.statusEmbed);
            if (stack != null) {
                stack.bindViews();
            }
        }

        item2 = item;
        if (item2.title != null) {
            item2.title.toString();
        }

        // A referring item becomes both item2 and the display item. Without one, the embed area is
        // hidden for any type other than status.
        if (item2.referredByItems != null && item2.referredByItems.size() > 0) {
            item2 = item2.referredByItems.get(0);
            displayItem = item2;
        } else if (!item2.type.equals("status") && embedContainer != null) {
            embedContainer.setVisibility(View.INVISIBLE);
        }

        if (item2.type.equals("status") && item2.original != null) {
            // A status with an original shows the original's content; its own caption becomes the
            // "source" header with the service icon, if the header is still free.
            displayItem = item2.original;
            usingCaptionAsTitle = true;

            JsonValue title = item2.getCaption();
            if (canSetHeader && title != null && headerView != null && iconView != null) {
                canSetHeader = false;
                Resources res = getResources();
                headerView.setText(Strings.format(res.getString(AppStrings.sourceFormat), title.toString()));
                headerView.setVisibility(View.VISIBLE);
                iconView.setImageResource(BitmapUtil.getServiceIcon(styleData));
                iconView.setVisibility(View.VISIBLE);
            }
        }

        Location2 location = displayItem.getLocation();
        // The location caption replaces the description only for image cards in a service-root
        // section that are neither status captions nor grouped.
        if (location != null && location.name != null && location.name.length() > 0 && "image".equals(type) &&
                feedSection.isServiceRoot()
                && !usingCaptionAsTitle && groupedItems == null) {

            if (descriptionView != null) {
                descriptionView.setVisibility(View.GONE);
            }
            ViewStub captionStub = (ViewStub)findViewById(ViewIds.captionStub);
            if (captionStub != null) {
                View captionContainer = captionStub.inflate();
                TextTarget captionView = (TextTarget)captionContainer.findViewById(ViewIds.captionView);
                if (captionView != null) {
                    captionView.setText(location.name.toString());
                }
            }
        }

        // These views are looked up after the display item is settled, so their text always comes
        // from displayItem.
        subtitleView = (TextTarget) findViewById(ViewIds.subtitleView);
        timeView = (TextTarget) findViewById(ViewIds.timeView);
        descriptionView = (TextTarget) findViewById(ViewIds.descriptionView);
        imageView = (DownloadImageView) findViewById(ViewIds.imageView);

        if (subtitleView != null && displayItem.getCaption() != null) {
            subtitleView.setText(displayItem.getCaption().toString());
            if (isAltStyle()) {
                subtitleView.setTextColor(getColorById(ColorIds.subtitleColor));
            }
        }

        if (timeView != null && displayItem.dateCreated > 0) {
            // dateCreated is in seconds; multiplying by 1000L gives milliseconds. Example: a value
            // 60 seconds old yields an elapsed time of 60000 ms.
            timeView.setText(StringUtils.formatRelativeTime(getContext(), System.currentTimeMillis() - displayItem.dateCreated * 1000L));
        }

        if (descriptionView != null) {
            descriptionView.setText(getSummaryText());
            if (isAltStyle()) {
                descriptionView.setTextColor(getColorById(ColorIds.summaryColor));
            }
            // An empty summary hides the view instead of leaving a blank line.
            if (descriptionView.getText().length() == 0) {
                descriptionView.setVisibility(View.GONE);
            }
        }

        if (imageView != null && displayItem.authorImageUrl != null) {
            imageView.setUrl(displayItem.authorImageUrl.toString());
        }


        if (groupedItems != null) {
            LinearLayout containerViewGroup = (LinearLayout) findViewById(ViewIds.thumbnailContainer);
            if (containerViewGroup != null) {
                // Skip the first item, which may be supporting the display data for this item.
                List<FeedItem> thumbnails = groupedItems.subList(1, groupedItems.size());
                // Rebuilt on each bind so the map only holds thumbnails from this bind.
                viewItemMap = new HashMap(thumbnails.size());
                for (FeedItem thumbnailItem : thumbnails) {
                    DownloadImageView thumbnailView = (DownloadImageView) LayoutInflater.from(getContext()).inflate(LayoutIds.thumbnailLayout, null);
                    if (thumbnailItem.authorImageUrl != null) {
                        thumbnailView.setUrl(thumbnailItem.authorImageUrl.toString());
                    }

                    Resources res = ((Activity)getContext()).getResources();
                    // Every thumbnail gets the same fixed size and right margin from resources.
                    LinearLayout.LayoutParams thumbLayoutParams = new LinearLayout.LayoutParams(res.getDimensionPixelSize(Dimens.thumbWidth), res.getDimensionPixelSize(Dimens.thumbHeight));
                    thumbLayoutParams.rightMargin = res.getDimensionPixelSize(Dimens.thumbMarginRight);
                    containerViewGroup.addView(thumbnailView, thumbLayoutParams);
                    viewItemMap.put(thumbnailView, thumbnailItem);
                }
            }
        }

        final DownloadImageView mainImageView = (DownloadImageView) findViewById(ViewIds.mainImageView);
        if (mainImageView != null && styleData.icon24OpaqueUrl != null) {
            mainImageView.setUrl(styleData.icon24OpaqueUrl.toString());
        }



        List<FeedItem> children = displayItem.crossPosts;
        if (children != null && children.size() > 0) {


            // The displayed item's own service is added first, so only other services get an
            // avatar, one per service.
            HashSet avatarSet = new HashSet<String>();
            avatarSet.add(displayItem.service.toString());

            LinearLayout containerView = (LinearLayout) findViewById(ViewIds.socialContainer);
            if (containerView != null  && mainImageView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
                // Avatars are inserted from index 2 onward, in cross-post order, so the container
                // must already hold at least two children.
                int currentIndex = 2;
                Iterator<FeedItem> feedItemIterator = displayItem.crossPosts.iterator();

                // Reuse the layout params.

                while (feedItemIterator.hasNext()) {
                    FeedItem social = feedItemIterator.next();
                    boolean isNew = avatarSet.add(social.service.toString());
                    if (!isNew) {
                        continue;
                    }

                    DownloadImageView imageView = (DownloadImageView) LayoutInflater.from(getContext()).inflate(LayoutIds.socialAvatarLayout, null);

                    Article service = FlipboardManager.app.getServiceArticle(social.service);
                    if (service.icon24OpaqueUrl != null) {
                        imageView.setUrl(service.icon24OpaqueUrl.toString());
                    }

                    // Each avatar copies the main image's margin params and is centred vertically.
                    LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
                    buttonLayout.gravity = Gravity.CENTER_VERTICAL;
                    containerView.addView(imageView, currentIndex++, buttonLayout);
                    // previous item should have a margin
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(Dimens.statusMarginRight);
                }
            }
        }

        // Pending changes on item2 refresh the header stats now rather than waiting for a change
        // callback.
        if (item2.hasPendingChanges()) {
            updateView();
        }
    }

    /**
     * Builds the description from item2's canonical-url text. For non-status items it is blanked
     * when it contains the first ten characters of the bound item's title, then trimmed with the
     * ellipsis pattern.
     */
    private String getSummaryText() {
        String text = "";
        if (item2.getCanonicalUrl() != null) text = item2.getCanonicalUrl().toString();
        if (!item.type.equals("status")) {
            String title = item.title != null ? item.title.toString() : "";
            // Example: title "Breaking news today" gives the prefix "Breaking n"; a title shorter
            // than ten characters uses the whole title.
            String prefix = title.substring(0,Math.min(10,title.length()));
            if (prefix.length() > 0 && text.contains(prefix)) {
                text = "";
            }
            if (text.length() > 0) {
                // matches inside the text become an ellipsis, a match at the end is dropped
                Matcher matcher = BitmapUtil.ELLIPSIS_PATTERN.matcher(text);
                StringBuffer sb = new StringBuffer(text.length());
                while (matcher.find()) {
                    // A match ending before the end of the text becomes "…"; a match running to
                    // the end is deleted.
                    if (matcher.end() < text.length()) {
                        matcher.appendReplacement(sb, "…");
                    } else {
                        matcher.appendReplacement(sb,"");
                    }
                }
                // Text after the last match is kept.
                matcher.appendTail(sb);
                text = sb.toString();
            }
        }
        return text;
    }

    private int getColorById(int id) {
        // Resolves a colour resource id through the context's resources.
        return getContext().getResources().getColor(id);
    }

}
