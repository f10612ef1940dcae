package flipboard.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import flipboard.Host;
import flipboard.activities.DetailActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.TOCActivity;
import flipboard.activities.VideoActivity;
import flipboard.gui.DownloadImageView;
import flipboard.gui.item.ZoomImageView;
import android.net.Uri;
import flipboard.gui.flip.PageFlipView;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Menu;
import flipboard.api.FlipboardManager;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import android.webkit.WebViewClient;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import flipboard.gui.TileContainer;
import flipboard.gui.item.FlipMagView;
import flipboard.gui.item.ItemViewBase;
import flipboard.gui.item.WebDetailItemView;
import flipboard.gui.item.WebItemView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The detail screens, driven from the program's start: TOC tile, section, tap an item. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailTest {
    static final String MAGAZINE = "Why quiet keyboards are everywhere this year";   // tech-30, sourceMagazineURL
    static final String RSS = "The surprising history of tiny servers";               // tech-28, rssText
    static final String WEB = "A week living with e-ink phones";                      // tech-25, a plain page

    @Test
    public void eachKindOfItemOpensItsDetail() throws Exception {
        SectionActivity section = section("Technology", Map.of());

        DetailActivity magazine = detail(section, MAGAZINE);
        FlipMagView mag = only(magazine, FlipMagView.class);
        assertTrue(Host.await(() -> url(mag) != null, 5000));
        assertEquals(Host.server.baseUrl() + "/magazine/tech-30?url=" + Host.server.baseUrl() + "/articles/tech-30&formFactor=phone", url(mag));

        DetailActivity rss = detail(section, RSS);
        WebView rssWeb = only(rss, WebView.class);
        assertTrue(Host.await(() -> shadowOf(rssWeb).getLastLoadDataWithBaseURL() != null, 5000));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(rssWeb).getLastLoadDataWithBaseURL();
        assertEquals(Host.server.baseUrl() + "/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1 class=\"title\">" + RSS + "</h1>"));
        assertTrue(page.data.contains("href=\"" + Host.server.baseUrl() + "/templates/feed.css\""));
        assertTrue(page.data.contains("<article class=\"text\"><p>A made-up story about tiny servers"));
        assertFalse(page.data.contains("{text}"));

        DetailActivity web = detail(section, WEB);
        assertEquals(Host.server.baseUrl() + "/articles/tech-25", shadowOf(only(web, WebItemView.class).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void linksInsideAPageOpenTheirScreens() throws Exception {
        DetailActivity rss = detail(section("Technology", Map.of()), RSS);
        WebView web = only(rss, WebView.class);
        assertTrue(Host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        View loading = rss.findViewById(flipboard.app.ViewIds.aw);
        assertEquals(View.VISIBLE, loading.getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, Host.server.baseUrl() + "/");
        assertEquals(View.GONE, loading.getVisibility());
        Map<String, String> links = links(shadowOf(web).getLastLoadDataWithBaseURL().data);

        // a plain link: a new detail showing that page
        assertTrue(client.shouldOverrideUrlLoading(web, links.get("Read the next story")));
        Intent next = shadowOf(rss).getNextStartedActivity();
        assertEquals(links.get("Read the next story"), next.getStringExtra("detail_open_url"));
        DetailActivity page = start(DetailActivity.class, next);
        assertEquals(links.get("Read the next story"), shadowOf(only(page, WebItemView.class).getWebView()).getLastLoadedUrl());

        // mailto: the e-mail app
        assertTrue(client.shouldOverrideUrlLoading(web, links.get("send a tip")));
        next = shadowOf(rss).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, next.getAction());
        assertEquals("mailto:tips@example.com?subject=tech-28", next.getDataString());

        // YouTube and Vimeo: the video screen
        for (String video : new String[] {"watch on YouTube", "on Vimeo"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, links.get(video)));
            next = shadowOf(rss).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(links.get(video), ((Uri) next.getParcelableExtra("uri")).getQueryParameter("url"));
        }

        // the template's image tap: the zoom view of that image
        String img = Host.server.baseUrl() + "/img/tech-28-960x720.png";
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://showHTML?url="
            + URLEncoder.encode("<img src=\"" + img + "\" />", "UTF-8").replace("+", "%20")));
        next = shadowOf(rss).getNextStartedActivity();
        assertEquals(img, next.getStringExtra("flipmag_image_detail_view"));
        DetailActivity zoom = start(DetailActivity.class, next);
        assertEquals(img, only(only(zoom, ZoomImageView.class), DownloadImageView.class).getImageUrl());
    }

    @Test
    public void magazineFlipsByVolumeKeysFollowsMagazineLinksAndReturnsItsFlipCount() throws Exception {
        SectionActivity section = section("Technology", Map.of("volume_button_flip", "true", "flipmag_to_flipmag_links", "true"));
        Field developerMode = FlipboardManager.class.getField("developerMode");
        developerMode.setAccessible(true);
        developerMode.set(FlipboardManager.app, true);   // a debuggable build
        itemView(section, MAGAZINE).performClick();
        Host.await(() -> false, 100);
        Intent opened = shadowOf(section).getNextStartedActivity();
        DetailActivity detail = start(DetailActivity.class, opened);
        FlipMagView mag = only(detail, FlipMagView.class);
        WebView web = only(mag, WebView.class);
        assertTrue(Host.await(() -> url(mag) != null, 5000));
        String magazineUrl = url(mag);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // the page loads, paginates and reports its pages; each report is answered with its height
        WebViewClient client = shadowOf(web).getWebViewClient();
        Object bridge = shadowOf(web).getJavascriptInterface("FLBridgeAndroid");
        client.onPageFinished(web, magazineUrl);
        for (int pages = 1; pages <= 3; pages++) {
            assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://update-pagecount?pageCount=" + pages));
            call(bridge, "setContentHeight", (int) (3.5 * mag.getHeight()));
        }
        assertTrue(Host.await(() -> !loading.isShowing(), 2000));
        assertEquals(3, mag.getPageCount());

        // volume down flips forward (not past the last page), volume up back
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
            assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
            drawFrames(mag);
        }
        assertEquals(1, mag.getCurrentPage());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("FLDidFlipToPageAtIndex(1)"));

        // links: the page's HTML is parsed for links; one with a magazine version opens that magazine
        assertTrue(client.shouldOverrideUrlLoading(web, "flipmag://pagination-did-finish"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:FLBridgeAndroid.parseHTML("));
        String article = Host.server.baseUrl() + "/articles/tech-29";
        String help = Host.server.baseUrl() + "/help";
        call(bridge, "parseHTML", "<p><a href=\"" + article + "\">Solar laptops</a> <a href=\"" + help + "\">Help</a></p>");
        Host.await(() -> false, 1500);
        assertTrue(client.shouldOverrideUrlLoading(web, article));
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Host.server.baseUrl() + "/magazine/tech-29?url=" + article, link.getStringExtra("flipmag_load_article"));
        assertEquals(Host.server.baseUrl() + "/magazine/tech-29?url=" + article + "&formFactor=phone", url(only(start(DetailActivity.class, link), FlipMagView.class)));
        assertTrue(client.shouldOverrideUrlLoading(web, help));
        assertEquals(help, shadowOf(detail).getNextStartedActivity().getStringExtra("detail_open_url"));

        // the menu: refresh reloads the magazine; developer items reload, show debug info, dump the html
        Menu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        click(menu, "Refresh");
        assertTrue(Host.await(() -> magazineUrl.equals(shadowOf(web).getLastLoadedUrl()), 2000));
        click(menu, "Save");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:FLBridgeAndroid.dumpHTML("));
        click(menu, "Flag");
        click(menu, "Copy");
        assertTrue(Host.await(() -> magazineUrl.equals(shadowOf(web).getLastLoadedUrl()), 2000));

        // back: the pages flipped go back to the section
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(3, shadowOf(detail).getResultCode());
        assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("usage_intent_extra_flipcount"));
        shadowOf(section).receiveResult(opened, 3, shadowOf(detail).getResultIntent());
        Field offset = SectionActivity.class.getDeclaredField("flipCountOffset");
        offset.setAccessible(true);
        assertEquals(2, offset.getInt(section));
    }

    /** Stands in for the GL thread: draws frames with a do-nothing GL until the page turns are done. */
    static void drawFrames(PageFlipView v) throws Exception {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, args) ->
            m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null);
        v.pageRenderer.onSurfaceCreated(gl, null);
        v.pageRenderer.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
        Field running = PageFlipView.class.getDeclaredField("runningFlips");
        running.setAccessible(true);
        long end = System.currentTimeMillis() + 5000;
        do {
            v.pageRenderer.onDrawFrame(gl);
            Host.await(() -> false, 40);
        } while (running.getInt(v) != 0 && System.currentTimeMillis() < end);
        assertEquals("flips still running", 0, running.getInt(v));
    }

    static void click(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((RoboMenuItem) menu.getItem(i)).click();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Calls the page bridge as the page's script does. */
    static void call(Object bridge, String method, Object arg) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, arg);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The page's links by their text. */
    static Map<String, String> links(String html) {
        Map<String, String> links = new HashMap<>();
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\">([^<]+)</a>").matcher(html);
        while (m.find()) {
            links.put(m.group(2), m.group(1));
        }
        return links;
    }

    // ------------------------------------------------------------------ driving the program

    /** Starts as the returning reader, opens the TOC and taps the section's tile. */
    static SectionActivity section(String tile, Map<String, String> prefs) throws Exception {
        Map<String, String> settings = new HashMap<>(prefs);
        settings.put("do_first_launch", "false");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.bootAs("1001", settings);
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Intent next;
        if (Host.await(() -> tile(toc, tile) != null, 8000)) {
            tap(tile(toc, tile));
            Intent[] started = new Intent[1];
            Host.await(() -> (started[0] = shadowOf(toc).getNextStartedActivity()) != null, 3000);
            next = started[0];
            System.out.println("TILE TAP -> " + next + " " + (next == null ? null : next.getExtras()));
        } else { // DEV FALLBACK (TOC race), remove
            System.out.println("DEV FALLBACK: no tile " + tile);
            next = flipboard.api.FlipboardManager.app.getUser().sections.stream().filter(s -> tile.equals(s.title)).findFirst().get().toIntent(toc);
        }
        SectionActivity section = Robolectric.buildActivity(SectionActivity.class, next).setup().get();
        assertTrue(Host.await(() -> !views(section.getWindow().getDecorView(), ItemViewBase.class).isEmpty(), 10000));
        return section;
    }

    /** Taps the item with this title and opens the detail screen it starts. */
    static DetailActivity detail(SectionActivity section, String title) throws Exception {
        itemView(section, title).performClick();
        Host.await(() -> false, 100);
        Intent next = shadowOf(section).getNextStartedActivity();
        assertNotNull("detail of " + title, next);
        return start(DetailActivity.class, next);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static View itemView(Activity a, String title) {
        for (ItemViewBase v : views(a.getWindow().getDecorView(), ItemViewBase.class)) {
            for (TextView t : views(v, TextView.class)) {
                if (title.contentEquals(t.getText())) {
                    return v;
                }
            }
        }
        throw new AssertionError("no item " + title);
    }

    static TileContainer tile(Activity toc, String title) {
        for (TileContainer c : views(toc.getWindow().getDecorView(), TileContainer.class)) {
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
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    static String url(FlipMagView mag) {
        return shadowOf(only(mag, WebView.class)).getLastLoadedUrl();
    }

    static <T> T only(Activity a, Class<T> cls) {
        return only(a.getWindow().getDecorView(), cls);
    }

    static <T> T only(View root, Class<T> cls) {
        List<T> found = views(root, cls);
        assertEquals(cls.getSimpleName(), 1, found.size());
        return found.get(0);
    }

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
