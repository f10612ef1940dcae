/*
 * Posted to the main thread after the heap dump step, whether or not the dump threw; it closes the
 * progress dialog and shows a success message in the action bar.
 */
package flipboard.activities;

final class DumpSuccessRunnable implements Runnable {
    final HprofDumpTask task;

    DumpSuccessRunnable(HprofDumpTask hprofDumpTask) {
        this.task = hprofDumpTask;
    }

    @Override
    public final void run() {
        this.task.dialog.dismiss();
        this.task.menuListener.activity.getActionBarHelper().showWithIcon(0, "Dump successful, use adb pull to get it");
    }
}
