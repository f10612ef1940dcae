/*
 * Builds and runs a settings screen as a single list of titled sections whose items are backed by
 * the "flipboard_settings" shared preferences. onCreate always adds the about and general
 * sections, adds an account section when a "flipboard" account exists and a services section for
 * other logged-in services, and adds debug and logging sections only in developer mode. Preference
 * changes are applied live by onSharedPreferenceChanged, which is registered in onResume and
 * unregistered in onPause. Choice and text-entry settings open dialogs by id through
 * onCreateDialog. onPause restarts the application when the font size, the text override mode or
 * the restartRequired flag differ from their state when the screen was built.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.api.Account;
import flipboard.app.AnimIds;
import flipboard.app.AppStrings;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.FlipboardApplication;
import flipboard.core.NetworkManager;
import flipboard.model.Article;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsActivity extends FlipboardActivity implements SharedPreferences.OnSharedPreferenceChangeListener, AdapterView.OnItemClickListener {
    /**
     * Dialog ids passed to onCreateDialog; each value selects one case of its switch.
     */
    private static final int VOLUME_DELAY_DIALG = 0;
    private static final int ORIENTATION_DIALOG = 1;
    private static final int APPLICATION_MODE_DIALOG = 2;
    private static final int SERVER_BASEURL_DIALOG = 3;
    private static final int FLIPMAG_SERVER_DIALOG = 4;
    private static final int TEXT_SIZE_DIALOG = 5;
    private static final int TEXT_OVERRIDE_DIALOG = 6;

    /**
     * Allowed values of the "volume_flip_delay" preference, parallel by index to
     * volumeDelayLabels; the dialog checks the index of the stored value, so the default 500
     * checks index 1.
     */
    final int[] volumeFlipDelays = {100, 500, 1500};
    /**
     * Allowed values of the "font_size" preference, parallel by index to fontSizeLabels; the
     * default 100 maps to index 1.
     */
    final int[] fontSizes = {80, 100, 125, 150};

    SettingsAdapter adapter;
    SharedPreferences preferences;
    /**
     * Raw list of SettingsSection objects in display order; it is filled completely before the
     * adapter is created at the end of onCreate.
     */
    ArrayList sections;
    /**
     * Snapshot of fontSizeIndex() taken in onCreate and compared again in onPause to decide on a
     * restart.
     */
    int savedFontSizeIndex;
    /**
     * Snapshot of the text override mode, taken only in developer mode; otherwise it keeps its
     * default 0 for the comparison in onPause.
     */
    int savedTextOverrideMode;
    String[] volumeDelayLabels;
    String[] fontSizeLabels;
    String[] textOverrideLabels;
    /**
     * When true at pause time, onPause restarts the application whatever the other snapshots show.
     */
    boolean restartRequired;

    private boolean flipOrientationFlag;

    // Opens the settings screen of a single connected account.
    static void showServiceSettings(SettingsActivity activity, String accountName, String accountId, Account account) {
        // The account argument is dereferenced for its image and display name, so it must not be
        // null; results come back through onActivityResult with request code 10.
        Intent intent = new Intent(activity, ServiceSettingsActivity.class);
        intent.putExtra("account_name", accountName);
        intent.putExtra("account_image", account.image);
        intent.putExtra("account_username", account.displayName);
        intent.putExtra("account_id", accountId);
        activity.startActivityForResult(intent, 10);
        activity.overridePendingTransition(AnimIds.forwardEnter, AnimIds.forwardExit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        // The density and scaledDensity of the resources' display metrics are overwritten with the
        // application-wide values before any views are inflated for the list.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.density = FlipboardApplication.instance.getDensity();
        metrics.scaledDensity = FlipboardApplication.instance.getScaledDensity();

        sections = new ArrayList();

        preferences = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        volumeDelayLabels = new String[] {getString(AppStrings.volume_flip_delay_fast), getString(AppStrings.volume_flip_delay_normal), getString(AppStrings.volume_flip_delay_slow)};
        fontSizeLabels = new String[] {getString(AppStrings.font_size_small), getString(AppStrings.font_size_normal), getString(AppStrings.font_size_large), getString(AppStrings.font_size_huge)};
        // Labels are indexed by the stored "text_override_mode" value; indexes 1 to 3 match the
        // strings returned by getSampleText, and index 0 has no sample text.
        textOverrideLabels = new String[] {"off", "short text", "long text", "long german word"};

        SettingsSection section = new SettingsSection(this, getString(AppStrings.settings_section_about));
        sections.add(section);

        SettingsItem aboutItem = new AboutSettingItem(this, getString(AppStrings.settings_about));
        aboutItem.iconRes = DrawableIds.settings_icon_about;
        section.items.add(aboutItem);

        SettingsItem openWebsiteItem = new OpenUrlSettingItem(this, getString(AppStrings.settings_open_url));
        section.items.add(openWebsiteItem);

        section = new SettingsSection(this, getString(AppStrings.settings_section_general));
        sections.add(section);

        SettingsItem openWhatsNewWebsiteItem = new ReadLaterSettingItem(this, getString(AppStrings.settings_read_later));
        section.items.add(openWhatsNewWebsiteItem);

        SettingsItem showStatusUpdatesItem = new SettingsItem(this, getString(AppStrings.settings_show_status_updates), "show_status_updates", true);
        section.items.add(showStatusUpdatesItem);

        section.items.add(new MuteSettingItem(this, getString(AppStrings.settings_mute)));

        section.items.add(new OpenContentGuideItem(this, getString(AppStrings.settings_content_guide)));

        // Taken here, before any dialog can change "font_size", so onPause can detect a change
        // made during this visit.
        savedFontSizeIndex = fontSizeIndex();
        // The font size item is added only on API levels below 14.
        if (Build.VERSION.SDK_INT < 14) {
            section.items.add(new ContentGuideSettingItem(this, getString(AppStrings.settings_font_size)));
        }

        // The account section is built only when the user has an account found under "flipboard";
        // its item carries the account for later use.
        Account account = session.getUser().findAccount("flipboard");
        if (account != null) {
            section = new SettingsSection(this, getString(AppStrings.settings_section_flipboard_account));
            sections.add(section);

            FlipboardShareItem shareItem = new FlipboardShareItem(this, Strings.format(getString(AppStrings.settings_account_format), "Flipboard", account.displayName), account);
            shareItem.iconUrl = account.image;
            section.items.add(shareItem);
        }

        List sourceAccounts = session.getLoggedInServices();
        // The services section is created only when some logged-in service is not named
        // "flipboard", compared case-insensitively; a list holding just that one entry adds no
        // section, while a list with it and one other service adds a section holding one item.
        if (sourceAccounts.size() > 0 && (sourceAccounts.size() != 1 || !((Article) sourceAccounts.get(0)).title.toString().equalsIgnoreCase("flipboard"))) {
            section = new SettingsSection(this, getString(AppStrings.settings_section_accounts));
            sections.add(section);
            for (Iterator i = sourceAccounts.iterator(); i.hasNext(); ) {
                Article article = (Article) i.next();
                // The "flipboard" entry is skipped here because it already has its own section
                // above.
                if (!article.title.toString().equalsIgnoreCase("flipboard")) {
                    // The account variable is reused; each non-"flipboard" service is looked up by
                    // its article id and its display name is used in the item title.
                    account = session.getUser().findAccount(article.id.toString());
                    ShareSourceItem shareItem2 = new ShareSourceItem(this, Strings.format(getString(AppStrings.settings_account_format), article.title, account.displayName), article, account);
                    shareItem2.iconUrl = article.getSource();
                    section.items.add(shareItem2);
                }
            }
        }

        // All items below, including the whole logging section, exist only while the session is in
        // developer mode.
        if (session.developerMode) {
            section = new SettingsSection(this, getString(AppStrings.settings_section_debug));
            sections.add(section);

            SettingsItem logoutItem = new LogoutItem(this, "Disable Flipster");
            section.items.add(logoutItem);

            SettingsItem volumeFlipItem = new SettingsItem(this, getString(AppStrings.settings_volume_button_flip), "volume_button_flip", false);
            volumeFlipItem.iconRes = DrawableIds.settings_icon_volume;
            section.items.add(volumeFlipItem);

            SettingsItem fullScreenFlip = new SettingsItem(this, getString(AppStrings.settings_fullscreen), "fullscreen", false);
            fullScreenFlip.iconRes = DrawableIds.settings_icon_fullscreen;
            section.items.add(fullScreenFlip);

            SettingsItem limitTocPagesItem = new SettingsItem(this, getString(AppStrings.settings_limit_toc_pages), "limit_toc_pages", true);
            section.items.add(limitTocPagesItem);

            section.items.add(new SettingsItem(this, getString(AppStrings.settings_use_flipmag_proxy), "use_flipmag_proxy", false));
            section.items.add(new FlipmagProxyItem(this, ""));
            section.items.add(new SettingsItem(this, getString(AppStrings.settings_flipmag_to_flipmag_links), "flipmag_to_flipmag_links", false));
            section.items.add(new SettingsItem(this, getString(AppStrings.settings_track_location), "track_location", false));

            SettingsItem serverChoiceItem = new ServerChoiceSettingItem(this, "");
            serverChoiceItem.iconRes = DrawableIds.settings_icon_volume;
            section.items.add(serverChoiceItem);

            SettingsItem orientationItem = new OrientationSettingItem(this, "");
            orientationItem.iconRes = DrawableIds.settings_icon_orientation;
            section.items.add(orientationItem);

            SettingsItem applicationModeItem = new ApplicationModeSettingItem(this, "");
            applicationModeItem.iconRes = DrawableIds.settings_icon_orientation;
            section.items.add(applicationModeItem);

            SettingsItem firstLaunchItem = new SettingsItem(this, "Force first launch", "do_first_launch", false);
            firstLaunchItem.iconRes = DrawableIds.settings_icon_first_launch;
            section.items.add(firstLaunchItem);

            SettingsItem serverItem = new ServerUrlSettingItem(this, "");
            serverItem.iconRes = DrawableIds.settings_icon_server;
            section.items.add(serverItem);

            SettingsItem crappyNetworkItem = new SettingsItem(this, "crappy network", "crappy_network", false);
            crappyNetworkItem.iconRes = DrawableIds.settings_icon_network;
            section.items.add(crappyNetworkItem);

            // Snapshot taken only on this branch; see the field comment for the other case.
            savedTextOverrideMode = textOverrideMode();
            SettingsItem textOverrideItem = new TextOverrideSettingItem(this, "Text override mode");
            section.items.add(textOverrideItem);

            SettingsItem crashItem = new CrashTestSettingItem(this, "Crash");
            section.items.add(crashItem);

            section = new SettingsSection(this, getString(AppStrings.settings_section_logging));
            sections.add(section);
            // One switch per registered logger, stored under "log_" plus the logger name;
            // onSharedPreferenceChanged strips that four-character prefix to find the logger
            // again.
            for (Iterator i = Logger.getLoggerNames().iterator(); i.hasNext(); ) {
                String name = (String) i.next();
                SettingsItem item = new SettingsItem(this, name, "log_" + name, false);
                item.iconRes = DrawableIds.settings_icon_log;
                section.items.add(item);
            }
        }

        // The adapter is created last so that it sees every section added above.
        adapter = new SettingsAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The same colour is used as the cache colour hint so the list background matches the
        // drawn background while scrolling.
        int color = getResources().getColor(ColorIds.settings_background);
        listView.setBackgroundColor(color);
        listView.setCacheColorHint(color);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Flag is true for every stored "flip_orientation" value except 1, including the default
        // 0.
        flipOrientationFlag = 1 != preferences.getInt("flip_orientation", 0);
        // The listener is called directly for these three keys so the window flags, network limits
        // and requested orientation match the stored values, even if they changed while the screen
        // was paused; registration follows so later edits are applied live.
        onSharedPreferenceChanged(preferences, "fullscreen");
        onSharedPreferenceChanged(preferences, "crappy_network");
        onSharedPreferenceChanged(preferences, "application_mode");
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here to balance the registration in onResume, so the listener is active
        // only while the screen is in front.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Restarts when the font size index or the text override mode changed since onCreate, or
        // when restartRequired is set; for example, moving "font_size" from 100 to 125 changes the
        // index from 1 to 2 and triggers a restart.
        if (savedFontSizeIndex != fontSizeIndex() || restartRequired || savedTextOverrideMode != textOverrideMode()) {
            FlipboardApplication.instance.restartApp();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps that the session reports as a moved touch are ignored; otherwise the item at the
        // clicked position handles the click itself.
        if (!session.isTouchMoved()) {
            SettingsItem si = adapter.getItemAt(position);
            si.onClick();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only one of these three branches can run for a key; the logging check below is a
        // separate test that runs for every key.
        if (key.equals("fullscreen")) {
            if (sharedPreferences.getBoolean("fullscreen", false)) {
                // Window flag 1024 is set when the preference is true and cleared otherwise, so
                // toggling it twice restores the original window state.
                getWindow().setFlags(1024, 1024);
            } else {
                getWindow().clearFlags(1024);
            }
        } else if (key.equals("crappy_network")) {
            if (preferences.getBoolean("crappy_network", false)) {
                // Debug network throttling: reliability 95 and a cap of 51200 bytes per second (50
                // × 1024); turning it off sets reliability back to 100 and the cap to 0.
                NetworkManager.instance.setReliability(95);
                NetworkManager.instance.setMaxBytesPerSecond(51200);
            } else {
                NetworkManager.instance.setReliability(100);
                NetworkManager.instance.setMaxBytesPerSecond(0);
            }
        } else if (key.equals("application_mode")) {
            // Stored mode 0 requests orientation 1; any other stored mode requests orientation 2.
            if (preferences.getInt("application_mode", 0) == 0) {
                setRequestedOrientation(1);
            } else {
                setRequestedOrientation(2);
            }
        }
        // Keys such as "log_net" become the logger name "net" via substring(4), and the logger is
        // enabled from the stored boolean, which defaults to false.
        if (key.startsWith("log")) {
            Logger.getLogger(key.substring(4)).setEnabled(sharedPreferences.getBoolean(key, false));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the backward transition pair, mirroring the forward pair used when opening
        // service settings.
        finish();
        overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case VOLUME_DELAY_DIALG:
                builder.setTitle(AppStrings.settings_volume_flip_delay_title);
                // The checked item is the index of the stored delay; a stored value not in
                // volumeFlipDelays gives -1, so no item is checked.
                builder.setSingleChoiceItems(volumeDelayLabels, volumeFlipDelayIndex(), new VolumeFlipDelayListener(this));
                alertDialog = builder.create();
                break;
            case ORIENTATION_DIALOG:
                builder.setTitle(AppStrings.settings_flip_orientation_title);
                // The stored "flip_orientation" int is used directly as the checked index of the
                // three labels, so it is expected to be 0, 1 or 2.
                builder.setSingleChoiceItems(new String[]{getString(AppStrings.flip_orientation_auto), getString(AppStrings.flip_orientation_vertical), getString(AppStrings.flip_orientation_horizontal)}, preferences.getInt("flip_orientation", 0), new OrientationSelectListener(this));
                alertDialog = builder.create();
                break;
            case APPLICATION_MODE_DIALOG:
                builder.setTitle(AppStrings.settings_application_mode_title);
                // The stored "application_mode" int is used directly as the checked index, 0 for
                // phone and 1 for tablet, matching the branch in onSharedPreferenceChanged.
                builder.setSingleChoiceItems(new String[]{getString(AppStrings.application_mode_phone), getString(AppStrings.application_mode_tablet)}, preferences.getInt("application_mode", 0), new ApplicationModeSelectListener(this));
                alertDialog = builder.create();
                break;
            case SERVER_BASEURL_DIALOG:
                builder.setTitle(AppStrings.settings_server_url_title);
                // The edit field starts with the stored server base URL, or the built-in default
                // when none is stored; the OK and Default listeners both receive the field so they
                // can read or reset its text.
                EditText editText = new EditText(this);
                editText.setText(preferences.getString("server_baseurl", "https://api-prod.example"));
                builder.setView(editText);
                builder.setPositiveButton("OK", new ServerUrlSaveListener(this, editText));
                builder.setNeutralButton("Default", new ResetServerUrlListener(this, editText));
                // Cancel has no listener, so the dialog simply closes and nothing is saved.
                builder.setNegativeButton("Cancel", null);
                alertDialog = builder.create();
                break;
            case FLIPMAG_SERVER_DIALOG:
                builder.setTitle(AppStrings.settings_flipmag_proxy_title);
                EditText editText2 = new EditText(this);
                // Same layout as the server URL dialog, but for the "flipmag_proxy_server"
                // preference with its own default.
                editText2.setText(preferences.getString("flipmag_proxy_server", "http://devhost.example/proxy/proxy.html"));
                builder.setView(editText2);
                builder.setPositiveButton("OK", new SaveFlipmagProxyListener(this, editText2));
                builder.setNeutralButton("Default", new ResetFlipmagProxyListener(this, editText2));
                builder.setNegativeButton("Cancel", null);
                alertDialog = builder.create();
                break;
            case TEXT_SIZE_DIALOG:
                builder.setTitle(AppStrings.settings_font_size);
                // The checked index comes from fontSizeIndex(), so an unlisted stored size leaves
                // no item checked.
                builder.setSingleChoiceItems(fontSizeLabels, fontSizeIndex(), new FontSizeSelectListener(this));
                alertDialog = builder.create();
                break;
            case TEXT_OVERRIDE_DIALOG:
                builder.setTitle("Text Override Mode");
                builder.setSingleChoiceItems(textOverrideLabels, textOverrideMode(), new TextOverrideSelectListener(this));
                alertDialog = builder.create();
                break;
            // Unknown ids yield null, so no dialog is shown for them.
            default:
                alertDialog = null;
        }
        return alertDialog;
    }

    final int volumeFlipDelayIndex() {
        // Maps the stored delay, default 500, to its position in volumeFlipDelays, or -1 when it
        // is not listed.
        return indexOf(volumeFlipDelays, preferences.getInt("volume_flip_delay", 500));
    }

    final int fontSizeIndex() {
        return indexOf(fontSizes, preferences.getInt("font_size", 100));
    }

    private int textOverrideMode() {
        // Returns the raw stored mode, default 0, with no range check against textOverrideLabels.
        return preferences.getInt("text_override_mode", 0);
    }

    private static int indexOf(int[] array, int key) {
        // Linear search that returns the first matching index or -1; for array {80, 100, 125, 150}
        // and key 125 the loop stops after setting the result to 2.
        int returnvalue = -1;
        // The returnvalue < 0 test ends the loop at the first match, so later duplicates are never
        // reported.
        for (int i = 0; returnvalue < 0 && i < array.length; ++i) {
            if (array[i] == key) {
                returnvalue = i;
            }
        }
        return returnvalue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is checked, not requestCode: 10 rebuilds the screen by running onCreate
        // again with an empty bundle, and 11 closes this screen as well.
        if (resultCode == 10) {
            onCreate(Bundle.EMPTY);
        } else if (resultCode == 11) {
            finish();
        }
    }

    public static String getSampleText(int i) {
        // Returns null for any argument other than 1, 2 or 3, including mode 0, which is labelled
        // "off".
        String result = null;
        switch (i) {
            case 1:
                result = "foo";
                break;
            case 2:
                result = "Lorem ipsum dolor sit amet, consectetur adipisicing elit, sed do eiusmod tempor " +
                        "incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud " +
                        "exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute " +
                        "irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla " +
                        "pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia " +
                        "deserunt mollit anim id est laborum." +
                        "Section 1.10.32 of de Finibus Bonorum et Malorum, written by Cicero in 45 BC" +
                        "Sed ut perspiciatis unde omnis iste natus error sit voluptatem accusantium " +
                        "doloremque laudantium, totam rem aperiam, eaque ipsa quae ab illo inventore " +
                        "veritatis et quasi architecto beatae vitae dicta sunt explicabo. Nemo enim ipsam " +
                        "voluptatem quia voluptas sit aspernatur aut odit aut fugit, sed quia consequuntur " +
                        "magni dolores eos qui ratione voluptatem sequi nesciunt. Neque porro quisquam est, " +
                        "qui dolorem ipsum quia dolor sit amet, consectetur, adipisci velit, sed quia non " +
                        "numquam eius modi tempora incidunt ut labore et dolore magnam aliquam quaerat " +
                        "voluptatem. Ut enim ad minima veniam, quis nostrum exercitationem ullam corporis " +
                        "suscipit laboriosam, nisi ut aliquid ex ea commodi consequatur? Quis autem vel eum " +
                        "iure reprehenderit qui in ea voluptate velit esse quam nihil molestiae consequatur, " +
                        "vel illum qui dolorem eum fugiat quo voluptas nulla pariatur?" +
                        "1914 translation by H. Rackham" +
                        "But I must explain to you how all this mistaken idea of denouncing pleasure and " +
                        "praising pain was born and I will give you a complete account of the system, and " +
                        "expound the actual teachings of the great explorer of the truth, the master-builder " +
                        "of human happiness. No one rejects, dislikes, or avoids pleasure itself, because it " +
                        "is pleasure, but because those who do not know how to pursue pleasure rationally " +
                        "encounter consequences that are extremely painful. Nor again is there anyone who " +
                        "loves or pursues or desires to obtain pain of itself, because it is pain, but " +
                        "because occasionally circumstances occur in which toil and pain can procure him " +
                        "some great pleasure. To take a trivial example, which of us ever undertakes " +
                        "laborious physical exercise, except to obtain some advantage from it? But who has " +
                        "any right to find fault with a man who chooses to enjoy a pleasure that has no " +
                        "annoying consequences, or one who avoids a pain that produces no resultant pleasure?" +
                        "Section 1.10.33 of de Finibus Bonorum et Malorum, written by Cicero in 45 BC" +
                        "At vero eos et accusamus et iusto odio dignissimos ducimus qui blanditiis praesentium " +
                        "voluptatum deleniti atque corrupti quos dolores et quas molestias excepturi sint " +
                        "occaecati cupiditate non provident, similique sunt in culpa qui officia deserunt " +
                        "mollitia animi, id est laborum et dolorum fuga. Et harum quidem rerum facilis est " +
                        "et expedita distinctio. Nam libero tempore, cum soluta nobis est eligendi optio " +
                        "cumque nihil impedit quo minus id quod maxime placeat facere possimus, omnis " +
                        "voluptas assumenda est, omnis dolor repellendus. Temporibus autem quibusdam et " +
                        "aut officiis debitis aut rerum necessitatibus saepe eveniet ut et voluptates " +
                        "repudiandae sint et molestiae non recusandae. Itaque earum rerum hic tenetur a " +
                        "sapiente delectus, ut aut reiciendis voluptatibus maiores alias consequatur aut " +
                        "perferendis doloribus asperiores repellat.";
                break;
            case 3:
                // Mode 3 returns a single very long word, written with a Unicode escape for the
                // umlaut, in line with its "long german word" label.
                result = "Donaudampfschiffahrtsgesellschaftskapit\u00e4n";
        }
        return result;
    }
}
