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
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Host.await(() -> FlipboardManager.app.getUser().sections.size() > 1, 10000);
        Host.await(() -> false, 2000);
        dump(toc.getWindow().getDecorView(), "");
        List<TileContainer> tiles = find(toc.getWindow().getDecorView(), TileContainer.class, new ArrayList<>());
        System.out.println("TILES " + tiles.size());
        for (TileContainer tc : tiles) { tap(tc); tc.performClick(); break; }
        Intent next = shadowOf(toc).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
