/*
 * Overrides the defaults of its public static fields with values saved in its preferences, once,
 * when the class initializes. The field initializers above the static block run first, so a stored
 * value wins, and a field with no stored key keeps its default. Only boolean and enum fields are
 * read.
 */
package flipboard.prefs;

import android.content.SharedPreferences;

import flipboard.util.Logger;

import java.lang.reflect.Field;

/**
 * Flags whose defaults are overridden by values stored in shared preferences under the field names
 */
public class SectionFilter extends PrefsHelper {
    public static boolean enabledFlag = true;
    public static boolean debugFlag = false;
    public static boolean cacheFlag = false;

    static {
        SharedPreferences prefs = getPrefs(SectionFilter.class);
        try {
            Field[] fields = SectionFilter.class.getFields();
            for (Field field : fields) {
                Class type = field.getType();
                String name = field.getName();
                if (type == boolean.class) {
                    if (prefs.contains(name)) {
                        field.setBoolean(null, prefs.getBoolean(name, false));
                    }
                } else if (type.isEnum() && prefs.contains(name)) {
                    // A stored name that matches no constant throws here. The catch below then
                    // ends the loop, and every later field keeps its default.
                    Enum value = Enum.valueOf(type, prefs.getString(name, null));
                    if (value != null) {
                        field.set(null, value);
                    }
                }
            }
        } catch (Exception e) {
            Logger.MAIN.error(e);
        }
    }
}
