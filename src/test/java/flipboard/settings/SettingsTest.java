package flipboard.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import flipboard.Host;
import flipboard.api.FlipboardManager;
import flipboard.activities.SettingsActivity;
import flipboard.activities.TOCActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {
    @Test
    public void explore() throws Exception {
        Host.boot(Map.of("do_first_launch", "false"));
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        Host.await(() -> false, 2000);
        SettingsActivity s = open(toc, 2);
        System.out.println("SIGNED OUT " + texts(s));
        FlipboardManager m = FlipboardManager.app;
        final Object[] res = new Object[1];
        m.login("reader", "reader123", false, (o, a, b) -> res[0] = a);
        Host.await(() -> res[0] != null && m.getUser().findAccount("chirp") != null, 10000);
        System.out.println("LOGIN " + res[0] + " " + m.getUser());
        java.lang.reflect.Field f = FlipboardManager.class.getDeclaredField("developerMode");
        f.setAccessible(true);
        f.setBoolean(m, true);
        s = open(toc, 2);
        System.out.println("SIGNED IN " + texts(s));
    }

    static SettingsActivity open(TOCActivity toc, int item) {
        shadowOf(toc).clickMenuItem(item);
        Intent next = shadowOf(toc).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static List<String> texts(Activity a) {
        ListView l = list(a);
        ListAdapter ad = l.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            out.add(text(ad.getView(i, null, l)));
        }
        return out;
    }

    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        try {
            Object t = v.getClass().getMethod("getText").invoke(v);
            if (t != null && t.toString().length() > 0) return t.toString();
        } catch (Exception e) { }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = text(((ViewGroup) v).getChildAt(i));
                if (!s.isEmpty()) b.append(b.length() > 0 ? " | " : "").append(s);
            }
        }
        return b.toString();
    }
}
