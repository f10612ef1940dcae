/*
 * Shows an item's image, or an image given by URL, with an optional caption, and lets the user pan
 * and pinch-zoom it. onTouch runs a small touch-mode state machine that rebuilds baseMatrix from
 * savedMatrix and pushes it to the image view after each handled event; a quick single tap goes
 * back through the activity. When a finger lifts, resetZoom moves the matrix into range with a
 * ZoomAnimator: back to scale 1, down to the scale cap, or with the translation clamped to the
 * image bounds.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.ImageScaleMode;
import flipboard.gui.TextTarget;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.StringUtils;

public final class ZoomImageView extends ArticleItemView implements View.OnTouchListener
{
    public static final Logger logger = Logger.getLogger("imagedetail");
    
    /**
     * Used by resetZoom as the upper scale limit: a matrix scale above 5 is animated back to 5.
     */
    private final float minScale = 5.0F;
    private final float tapTimeout = 200.0F;
    
    // UI 
    DownloadImageView imageView;
    /**
     * Filled on first use by getImageBounds and not reassigned after that.
     */
    private RectF imageBounds;

    String imageUrl;
    String caption;
    
    // touch
    Matrix baseMatrix = new Matrix();
    /**
     * Snapshot of baseMatrix taken when a gesture or phase starts. Each move rebuilds baseMatrix
     * from it rather than adding to the previous frame.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Modes as used by onTouch: 0 is idle or a drag too long or far to be a tap, 1 a possible tap,
     * 2 panning, 3 pinch zooming, and 4 panning with the finger left after a pinch.
     */
    int touchMode = 0;
    /**
     * Position where the current gesture or phase began; dragDistance and pan offsets are measured
     * from it.
     */
    PointF startPoint = new PointF();
    /**
     * Midpoint between the two fingers when the pinch started; the pinch is shifted by how far the
     * live midpoint has moved from it.
     */
    PointF midPoint = new PointF();
    PointF currentMidPoint = new PointF();
    /**
     * Time the current gesture or phase began, which dragDuration measures against.
     */
    long lastEventTime;
    
    /**
     * Finger spacing recorded on the latest pointer-down; the pinch scale is the live spacing
     * divided by it.
     */
    float startDistance = 1f;
    
    public ZoomImageView(Context context, FeedItem item)
    {
        super(context, item);
        imageUrl = item.getBestImageUrl();
        // The caption is the item's title text, or null when there is none, in which case
        // onViewInflated leaves the caption view as laid out.
        caption = (item != null && item.title != null)? item.title.toString() : null;
        // inflateLayout runs only after imageUrl and caption are set, because onViewInflated reads
        // both.
        inflateLayout();
    }
    
    public ZoomImageView(Context context, String imageUrl)
    {
        super(context, null);
        this.imageUrl = imageUrl;
        caption = null;
        inflateLayout();
    }
    
    @Override
	protected final int getLayoutId() 
    {
    	return LayoutIds.image_detail;
	}
    
    @Override
	protected final void onViewInflated()
    {
        imageView = (DownloadImageView) findViewById(ViewIds.image);
        imageView.markDirty();

        imageView.disableDownsampling();
        imageView.setUrl(imageUrl);
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageScaleMode.FIT);
        // The background color is set only if the bitmap is already available when the layout is
        // inflated.
        if (imageView.isBitmapReady()) imageView.setBackgroundColor(this.getContext().getResources().getColor(ColorIds.image_background));
        
        if (caption != null)
        {
            TextTarget captionTv = (TextTarget) findViewById(ViewIds.caption);
            // An empty caption hides the caption view, while a non-empty one is shown as text.
            if (caption != null && caption.length() > 0)
            {
                captionTv.setText(caption);
            }
            else
            {
                captionTv.setVisibility(GONE);
            }
        }
	}
    
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Events from a third or later finger (action index above 1) are not handled, and
        // returning false leaves them to other handlers.
        if (event.getActionIndex() > 1) return false;
        
        // Masking strips the pointer-index bits, so pointer down and up for any finger match the
        // cases below.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
	    switch (action)
	    {
            case MotionEvent.ACTION_POINTER_UP:
            {
                if (touchMode == 3) // ending pinch zoom
                {
                    touchMode = 4;
                    savedMatrix.set(baseMatrix);
                    // The remaining finger becomes the pan anchor: index 1 if finger 0 lifted,
                    // otherwise index 0. Panning then continues from the current matrix in mode 4.
                    final int activeIndex = event.getActionIndex() == 0? 1 : 0;
                    startPoint.set(event.getX(activeIndex), event.getY(activeIndex));
                    lastEventTime = event.getEventTime();
                }
                break;
            }
            
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // Example: fingers at (0,0) and (30,40) are 50 px apart, which starts a pinch; a
                // spacing of 10 or less only pans.
                startDistance = spacing(event);
                if (startDistance > 10f) // starting pinch zoom
                {
                    savedMatrix.set(baseMatrix);
                    midpoint(midPoint, event);
                    // getX() and getY() read pointer 0, so the pinch anchor is the first finger's
                    // position.
                    startPoint.set(event.getX(), event.getY());
                    lastEventTime = event.getEventTime();
                    touchMode = 3;
                    break;
                }
                touchMode = 2; // pointers too close, translate only
                break;
            }
            
            case MotionEvent.ACTION_DOWN:
            {
                savedMatrix.set(baseMatrix);
                startPoint.set(event.getX(), event.getY());
                lastEventTime = event.getEventTime();
                // A down while in modes 2, 3 or 4 continues as a pan in mode 2; otherwise it
                // starts a possible tap in mode 1.
                touchMode = touchMode != 3 && touchMode != 2 && touchMode != 4 ? 1 : 2;
                break;
            }
            
            case MotionEvent.ACTION_UP:
            {
                // Mode 1 counts as a tap because moves reset it to 0 once a drag reaches 200 ms or
                // 50 px. Mode 2 counts only if lifted quickly and close by: 150 ms and 30 px is a
                // tap, 250 ms is not.
                if (touchMode == 1 || (touchMode == 2 && dragDuration(event) < 200L && dragDistance(event) < 50.0F))
                {
                    // At the current scale we have a single-pointer tap, so go back.
                    touchMode = 0;
                    ((Activity) this.getContext()).onBackPressed();
                    return true;
                }
                
                // Modes 2 and 4 survive the lift, so a following down keeps panning; any other
                // mode returns to idle.
                if (touchMode != 2 && touchMode != 4)
                {
                    touchMode = 0;
                }
                
                // The current matrix is applied first, and resetZoom may then post an animation
                // that brings it back into range.
                imageView.setTransform(baseMatrix);
                resetZoom(false);
                
                break;
            }
            
            case MotionEvent.ACTION_MOVE:
            {
                // The 200 ms and 50 px limits are the same tap limits ACTION_UP uses.
                if (touchMode == 1 && (dragDuration(event) >= 200L || dragDistance(event) >= 50.0F))
                {
                    touchMode = 0;
                }
                
                if (touchMode == 2 || touchMode == 4) // translation
                {
                    baseMatrix.set(savedMatrix);
                    // The pan adds pointer 0's offset from startPoint to the saved matrix. After a
                    // pointer-up the remaining finger is index 0 in later events, which matches
                    // the anchor set for mode 4.
                    baseMatrix.postTranslate(event.getX(0) - startPoint.x, event.getY(0) - startPoint.y);
                }
                else if (touchMode == 3)
                {
                    final float newDistance = spacing(event);
                    // A spacing of 10 or less leaves baseMatrix at the last valid pinch frame.
                    if (newDistance > 10f) // pinch zoom
                    {
                        baseMatrix.set(savedMatrix);
                        midpoint(currentMidPoint, event);
                        // The pinch first shifts the image by the midpoint's travel and then
                        // scales it about the new midpoint. Example: a start spacing of 100 and a
                        // current spacing of 150 give scale 1.5 relative to the saved matrix.
                        baseMatrix.postTranslate(currentMidPoint.x - midPoint.x, currentMidPoint.y - midPoint.y);

                        final float scale = newDistance / startDistance; // setting the scaling of the matrix...
                        baseMatrix.postScale(scale, scale, currentMidPoint.x, currentMidPoint.y);
                    }
                }
                break;
            }
            
            default:
            {
                break;
            }
        }
	    
        // Every handled event pushes baseMatrix to the image view and is consumed, even when
        // nothing changed.
        imageView.setTransform(baseMatrix);
        return true;
    }
    
    /**
     * Get the image bounds (relative to the view) or something reasonable.
     */
    @SuppressWarnings("synthetic-access")
    private RectF getImageBounds()
    {
        // Uses the image's visible rect on the first call and falls back to the whole view when
        // that is null; the result is cached after that.
        if (imageBounds == null)
        {
            imageBounds = imageView.getVisibleRect();
            if (imageBounds == null)
            {
                imageBounds = new RectF(0, 0, this.getWidth(), this.getHeight());
            }
        }
        return imageBounds;
    }
    
    private void resetZoom(boolean goBack)
    {
        final float maxScale = minScale;
        final float[] src = new float[9];
        baseMatrix.getValues(src);
        
        // Only MSCALE_X is read as the scale, since every scale applied in this class is uniform.
        final float curScale = src[Matrix.MSCALE_X];
        final float curX = src[Matrix.MTRANS_X];
        final float curY = src[Matrix.MTRANS_Y];
        
        // Determine target scale
        float targetScale;
        float targetX = 0;
        float targetY = 0;
        // Going back, or a scale of at most 1, snaps to scale 1 at translation (0,0). A scale
        // above the cap is reduced to the cap while keeping the image point at the view centre in
        // place. Any scale in between is kept and only the translation is clamped.
        if (goBack || curScale <= 1.0F)
        {
            targetScale = 1.0F;
        }
        else if (curScale > maxScale)
        {
            targetScale = maxScale;
            float viewCenterX = this.getWidth() / 2;
            float centerOffsetX = viewCenterX - curX;
            // Example: width 1000 gives centre 500 (integer division, so 1001 also gives 500).
            // With curX -1500 and curScale 6, the offset is 2000 and 2000/6*5 ≈ 1666.7, so x ≈
            // -1166.7 before clamping.
            targetX = clampHorizontal(viewCenterX - (centerOffsetX / curScale * targetScale), targetScale);
            
            float viewCenterY = this.getHeight() / 2;
            float centerOffsetY = viewCenterY - curY;
            targetY = clampVertical(viewCenterY - (centerOffsetY / curScale * targetScale), targetScale);
        }
        else
        {
            targetScale = curScale;
            targetX = clampHorizontal(curX, curScale);
            targetY = clampVertical(curY, curScale);
        }
        
        // Apply target scale
        if (targetScale != curScale || targetX != curX || targetY != curY)
        {
            // An animation is posted only when a target differs from the current value, so a
            // matrix already in range stays as it is.
            final Interpolator interpolator = new AccelerateDecelerateInterpolator();
            this.post(new ZoomAnimator(this, interpolator, targetScale, curScale, targetX, curX, targetY, curY));
        }
    }
    
    /**
     * Clamp translation to keep the picture from scrolling far enough out of the view.
     */
    @SuppressWarnings("synthetic-access")
    private float clampHorizontal(float x, float scale)
    {
        RectF bounds = getImageBounds();
        // Example: bounds left 0 and width 800 in a 1000-wide view at scale 2 give min 0 and max
        // 1000 - 1600 = -600, the limits passed to StringUtils.clamp.
        float min = -bounds.left * scale;
        float max = this.getWidth() - ((bounds.width() + bounds.left) * scale);
        return StringUtils.clamp(x, min, max);
    }
    
    /**
     * Clamp vertical translation to keep the picture from scrolling far enough out of the view.
     */
    @SuppressWarnings("synthetic-access")
    private float clampVertical(float y, float scale)
    {
        RectF bounds = getImageBounds();
        // Same bounds as clampHorizontal, using the bounds' top and height and the view's height.
        float min = -bounds.top * scale;
        float max = this.getHeight() - ((bounds.height() + bounds.top) * scale);
        return StringUtils.clamp(y, min, max);
    }

    private static float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between pointers 0 and 1. It is only called on pointer-down and in mode 3,
        // where two pointers are present.
        return FloatMath.sqrt(x * x + y * y);
    }
    
    private static void midpoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Average of the first two pointers' coordinates, written into the given point.
        point.set(x / 2, y / 2);
    }
    
    private float dragDistance(MotionEvent event)
    {
        // Straight-line distance from startPoint to pointer 0, used with dragDuration for the tap
        // test.
        float x = event.getX(0) - startPoint.x;
        float y = event.getY(0) - startPoint.y;
        return FloatMath.sqrt(x * x + y * y);
    }
    
    private long dragDuration(MotionEvent event)
    {
        // Time since lastEventTime, which is reset when a finger goes down or a pinch ends.
        return event.getEventTime() - lastEventTime;
    }
    
    /**
     * Provide a back button support for the view.
     */
    public final boolean handleBack()
    {
        // Animates back to scale 1 at the origin and always returns false.
        resetZoom(true);
        return false;
    }
}
