/*
 * Timer task that writes a heap dump to a fixed sdcard path, then posts DumpSuccessRunnable to the
 * main thread to close the dialog and report success.
 */
package flipboard.activities;

import android.app.Dialog;
import android.os.Debug;

import java.io.IOException;
import java.util.TimerTask;

final class HprofDumpTask extends TimerTask {
    final DebugMenuListener menuListener;
    final Dialog dialog;

    HprofDumpTask(DebugMenuListener debugMenuListener, Dialog dialog) {
        this.menuListener = debugMenuListener;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // Waits a further 500 ms on the timer thread after the scheduled delay; an interrupt
            // is only logged and the dump still runs.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            FlipboardActivity.activitiesLog.error(e);
        }
        try {
            Debug.dumpHprofData("/sdcard/dump.hprof");
        } catch (IOException e2) {
            // An IOException is only logged, so the success message below is posted in every case.
            FlipboardActivity.activitiesLog.error(e2);
        }
        this.menuListener.activity.session.runOnMainThread(new DumpSuccessRunnable(this));
    }
}
