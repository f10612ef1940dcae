/*
 * Shows a downloaded image inside a view group, either cropping it around a focus point to fill
 * the view or fitting it with centered padding. A url from setPage or setUrl goes to loadUrl,
 * which acquires a Download from DownloadCache and attaches an ImageStateHandler whose priority
 * comes from the view's page offset. The resulting CacheEntry arrives through setBitmap, which
 * hands it to the main thread. onMeasure sizes the view from the bitmap or the page's original
 * dimensions, updateBitmapRect derives the source and destination rects and may crop or downscale
 * the entry, and onDraw paints it. request and observer are changed only inside methods
 * synchronized on the view.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import flipboard.api.FlipboardManager;
import flipboard.app.TextViewStyleable;
import flipboard.core.CacheEntry;
import flipboard.core.Download;
import flipboard.core.DownloadCache;
import flipboard.core.DownloadState;
import flipboard.core.ImageStoreHolder;
import flipboard.model.FeedItem;
import flipboard.util.Logger;

/**
 * The view owns at most one CacheEntry and one Download at a time; each replaced or dropped one is
 * released or closed so the caches can reclaim it.
 */
public class DownloadImageView extends ContainerView implements StateListener {
    public static final Logger imagesTag = Logger.getLogger("images");
    public static final Logger measureTag = Logger.getLogger("measure");
    public static final Logger pageOffsetTag = Logger.getLogger("pageoffset");

    // consts
    static final PointF defaultFocus = new PointF(0.5f, 0.3f);
    /**
     * Shared by every instance; filtering and dithering smooth the bitmap when srcRect and dstRect
     * differ in size.
     */
    static final Paint bitmapPaint = new Paint();
    /**
     * Draws the label as centered white 20px text with a black shadow, so it stays readable over
     * any image.
     */
    static final Paint labelPaint;

    private ImageLoadCallback listener;

    protected boolean compact;
    CacheEntry bitmap;
    /** label text drawn over the image. */
    String label;
    /**
     * Created lazily by setBusy and then only hidden or shown, never removed.
     */
    FLBusyView busyView;
    Download request;
    ImageStateHandler observer;
    /**
     * True once updateBitmapRect has computed rects for the current bitmap and view size; onLayout
     * and onDetachedFromWindow reset it so the rects are derived again.
     */
    boolean sized;
    /**
     * Integer.MIN_VALUE means no page state has been received yet; priorityFor maps it to the
     * lowest priority, 1, and onAttachedToWindow uses it to pull the state from the hierarchy.
     */
    int offset = Integer.MIN_VALUE;
    private String url;
    private PointF focusPoint;
    /**
     * Width over height of the page's original image, or 0 when unknown; onMeasure fills it from
     * the image in the AT_MOST/AT_MOST case.
     */
    private float aspectRatio;
    /** the visible source rect that falls within the target rect. */
    private Rect srcRect;
    /** the target rect the source rect is drawn into. */
    private RectF dstRect;
    /**
     * Where the whole, uncropped bitmap would land in view coordinates, so callers can tell how
     * far the image extends beyond the view.
     */
    private RectF visibleRect;
    private ImageScaleMode scaleType = ImageScaleMode.FILL;
    private Matrix transform = new Matrix();
    private Drawable placeholder;
    private FeedItem page;
    /**
     * Set by markDirty; once true, onDraw recomputes the rects synchronously and updateBitmapRect
     * skips its postInvalidate.
     */
    private boolean needsUpdate;
    /**
     * Cleared by disableDownsampling; when false, updateBitmapRect draws from the full entry
     * instead of cropping or scaling it first.
     */
    boolean downsampleAllowed = true;

    static {
        bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        labelPaint = new Paint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(20);
        labelPaint.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    /** shows or hides the busy indicator, creating it on first use. */
    void setBusy(boolean busy) {
        // Only visibility is toggled after creation, so the busy view keeps its place among the
        // children and onLayout keeps positioning it.
        if (busy) {
            if (busyView == null) {
                busyView = new FLBusyView(getContext());
                addView(busyView);
            } else if (busyView.getVisibility() != VISIBLE) {
                busyView.setVisibility(VISIBLE);
            }
        } else if (busyView != null && busyView.getVisibility() == VISIBLE) {
            busyView.setVisibility(INVISIBLE);
        }
    }

    /** create a new download view. */
    public DownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without this, the container skips onDraw and neither the image, placeholder nor label
        // would ever paint.
        setWillNotDraw(false);
        // Attribute index 0 of the single-attribute set supplies the placeholder drawable; it is
        // null when the attribute is absent or attrs is null.
        final TypedArray ta = context.obtainStyledAttributes(attrs, TextViewStyleable.attrsSingle);
        this.placeholder = ta.getDrawable(0);
    }

    public DownloadImageView(Context context) {
        this(context, null);
    }

    /**
     * Set a download listener on this image view.
     *
     * @param listener the listener
     */
    public final void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }

    public final RectF getVisibleRect() {
        return visibleRect;
    }

    public final void setScaleType(ImageScaleMode scaleType) {
        this.scaleType = scaleType;
    }

    public final void disableDownsampling() {
        this.downsampleAllowed = false;
    }

    /**
     * Calls updateBitmapRect first so that, when the view has a size, the rects and sized flag are
     * current before the entry is checked.
     */
    public final boolean isBitmapReady() {
        // quick measure of whether valid rects are setup
        updateBitmapRect();
        return bitmap != null && bitmap.hasAlpha();
    }

    public final void setTransform(Matrix transform) {
        // An identity matrix is treated like null, so both just reset the stored transform.
        if (transform != null && transform.isIdentity()) {
            transform = null;
        }
        // Only a real change copies the matrix and redraws; for example, passing identity while
        // the stored matrix is already identity does nothing.
        if (transform == null && !this.transform.isIdentity() || transform != null && !this.transform.equals(transform)) {
            this.transform.set(transform);
            invalidate();
        }
    }

    /** posts an image update to the view's thread. safe to call from any thread. */
    public final void postImageUpdate(boolean forceUpdateRect) {
        // ImageRedrawTask runs later on the view's thread through View.post, so the caller never
        // touches view state directly.
        post(new ImageRedrawTask(this, forceUpdateRect));
    }

    /**
     * set the current page to display.
     * the bitmap will be updated in a future draw event, and the best image url will be set too.
     */
    public final void setPage(FeedItem page) {
        // A missing page or one without an image url clears the image through the same path as
        // setUrl(null).
        if (page == null) {
            loadUrl(null, null, 0, null);
        } else {
            String url = page.getBestImageUrl();
            if (url == null) {
                loadUrl(null, null, 0, null);
            } else {
                PointF focus = null;
                if (page.originalHints != null) {
                    // Parses "focus-X-Y" from originalHints, ending at the next ',' or at the end of
                    // the string. X and Y are divided by originalWidth and originalHeight. For example,
                    // 300-120 with 600 and 400 gives (0.5, 0.3).
                    int focusPos = page.originalHints.indexOf("focus-");
                    if (focusPos >= 0) {
                        int xStart = focusPos + 6;
                        int yStart = page.originalHints.indexOf('-', xStart);
                        int end = page.originalHints.indexOf(',', yStart + 1);
                        float focusX = page.originalHints.substring(xStart, yStart).toInt();
                        float focusY = page.originalHints.substring(yStart + 1, end < 0 ? page.originalHints.length() : end).toInt();
                        focus = new PointF(focusX / page.originalWidth, focusY / page.originalHeight);
                    }
                }
                // originalWidth/originalHeight serves as the aspect ratio. It is 0 when originalHeight is 0,
                // and onMeasure then takes the ratio from the image.
                loadUrl(url, focus, page.originalHeight > 0 ? (float)page.originalWidth / page.originalHeight : 0, page);
            }
        }
    }

    /**
     * Download the given URL
     *
     * @param url the url
     */
    public final void setUrl(String url) {
        loadUrl(url, null, 0, null);
    }

    /**
     * A url equal to the current one, including null to null, is ignored completely, so a new
     * focus, aspect ratio or page for the same url is not stored.
     */
    private synchronized void loadUrl(String url, PointF focus, float aspectRatio, FeedItem page) {
        if (focus == null) {
            focus = defaultFocus;
        }
        if ((this.url == null) ? url == null : this.url.equals(url)) {
            // no change
        } else {
            // release download and reconnect
            cancelDownload();
            this.url = url;
            this.focusPoint = focus;
            this.aspectRatio = aspectRatio;
            this.page = page;
            // Clears the shown image immediately so the old picture does not stay up while the new
            // url downloads.
            setBitmap(null, null, false);
            if (url != null) {
                request = DownloadCache.instance.acquire(url);
                observer = new ImageStateHandler(this);
                // The observer is attached whatever the current offset is; only onStateChanged
                // drops it for far pages.
                observer.setPriority(priorityFor(offset));
                request.addListener(observer);
            }
        }
    }

    public final String getImageUrl() {
        return url;
    }

    /**
     * Drops the download request and its observer but keeps the url, so the next attach acquires
     * the download again.
     */
    public final synchronized void cancelDownload() {
        // Only the download side is released; url and bitmap stay, and onAttachedToWindow
        // reacquires the request because url is still set.
        if (request != null) {
            if (observer != null) {
                request.removeListener(observer);
                observer = null;
            }
            request.close();
            request = null;
        }
    }

    /** Shows the given drawable resource while no bitmap is set. */
    public final void setPlaceholder(int resId) {
        // Replaces any placeholder from the layout attributes; onDraw shows it only while bitmap
        // is null.
        this.placeholder = getResources().getDrawable(resId);
        invalidate();
    }

    public final void loadFromIndex(int index) {
        // The entry is acquired here and ownership passes to setBitmap, which either shows it or
        // releases it.
        CacheEntry e = ImageStoreHolder.instance.acquire(index);
        setBitmap(e, null, false);
    }

    public final void clearImage() {
        setBitmap(null, null, false);
    }

    /** associates this view with the given bitmap. takes ownership. safe to invoke from any thread. */
    final void setBitmap(CacheEntry newBitmap, String newLabel, boolean busy) {
        // Ensures updateBitmapRect has a focus even when the bitmap did not come through loadUrl.
        if (focusPoint == null) {
            focusPoint = defaultFocus;
        }
        // Anything that changes the bitmap, label or busy state is applied on the main thread by
        // ImageLoadResultTask; busy is compared with whether a busy view exists at all, not with
        // its visibility.
        if (bitmap != newBitmap || label != newLabel || busy != (busyView != null)) {
            FlipboardManager.app.runOnMainThread(new ImageLoadResultTask(this, newBitmap, newLabel, busy));
        } else if (newBitmap != null) {
            // Nothing changes, so the extra reference this call was given is released right away
            // rather than leaked.
            newBitmap.release();
        }
    }

    @Override
    protected synchronized void onAttachedToWindow() {
        super.onAttachedToWindow();

        // reconnect to download if needed
        if (url != null) {
            // After detach, request and observer are null while url survives, so reattaching
            // reconnects to the same download.
            if (request == null) {
                request = DownloadCache.instance.acquire(url);
            }
            if (observer == null) {
                observer = new ImageStateHandler(this);
                observer.setPriority(priorityFor(offset));
                request.addListener(observer);
            }
        }

        // initialize the state from the view hierarchy if not yet set
        if (offset == Integer.MIN_VALUE) {
            // Offset still unset means no state arrived before attach; the view derives
            // interactivity and depth from its parents instead.
            onStateChanged(isInteractive(this), getDepth(this));
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // release the bitmap when removed from view
        if (request != null) {
            if (observer != null) {
                request.removeListener(observer);
                observer = null;
            }
            request.close();
            request = null;
        }

        // Detaching gives the bitmap back to the cache; sized is reset so a later bitmap gets
        // fresh rects.
        if (bitmap != null) {
            bitmap.release();
            bitmap = null;
            sized = false;
        }
    }

    /**
     * called when this view state change.
     */
    @Override
    public final synchronized void onStateChanged(boolean interactive, int offset) {
        // Only an interactive view keeps an observer; a non-interactive one resets offset to the
        // sentinel and stops listening.
        if (interactive) {
            // update observer priority
            if (this.offset != offset) {
                this.offset = offset;
                if (request != null) {
                    // Pages more than one behind or five ahead stop listening to their download,
                    // while the request itself stays acquired.
                    if (offset < -1 || offset > 5) {
                        if (observer != null) {
                            request.removeListener(observer);
                            observer = null;
                        }
                    } else {
                        if (observer == null) {
                            observer = new ImageStateHandler(this);
                            observer.setPriority(priorityFor(offset));
                            request.addListener(observer);
                        } else {
                            // An existing observer is kept and only re-prioritised, so it is not
                            // removed and added again on each page move.
                            observer.setPriority(priorityFor(offset));
                        }
                    }
                }
                // refresh the bitmap if the view is near
                if (bitmap != null && this.offset >= -1 && this.offset <= 1 && !isLayoutRequested()) {
                    // Nearby pages, offsets -1 to 1, refresh their bitmap at once unless a layout
                    // is pending, in which case onLayout posts the refresh.
                    ImageStoreHolder.instance.post(new ImageRefreshTaskOne(this));
                }
            }
        } else {
            this.offset = Integer.MIN_VALUE;
            if (observer != null) {
                request.removeListener(observer);
                observer = null;
            }
        }
    }

    private static int priorityFor(int offset) {
        // Current page 0 gives 100, next pages descend 99, 98, and so on, previous page -1 gives
        // 92 and -2 gives 94; Math.max keeps every real offset at least 10, so offset 200 gives 10
        // rather than -100.
        return offset == Integer.MIN_VALUE ? 1 : Math.max(10, offset < 0 ? 90 - offset * 2 : 100 - offset);
    }

    protected final void notifyReady() {
        // The listener is optional; with none set, readiness and failure are simply not reported.
        if (listener != null) listener.onFinish();
    }

    protected final void notifyFailed(DownloadState state) {
        if (listener != null) listener.onStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        // calculate preferred size based on mode
        int spaceW = getPaddingLeft() + getPaddingRight();
        int spaceH = getPaddingTop() + getPaddingBottom();
        // A size source exists when a bitmap is set or the page carries a nonzero original width
        // or height; the bitmap's own size wins when both exist.
        if (bitmap != null || (page != null && (page.originalWidth != 0 || page.originalHeight != 0))) {
            int requestedWidth = (bitmap != null) ? bitmap.getWidth() : page.originalWidth;
            int requestedHeight = (bitmap != null) ? bitmap.getHeight() : page.originalHeight;
            // FILL keeps any width or height the parent has bounded and only sizes unspecified
            // dimensions to the image plus padding.
            if (scaleType == ImageScaleMode.FILL) {
                // fill mode only sizes unspecified dimensions to the image
                switch (modeW) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.EXACTLY:
                    // width already set, just pass it through
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // just make it image size
                    width = requestedWidth + spaceW;
                    break;
                }
                switch (modeH) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.EXACTLY:
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // just make it image size
                    height = requestedHeight + spaceH;
                    break;
                }
            } else {
                // for fit mode, we set the requested view size to the bitmap size, and then downsize it to constraints.
                // we'll retain the aspect ratio and zeropad if necessary.
                if (modeW == MeasureSpec.UNSPECIFIED && modeH == MeasureSpec.UNSPECIFIED) {
                    width = requestedWidth + spaceW;
                    height = requestedHeight + spaceH;
                } else if (modeW == MeasureSpec.AT_MOST && modeH == MeasureSpec.AT_MOST) {
                    if (aspectRatio == 0) {
                        // The computed ratio is stored in the field, so later measures reuse it
                        // instead of the bitmap's size.
                        aspectRatio = (float)requestedWidth / requestedHeight;
                    }
                    if ((float)width / height < aspectRatio) {
                        height = (int)(width / aspectRatio);
                    } else {
                        width = (int)(height * aspectRatio);
                    }
                } else if (modeW == MeasureSpec.EXACTLY && modeH == MeasureSpec.AT_MOST && aspectRatio != 0) {
                    // An exact width with a bounded height shrinks the height to the ratio but
                    // never grows it past the bound.
                    height = Math.min(height, (int)(width / aspectRatio));
                } else if (modeW == MeasureSpec.AT_MOST && modeH == MeasureSpec.EXACTLY && aspectRatio != 0) {
                    width = Math.min(width, (int)(height * aspectRatio));
                } else {
                    // Remaining combinations, such as EXACTLY with UNSPECIFIED, first cap bounded
                    // sides at image size plus padding, then derive unspecified sides from the
                    // image proportions.
                    if (modeW == MeasureSpec.AT_MOST) {
                        width = Math.min(width, spaceW + requestedWidth);
                    }
                    if (modeH == MeasureSpec.AT_MOST) {
                        height = Math.min(height, spaceH + requestedHeight);
                    }
                    if (modeW == MeasureSpec.UNSPECIFIED) {
                        // if h is specified, scale to that
                        width = spaceW + (height - spaceH) * requestedWidth / requestedHeight;
                    }
                    if (modeH == MeasureSpec.UNSPECIFIED) {
                        // if w is specified, scale to that
                        height = spaceH + (width - spaceW) * requestedHeight / requestedWidth;
                    }
                }
            }
        } else {
            // no bitmap or valid size data: unspecified dimensions only get the padding
            switch (modeW) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                // Without an image size, an unspecified dimension collapses to the padding alone.
                width = spaceW;
                break;
            }
            switch (modeH) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                height = spaceH;
                break;
            }
        }

        // measure the children to the full size
        int children = getChildCount();
        while (--children >= 0) {
            // Every child, including the busy view, is measured to the full view size so it can
            // fill or overlay the image.
            getChildAt(children).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;

        // nothing to lay out without a size
        if (w <= 0 || h <= 0) {
            return;
        }

        // layout the busy thingy
        if (busyView != null) {
            // Compact views larger than 75px show a 30px indicator inset 10px from the
            // bottom-right corner, for example 40px from the edges at w=100; others get a 15px
            // indicator centered.
            if (compact && w > 75 && h > 75) {
                int left = w - 40;
                int top = h - 40;
                busyView.layout(left, top, left + 30, top + 30);
            } else {
                int left = (w / 2) - 7;
                int top = (h / 2) - 7;
                busyView.layout(left, top, left + 15, top + 15);
            }
        }

        // Rect and crop work is skipped unless the layout bounds actually changed.
        if (changed) {
            // clear bitmap if reused with new size
            if (bitmap != null && sized) {
                int wm = w - (getPaddingLeft() + getPaddingRight());
                int hm = h - (getPaddingTop() + getPaddingBottom());
                // A sized entry was cropped to the old content size; a different size means it
                // must be derived again, so resolve() replaces the entry and the rects are redone.
                if (wm != bitmap.getWidth() || hm != bitmap.getHeight()) {
                    bitmap = bitmap.resolve();
                    sized = false;
                }
            }

            // load bitmap if it's near
            if (bitmap != null && !sized && offset >= -1 && offset <= 1) {
                // Only the current page and its neighbours reload eagerly; farther pages wait
                // until onStateChanged or a draw posts a refresh.
                ImageStoreHolder.instance.post(new ImageRefreshTaskTwo(this));
            }
        }
    }

    /** calculate the bitmap source and destination rects, if needed. */
    synchronized final void updateBitmapRect() {
        // Already sized: just make sure the pixels are decoded and schedule a redraw, without
        // recomputing the rects.
        if (sized) {
            if (!bitmap.isLoaded()) {
                bitmap.getBitmap();
                if (!needsUpdate) {
                    postInvalidate();
                }
            }
        } else {
            int window_width = getWidth() - (getPaddingLeft() + getPaddingRight());
            int window_height = getHeight() - (getPaddingTop() + getPaddingBottom());
            // Nothing is computed while the view has no content area, so sized stays false and a
            // later layout or draw retries.
            if (bitmap != null && window_width > 0 && window_height > 0) {
                if (focusPoint == null) {
                    focusPoint = defaultFocus;
                }
                int bitmap_width = bitmap.getWidth();
                int bitmap_height = bitmap.getHeight();

                srcRect = new Rect(0, 0, bitmap_width, bitmap_height);
                dstRect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + window_width, getPaddingTop() + window_height);

                switch (this.scaleType) {
                case FILL:
                    // The image is wider than the view, so full height is used and a window-shaped
                    // slice is cut from the width; for example 800x400 into 300x300 gives
                    // crop_width 400 and, at focus x 0.5, src_x = min(400, 400 - 200) = 200.
                    if ((float)bitmap_width / bitmap_height > (float)window_width / window_height) {
                        // crop sides
                        int crop_width = window_width * bitmap_height / window_height;
                        // Centers the slice on the focus point, clamped so it never starts before
                        // 0 or runs past the bitmap's right edge.
                        int src_x = (int)Math.max(0, Math.min(bitmap_width - crop_width, bitmap_width * focusPoint.x - crop_width / 2.0f));
                        srcRect = new Rect(src_x, 0, crop_width + src_x, bitmap_height);
                        // With the 800x400 example, the whole bitmap maps to x from -150 to 450,
                        // so visibleRect shows how far the image spills past the sides.
                        visibleRect = new RectF(-srcRect.left * window_height / bitmap_height, getPaddingTop(), (bitmap_width + -srcRect.left) * window_height / bitmap_height, window_height + getPaddingTop());
                    } else {
                        // crop top/bottom
                        int crop_height = window_height * bitmap_width / window_width;
                        int src_y = (int)Math.max(0, Math.min(bitmap_height - crop_height, bitmap_height * focusPoint.y - crop_height / 2.0f));
                        srcRect = new Rect(0, src_y, bitmap_width, crop_height + src_y);
                        visibleRect = new RectF(getPaddingLeft(), -srcRect.top * window_width / bitmap_width, getPaddingLeft() + window_width, window_width * (bitmap_height + -srcRect.top) / bitmap_width);
                    }
                    break;
                case FIT:
                    // The image is relatively narrower, so it is scaled to the view height and
                    // centered horizontally; for example 400x800 into 300x300 scales by 0.375 to
                    // 150px wide, starting at x 75.
                    if ((float)bitmap_width / bitmap_height < (float)window_width / window_height) {
                        float x_mult = (float)window_height / bitmap_height;
                        float scaled_width = bitmap_width * x_mult;
                        int left = (window_width - ((int)scaled_width)) / 2;
                        dstRect = new RectF(left, getPaddingTop(), left + scaled_width, window_height + getPaddingTop());
                    } else {
                        float y_mult = (float)window_width / bitmap_width;
                        float scaled_height = bitmap_height * y_mult;
                        int top = (window_height - ((int)scaled_height)) / 2;
                        dstRect = new RectF(getPaddingLeft(), top, getPaddingLeft() + window_width, top + scaled_height);
                    }
                    // In FIT mode nothing is cropped, so the visible rect is exactly where the
                    // bitmap is drawn.
                    visibleRect = new RectF(dstRect);
                    break;
                }

                if (downsampleAllowed) {
                    // Scaling down in advance is done only when the source is wider than the
                    // target and drawing is not hardware accelerated.
                    if (srcRect.width() <= dstRect.width() || isHardwareAccelerated()) {
                        // check if we should crop the bitmap to the source rect
                        float decorationCost = srcRect.width() * srcRect.height() - dstRect.width() * dstRect.height();
                        // The excess source area in pixels decides the crop; for example a 400x400
                        // slice drawn into 200x200 exceeds it by 120000 and is cropped to its own
                        // slice at scale 1.
                        if (decorationCost > 50000) {
                            bitmap = bitmap.crop(srcRect, 1);
                            // The cropped entry holds only the slice, so the source rect is
                            // rebased to start at its origin.
                            srcRect= new Rect(0, 0, srcRect.width(), srcRect.height());
                        }
                    } else {
                        // scale bitmap down first.
                        bitmap = bitmap.crop(srcRect, dstRect.width() / srcRect.width());
                        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    }
                }

                // Decoding happens here, inside the synchronized rect setup, so onDraw can draw
                // the entry directly.
                bitmap.getBitmap(); // prepare the bitmap now
                sized = true;
                if (!needsUpdate) {
                    postInvalidate();
                }
                if (listener != null) {
                    // Reports the start of display once the rects exist, before the image has
                    // necessarily been drawn.
                    listener.onStart();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // allow synchronous recalculation of srcRect/dstRect
        try {
            if (needsUpdate) {
                // A dirty view computes its rects on the draw pass itself rather than waiting for
                // a posted invalidate.
                updateBitmapRect();
            }

            super.onDraw(canvas);

            // draw placeholder if no bitmap is set
            if (bitmap == null && placeholder != null) {
                // The placeholder covers the whole view, ignoring padding.
                placeholder.setBounds(0, 0, getWidth(), getHeight());
                placeholder.draw(canvas);
            }

            if (transform != null && !transform.isIdentity()) {
                Matrix m = canvas.getMatrix();
                m.preConcat(transform);
                canvas.setMatrix(m);
            }

            // Drawing needs a decoded entry and both rects; otherwise, including when no bitmap is
            // set, a refresh is posted to the image store and this frame shows no image.
            if (bitmap != null && bitmap.isLoaded() && (srcRect != null && dstRect != null)) {
                bitmap.draw(canvas, srcRect, dstRect, bitmapPaint);
            } else {
                // bitmap not ready yet: ask the image store to refresh it
                ImageStoreHolder.instance.post(new ImageRefreshTaskThree(this));
            }

            // draw label if available
            if (label != null) {
                // The label is centered horizontally and its baseline sits 3px below the vertical
                // middle.
                canvas.drawText(label, getWidth() / 2, (getHeight() + 6) / 2, labelPaint);
            }
        } catch (RuntimeException e) {
            // Only a failure whose message mentions a recycled bitmap is logged and swallowed, so
            // that frame is skipped; every other runtime exception still propagates.
            if (e.getMessage() == null || !e.getMessage().contains("recycled bitmap")) {
                throw e;
            } else {
                Logger.MAIN.error(e);
            }
        }
    }

    /** mark that the bitmap rects are recalculated while drawing. */
    public final void markDirty() {
        // Not cleared in this class, so each later draw keeps recomputing the rects synchronously.
        needsUpdate = true;
    }

    @Override
    public final String getTitle() {
        // Debug text chooses the bitmap's description first, then the request's url, state and
        // whether an observer is attached, then the bare url, else null.
        return (bitmap != null) ? bitmap.toString() : ((request != null) ? (request.getUrl()+","+request.getState() + ((observer == null) ? "" : ",observer")) : (url != null) ? url : null);
    }

}
