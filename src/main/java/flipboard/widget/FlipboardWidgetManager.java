/*
 * Keeps one shared manager that picks cover-story items for the home screen widgets and triggers
 * their refresh broadcasts. It observes the cover stories section directly, the app through
 * SectionResetListener and the network through ConfigChangeListener. nextItem walks the section's
 * items and returns the first unused one with a usable image. It records that item's id in a set
 * and in an ordered list, and the list is saved as JSON in shared preferences. When items run out,
 * the oldest ids are forgotten. sendUpdates sends one APPWIDGET_UPDATE broadcast per small or
 * medium widget id, and a repeating inexact alarm calls it every four hours.
 */
package flipboard.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.SectionUpdateEvent;
import flipboard.core.Download;
import flipboard.core.DownloadCache;
import flipboard.core.NetworkManager;
import flipboard.json.FlipboardJsonParser;
import flipboard.json.JsonValue;
import flipboard.json.AbstractJsonWriter;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FlipboardWidgetManager implements Observer {
    static Logger log = Logger.getLogger("widget");
    /**
     * Created lazily by getInstance and kept for the process lifetime.
     */
    static FlipboardWidgetManager instance;

    /**
     * The cover stories section this manager observes; SectionResetListener swaps it and moves the
     * observer registration.
     */
    Section section;
    private final Context context;
    SharedPreferences prefs;
    /**
     * Used ids in the order they were shown, oldest first; trimUsed drops from the front, and this
     * list is what gets saved.
     */
    private final List usedSections;
    /**
     * Same ids as usedSections, kept as a set for fast lookup; every add, trim and clear changes
     * both together.
     */
    private final Set usedIds;
    boolean pendingUpdate;
    /**
     * Set by an EXCEPTION event so that the next END_UPDATE skips its widget refresh once.
     */
    boolean exceptionSeen;
    long lastUpdate;

    /**
     * The first context passed in is the one kept; later calls ignore their argument.
     */
    public static synchronized FlipboardWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new FlipboardWidgetManager(context);
        }
        return instance;
    }

    private FlipboardWidgetManager(Context context) {
        this.context = context;
        usedSections = new ArrayList();
        usedIds = new HashSet();
        prefs = context.getSharedPreferences("widget_state", 0);
        // Must run after prefs is assigned, because it reads the saved id list from it.
        loadUsedIds();
        section = FlipboardManager.app.getUser().getCoverStories();
        section.addObserver(this);
        FlipboardManager.app.addObserver(new SectionResetListener(this));
        NetworkManager.instance.addListener(new ConfigChangeListener(this));
    }

    final synchronized void clearUsed() {
        usedSections.clear();
        usedIds.clear();
        saveUsedIds();
    }

    public final void requestUpdate() {
        sendUpdates(false);
    }

    /**
     * Returns -1 when skipped because lastUpdate is within the last 60000 ms and force is false;
     * otherwise returns the number of broadcasts sent. 0 means no widgets are placed, and
     * AlarmReceiver uses that to cancel the alarm.
     */
    final int sendUpdates(boolean force) {
        int updates = 0;
        if (!force && lastUpdate >= System.currentTimeMillis() - 60000) {
            return -1;
        }
        Class[] classes = new Class[] {FlipboardWidgetSmall.class, FlipboardWidgetMedium.class};
        int classCount = classes.length;
        for (int i = 0; i < classCount; i++) {
            Class cls = classes[i];
            int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, cls));
            int idCount = ids.length;

            for (int j = 0; j < idCount; j++) {
                int id = ids[j];
                Intent intent = new Intent(context, cls);
                // Each broadcast carries a one-element id array, so each widget is refreshed by
                // its own broadcast.
                intent.putExtra("appWidgetIds", new int[] {id});
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intent);
                updates++;
            }
        }
        return updates;
    }

    public final synchronized Section getSection() {
        if (section != null && section.items == null) {
            FlipboardManager.app.getUser().loadSectionItems(section);
        }
        // Bounds the history: with 21 used ids, trimUsed(10) removes min(10, 21/2=10) = 10 of the
        // oldest.
        if (usedSections.size() > 20) {
            trimUsed(10);
        }
        return section;
    }

    /**
     * Returns null when the section has no items or when two passes find nothing unused with a
     * ready image.
     */
    public final synchronized FeedItem nextItem(Section section) {
        int count = 0;
        if (section.items != null) {
            count = section.items.size();
        }
        // Up to two passes; after a pass without a usable item, some used ids are forgotten.
        for (int loops = 0; loops < 2 && count > 0; loops++) {
            for (int i = 0; i < count; i++) {
                FeedItem item = (FeedItem) section.items.get(i);
                // The id is marked used only when its item is returned, so an item whose image is
                // not ready yet is looked at again later.
                if (!usedIds.contains(item.id)) {
                    boolean imageReady;
                    if (item.nsfw == 0) {
                        // Albums qualify through their first item's originalWidth; other items need
                        // originalWidth over 200 and some image URL.
                        if (item.type.equals("album") && item.items != null && item.items.size() > 0 && ((FeedItem) item.items.get(0)).originalWidth > 200) {
                            imageReady = isImageReady(item);
                        } else if (item.originalWidth > 200 && coverImageOf(item) != null && item.nsfw == 0) {
                            imageReady = isImageReady(item);
                        } else {
                            imageReady = false;
                        }
                    } else {
                        imageReady = false;
                    }
                    if (imageReady) {
                        usedIds.add(item.id);
                        usedSections.add(item.id);
                        saveUsedIds();
                        return item;
                    }
                }
            }
            // Frees old ids so the second pass can reuse items. With 4 used ids, this removes
            // min(5, 2) = 2.
            trimUsed(5);
        }
        return null;
    }

    @Override
    public final void update(Object obj, Object arg, Object extra) {
        Section section = (Section) obj;
        SectionUpdateEvent event = (SectionUpdateEvent) arg;
        if (section == this.section && event == SectionUpdateEvent.EXCEPTION) {
            exceptionSeen = true;
        }
        if (section == this.section && event == SectionUpdateEvent.END_UPDATE)
            if (exceptionSeen) {
                exceptionSeen = false;
            } else {
                sendUpdates(false);
            }
    }

    /**
     * Removes max(1, min(max, size/2)) of the oldest ids. For example, 1 entry with max 5 removes
     * 1, and 30 entries with max 10 removes 10.
     */
    private void trimUsed(int max) {
        if (usedSections.size() > 0) {
            int toRemove = Math.max(1, Math.min(max, usedSections.size() / 2));
            List trim = usedSections.subList(0, toRemove);
            for (Object id : trim) {
                usedIds.remove(id);
            }
            // Clearing the subList view removes those entries from usedSections itself.
            trim.clear();
            saveUsedIds();
        }
    }

    // Albums fall back to the image of their first item.
    static JsonValue coverImageOf(FeedItem item) {
        // Checks URLs from smallest to largest. An album without any URL descends into its first
        // item and repeats, so nested albums are followed until a URL or a dead end.
        do {
            if (item.smallUrl != null) {
                return item.smallUrl;
            } else if (item.mediumUrl != null) {
                return item.mediumUrl;
            } else if (item.largeUrl != null) {
                return item.largeUrl;
            } else if (item.xlargeUrl != null) {
                return item.xlargeUrl;
            } else if (item.type.equals("album") && item.items != null && item.items.size() > 0) {
                item = (FeedItem) item.items.get(0);
            } else {
                return null;
            }
        } while (true);
    }

    /**
     * Online, any item with a cover URL counts as ready. Offline, it counts only if the download
     * cache already holds it ready, and the acquired download is always closed.
     */
    private static boolean isImageReady(FeedItem item) {
        JsonValue coverImageOf = coverImageOf(item);
        if (coverImageOf != null) {
            if (!NetworkManager.instance.isConnected()) {
                Download download = DownloadCache.instance.acquire(coverImageOf.toString());
                try {
                    boolean ready = download.isReady();
                    return ready;
                } finally {
                    download.close();
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Any failure, such as stored text that is not a JSON list, is logged and leaves the lists
     * empty.
     */
    private void loadUsedIds() {
        try {
            String idList = prefs.getString("used_ids", null);
            if (idList != null) {
                List ids = (List) new FlipboardJsonParser(idList).readValue();

                for (Object o : ids) {
                    usedSections.add(o);
                    usedIds.add(o);
                }
            }
        } catch (Throwable exception) {
            Logger.MAIN.warn(exception);
        }
    }

    private void saveUsedIds() {
        // Saves the ordered list, not the set, so trimming order survives a restart; apply writes
        // asynchronously.
        String val = AbstractJsonWriter.toJsonString(usedSections);
        prefs.edit().putString("used_ids", val).apply();
    }

    /**
     * The stored value is in seconds. 14400 s × 1000 = 14400000 ms (4 hours) matches; 0, which
     * means never scheduled or cancelled, triggers a reschedule.
     */
    final void checkAlarm() {
        int delay = prefs.getInt("widget_updates", 0);
        long expectedDelay = 14400000L;
        long actualDelay = (long) delay * 1000L;
        // Reschedule when the stored interval is not the expected one.
        if (actualDelay != expectedDelay) {
            scheduleAlarm();
        }
    }

    final void rescheduleAlarm() {
        scheduleAlarm();
    }

    private void scheduleAlarm() {
        long interval = 14400000L;
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // Same request code and intent as the cancel in AlarmReceiver, so both resolve to the same
        // PendingIntent.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // First fires one interval from now on the elapsed-realtime clock, which does not wake the
        // device.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + interval,
                interval,
                alarmIntent);
        // The cast applies before the division: 14400000 fits in an int, and dividing by 1000
        // stores 14400 seconds.
        this.prefs.edit().putInt("widget_updates", (int) interval / 1000).commit();
    }

    public static class AlarmReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance(context);
            // Only 0 (no widgets placed) cancels the alarm, while a skipped run (-1) leaves it
            // running. Zeroing the stored interval lets checkAlarm schedule it again later.
            if (manager.sendUpdates(false) == 0)
            {
                manager.prefs.edit().putInt("widget_updates", 0).commit();
                ((AlarmManager)context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
            }
        }

    }
}
