/*
 * Blocks its thread until the cover page's measured flag is set, then creates an authors label
 * builder from the page's context. It posts an ApplyCoverTextRunnable with that builder to the
 * main thread.
 */
package flipboard.gui;

import flipboard.api.FlipboardManager;
import flipboard.util.Logger;

import java.util.List;

/** Waits until the cover page is measured, then builds the authors label on the UI thread. */
final class BuildCoverTextRunnable implements Runnable {
	final TOCCoverPage page;
	final List items;
	BuildCoverTextRunnable(TOCCoverPage page, List items) {
		this.page = page;
		this.items = items;
	}

    @Override
    public final void run() {

        // The loop ends only after another thread sets measured and notifies measureLock. An
        // interrupt is logged and the wait resumes, so the thread stays blocked until the page is
        // measured.
        synchronized (page.measureLock) {
            while (!page.measured) {
                try {
                    page.measureLock.wait();
                } catch (InterruptedException e) {
                    Logger.MAIN.error(e);
                }
            }

            final AuthorsLabelBuilder color = new AuthorsLabelBuilder(page.context);

            FlipboardManager.app.runOnMainThread(new ApplyCoverTextRunnable(this, color));
        }
    }
}
