/*
 * Boots the program through Host.boot with preferences taken from the start.settings system
 * property, then resolves the app's launcher activity and launches it. It then follows every
 * activity start request that names a component, until none remain. The last screen reached has
 * its visible texts printed, and its decor view is laid out at the display's full size and drawn
 * into a PNG file.
 */
package flipboard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as its host runs it: the stand-in server, the Application from the manifest, then the
 * manifest's launcher Activity and every Activity it starts in turn. Prints the texts the screen shows and
 * writes target/start.png. Run with {@code mvn -q test -Dtest=Start}; -Dstart.settings=key=value,... presets
 * preferences (for example do_first_launch=false for a returning user).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Map<String, String> settings = new LinkedHashMap<>();
        // Only the first '=' splits a pair, so "do_first_launch=false,a=b=c" gives
        // do_first_launch→"false" and a→"b=c". Pairs without '=' are skipped, so the empty default
        // yields an empty map. A repeated key keeps its last value, and the LinkedHashMap keeps
        // the keys in the order given.
        for (String pair : System.getProperty("start.settings", "").split(",")) {
            if (pair.contains("=")) {
                settings.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Application app = Host.boot(settings);
        // The intent is limited to the app's own package, so only its manifest launcher can match;
        // if nothing matches, resolveActivity returns null and the next lines fail.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        Activity activity = launch(Class.forName(launcher.activityInfo.name), intent);
        // A condition that never holds turns this into a fixed wait of up to 3000 ms, giving the
        // new screen time for the work it starts.
        Host.await(() -> false, 3000);
        // Each screen is asked for the activity it started. An implicit intent (one without a
        // component) ends the chain, as does no intent at all. A chain A→B→C therefore ends with
        // activity holding C.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null; ) {
            activity = launch(Class.forName(next.getComponent().getClassName()), next);
            Host.await(() -> false, 3000);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        // Measuring with EXACTLY specs at the display's pixel size forces the decor view to fill
        // the screen. Without the measure and layout passes its width and height stay 0, and
        // createBitmap rejects a zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The start.png property overrides the output path; the relative default resolves against
        // the working directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Class<?> cls, Intent intent) {
        // The class name comes from the manifest or a started intent, so it is taken to be an
        // Activity. setup() drives it through create, start, resume and visible.
        return Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
    }

    /** Each shown view's text, from TextView or from any view with a getText() (the app's own text views). */
    private static void printTexts(View v) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included. A view without getText
            // throws NoSuchMethodException, which the catch below absorbs. Texts that are null or
            // blank after trimming are not printed.
            Method getText = v.getClass().getMethod("getText");
            Object text = getText.invoke(v);
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        } catch (ReflectiveOperationException notText) {
            // a view without text
        }
        // Children are visited depth first in child order, so texts print in the order of the view
        // tree.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
