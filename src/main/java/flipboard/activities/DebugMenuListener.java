/*
 * Handles a pick from a debug menu by matching the chosen label against fixed strings and running
 * one diagnostic per label: logging views, caches, network, sections or usage data, purging
 * caches, running a test search, or scheduling a heap or GL dump. A label not matched here does
 * nothing. The two dump actions run later on the session timer through HprofDumpTask and
 * GlDumpTask, which reach back through this listener to its activity.
 */
package flipboard.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import flipboard.core.CrashReporter;
import flipboard.core.DownloadCache;
import flipboard.core.ImageStoreHolder;
import flipboard.core.NetworkManager;
import flipboard.util.BitmapUtil;

final class DebugMenuListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final CharSequence[] items;

    DebugMenuListener(FlipboardActivity flipboardActivity, CharSequence[] charSequenceArr) {
        this.activity = flipboardActivity;
        this.items = charSequenceArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog's index is used directly on items, so the dialog's list must be built from
        // this same array in the same order.
        CharSequence charSequence = this.items[i];
        if ("Dump Views".equals(charSequence)) {
            BitmapUtil.logViewTree(((ViewGroup) this.activity.findViewById(16908290)).getChildAt(0));
        } else if ("Dump Bitmaps".equals(charSequence)) {
            ImageStoreHolder.instance.dump();
        } else if ("Garbage Collect".equals(charSequence)) {
            ImageStoreHolder.instance.dumpMemory();
        } else if ("Dump Downloads".equals(charSequence)) {
            DownloadCache.instance.dumpStatus();
        } else if ("Dump Network".equals(charSequence)) {
            NetworkManager.instance.logNetworkInfo();
        } else if ("Purge Bitmaps".equals(charSequence)) {
            ImageStoreHolder.instance.purgeAll();
        } else if ("Purge Downloads".equals(charSequence)) {
            DownloadCache.instance.purge();
        } else if ("Test Search".equals(charSequence)) {
            // Searches a fixed term through the session's API for the current user;
            // SearchResultListener only logs what comes back.
            this.activity.session.getApi().fetchNamed(this.activity.session.getUser(), "cars", new SearchResultListener(this));
        } else if ("Dump Sections".equals(charSequence)) {
            this.activity.session.getUser().logSections();
        } else if ("Dump Usage".equals(charSequence)) {
            CrashReporter.instance.dumpAll();
        } else if ("Purge Usage".equals(charSequence)) {
            CrashReporter.instance.clearAll();
        } else if ("Upload Usage".equals(charSequence)) {
            CrashReporter.instance.flush();
        } else if ("Dump memory to sd".equals(charSequence)) {
            Dialog memoryDumpDialog = new MemoryDumpDialog(this, this.activity, "Dumping memory to /sdcard/dump.hprof");
            memoryDumpDialog.show();
            // The dialog is shown before the dump is scheduled 500 ms later; HprofDumpTask
            // dismisses it afterwards, and MemoryDumpDialog's empty cancel hook starts no other
            // action.
            this.activity.session.timer.schedule(new HprofDumpTask(this, memoryDumpDialog), 500);
        } else if (charSequence.equals("Dump gl")) {
            // The GL page log is taken 5000 ms after the pick, on the session timer thread.
            this.activity.session.timer.schedule(new GlDumpTask(this), 5000);
        }
    }
}
