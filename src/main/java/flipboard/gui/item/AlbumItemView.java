/*
 * Binds an item that holds a list of child items into a card with up to four thumbnails in a
 * two-by-two grid, a picture count and a title. onBind fills the image views from the first four
 * children and then has the two nested containers cache their child views, which their onMeasure
 * and onLayout read. A tap on the clickable view, when item2 has no link, wraps the children in a
 * new Section, stores it as the user's selected section and asks the hosting FeedActivity to
 * launch it. ImagesContainer splits its area into four equal cells, and TitleContainer stacks
 * title and subtitle beside a top-right accessory.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flipboard.activities.FeedActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.TextTarget;
import flipboard.model.FeedItem;
import flipboard.util.Strings;

import java.util.Collections;
import java.util.List;

public final class AlbumItemView extends ItemViewBase {
    public AlbumItemView(Context context, FeedItem item) {
        super(context, item);
    }

    @Override
    protected final int getLayoutId(int variant) {
        // Every variant maps to the same album layout, so the argument has no effect here.
        return LayoutIds.albumItem;
    }

    @Override
    public final void onBind(int index, int dragHandleIndex) {
        // The base binding runs before the album-specific views are looked up and filled.
        super.onBind(index, dragHandleIndex);

        DownloadImageView imageViewTopLeft = (DownloadImageView) findViewById(ViewIds.albumImageTopLeft);
        DownloadImageView imageViewTopRight = (DownloadImageView) findViewById(ViewIds.albumImageTopRight);
        DownloadImageView imageViewBottomLeft = (DownloadImageView) findViewById(ViewIds.albumImageBottomLeft);
        DownloadImageView imageViewBottomRight = (DownloadImageView) findViewById(ViewIds.albumImageBottomRight);
        TextTarget albumCountView = (TextTarget) findViewById(ViewIds.albumSubtitle);

        // A count of zero or less hides the subtitle rather than showing "0 pictures"; a count of
        // 12 shows "12 pictures".
        if (item.totalCount > 0) {
            albumCountView.setText(Strings.format("%d pictures", item.totalCount));
        } else {
            albumCountView.setVisibility(View.GONE);
        }

        // Only the first four children are shown. With two children, only the top row gets pages
        // and the bottom cells are left untouched. A null list leaves all four cells untouched.
        List<FeedItem> images = item.items;
        if (images != null) {
            if (images.size() > 0) {
                imageViewTopLeft.setPage(images.get(0));
            }
            if (images.size() > 1) {
                imageViewTopRight.setPage(images.get(1));
            }
            if (images.size() > 2) {
                imageViewBottomLeft.setPage(images.get(2));
            }
            if (images.size() > 3) {
                imageViewBottomRight.setPage(images.get(3));
            }
        }

        // The container's onMeasure and onLayout read the four cached cell references, so they
        // have to be set here before its next layout pass.
        ImagesContainer imagesContainer = (ImagesContainer) findViewById(ViewIds.albumImages);
        if (imagesContainer != null) {
            imagesContainer.findImageViews();
        }

        // Caches title, subtitle and accessory references, which TitleContainer's onMeasure and
        // onLayout read.
        TitleContainer titleContainer = (TitleContainer) findViewById(ViewIds.albumTitleContainer);
        if (titleContainer != null) {
            titleContainer.findTitleViews();
        }
    }

    /**
     * opens a section with the album's images
     */
    @Override
    public final void onClick(View v) {
        // Taps are ignored while the manager reports the touch as a drag, as in the base class.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }

        // Tracks whether the album branch consumed the tap, so that only unconsumed taps reach the
        // base handler.
        boolean handled = false;
        // Only a tap on the clickable view, and only when item2 has no link, opens the album; any
        // other tap goes to the base class.
        if (v == getClickableView() && item2.findLink() == null) {
            // For status items, each child with no referrers gets item2 as its single referrer, in
            // an immutable one-element list. Children that already have a list keep it.
            if (item2.type.equals("status")) {
                for (FeedItem fi : (List<FeedItem>) item.items) {
                    if (fi.referredByItems == null) {
                        fi.referredByItems = Collections.singletonList(item2);
                    }
                }
            }
            // The section combines item's title, service and child list with item2's author image
            // URL. It is stored as the user's selected section before the activity launches it,
            // and a FeedActivity context is required for the cast.
            Section section = new Section(item.title, item.service, item2.authorImageUrl, item.items);
            FlipboardManager.app.getUser().setSelectedSection(section);
            ((FeedActivity) getContext()).launchSection(section);
            handled = true;
        }

        if (!handled) {
            super.onClick(v);
        }
    }

    /**
     * Places four image children as equal cells, one anchored in each corner. The cell fields stay
     * null until findImageViews runs.
     */
    static class ImagesContainer extends FrameLayout {
        View imageTopLeft;
        View imageTopRight;
        View imageBottomLeft;
        View imageBottomRight;

        public ImagesContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void findImageViews() {
            this.imageTopLeft = findViewById(ViewIds.albumImageTopLeft);
            this.imageTopRight = findViewById(ViewIds.albumImageTopRight);
            this.imageBottomLeft = findViewById(ViewIds.albumImageBottomLeft);
            this.imageBottomRight = findViewById(ViewIds.albumImageBottomRight);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width left for the cells is the total minus padding minus both horizontal margins of
            // the two top cells; height uses the vertical margins of the left column. E.g. width
            // 400, padding 10+10 and margins of 4 on every side gives 400-20-16 = 364.
            int paddingWidth = getPaddingLeft() + getPaddingRight();
            int paddingHeight = getPaddingTop() + getPaddingBottom();

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageTopLeft.getLayoutParams();
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) imageTopRight.getLayoutParams();
            ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) imageBottomLeft.getLayoutParams();
            imageBottomRight.getLayoutParams();

            int remainingWidth = width - paddingWidth - lp.leftMargin - lp.rightMargin - lp2.leftMargin - lp2.rightMargin;
            int remainingHeight = height - paddingHeight - lp.topMargin - lp.bottomMargin - lp3.topMargin - lp3.bottomMargin;

            // Each cell gets exactly half, and integer division drops an odd pixel: 364 gives 182,
            // and 365 also gives 182.
            int specWidth = MeasureSpec.makeMeasureSpec(remainingWidth / 2, MeasureSpec.EXACTLY);
            int specHeight = MeasureSpec.makeMeasureSpec(remainingHeight / 2, MeasureSpec.EXACTLY);

            imageTopLeft.measure(specWidth, specHeight);
            imageTopRight.measure(specWidth, specHeight);
            imageBottomLeft.measure(specWidth, specHeight);
            imageBottomRight.measure(specWidth, specHeight);

            // The container reports the spec sizes whatever the mode, so it takes the full space
            // its parent offers.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageTopLeft.getLayoutParams();
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) imageTopRight.getLayoutParams();
            ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) imageBottomLeft.getLayoutParams();
            ViewGroup.MarginLayoutParams lp4 = (ViewGroup.MarginLayoutParams) imageBottomRight.getLayoutParams();

            // Coordinates are relative to the container, so right - left and bottom - top serve as
            // its width and height. Left and top cells hang from padding plus margin, while right
            // and bottom cells are measured back from the far edges. Any pixel lost in halving
            // therefore ends up in the gap between the cells.
            imageTopLeft.layout(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin,
                    getPaddingLeft() + lp.leftMargin + imageTopLeft.getMeasuredWidth(),
                    getPaddingTop() + lp.topMargin + imageTopLeft.getMeasuredHeight());
            imageTopRight.layout((right - left) - getPaddingRight() - lp2.rightMargin - imageTopRight.getMeasuredWidth(),
                    getPaddingTop() + lp2.topMargin,
                    (right - left) - getPaddingRight() - lp2.rightMargin,
                    getPaddingTop() + lp2.topMargin + imageTopRight.getMeasuredHeight());
            imageBottomLeft.layout(getPaddingLeft() + lp3.leftMargin,
                    (bottom - top) - getPaddingBottom() - lp3.bottomMargin - imageBottomLeft.getMeasuredHeight(),
                    getPaddingLeft() + lp3.leftMargin + imageBottomLeft.getMeasuredWidth(),
                    (bottom - top) - getPaddingBottom() - lp3.bottomMargin);
            imageBottomRight.layout((right - left) - getPaddingRight() - lp4.rightMargin - imageBottomRight.getMeasuredWidth(),
                    (bottom - top) - getPaddingBottom() - lp4.bottomMargin - imageBottomRight.getMeasuredHeight(),
                    (right - left) - getPaddingRight() - lp4.rightMargin,
                    (bottom - top) - getPaddingBottom() - lp4.bottomMargin);
        }
    }

    /**
     * Stacks the title over the subtitle from the top-left and pins the accessory view to the
     * top-right. Its height is the taller of the text stack and the accessory.
     */
    static class TitleContainer extends FrameLayout {
        View titleView;
        View subtitleView;
        View accessoryView;

        public TitleContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void findTitleViews() {
            this.titleView = findViewById(ViewIds.title);
            this.subtitleView = findViewById(ViewIds.albumSubtitle);
            this.accessoryView = findViewById(ViewIds.titleAccessory);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int paddingWidth = getPaddingLeft() + getPaddingRight();
            int paddingHeight = getPaddingTop() + getPaddingBottom();
            int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
            int height = android.view.View.MeasureSpec.getSize(heightMeasureSpec);

            int topHeight = 0;
            ViewGroup.MarginLayoutParams accessoryLp = (ViewGroup.MarginLayoutParams) accessoryView.getLayoutParams();
            // The accessory is measured first with nothing counted as used, so it can take the
            // full spec.
            measureChildWithMargins(accessoryView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int accessoryHeight = accessoryView.getMeasuredHeight() + accessoryLp.topMargin + accessoryLp.bottomMargin;

            ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            // The title is measured against the full spec too, with no width taken off for the
            // accessory.
            measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            topHeight += titleView.getMeasuredHeight() + titleLp.topMargin + titleLp.bottomMargin;

            ViewGroup.MarginLayoutParams subtitleLp = (ViewGroup.MarginLayoutParams) subtitleView.getLayoutParams();
            // The title's height counts as used height, so the subtitle's height limit shrinks by
            // that amount.
            measureChildWithMargins(subtitleView, widthMeasureSpec, 0, heightMeasureSpec, topHeight);
            int subtitleTopHeight = subtitleView.getMeasuredHeight() + subtitleLp.topMargin + subtitleLp.bottomMargin;
            topHeight += subtitleTopHeight;

            // A title of 40 and a subtitle of 20 with no margins, beside a 48-pixel accessory,
            // give max(60, 48) plus the vertical padding. Width is the spec size as given.
            setMeasuredDimension(width, Math.max(topHeight, accessoryHeight) + paddingHeight);
        }

        @Override
        protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
            ViewGroup.MarginLayoutParams titlelp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            ViewGroup.MarginLayoutParams subtitlelp = (ViewGroup.MarginLayoutParams) subtitleView.getLayoutParams();
            ViewGroup.MarginLayoutParams iconlp = (ViewGroup.MarginLayoutParams) accessoryView.getLayoutParams();

            int topYMargin = getPaddingTop() + titlelp.topMargin;
            titleView.layout(getPaddingLeft() + titlelp.leftMargin, topYMargin,
                    getPaddingLeft() + titlelp.leftMargin + titleView.getMeasuredWidth(),
                    topYMargin + titleView.getMeasuredHeight());

            // The subtitle starts right after the title's bottom margin.
            topYMargin += titleView.getMeasuredHeight() + titlelp.bottomMargin;
            subtitleView.layout(getPaddingLeft() + subtitlelp.leftMargin, topYMargin,
                    getPaddingLeft() + subtitlelp.leftMargin + subtitleView.getMeasuredWidth(),
                    topYMargin + subtitleView.getMeasuredHeight());

            topYMargin = getPaddingTop() + iconlp.topMargin;
            // The accessory's right edge sits at the measured width minus right padding and right
            // margin, and the view extends leftward from there by its own width.
            int rightXMargin = (getMeasuredWidth() - getPaddingRight()) - iconlp.rightMargin;
            accessoryView.layout(rightXMargin - accessoryView.getMeasuredWidth(),
                    topYMargin,
                    rightXMargin,
                    topYMargin + accessoryView.getMeasuredHeight());
        }
    }
}
