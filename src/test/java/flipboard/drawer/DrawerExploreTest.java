package flipboard.drawer;

import android.content.Intent;
import android.view.View;
import flipboard.Host;
import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.TOCActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DrawerExploreTest {
    @Test
    public void explore() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Host.await(() -> false, 3000);
        toc.onSearchRequested();
        Intent next = shadowOf(toc).getNextStartedActivity();
        System.out.println("NEXT " + next);
        ContentDrawerActivity d = Robolectric.buildActivity(ContentDrawerActivity.class, next).setup().get();
        Host.await(() -> false, 4000);
        dump(d.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        String t = "";
        try { t = String.valueOf(v.getClass().getMethod("getText").invoke(v)); } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getTop() + "," + v.getHeight() + " " + t);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
