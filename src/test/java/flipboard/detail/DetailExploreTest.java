package flipboard.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import flipboard.Host;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.gui.TileContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DetailExploreTest {
    static void dump(View v, String ind) {
        String t = "";
        try { t = " '" + v.getClass().getMethod("getText").invoke(v) + "'"; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getName() + " " + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static <T> List<T> find(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), c, out);
        return out;
    }
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        Host.bootAs("1001", Map.of("do_first_launch", "false"));
        FlipboardManager.app.getUser().syncWithServer();
        Host.await(() -> FlipboardManager.app.getUser().sections.size() > 1, 10000);
        Intent next = FlipboardManager.app.getUser().findSection("flipboard/topic/technology").toIntent(RuntimeEnvironment.getApplication());
        Activity sa = Robolectric.buildActivity(flipboard.activities.SectionActivity.class, next).setup().get();
        Host.await(() -> false, 5000);
        for (String title : new String[] {"Why quiet keyboards are everywhere this year", "The surprising history of tiny servers", "A week living with e-ink phones", "Hands on with solar laptops"}) {
            View iv = itemView(sa.getWindow().getDecorView(), title);
            System.out.println("ITEM " + title + " -> " + iv);
            View click = iv instanceof flipboard.gui.item.ImageItemView ? find(iv, flipboard.gui.DownloadImageView.class, new ArrayList<>()).get(0) : iv;
            click.performClick();
            Host.await(() -> false, 1500);
            Intent d = shadowOf(sa).getNextStartedActivity();
            System.out.println("DETAIL " + d + " " + (d == null ? null : d.getExtras()));
            if (d == null) continue;
            Activity da = Robolectric.buildActivity(flipboard.activities.DetailActivity.class, d).setup().get();
            Host.await(() -> false, 3000);
            dump(da.getWindow().getDecorView(), "");
            for (android.webkit.WebView w : find(da.getWindow().getDecorView(), android.webkit.WebView.class, new ArrayList<>())) {
                System.out.println("URL " + shadowOf(w).getLastLoadedUrl() + " DATA " + (shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data) + " / " + (shadowOf(w).getLastLoadData() == null ? null : shadowOf(w).getLastLoadData().data));
            }
        }
    }
    static View itemView(View root, String title) {
        for (flipboard.gui.item.ItemViewBase v : find(root, flipboard.gui.item.ItemViewBase.class, new ArrayList<>())) {
            for (android.widget.TextView t : find(v, android.widget.TextView.class, new ArrayList<>())) if (title.contentEquals(t.getText())) return v;

        }
        return null;
    }
}
