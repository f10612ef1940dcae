/*
 * The controller inserts and removes pages through the synchronized methods, which renumber every
 * page so its index always equals its list position and the last bookend sits one past the end.
 * The GL thread then does all texture work and animation inside onDrawFrame under the same lock:
 * it releases queued and flagged textures, uploads pending bitmaps, advances each released page's
 * angle with the shared interpolator, and draws. Finished turns are reported to the controller on
 * the UI thread only after the lock is dropped. A new surface invalidates every texture id, so
 * every page is marked to rebuild its bitmap.
 */
package flipboard.gui.flip;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the pages of a PageFlipView on its GL surface. It keeps the pages in order between two
 * bookends (index -1 and getPageCount()), uploads and deletes their textures on the GL thread,
 * and drives the turn of every page that was released by touch or started by a programmatic flip.
 * While no flip runs, the surface is cleared to transparent so the live views below show.
 * Pages are read and written while holding a lock on this renderer.
 */
public final class PageRenderer implements GLSurfaceView.Renderer {
    /**
     * distance of the eye from the page plane, in world units (a page is 2 units wide)
     */
    private static final float EYE_DISTANCE = 5f;

    /**
     * The view that owns the GL surface; it supplies currentPage while drawing and receives posted
     * runnables and flip callbacks.
     */
    private final PageFlipView controller;
    private final List<FlipPage> pages = new ArrayList<FlipPage>();
    /**
     * Holds pairs of tile-flip pages; only the member whose getNext is set is advanced, and both
     * members are removed together once it finishes.
     */
    private final List<SwipePage> turningPages = new ArrayList<SwipePage>();
    private final PageInterpolator interpolator = new PageInterpolator();
    private FlipPage firstBookend;
    private FlipPage lastBookend;
    /**
     * Reset to 0 whenever a surface is created, then filled by glGenTextures for that surface.
     */
    private final int[] textureIds = new int[1];

    /**
     * whether the GL implementation takes textures whose sides are not powers of two
     */
    public boolean npotSupported;
    /**
     * Replaced with a new Rect under the lock on every surface size change; it stays empty until
     * the first onSurfaceChanged.
     */
    public Rect screenSize = new Rect();

    public PageRenderer(PageFlipView controller, Context context) {
        this.controller = controller;
    }

    public GLSurfaceView getGlView() {
        return controller.glView;
    }

    public GLSurfaceView getSurfaceView() {
        return controller.glView;
    }

    public int[] getTextureIds() {
        return textureIds;
    }

    public synchronized void addFirst(FlipPage page) {
        // The first bookend is never stored in pages, so reindex leaves its index at -1.
        firstBookend = page;
        page.isBookend = true;
        page.index = -1;
    }

    public synchronized void addLast(FlipPage page) {
        lastBookend = page;
        page.isBookend = true;
        // Set to one past the last page now, and kept there by reindex after every insert or
        // removal.
        page.index = pages.size();
    }

    public synchronized FlipPage getFirst() {
        return firstBookend;
    }

    public synchronized FlipPage getLast() {
        return lastBookend;
    }

    public synchronized FlipPage getFirstBookend() {
        return firstBookend;
    }

    public synchronized FlipPage getLastBookend() {
        return lastBookend;
    }

    public synchronized void insertPage(FlipPage page, int index) {
        // ArrayList.add throws IndexOutOfBoundsException unless index lies between 0 and the
        // current page count inclusive; pages at and after index shift up by one.
        pages.add(index, page);
        reindex();
    }

    public synchronized void removePage(int index) {
        FlipPage page = pages.remove(index);
        // the texture is deleted on the GL thread once nothing refers to the page any more
        page.textureLoaded = true;
        removedPages.add(page);
        // Renumbers the remaining pages so indices stay contiguous, then asks for a frame so the
        // GL thread releases the removed page's texture.
        reindex();
        getGlView().requestRender();
    }

    private final List<FlipPage> removedPages = new ArrayList<FlipPage>();

    private void reindex() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).index = i;
        }
        if (lastBookend != null) {
            lastBookend.index = pages.size();
        }
    }

    /**
     * -1 is the first bookend and getPageCount() the last one; any other index outside the pages
     * gives null.
     */
    public synchronized FlipPage getPage(int index) {
        if (index == -1) {
            return firstBookend;
        }
        if (index == pages.size()) {
            return lastBookend;
        }
        // Reached only for indices below -1 or above the count, because both boundaries were
        // handled above; with 3 pages, for example, -2 and 4 both give null.
        if (index < 0 || index > pages.size()) {
            return null;
        }
        return pages.get(index);
    }

    public synchronized int getPageCount() {
        return pages.size();
    }

    public synchronized int size() {
        return pages.size();
    }

    /**
     * Adds one of the two pages of a tile flip; its 800 ms turn starts now.
     */
    public synchronized void addTurningPage(SwipePage page) {
        page.restartAnimation();
        turningPages.add(page);
    }

    /**
     * Runs the runnable on the UI thread, after the frame requested here.
     */
    public void post(Runnable runnable) {
        controller.post(runnable);
        getGlView().requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Read before taking the lock, because only the GL context is involved; a null string
        // leaves npotSupported false.
        String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
        synchronized (this) {
            npotSupported = extensions != null && (extensions.contains("GL_OES_texture_npot")
                    || extensions.contains("GL_ARB_texture_non_power_of_two")
                    || extensions.contains("GL_IMG_texture_npot"));
            // a new surface has a new context: every texture of the old one is gone
            textureIds[0] = 0;
            for (FlipPage page : allPages()) {
                // A zero id makes drawPages skip the page unless it has a view, until a new
                // texture is loaded.
                page.textureIds[0] = 0;
                page.needsBitmap = true;
            }
        }
        // Generated outside the lock into the renderer's own slot, after the stale id was cleared
        // above.
        gl.glGenTextures(1, textureIds, 0);

        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        // The two halves that meet in a turning leaf lie on top of each other; culling shows the
        // one that faces the eye.
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        // A flat page is lit fully; a page standing upright gets half the light.
        gl.glEnable(GL10.GL_NORMALIZE);
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, new float[] { 0f, 0f, 0f, 1f }, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[] { 0.5f, 0.5f, 0.5f, 1f }, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[] { 0.5f, 0.5f, 0.5f, 1f }, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[] { 0f, 0f, 1f, 0f }, 0);
        gl.glEnable(GL10.GL_LIGHT0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (this) {
            screenSize = new Rect(0, 0, width, height);
        }
        gl.glViewport(0, 0, width, height);
        // At the page plane the view spans x from -1 to 1 and y from -height/width to
        // height/width, the world units FlipPage and animateFlip use.
        float near = 1f;
        // With near at 1 and EYE_DISTANCE at 5, halfWidth is 0.2, which scales up to 1 at the page
        // plane five units away.
        float halfWidth = near / EYE_DISTANCE;
        // For a 1080 by 1920 surface, halfHeight is 0.2 * 1920 / 1080, about 0.356, which is about
        // 1.78 at the page plane; Math.max keeps a zero width from making it infinite.
        float halfHeight = halfWidth * height / Math.max(width, 1);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glFrustumf(-halfWidth, halfWidth, -halfHeight, halfHeight, near, EYE_DISTANCE * 4);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Collected under the lock but reported only after the lock is released, so the UI thread
        // is never posted to while this renderer is held.
        final List<FlipPage> finished = new ArrayList<FlipPage>();
        boolean moving = false;
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Moves the page plane five units in front of the eye, the distance the projection was
        // sized for.
        gl.glTranslatef(0, 0, -EYE_DISTANCE);

        synchronized (this) {
            // textures: deletions the controller asked for, then new bitmaps
            for (FlipPage page : removedPages) {
                // Pages removed since the last frame are no longer in allPages, so this queue is
                // the only place their textures are released.
                page.releaseTexture(gl);
            }
            removedPages.clear();
            List<FlipPage> all = allPages();
            for (FlipPage page : all) {
                if (page.textureLoaded) {
                    page.releaseTexture(gl);
                }
            }
            for (FlipPage page : all) {
                if (page.hasPendingBitmap()) {
                    page.loadTexture(gl);
                }
            }

            // turns released by touch or started by a flip call
            boolean flipping = false;
            for (FlipPage page : all) {
                if (page.isAnimating()) {
                    flipping = true;
                }
                // A page still held by a finger keeps the angle set by touch; only released pages
                // are stepped here.
                if (page.animated && !page.isBeingTouched()) {
                    page.frame++;
                    float start = page.getNextAngle();
                    float end = page.getEndAngle();
                    // With start 0, end pi and progress 0.5, the angle becomes pi times
                    // interpolation(0.5); at progress 1 or more it is set exactly to end.
                    float progress = page.getProgress();
                    if (progress >= 1f) {
                        page.setAngle(end);
                        page.animated = false;
                        page.setAnimating(false);
                        finished.add(page);
                    } else {
                        page.setAngle(start + (end - start) * interpolator.getInterpolation(progress));
                        moving = true;
                    }
                }
            }

            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            // With no flip running and nothing just finished, only the clear runs and the surface
            // stays transparent; a turn that ends this frame still forces one more full draw.
            if (flipping || !finished.isEmpty()) {
                drawPages(gl, all);
            }
            moving |= drawTurningPages(gl);
        }

        for (FlipPage page : finished) {
            // A turn that ends where its direction points completed the flip; any other turn fell
            // back.
            final FlipDirection direction = page.direction;
            // For NEXT, an end angle of 0 counts as completed; for any other direction only a
            // positive end angle does, so such a turn ending at 0 fell back.
            final boolean completed = direction == FlipDirection.NEXT ? page.getEndAngle() == 0 : page.getEndAngle() > 0;
            controller.post(new Runnable() {
                @Override
                public void run() {
                    if (completed && direction != null) {
                        controller.onFlipFinished(direction);
                    }
                    controller.flipFinished();
                }
            });
        }
        // Another frame is requested only while some turn is still short of its end.
        if (moving) {
            getGlView().requestRender();
        }
    }

    private List<FlipPage> allPages() {
        // Builds a fresh list on each call so the loops iterate a snapshot; callers must hold the
        // lock, as onSurfaceCreated and onDrawFrame do.
        List<FlipPage> all = new ArrayList<FlipPage>(pages.size() + 2);
        if (firstBookend != null) {
            all.add(firstBookend);
        }
        all.addAll(pages);
        if (lastBookend != null) {
            all.add(lastBookend);
        }
        return all;
    }

    /**
     * Draws the pages near the current one and every turning page, farthest first, so that where
     * two flat halves meet the one nearer to the current page wins.
     */
    private void drawPages(GL10 gl, List<FlipPage> all) {
        final int current = controller.currentPage;
        List<FlipPage> visible = new ArrayList<FlipPage>();
        for (FlipPage page : all) {
            // With the current page at 5, pages 3 through 7 qualify, plus any page in
            // mid-animation whatever its index.
            boolean near = Math.abs(page.index - current) <= 2;
            boolean drawable = page.view != null || page.textureIds[0] != 0;
            if ((near || page.isAnimating()) && drawable) {
                visible.add(page);
            }
        }
        java.util.Collections.sort(visible, new java.util.Comparator<FlipPage>() {
            @Override
            public int compare(FlipPage a, FlipPage b) {
                // Sorts by descending distance from the current page, so with current 5 pages 3
                // and 7 come first, then 4 and 6, and page 5 last.
                return Math.abs(b.index - current) - Math.abs(a.index - current);
            }
        });
        for (FlipPage page : visible) {
            page.drawPage(gl);
        }
        // Shadows are drawn in a second pass so that no page drawn later covers the shadow of a
        // turning one.
        for (FlipPage page : visible) {
            if (page.isAnimating()) {
                page.drawShadow(gl);
            }
        }
    }

    /**
     * Turns the tile flips (the "to" page goes from 0 to pi in 800 ms) and drops them when done.
     * Returns whether any is still turning.
     */
    private boolean drawTurningPages(GL10 gl) {
        boolean moving = false;
        List<SwipePage> done = new ArrayList<SwipePage>();
        for (SwipePage page : turningPages) {
            // the "to" page is the one linked to a previous page
            if (page.getNext() != null) {
                float progress = page.getProgress();
                page.setAngle((float) Math.PI * interpolator.getInterpolation(progress));
                if (progress >= 1f) {
                    done.add(page);
                    // Both members of the pair are queued so that they leave the list together
                    // after this frame's drawing.
                    done.add((SwipePage) page.getNext());
                } else {
                    moving = true;
                }
            }
        }
        for (SwipePage page : turningPages) {
            if (page.getNext() != null) {
                SwipePage from = (SwipePage) page.getNext();
                // A pair whose container is hidden is still advanced above but is not drawn.
                if (page.container != null && !page.container.isPageVisible()) {
                    continue;
                }
                // the "from" page lies on top until the leaf passes upright
                if (page.getAngle() < Math.PI / 2) {
                    page.drawPage(gl);
                    from.drawPage(gl);
                } else {
                    from.drawPage(gl);
                    page.drawPage(gl);
                }
            }
        }
        // Removal happens after both loops, so the list is never modified while it is being
        // iterated.
        for (SwipePage page : done) {
            turningPages.remove(page);
            page.releaseTexture(gl);
        }
        return moving;
    }
}
