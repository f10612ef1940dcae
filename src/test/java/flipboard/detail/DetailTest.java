/*
 * Drives the app from a booted returning reader through a table-of-contents tile, a section and a
 * tapped item to each kind of detail screen, then checks what those screens load and start. The
 * helpers chain in a fixed order: toc boots the host and opens the TOC, section taps a tile and
 * starts the section, detail taps an item and starts its detail, and start builds any activity
 * from the intent the previous screen launched. Page clients and bridges are called by hand in
 * place of a web engine. Private fields are read by reflection, touches are built from coordinate
 * pairs, and page flips are drawn with a GL proxy that does nothing. Every test boots afresh, so
 * the app object and host server are shared only within one test.
 */
package flipboard.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;
import flipboard.Host;
import flipboard.activities.DetailActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.activities.TOCActivity;
import flipboard.activities.VideoActivity;
import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.TileContainer;
import flipboard.gui.flip.PageFlipView;
import flipboard.gui.item.FlipMagView;
import flipboard.gui.item.ItemViewBase;
import flipboard.gui.item.WebItemView;
import flipboard.gui.item.ZoomImageView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The detail screens, driven from the program's start: TOC tile, section, tap an item. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = DetailTest.FramedWebView.class)
public class DetailTest {
    /** The web view keeps the frame its parent lays out, as the device's web view does (Robolectric's stand-in drops it). */
    @Implements(WebView.class)
    public static class FramedWebView extends ShadowWebView {
        /**
         * The web view this shadow wraps; setFrame needs it so View's own setFrame runs on that
         * very object.
         */
        @RealObject WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // directlyOn skips every shadow and runs View.setFrame, so the left, top, right and
            // bottom from layout are stored and later width and height reads see them instead of
            // zero.
            return Shadow.directlyOn(real, View.class, "setFrame", ClassParameter.from(int.class, left),
                ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
        }
    }

    /**
     * Item views are found by exact text (contentEquals), so each title must match the served
     * feed's title character for character.
     */
    static final String MAGAZINE = "Why quiet keyboards are everywhere this year";   // tech-30, sourceMagazineURL
    static final String RSS = "The surprising history of tiny servers";               // tech-28, rssText
    static final String WEB = "A field guide to night markets";                       // food-30, a plain page
    static final String STATUS = "Open chips, explained in five minutes";             // tech-27, a status

    @Test
    public void eachKindOfItemOpensItsDetail() throws Exception {
        // Both sections below are opened from this one TOC, so the host boots only once for this
        // test.
        TOCActivity toc = toc(Map.of());
        SectionActivity section = section(toc, "Technology");

        DetailActivity rss = detail(section, RSS);
        WebView rssWeb = only(rss, WebView.class);
        // The RSS body reaches the web view through loadDataWithBaseURL rather than a URL load,
        // and the test polls for it for up to 30 s.
        assertTrue(Host.await(() -> shadowOf(rssWeb).getLastLoadDataWithBaseURL() != null, 30000));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(rssWeb).getLastLoadDataWithBaseURL();
        // With the server root as base, relative references in the filled template resolve against
        // the test server.
        assertEquals(Host.server.baseUrl() + "/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1 class=\"title\">" + RSS + "</h1>"));
        assertTrue(page.data.contains("href=\"" + Host.server.baseUrl() + "/templates/feed.css\""));
        assertTrue(page.data.contains("<article class=\"text\"><p>A made-up story about tiny servers"));
        // A literal placeholder left in the page would mean the body text was never substituted.
        assertFalse(page.data.contains("{text}"));

        DetailActivity magazine = detail(section, MAGAZINE);
        FlipMagView mag = only(magazine, FlipMagView.class);
        assertTrue(Host.await(() -> url(mag) != null, 5000));
        // The magazine URL takes the item id as a path segment, the article URL unencoded as the
        // url parameter, and appends formFactor=phone.
        assertEquals(Host.server.baseUrl() + "/magazine/tech-30?url=" + Host.server.baseUrl() + "/articles/tech-30&formFactor=phone", url(mag));

        DetailActivity web = detail(section(toc, "Food"), WEB);
        // A plain page skips templating: the article URL itself is the web view's last loaded URL.
        assertEquals(Host.server.baseUrl() + "/articles/food-30", shadowOf(only(web, WebItemView.class).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void linksInsideAPageOpenTheirScreensAndAnImageZooms() throws Exception {
        DetailActivity rss = detail(section("Technology", Map.of()), RSS);
        WebView web = only(rss, WebView.class);
        assertTrue(Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 30000));
        // The view with this id stays visible until the page client reports the page finished.
        View loading = rss.findViewById(flipboard.app.ViewIds.aw);
        assertEquals(View.VISIBLE, loading.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The test plays the web engine and reports the page finished with the same base URL that
        // was loaded.
        client.onPageFinished(web, Host.server.baseUrl() + "/");
        assertEquals(View.GONE, loading.getVisibility());
        // Links are keyed by anchor text; if two anchors share a text, the later href wins.
        Map<String, String> links = links(shadowOf(web).getLastLoadDataWithBaseURL().data);

        // a plain link: a new detail showing that page
        assertTrue(client.shouldOverrideUrlLoading(web, links.get("Read the next story")));
        Intent next = shadowOf(rss).getNextStartedActivity();
        assertEquals(links.get("Read the next story"), next.getStringExtra("detail_open_url"));
        // The started intent is launched for real to check that the new detail loads exactly that
        // URL.
        DetailActivity page = start(DetailActivity.class, next);
        assertEquals(links.get("Read the next story"), shadowOf(only(page, WebItemView.class).getWebView()).getLastLoadedUrl());

        // mailto: the e-mail app
        assertTrue(client.shouldOverrideUrlLoading(web, links.get("send a tip")));
        next = shadowOf(rss).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, next.getAction());
        // A mailto link becomes a SENDTO intent, and the item id is carried as the subject.
        assertEquals("mailto:tips@example.com?subject=tech-28", next.getDataString());

        // YouTube and Vimeo: the video screen
        for (String video : new String[] {"watch on YouTube", "on Vimeo"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, links.get(video)));
            next = shadowOf(rss).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
            // The video screen receives a uri extra whose url query parameter is the original
            // link, unchanged.
            assertEquals(links.get(video), ((Uri) next.getParcelableExtra("uri")).getQueryParameter("url"));
        }

        // an image tag without a quoted src opens nothing; a section link without a query opens that section
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://showHTML?url=%3Cimg%20src%3D'x'%3E"));
        assertNull(shadowOf(rss).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "flipboard://showSection/flipboard%2Ftopic%2Ffood"));
        assertEquals(SectionActivity.class.getName(), shadowOf(rss).getNextStartedActivity().getComponent().getClassName());

        // the template's image tap: the zoom view of that image
        String img = Host.server.baseUrl() + "/img/tech-28-960x720.png";
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://showHTML?url="
            + URLEncoder.encode("<img src=\"" + img + "\" />", "UTF-8").replace("+", "%20")));
        next = shadowOf(rss).getNextStartedActivity();
        assertEquals(img, next.getStringExtra("flipmag_image_detail_view"));
        DetailActivity zoom = start(DetailActivity.class, next);
        ZoomImageView zoomView = only(zoom, ZoomImageView.class);
        DownloadImageView image = only(zoomView, DownloadImageView.class);
        assertEquals(img, image.getImageUrl());

        // pinch: two fingers 100 px apart spread to 800 px; past the 5x limit it snaps back to 5x
        long t = SystemClock.uptimeMillis();
        // Pinch worked through: fingers start at x 100 and 200 (100 px apart) and move to -250 and
        // 550 (800 px apart), so 800 / 100 gives a raw scale of 8.
        touch(image, MotionEvent.ACTION_DOWN, t, t, 100, 200);
        // The pointer index is shifted into the action, so this marks the second finger, index 1,
        // going down.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 10, 100, 200, 200, 200);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 100, -250, 200, 550, 200);
        assertEquals(8f, values(zoomView)[Matrix.MSCALE_X], 0.01f);
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 300, -250, 200, 550, 200);
        touch(image, MotionEvent.ACTION_UP, t, t + 310, -250, 200);
        // The snap back to 5x is animated, so the scale is polled rather than read once.
        assertTrue(Host.await(() -> Math.abs(values(zoomView)[Matrix.MSCALE_X] - 5f) < 0.01f, 2000));

        // pan: one finger drags the picture; let go, it is pulled back inside the view
        t = SystemClock.uptimeMillis();
        // Pan worked through: the finger moves from x 100 to 1100, so the translation should grow
        // by exactly 1000.
        float x = values(zoomView)[Matrix.MTRANS_X];
        touch(image, MotionEvent.ACTION_DOWN, t, t, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 300, 1100, 100);
        assertEquals(x + 1000, values(zoomView)[Matrix.MTRANS_X], 0.01f);
        touch(image, MotionEvent.ACTION_UP, t, t + 310, 1100, 100);
        // After release the picture is pulled back until its left edge meets the view's, which is
        // a translation of 0.
        assertTrue(Host.await(() -> Math.abs(values(zoomView)[Matrix.MTRANS_X]) < 0.01f, 2000));   // left edges aligned

        // pinch in below 1x: back to the whole picture
        t = SystemClock.uptimeMillis();
        // Fingers start 300 px apart (0 and 300) and end 50 px apart (100 and 150), a scale of
        // 1/6, which is below 1x.
        touch(image, MotionEvent.ACTION_DOWN, t, t, 0, 200);
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 10, 0, 200, 300, 200);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 100, 100, 200, 150, 200);
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, t + 300, 100, 200, 150, 200);
        touch(image, MotionEvent.ACTION_UP, t, t + 310, 100, 200);
        // Either form of reset passes: an identity base matrix, or scale 1 with no x translation.
        assertTrue(Host.await(() -> new Matrix().equals(matrix(zoomView)) || values(zoomView)[Matrix.MSCALE_X] == 1f && values(zoomView)[Matrix.MTRANS_X] == 0f, 2000));

        // a tap leaves
        t = SystemClock.uptimeMillis();
        // The finger moves 2 px across and 1 px down within 50 ms, little enough to count as a tap
        // rather than a drag.
        touch(image, MotionEvent.ACTION_DOWN, t, t, 150, 150);
        touch(image, MotionEvent.ACTION_UP, t, t + 50, 152, 151);
        assertTrue(zoom.isFinishing());
    }

    /**
     * Builds one event from x,y pairs, giving pointer ids 0, 1, … in pair order; an odd trailing
     * value is ignored. Every event of one gesture must pass the same down time. The trailing
     * arguments set meta state, buttons, x and y precision of 1, device, edge flags, source and
     * flags.
     */
    static void touch(View v, int action, long down, long time, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, time, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Returns the view's live private baseMatrix, not a copy, so each read shows the current zoom
     * state; a renamed field fails the test as an AssertionError.
     */
    static Matrix matrix(ZoomImageView v) {
        try {
            Field f = ZoomImageView.class.getDeclaredField("baseMatrix");
            f.setAccessible(true);
            return (Matrix) f.get(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the nine matrix entries in row-major order, so the Matrix.MSCALE_X and MTRANS_X
     * constants index into them.
     */
    static float[] values(ZoomImageView v) {
        float[] values = new float[9];
        matrix(v).getValues(values);
        return values;
    }

    @Test
    public void magazineFlipsByVolumeKeysFollowsMagazineLinksAndReturnsItsFlipCount() throws Exception {
        // These two preferences turn on flipping with the volume keys and opening magazine links
        // as magazines.
        SectionActivity section = section("Technology", Map.of("volume_button_flip", "true", "flipmag_to_flipmag_links", "true"));
        Field developerMode = FlipboardManager.class.getField("developerMode");
        developerMode.setAccessible(true);
        // With developerMode set on the app object, the options menu also gets the developer items
        // clicked further down.
        developerMode.set(FlipboardManager.app, true);   // a debuggable build
        itemView(section, MAGAZINE).performClick();
        // The condition never holds, so this only lets the click's work run before the started
        // intent is read.
        Host.await(() -> false, 100);
        ShadowActivity.IntentForResult opened = shadowOf(section).getNextStartedActivityForResult();
        // The request code is kept so the same code can be handed back through onActivityResult at
        // the end.
        assertEquals(2, opened.requestCode);
        DetailActivity detail = start(DetailActivity.class, opened.intent);
        FlipMagView mag = only(detail, FlipMagView.class);
        WebView web = only(mag, WebView.class);
        assertTrue(Host.await(() -> url(mag) != null, 5000));
        String magazineUrl = url(mag);
        Field dialog = FlipMagView.class.getDeclaredField("loadingDialog");
        dialog.setAccessible(true);
        Dialog loading = (Dialog) dialog.get(mag);
        // The magazine's private loading dialog must be showing before the page reports anything.
        assertTrue(Host.await(loading::isShowing, 2000));

        // the page loads, paginates and reports its pages; each report is answered with its height
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The bridge registered under this name is what the page's script calls; call() invokes it
        // the same way.
        Object bridge = shadowOf(web).getJavascriptInterface("FLBridgeAndroid");
        client.onPageFinished(web, magazineUrl);
        // Page counts 1, 2 and 3 are reported in turn, and each is answered with a content height
        // of 3.5 view heights.
        for (int pages = 1; pages <= 3; pages++) {
            assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://update-pagecount?pageCount=" + pages));
            call(bridge, "setContentHeight", (int) (3.5 * mag.getHeight()));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // a loading dialog stays up at least 400 ms
        assertFalse(loading.isShowing());
        assertEquals(3, mag.getPageCount());
        mag.loadRemainingPages();   // marks only the three pages
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // However many loads are marked, loaded pages never outnumber the pages reported.
        assertTrue(mag.loadedPages.length() <= mag.getPageCount());

        // volume down flips forward (not past the last page), volume up back
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
            assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
            // Each flip is animated by the renderer, so frames are drawn until no flip is running
            // before the next key is sent.
            drawFrames(mag);
        }
        assertEquals(1, mag.getCurrentPage());
        // The flip is reported to the page's script as a javascript URL that carries the new page
        // index.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("FLDidFlipToPageAtIndex(1)"));

        // links: the page's HTML is parsed for links; one with a magazine version opens that magazine
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://pagination-did-finish"));
        String article = Host.server.baseUrl() + "/articles/tech-29";
        String help = Host.server.baseUrl() + "/help";
        call(bridge, "parseHTML", "<p><a href=\"" + article + "\">Solar laptops</a> <a href=\"" + help + "\">Help</a></p>");
        // Fixed wait of 1.5 s so link lookups can return; the article has a magazine version on
        // the server, the help page does not.
        Host.await(() -> false, 1500);
        assertTrue(client.shouldOverrideUrlLoading(web, article));
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Host.server.baseUrl() + "/magazine/tech-29?url=" + article, link.getStringExtra("flipmag_load_article"));
        // The link extra has no formFactor; the detail opened from it appends &formFactor=phone
        // when it loads.
        assertEquals(Host.server.baseUrl() + "/magazine/tech-29?url=" + article + "&formFactor=phone", url(only(start(DetailActivity.class, link), FlipMagView.class)));
        assertTrue(client.shouldOverrideUrlLoading(web, help));
        assertEquals(help, shadowOf(detail).getNextStartedActivity().getStringExtra("detail_open_url"));

        // the menu: refresh reloads the magazine; developer items reload, show debug info, dump the html
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        click(menu, detail.getString(AppStrings.refresh));
        assertTrue(Host.await(() -> magazineUrl.equals(shadowOf(web).getLastLoadedUrl()), 2000));
        click(menu, detail.getString(AppStrings.save));
        // The dump menu item loads a javascript URL that asks the bridge for the page HTML.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:FLBridgeAndroid.dumpHTML("));
        click(menu, detail.getString(AppStrings.flag));
        click(menu, detail.getString(AppStrings.copy));
        assertTrue(Host.await(() -> magazineUrl.equals(shadowOf(web).getLastLoadedUrl()), 2000));

        // back: the pages flipped go back to the section
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(3, shadowOf(detail).getResultCode());
        assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("usage_intent_extra_flipcount"));
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);   // the platform hands the section its result as it comes back
        // onActivityResult is protected, so it is invoked reflectively with the request code and
        // result captured above.
        result.invoke(section, opened.requestCode, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Field offset = SectionActivity.class.getDeclaredField("flipCountOffset");
        offset.setAccessible(true);
        // After taking the detail's result, the section's private flip count offset is 2.
        assertEquals(2, offset.getInt(section));
    }

    /** Stands in for the GL thread: draws frames with a do-nothing GL until the page turns are done. */
    static void drawFrames(PageFlipView v) throws Exception {
        // Proxy GL: any method returning int gives 0, boolean gives false, and every other method
        // gives null, which covers void calls.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, args) ->
            m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null);
        // Surface created, then sized to the view, in the same order a GL thread follows before
        // its first frame.
        v.pageRenderer.onSurfaceCreated(gl, null);
        v.pageRenderer.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
        Field running = PageFlipView.class.getDeclaredField("runningFlips");
        running.setAccessible(true);
        // Draws frames 40 ms apart for at most 5 s; the assertion after the loop reports flips
        // still running past that limit.
        long end = System.currentTimeMillis() + 5000;
        do {
            v.pageRenderer.onDrawFrame(gl);
            Host.await(() -> false, 40);
        } while (running.getInt(v) != 0 && System.currentTimeMillis() < end);
        assertEquals("flips still running", 0, running.getInt(v));
    }

    /**
     * Clicks the first item whose title text equals the given title; if none matches, the error
     * lists every title in the menu.
     */
    static void click(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((RoboMenuItem) menu.getItem(i)).click();
                return;
            }
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        throw new AssertionError("no menu item " + title + " in " + titles);
    }

    /** Calls the page bridge as the page's script does. */
    static void call(Object bridge, String method, Object arg) throws Exception {
        // getMethods sees only public methods, and the first one with the name is invoked with a
        // single argument, so overloads are not told apart.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, arg);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    @Test
    public void videosPlayInTheAppOrInTheirApp() throws Exception {
        DetailActivity magazine = detail(section("Technology", Map.of()), MAGAZINE);
        WebView web = only(only(magazine, FlipMagView.class), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a page plays a video once it reports the same source twice; an mp4 plays in the app
        String mp4 = Host.server.baseUrl() + "/video/clip.mp4";
        // The first report of a source starts nothing; only the second report of the same source
        // opens the video screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://play-video?url=" + Uri.encode(mp4)));
        assertNull(shadowOf(magazine).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://play-video?url=" + Uri.encode(mp4)));
        Intent play = shadowOf(magazine).getNextStartedActivity();
        // An mp4 source is sent to the in-app player, marked by the host of the uri extra.
        assertEquals("h264", ((Uri) play.getParcelableExtra("uri")).getHost());
        ActivityController<VideoActivity> h264 = Robolectric.buildActivity(VideoActivity.class, play).setup();
        Field dialog = VideoActivity.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        Dialog progress = (Dialog) dialog.get(h264.get());
        // The player's private progress dialog stays up until the stream is prepared.
        assertTrue(Host.await(progress::isShowing, 2000));
        VideoView surface = only(h264.get(), VideoView.class);
        assertEquals(mp4, shadowOf(surface).getVideoURIString());
        // Calling onPrepared by hand plays the media player telling the view it has the stream.
        shadowOf(surface).getOnPreparedListener().onPrepared(new MediaPlayer());   // the player has the stream
        // Idling one second covers the dialog's 400 ms minimum showing time, so it can close.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // shown at least 400 ms
        assertFalse(progress.isShowing());
        assertEquals(ShadowVideoView.START, shadowOf(surface).getCurrentVideoState());
        Field controls = VideoActivity.class.getDeclaredField("mediaController");
        controls.setAccessible(true);
        MediaController controller = (MediaController) controls.get(h264.get());
        // A touch on the video surface brings up the media controls.
        surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(controller.isShowing());
        // The end of playback closes the video screen.
        shadowOf(surface).getOnCompletionListener().onCompletion(null);
        assertTrue(h264.get().isFinishing());
        // a source without ?url= names nothing to play
        for (int twice = 0; twice < 2; twice++) {
            assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://play-video/clip.mp4"));
        }
        VideoActivity none = start(VideoActivity.class, shadowOf(magazine).getNextStartedActivity());
        assertTrue(none.isFinishing());
        assertTrue(views(none.getWindow().getDecorView(), VideoView.class).isEmpty());

        // links a page hands over: YouTube goes to the YouTube app, or without it to the browser; others to their app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String youtube = "http://www.youtube.com/watch?v=tech-28";
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(youtube)));
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vimeo.com/1002")));
        // With only the web link resolvable, a YouTube link leaves for that same http URL.
        assertEquals(youtube, leaveFor(youtube).getDataString());
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://tech-28")));
        ActivityController<VideoActivity> app = Robolectric.buildActivity(VideoActivity.class, videoLink(youtube)).setup();
        // Once the app scheme resolves, the video id is taken from the link's v parameter and
        // opened in that scheme instead.
        assertEquals("vnd.youtube://tech-28", shadowOf(app.get()).getNextStartedActivity().getDataString());
        // Returning from the other app through restart closes the video screen.
        app.pause().stop().restart();   // back from the YouTube app
        assertTrue(app.get().isFinishing());
        assertEquals("http://vimeo.com/1002", leaveFor("http://vimeo.com/1002").getDataString());
    }

    /** The video screen for a link as the page client hands it over; returns what it starts. */
    static Intent leaveFor(String url) {
        VideoActivity video = start(VideoActivity.class, videoLink(url));
        Intent out = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        return out;
    }

    static Intent videoLink(String url) {
        // The link is appended unencoded; getQueryParameter then returns everything after url=, so
        // a link that held '&' would lose the part after it.
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("uri", Uri.parse("flvideo://video?url=" + url));
    }

    /** Installs an app that handles the intent. */
    static void handles(Intent intent) {
        // An invented package and activity name are enough, because the resolve entry only has to
        // match the intent.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "some.app";
        app.activityInfo.name = "some.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void menuSharesLikesAndOpensTheItemMenuAndTheStatus() throws Exception {
        // Boots without bootAs and then signs in through login; the one-element array lets the
        // callback lambda set the flag.
        Host.boot(Map.of("do_first_launch", "false"));
        boolean[] signedIn = new boolean[1];
        FlipboardManager.app.login("reader", "reader123", true, (o, event, data) -> signedIn[0] = true);
        assertTrue(Host.await(() -> signedIn[0], 10000));
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        DetailActivity web = detail(section(toc, "Food"), WEB);
        Menu menu = new RoboMenu(web);
        web.onCreateOptionsMenu(menu);
        click(menu, "Share");
        // Share opens a dialog listing both share options, and the test reads them from that
        // dialog's list adapter.
        assertEquals(List.of("Share", "Share by email"), items(ShadowAlertDialog.getLatestAlertDialog()));
        click(menu, "Like");
        // The like is checked on the server: the social endpoint for uid 1001 and item food-30 is
        // polled until it reports liked.
        assertTrue(Host.await(() -> get("/v1/social/activity/1001?oid=food-30").contains("\"liked\":true"), 5000));
        click(menu, web.getString(AppStrings.itemMenuLabel));
        // Only the first entry of the item menu, the remove label, is checked.
        assertEquals(web.getString(AppStrings.removeItemLabel), items(ShadowAlertDialog.getLatestAlertDialog()).get(0));

        // back goes through the page's history first
        WebView page = only(web, WebItemView.class).getWebView();
        // While the page can go back, back calls goBack once and the screen stays open; once it
        // cannot, back finishes the screen.
        shadowOf(page).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(page).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(3, shadowOf(web).getResultCode());

        // a status: "Open status" opens its social card; the detail has no page to scroll or go back in
        DetailActivity status = detail(section(toc, "Technology"), STATUS);
        menu = new RoboMenu(status);
        status.onCreateOptionsMenu(menu);
        click(menu, status.getString(AppStrings.open_status));
        assertEquals(SocialCardActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
        // A touch on a status detail is dispatched before back, and back still finishes the screen
        // right away.
        status.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        status.onBackPressed();
        assertTrue(status.isFinishing());
    }

    /**
     * Fails unless the dialog is showing, then returns each adapter item as text, in order.
     */
    static List<String> items(AlertDialog d) {
        assertTrue(d.isShowing());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(d.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    static String get(String path) {
        // A plain GET against the test server, read whole as UTF-8; any I/O error fails the test.
        try (java.io.InputStream in = new java.net.URL(Host.server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The page's links by their text. */
    static Map<String, String> links(String html) {
        Map<String, String> links = new HashMap<>();
        // Matches only anchors whose sole attribute is a double-quoted href and whose text has no
        // tags; other anchors are skipped.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\">([^<]+)</a>").matcher(html);
        while (m.find()) {
            links.put(m.group(2), m.group(1));
        }
        return links;
    }

    // ------------------------------------------------------------------ driving the program

    /** Starts as the returning reader (uid 1001 with its synced sections) and opens the TOC. */
    static TOCActivity toc(Map<String, String> prefs) throws Exception {
        // The map is copied because Map.of is immutable, and do_first_launch is forced off so the
        // boot skips first-launch setup.
        Map<String, String> settings = new HashMap<>(prefs);
        settings.put("do_first_launch", "false");
        Host.bootAs("1001", settings);
        return Robolectric.buildActivity(TOCActivity.class).setup().get();
    }

    /** Taps the section's tile and opens the section it starts. */
    static SectionActivity section(TOCActivity toc, String tile) throws Exception {
        // Tiles can appear after the sections sync, so the lookup is retried for up to 15 s before
        // the tap.
        assertTrue("tile " + tile, Host.await(() -> tile(toc, tile) != null, 15000));
        tap(tile(toc, tile));
        Intent[] next = new Intent[1];
        // The lambda stores the intent as it finds it, so the intent that satisfied the wait is
        // the one that gets started.
        assertTrue(Host.await(() -> (next[0] = shadowOf(toc).getNextStartedActivity()) != null, 3000));
        SectionActivity section = start(SectionActivity.class, next[0]);
        // The section is returned only once at least one item view is in its window.
        assertTrue(Host.await(() -> !views(section.getWindow().getDecorView(), ItemViewBase.class).isEmpty(), 10000));
        return section;
    }

    static SectionActivity section(String tile, Map<String, String> prefs) throws Exception {
        return section(toc(prefs), tile);
    }

    /** Taps the item with this title and opens the detail screen it starts. */
    static DetailActivity detail(SectionActivity section, String title) throws Exception {
        // A fixed 100 ms wait before the started intent is read; a null intent means the tap
        // opened nothing.
        itemView(section, title).performClick();
        Host.await(() -> false, 100);
        Intent next = shadowOf(section).getNextStartedActivity();
        assertNotNull("detail of " + title, next);
        return start(DetailActivity.class, next);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and makes the window visible, so layout and item views
        // exist when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Returns the first item view that holds any TextView with exactly this text; on failure the
     * error lists every text in the window.
     */
    static View itemView(Activity a, String title) {
        for (ItemViewBase v : views(a.getWindow().getDecorView(), ItemViewBase.class)) {
            for (TextView t : views(v, TextView.class)) {
                if (title.contentEquals(t.getText())) {
                    return v;
                }
            }
        }
        List<String> texts = new ArrayList<>();
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class)) {
            texts.add(t.getText().toString());
        }
        throw new AssertionError("no item " + title + " in " + texts);
    }

    static TileContainer tile(Activity toc, String title) {
        for (TileContainer c : views(toc.getWindow().getDecorView(), TileContainer.class)) {
            // Containers that are detached or not laid out (width 0) are skipped, so only a tile
            // that can be tapped is returned.
            if (!(c.getParent() instanceof ViewGroup) || c.getWidth() == 0) {
                continue;
            }
            for (TextView t : views(c, TextView.class)) {
                if (title.contentEquals(t.getText())) {
                    return c;
                }
            }
        }
        return null;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and up at the view's centre, 50 ms apart, so it is handled as a click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    static String url(FlipMagView mag) {
        // Null until the magazine's web view has loaded a URL, which is why callers poll it.
        return shadowOf(only(mag, WebView.class)).getLastLoadedUrl();
    }

    static <T> T only(Activity a, Class<T> cls) {
        return only(a.getWindow().getDecorView(), cls);
    }

    static <T> T only(View root, Class<T> cls) {
        List<T> found = views(root, cls);
        // Exactly one match is required; the assertion message names the class that was looked
        // for.
        assertEquals(cls.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /**
     * Depth-first and pre-order, with the root itself included when it matches, so results follow
     * the view tree's order.
     */
    static <T> List<T> views(View v, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(v)) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }
}
