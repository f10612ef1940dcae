/*
 * Each run measures progress as elapsed time over a 200 ms duration and eases it with the
 * interpolator. It rebuilds the owner's baseMatrix from the interpolated scale and translation,
 * applies the matrix to the image view, and reposts itself until progress reaches 1.
 */
package flipboard.gui.item;

import android.view.animation.Interpolator;

/**
 * Animates the image matrix from the current scale and translation to the target ones, one
 * frame per posted run.
 */
final class ZoomAnimator implements Runnable
{
    final ZoomImageView owner;
    final float duration;
    final Interpolator interpolator;
    final float targetScale;
    final float startScale;
    final float targetX;
    final float startX;
    final float targetY;
    final float startY;
    /**
     * Set at construction, so the animation clock starts when the animator is created, not when it
     * first runs.
     */
    long startTime; // mutable
    
    ZoomAnimator(ZoomImageView zoomImageView, Interpolator interpolator, float targetScale,
            float startScale, float targetX, float startX, float targetY, float startY)
    {
        this.owner = zoomImageView;
        duration = 200.0F;
        this.interpolator = interpolator;
        this.targetScale = targetScale;
        this.startScale = startScale;
        this.targetX = targetX;
        this.startX = startX;
        this.targetY = targetY;
        this.startY = startY;
        startTime = System.currentTimeMillis();
    }

    public final void run()
    {
        long elapsed = System.currentTimeMillis() - startTime;
        // Example: 100 ms elapsed gives t = 0.5. Anything at or past 200 ms clamps to 1, so with
        // an interpolator that maps 1 to 1 the final frame lands on the targets.
        float t = Math.min(1.0F, elapsed / duration);
        float eased = interpolator.getInterpolation(t);
        float deltaScale = (targetScale - startScale) * eased;
        float deltaX = (targetX - startX) * eased;
        float deltaY = (targetY - startY) * eased;
        // The matrix is rebuilt from scratch each frame; scaling comes before translating, so the
        // translation is in view pixels and is not multiplied by the scale.
        owner.baseMatrix.reset();
        owner.baseMatrix.postScale(startScale + deltaScale, startScale + deltaScale);
        owner.baseMatrix.postTranslate(startX + deltaX, startY + deltaY);
        owner.imageView.setTransform(owner.baseMatrix);
        if (t < 1.0F)
        {
            owner.post(this);
        }
    }
}
