/*
 * Checks the home-screen widgets under Robolectric: what the small and medium widgets show from
 * the cover-story section, where their clicks lead, and when FlipboardWidgetManager schedules
 * alarms or broadcasts updates. Every test first calls start, which boots a returning user, builds
 * the TOC activity and keeps the widget-manager shadow for that activity's context. Widgets are
 * then created through that shadow and read back by view id. Sections load in the background, so
 * tests poll with Host.await before reading views, while the direct manager and listener calls are
 * checked at once.
 */
package flipboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import flipboard.Host;
import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.NetworkManager;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widgets, placed beside the program started as a returning user. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WidgetTest {
    /**
     * Both fields are set by start, which every test calls first.
     */
    private Application app;
    private ShadowAppWidgetManager widgets;

    private void start() throws Exception {
        // Boots as user 1001 and skips the first-launch flow.
        app = Host.bootAs("1001", Map.of("do_first_launch", "false"));
        TOCActivity toc = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // The widget manager keeps the context it was first asked with, the TOC's; Robolectric gives each context its
        // own widget and alarm services (a device has one of each), so the widgets are placed through that context.
        widgets = shadowOf(AppWidgetManager.getInstance(toc));
    }

    private String text(int widgetId, int viewId) {
        // Returns an empty string both for a missing view and for null text, so callers can test
        // the length alone.
        TextView v = widgets.getViewFor(widgetId).findViewById(viewId);
        return v == null || v.getText() == null ? "" : v.getText().toString();
    }

    @Test
    public void showsTheNextCoverStoryAndOpensTheTocAtIt() throws Exception {
        start();
        Section cover = FlipboardManager.app.getUser().getCoverStories();
        // Cover stories load in the background; the widgets are created only after items exist.
        assertTrue("cover stories loaded", Host.await(() -> cover.items != null && cover.items.size() > 0, 30000));
        int small = widgets.createWidget(FlipboardWidgetSmall.class, LayoutIds.widgetSmallEmpty);
        int medium = widgets.createWidget(FlipboardWidgetMedium.class, LayoutIds.widgetMediumEmpty);
        // Each widget fills its title view once its update has run, polled for up to a minute.
        assertTrue("both widgets show an item", Host.await(() -> text(small, ViewIds.ct).length() > 0 && text(medium, ViewIds.ct).length() > 0, 60000));
        assertTrue("caption names its domain", text(medium, ViewIds.m).contains(","));
        assertTrue("shared-by or time line", text(medium, ViewIds.bj).length() > 0);

        // Clicking the widget starts the TOC with the cover section's id under "sid" and the shown
        // item under "item".
        widgets.getViewFor(medium).findViewById(ViewIds.cQ).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TOCActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cover.sectionId, open.getStringExtra("sid"));
        assertNotNull(open.getStringExtra("item"));

        // The refresh button re-broadcasts an update marked as a refresh to that widget's provider.
        widgets.getViewFor(medium).findViewById(ViewIds.bk).performClick();
        // The last broadcast is taken as the refresh, so nothing else may broadcast between the
        // click and this read.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertEquals("true", refresh.getStringExtra("refresh"));
        assertEquals(FlipboardWidgetMedium.class.getName(), refresh.getComponent().getClassName());
    }

    @Test
    public void anItemWithoutAuthorOrReferrerStillShowsItsTitle() throws Exception {
        start();
        Section cover = FlipboardManager.app.getUser().getCoverStories();
        assertTrue("cover stories loaded", Host.await(() -> cover.items != null && cover.items.size() > 0, 30000));
        // Clearing author and referrer on every item checks that the widget still fills its title
        // without them.
        for (Object o : cover.items) {
            ((flipboard.model.FeedItem) o).authorDisplayName = null;
            ((flipboard.model.FeedItem) o).referredByItems = null;
        }
        int medium = widgets.createWidget(FlipboardWidgetMedium.class, LayoutIds.widgetMediumEmpty);
        assertTrue("the widget shows a title", Host.await(() -> text(medium, ViewIds.ct).length() > 0, 30000));
    }

    @Test
    public void withoutItemsShowsTheEmptyLayoutThatOpensTheToc() throws Exception {
        start();
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(app);
        // Replacing the manager's section with one whose item list is empty leaves nothing to
        // show.
        manager.section = new Section("flipboard/empty", "Empty", "flipboard", "");
        manager.section.setItems(new java.util.ArrayList());
        int id = widgets.createWidget(FlipboardWidgetSmall.class, LayoutIds.widgetSmallEmpty);
        // The empty layout has no ViewIds.ct title view and keeps ViewIds.bf invisible.
        assertTrue(Host.await(() -> widgets.getViewFor(id).findViewById(ViewIds.ct) == null
            && widgets.getViewFor(id).findViewById(ViewIds.bf).getVisibility() == View.INVISIBLE, 20000));
        // Even empty, the widget's click still opens the TOC.
        widgets.getViewFor(id).findViewById(ViewIds.cQ).performClick();
        assertEquals(TOCActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemsPassedOverOfflineShowWhenTheNetworkReturns() throws Exception {
        start();
        Section cover = FlipboardManager.app.getUser().getCoverStories();
        assertTrue("cover stories loaded", Host.await(() -> cover.items != null && cover.items.size() > 0, 30000));
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network and broadcasting the change lets NetworkManager see the
        // device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.await(() -> !NetworkManager.instance.isConnected(), 5000));
        // offline no cover image is cached yet, so no item qualifies
        assertNull(manager.nextItem(cover));
        // The saved network info is restored, and a second broadcast brings NetworkManager back
        // online.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.await(NetworkManager.instance::isConnected, 5000));
        // Once connected again, the same section yields an item.
        assertNotNull(manager.nextItem(cover));
    }

    @Test
    public void theAlarmRefreshesEveryFourHoursAndStopsWithoutWidgets() throws Exception {
        start();
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(app);
        // The alarm service of the context the manager was made with (on a device all contexts share one).
        android.content.Context managerContext = org.robolectric.util.ReflectionHelpers.getField(manager, "context");
        // The manager's context is read by reflection, because its alarm service is separate from
        // the app's under Robolectric.
        AlarmManager alarms = (AlarmManager) managerContext.getSystemService(AlarmManager.class);
        Intent alarmIntent = new Intent(app, FlipboardWidgetManager.AlarmReceiver.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // With no widget placed, the alarm cancels itself and clears the stored interval.
        manager.checkAlarm();
        // checkAlarm schedules a repeating alarm every 4 hours, 4 × 3,600,000 = 14,400,000 ms, and
        // stores the interval in seconds, 14400, under widget_updates.
        assertEquals(4 * 3600_000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertEquals(14400, manager.prefs.getInt("widget_updates", 0));
        manager.lastUpdate = 0;
        new FlipboardWidgetManager.AlarmReceiver().onReceive(app, alarmIntent);
        // After the receiver runs with lastUpdate at 0 and no widget placed, widget_updates is 0
        // and no alarm is pending.
        assertEquals(0, manager.prefs.getInt("widget_updates", -1));
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());

        // A placed widget schedules it again, and the alarm sends that widget an update.
        widgets.createWidget(FlipboardWidgetSmall.class, LayoutIds.widgetSmallEmpty);
        assertEquals(4 * 3600_000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        int before = shadowOf(app).getBroadcastIntents().size();
        manager.lastUpdate = 0;
        new FlipboardWidgetManager.AlarmReceiver().onReceive(app, alarmIntent);
        // Exactly one new broadcast, the update sent to the placed widget.
        assertEquals(before + 1, shadowOf(app).getBroadcastIntents().size());
        // Rescheduling stores the four-hour interval in seconds again.
        assertEquals(14400, manager.prefs.getInt("widget_updates", 0));
    }

    @Test
    public void refreshesOnSectionUpdateUserResetAndReturningNetwork() throws Exception {
        start();
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(app);
        widgets.createWidget(FlipboardWidgetMedium.class, LayoutIds.widgetMediumEmpty);
        ComponentName medium = new ComponentName(app, FlipboardWidgetMedium.class);
        // Counts the update broadcasts aimed at the medium provider, recomputed from all
        // broadcasts so far on each call.
        java.util.function.IntSupplier updates = () -> (int) shadowOf(app).getBroadcastIntents().stream()
            .filter(i -> medium.equals(i.getComponent()) && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())).count();

        int n = updates.getAsInt();
        manager.lastUpdate = 0;
        // An END_UPDATE event for the manager's section makes it broadcast right away, so this is
        // checked without waiting.
        manager.update(manager.section, flipboard.api.SectionUpdateEvent.END_UPDATE, null);
        assertTrue("home section updated", updates.getAsInt() > n);

        int m = updates.getAsInt();
        FlipboardManager.app.resetUser();
        // Resetting the user refreshes the widget later, so this one is polled for up to twenty
        // seconds.
        assertTrue("user reset", Host.await(() -> updates.getAsInt() > m, 20000));

        int k = updates.getAsInt();
        manager.pendingUpdate = true;
        // With an update marked pending, telling the listener the network is back (TRUE)
        // broadcasts one at once.
        new ConfigChangeListener(manager).update(null, Boolean.TRUE, null);
        assertTrue("network back", updates.getAsInt() > k);
    }
}
