package flipboard.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.api.FlipboardManager;

/**
 * Helper class to access the shared preferences stored for a class.
 */
public class PrefsHelper {
    public static void register(Class<?> cls, String category) {
        FlipboardManager.app.register(cls, category);
    }

    /**
     * Each class gets its own private preferences file, named by the class's fully qualified name.
     */
    public static SharedPreferences getPrefs(Class<?> cls) {
        return FlipboardManager.app.getContext().getSharedPreferences(cls.getName(), Context.MODE_PRIVATE);
    }
}
