package flipboard.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.api.FlipboardManager;

import java.lang.reflect.Field;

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

    /**
     * Writes the current value of the static field fieldName to the class's preferences, under the
     * field name (booleans as booleans, enums by constant name), then tells the manager.
     */
    public static void save(Class<?> cls, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = cls.getField(fieldName);
        SharedPreferences.Editor editor = getPrefs(cls).edit();
        if (field.getType() == boolean.class) {
            editor.putBoolean(fieldName, field.getBoolean(null));
        } else if (field.getType().isEnum()) {
            Object value = field.get(null);
            editor.putString(fieldName, value != null ? ((Enum) value).name() : null);
        }
        editor.commit();
        FlipboardManager.app.onPreferenceChanged(cls, fieldName);
    }
}
