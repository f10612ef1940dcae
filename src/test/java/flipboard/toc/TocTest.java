package flipboard.toc;

import android.view.View;
import android.view.ViewGroup;
import flipboard.Host;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.gui.TocView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TocTest {
    static void dump(View v, String ind) {
        String t = "";
        try { t = " '" + v.getClass().getMethod("getText").invoke(v) + "'"; } catch (Exception e) { }
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        Host.boot(Map.of("do_first_launch", "false"));
        boolean[] done = new boolean[1];
        FlipboardManager.app.login("reader", "reader123", true, (a, b, c) -> { System.out.println("LOGIN " + b + " " + c); done[0] = true; });
        Host.await(() -> FlipboardManager.app.getUser().sections.size() > 1, 10000);
        System.out.println("USER " + FlipboardManager.app.getUser().toDebugString());
        TOCActivity a = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Host.await(() -> false, 8000);
        for (Section s : FlipboardManager.app.getUser().sections) System.out.println("SEC " + s + " toc=" + s.tocItem);
        dump(a.getWindow().getDecorView(), "");
    }
}
