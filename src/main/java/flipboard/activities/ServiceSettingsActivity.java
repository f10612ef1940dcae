/*
 * Settings are public fields of a settings class, read and written through reflection with a null
 * receiver. onCreate finds the class, first from the session and otherwise by a name built from
 * the account id. It then adds a row for each field: booleans get a checkbox, enums get a
 * clickable value, and any other type gets only a label. Labels come from AppStrings fields whose
 * names are built from the account id. setSetting and setBooleanSetting update a field and then
 * persist it through PrefsHelper.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.ImageScaleMode;
import flipboard.prefs.PrefsHelper;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.lang.reflect.Field;

/**
 * Builds one settings row per public field of the account's settings class and saves changes back
 * through PrefsHelper.
 */
public class ServiceSettingsActivity extends FlipboardActivity {
    private String accountId;
    private ViewGroup settingsContainer;
    Class settingsClass;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        setContentView(LayoutIds.service_settings);

        ((FLLabelTextView) findViewById(ViewIds.account_name)).setText(extras.getString("account_name"));
        DownloadImageView diy = (DownloadImageView) findViewById(ViewIds.account_image);
        diy.setScaleType(ImageScaleMode.FIT);
        diy.setUrl(extras.getString("account_image"));
        ((FLLabelTextView) findViewById(ViewIds.account_username)).setText(extras.getString("account_username"));
        // accountId prefixes every label lookup and picks the settings class, so every row depends
        // on it.
        accountId = extras.getString("account_id");

        settingsContainer = (ViewGroup) findViewById(ViewIds.settings_container);

        // Capitalises the first letter of the account id; an id "abc" gives
        // "flipboard.settings.Abc".
        String settingsClassName = Strings.format("flipboard.settings.%s%s", accountId.substring(0, 1).toUpperCase(), accountId.substring(1));
        try {
            // A settings class registered for the account's service comes first.
            settingsClass = session.getSettingsClass(accountId);
            if (settingsClass == null) {
                settingsClass = Class.forName(settingsClassName);
            }
            preferences = PrefsHelper.getPrefs(settingsClass);
            // getFields returns public fields, inherited ones included; get(null) and
            // getBoolean(null) only work on static fields.
            for (Field f : settingsClass.getFields()) {
                String preference = f.getName();
                Class type = f.getType();
                View view = getLayoutInflater().inflate(LayoutIds.setting_row, null);
                TextView textView = (TextView) view.findViewById(ViewIds.setting_label);
                TextView valueView = (TextView) view.findViewById(ViewIds.setting_value);
                CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.setting_checkbox);
                // The extra slot is hidden on every row; only the checkbox or the value view is
                // switched on below.
                view.findViewById(ViewIds.setting_extra).setVisibility(View.GONE);
                textView.setText(getFieldLabel(f.getName()));
                if (type == boolean.class) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(f.getBoolean(null));
                    checkBox.setOnClickListener(new SettingCheckBoxListener(this, preference, checkBox, f));
                } else if (type.isEnum()) {
                    Object value = f.get(null);
                    valueView.setText(getEnumLabel(type, value));
                    valueView.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new EnumChoiceClickListener(this, f, type, preference, valueView));
                }
                settingsContainer.addView(view);
            }
        } catch (ClassNotFoundException e) {
            // No class defined, don't do anything
        } catch (Exception e) {
            Logger.MAIN.error(e);
        }
    }

    String getFieldLabel(String name) {
        String lbl;
        try {
            // With account id "abc" and name "showImages", this looks up the int in
            // AppStrings.abc_showImages. If there is no such field, the label falls back to
            // "label: showImages".
            int stringId = AppStrings.class.getField(Strings.format("%s_%s", accountId, name)).getInt(null);
            lbl = getString(stringId);
        } catch (Exception e) {
            Logger.MAIN.warn("Error looking up label for %s", name);
            lbl = "label: " + name;
        }
        return lbl;
    }

    String getEnumLabel(Class enumClass, Object value) {
        String enumClassName = enumClass.getName();
        // Keeps the simple name after the last dot or dollar sign, so
        // "flipboard.settings.Abc$Mode" with value LARGE asks for the label "Mode_LARGE", which
        // resolves to AppStrings.abc_Mode_LARGE.
        enumClassName = enumClassName.substring(Math.max(enumClassName.lastIndexOf('.'), enumClassName.lastIndexOf('$')) + 1);
        return getFieldLabel(Strings.format("%s_%s", enumClassName, value));
    }

    static Object readFieldValue(Field f) {
        Object v;
        try {
            v = f.get(null);
        } catch (Exception e) {
            Logger.MAIN.warn("Failed to get setting value for %s", f);
            // On failure this returns a placeholder string instead of the field's value, so
            // callers get text rather than an exception.
            v = "value: " + f.getName();
        }
        return v;
    }

    void setSetting(Field f, Object value) {
        try {
            // The static field is set before save runs, so PrefsHelper persists the new value. A
            // failure in either step is only logged, and the view may then show a value that was
            // not stored.
            f.set(null, value);
            PrefsHelper.save(settingsClass, f.getName());
        } catch (Exception e) {
            Logger.MAIN.warn("Failed to set setting %s to %s", f, value);
        }
    }

    void setBooleanSetting(Field f, boolean value) {
        try {
            f.setBoolean(null, value);
            PrefsHelper.save(settingsClass, f.getName());
        } catch (Exception e) {
            Logger.MAIN.warn("Failed to set setting %s to %s", f, Boolean.valueOf(value));
        }
    }

    public void logout(View view) {
        // Only the flipboard account asks for confirmation first; any other account is
        // disconnected at once, and the screen returns result code 10 and finishes.
        if (accountId.equals("flipboard")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(AppStrings.logout_title)).setMessage(getString(AppStrings.logout_message));
            builder.setPositiveButton(AppStrings.logout_confirm, new LogoutConfirmListener(this));
            builder.setNegativeButton(AppStrings.logout_cancel, new DismissDialogListener(this));
            builder.create().show();
        } else {
            session.disconnectService(accountId);
            setResult(10);
            finish();
        }
    }
}
