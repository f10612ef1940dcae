/*
 * Shows an item as a large image with a caption. Tapping the image builds a full-screen overlay
 * window holding the same picture and title. The first tap inflates that window, adds it through
 * the WindowManager as invisible, untouchable and unfocusable, and gives its image an
 * OverlayClickListener. Later taps call refreshFeedState, which reveals the overlay and animates
 * its image and title from their places in the feed to their overlay positions, while
 * animateOverlayToItem plays the opposite move. onStateChanged detaches the window on any non-zero
 * selected index. Container positions the image, caption, footer and any other children.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import flipboard.activities.FeedActivity;
import flipboard.activities.SectionActivity;
import flipboard.api.FlipboardManager;
import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.ContainerView;
import flipboard.gui.DownloadImageView;
import flipboard.gui.ImageScaleMode;
import flipboard.gui.TextTarget;
import flipboard.model.FeedItem;
import flipboard.util.Strings;

/**
 * ImageItemView is an item view for a Item to display a full bleed image with a title overlay at the
 * bottom that extends the height of the title to fit all of the text.
 */
public final class ImageItemView extends ItemViewBase {
    /**
     * imageView2 is set in onBind and serves as the clickable view and as the source rectangle of
     * both animations. overlayContainer is the root of the overlay window and is null whenever no
     * window is attached.
     */
    DownloadImageView imageView2;
    ViewGroup overlayContainer;

    /**
     * moves the overlay image and title onto the item's image and caption
     */
    static void animateOverlayToItem(ImageItemView view) {
        ViewGroup overlayContainer = view.overlayContainer;
        // With no overlay attached there is nothing to animate.
        if (overlayContainer == null) {
            return;
        }

        DownloadImageView overlayImage = (DownloadImageView) overlayContainer.findViewById(ViewIds.image);
        View overlayTextView = overlayContainer.findViewById(ViewIds.title);

        int[] titleLoc = new int[2];
        view.findViewById(ViewIds.caption).getLocationInWindow(titleLoc);

        int[] overlayTitleLoc = new int[2];
        overlayTextView.getLocationInWindow(overlayTitleLoc);

        // The title slides by the window-space offset from its overlay spot onto the item's
        // caption, and fillAfter holds it there. A caption at y 600 and an overlay title at y 900
        // give a move of -300.
        TranslateAnimation titleAnimation = new TranslateAnimation(
                0, titleLoc[0] - overlayTitleLoc[0], 0, titleLoc[1] - overlayTitleLoc[1]);
        titleAnimation.setDuration(200L);
        titleAnimation.setFillAfter(true);
        overlayTextView.startAnimation(titleAnimation);

        RectF currentImageBounds = view.imageView2.getVisibleRect();
        RectF newImageBounds = overlayImage.getVisibleRect();

        AnimationSet set = new AnimationSet(true);

        float currentCenterX = currentImageBounds.centerX();
        float currentCenterY = currentImageBounds.centerY();
        float newCenterX = newImageBounds.centerX();
        float newCenterY = newImageBounds.centerY();

        View sectionView = ((SectionActivity) view.getContext()).getSectionView();
        int[] feedLoc = new int[2];
        sectionView.getLocationInWindow(feedLoc);

        int[] currentLoc = new int[2];
        view.imageView2.getLocationInWindow(currentLoc);

        // The item image center is shifted relative to the section view, while the overlay center
        // uses the overlay's raw window location; their difference is how far the overlay image
        // travels.
        currentCenterX += (currentLoc[0] - feedLoc[0]);
        currentCenterY += (currentLoc[1] - feedLoc[1]);

        int[] newLoc = new int[2];
        overlayImage.getLocationInWindow(newLoc);

        newCenterX += newLoc[0];
        newCenterY += newLoc[1];

        set.addAnimation(new TranslateAnimation(0, currentCenterX - newCenterX, 0, currentCenterY - newCenterY));
        // The ratios shrink the overlay image to the item image's visible size: a 300x200 item
        // against a 900x600 overlay gives 1/3 on both axes, pivoting about the item center.
        set.addAnimation(new ScaleAnimation(1, currentImageBounds.width() / newImageBounds.width(), 1,
                currentImageBounds.height() / newImageBounds.height(), currentCenterX, currentCenterY));

        set.setDuration(200L);
        set.setFillAfter(true);
        // OverlayAnimationListener is handed this view for the set's events.
        set.setAnimationListener(new OverlayAnimationListener(view));
        overlayImage.startAnimation(set);
    }

    @Override
    protected final View getClickableView() {
        // Returns null until onBind has run.
        return imageView2;
    }

    public ImageItemView(Context context, FeedItem item) {
        super(context, item);
    }

    @Override
    protected final boolean usesAltStyle() {
        return true;
    }

    @Override
    public final boolean isCompact() {
        return true;
    }

    @Override
    protected final int getLayoutId(int variant) {
        return LayoutIds.imageItem;
    }

    @Override
    public final void onBind(int index, int dragHandleIndex) {
        super.onBind(index, dragHandleIndex);

        // Where the layout has a hideable view, every image item hides it.
        View albumCountView = findViewById(ViewIds.hideableView);
        if (albumCountView != null) {
            albumCountView.setVisibility(View.GONE);
        }

        // imageView2 is looked up again on each bind, so it always refers to the current layout's
        // image.
        imageView2 = (DownloadImageView) findViewById(ViewIds.image);
        imageView2.setPage(item);

        // When hideTimelineDate is set, the image is fitted inside its bounds and the view's
        // height follows its content.
        if (item.hideTimelineDate) {
            imageView2.setScaleType(ImageScaleMode.FIT);
            imageView2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Caches image, caption and footer references, which Container's measure and layout read.
        Container container = (Container) findViewById(ViewIds.imageContainer);
        if (container != null) {
            container.findChildViews();
        }
    }

    /**
     * opens overlay with fullscreen image
     */
    @Override
    public final void onClick(View v) {
        // Taps are ignored while the manager reports the touch as a drag, as in the base class.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }

        // Taps outside the image go to the base handler; only the image builds or reveals the
        // overlay.
        if (v != imageView2) {
            super.onClick(v);
        } else {
            // The first tap builds the overlay window but leaves it invisible.
            if (overlayContainer == null) {
                overlayContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                        LayoutIds.imageOverlay, null);

                // A full-screen application window anchored at the top with no offset.
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION);
                wmlp.gravity = Gravity.TOP;
                wmlp.x = 0;
                wmlp.y = 0;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // These flags replace the default ones, so the overlay
                // takes neither focus nor touches and keeps the screen on.
                wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                // A windowAnimations of 0 means no window transition, so only the view animations
                // play.
                wmlp.windowAnimations = 0;

                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).addView(overlayContainer, wmlp);

                DownloadImageView overlayImage = (DownloadImageView) overlayContainer.findViewById(ViewIds.image);
                // Taps on the overlay image go to OverlayClickListener, which gets this view and
                // the overlay image.
                overlayImage.setListener(new OverlayClickListener(this, overlayImage));

                TextTarget titleTextView = (TextTarget) overlayContainer.findViewById(ViewIds.title);
                // The window stays invisible after it is added; only refreshFeedState makes it
                // visible.
                overlayContainer.setVisibility(View.INVISIBLE);

                overlayImage.setPage(item);
                overlayImage.setScaleType(ImageScaleMode.FIT);

                // A null or empty title hides the overlay's title view.
                if (item.title != null && item.title.length() > 0) {
                    titleTextView.setText(item.title.toString());
                } else {
                    titleTextView.setVisibility(View.GONE);
                }

                // The background color is set only if the bitmap is already ready at this point;
                // otherwise the background is left unchanged.
                if (overlayImage.isBitmapReady()) {
                    overlayImage.setBackgroundColor(getContext().getResources().getColor(ColorIds.overlayBackground));
                }
            } else {
                // With the overlay already built, a tap runs the expand animation.
                refreshFeedState();
            }
        }
    }

    /**
     * Reveals the overlay and animates its image from the item's place and size up to its overlay
     * size, and its title from the caption to its overlay spot.
     */
    final void refreshFeedState() {
        if (overlayContainer == null) {
            return;
        }

        DownloadImageView overlayImage = (DownloadImageView) overlayContainer.findViewById(ViewIds.image);

        RectF currentImageBounds = imageView2.getVisibleRect();
        RectF newImageBounds = overlayImage.getVisibleRect();
        // If either image has no visible rectangle, no animation can be computed. The overlay is
        // hidden and the FeedActivity opens the item's detail view instead.
        if (currentImageBounds == null || newImageBounds == null) {
            applyTextColor();
            ((FeedActivity) getContext()).openDetail(item, feedSection);
            return;
        }

        View overlayTextView = overlayContainer.findViewById(ViewIds.title);

        int[] titleLoc = new int[2];
        View titleView = findViewById(ViewIds.caption);
        titleView.getLocationInWindow(titleLoc);

        int[] overlayTitleLoc = new int[2];
        overlayTextView.getLocationInWindow(overlayTitleLoc);

        // The title starts offset onto the caption and slides back to zero, so it ends at its
        // overlay position.
        TranslateAnimation titleAnimation = new TranslateAnimation(
                titleLoc[0] - overlayTitleLoc[0], 0, titleLoc[1] - overlayTitleLoc[1], 0);
        titleAnimation.setDuration(200L);
        titleAnimation.setFillAfter(false);
        overlayTextView.startAnimation(titleAnimation);

        AnimationSet set = new AnimationSet(true);

        float currentCenterX = currentImageBounds.centerX();
        float currentCenterY = currentImageBounds.centerY();
        float newCenterX = newImageBounds.centerX();
        float newCenterY = newImageBounds.centerY();

        SectionActivity activity = (SectionActivity) getContext();
        View sectionView = activity.getSectionView();
        int[] feedLoc = new int[2];
        sectionView.getLocationInWindow(feedLoc);

        int[] currentLoc = new int[2];
        imageView2.getLocationInWindow(currentLoc);

        // This uses the same coordinate mix as animateOverlayToItem, with start and end swapped.
        currentCenterX += (currentLoc[0] - feedLoc[0]);
        currentCenterY += (currentLoc[1] - feedLoc[1]);

        int[] newLoc = new int[2];
        overlayImage.getLocationInWindow(newLoc);

        newCenterX += newLoc[0];
        newCenterY += newLoc[1];

        TranslateAnimation translateAnimation = new TranslateAnimation(currentCenterX - newCenterX, 0,
                currentCenterY - newCenterY, 0);
        translateAnimation.setFillAfter(true);
        set.addAnimation(translateAnimation);

        // Scale runs from the item-to-overlay ratio up to 1, e.g. from 1/3 to full size, pivoting
        // about the item center.
        ScaleAnimation scale = new ScaleAnimation(currentImageBounds.width() / newImageBounds.width(), 1,
                currentImageBounds.height() / newImageBounds.height(), 1, currentCenterX, currentCenterY);
        scale.setFillAfter(true);
        set.addAnimation(scale);

        set.setDuration(200L);
        set.setFillAfter(false);
        // CollapseAnimationListener is handed this view for the set's events.
        set.setAnimationListener(new CollapseAnimationListener(this));
        overlayImage.startAnimation(set);
        // The overlay stays invisible from the first tap until this point.
        overlayContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStateChanged(boolean selected, int selectedIndex) {
        super.onStateChanged(selected, selectedIndex);
        // Any non-zero selected index detaches the overlay window and clears the field, so the
        // next tap on the image builds a fresh overlay.
        if (selectedIndex != 0 && overlayContainer != null) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlayContainer);
            overlayContainer = null;
        }
    }

    @Override
    public final String getTitle() {
        // Combines the title view's text with imageView2's URL, so onBind has to have run first.
        return Strings.format("ImageItemView title=[%s] image=[%s]", titleView.getText(),
                imageView2.getImageUrl());
    }

    /**
     * Hides the overlay without detaching its window; refreshFeedState calls it on its fallback
     * path.
     */
    final void applyTextColor() {
        if (overlayContainer != null) {
            overlayContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gives the footer and any extra children their heights from the budget first, fits the image
     * into what remains, and caps the caption at the image's height.
     */
    static class Container extends ContainerView {
        View imageView;
        View captionView;
        View footerView;

        public Container(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void findChildViews() {
            this.imageView = findViewById(ViewIds.image);
            this.captionView = findViewById(ViewIds.caption);
            this.footerView = findViewById(ViewIds.imageFooter);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            int remainingHeight = height;

            // Children are visited from last to first. Each visible child other than the image and
            // caption takes its height from the budget: a height of 800 and a 100-pixel footer
            // leave 700 for the image.
            for (int i = getChildCount(); --i >= 0;) {
                View child = getChildAt(i);
                if (child != imageView && child != captionView && child.getVisibility() != View.GONE) {
                    measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(remainingHeight,
                            MeasureSpec.AT_MOST));
                    remainingHeight -= child.getMeasuredHeight();
                }
            }

            measureChild(imageView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(remainingHeight,
                    MeasureSpec.AT_MOST));
            measureChild(captionView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(imageView.getMeasuredHeight(),
                    MeasureSpec.AT_MOST));

            // The container reports the full spec size, whatever its children took.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int measuredBottom = getMeasuredHeight();
            // Children other than the image, caption and footer stack upward from the bottom edge
            // in reverse child order.
            for (int i = getChildCount(); --i >= 0;) {
                View child = getChildAt(i);
                if (child != imageView && child != captionView && child != footerView) {
                    int childMeasuredHeight = child.getMeasuredHeight();
                    child.layout(0, measuredBottom - childMeasuredHeight, child.getMeasuredWidth(),
                            measuredBottom);
                    measuredBottom -= childMeasuredHeight;
                }
            }
            int imageMeasuredHeight = imageView.getMeasuredHeight();
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageMeasuredHeight);
            // The caption is bottom-aligned inside the image, so it overlays the lower part of the
            // picture.
            captionView.layout(0, imageMeasuredHeight - captionView.getMeasuredHeight(),
                    captionView.getMeasuredWidth(), imageMeasuredHeight);
            // The footer sits directly below the image, not at the container's bottom edge.
            footerView.layout(0, imageMeasuredHeight, footerView.getMeasuredWidth(), imageMeasuredHeight
                    + footerView.getMeasuredHeight());
        }
    }
}
