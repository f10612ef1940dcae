/*
 * Runnable that cancels the manager's requests for the section user; any Throwable from that call
 * is caught and logged as a warning instead of propagating.
 */
package flipboard.gui;

import flipboard.util.Logger;

final class SectionLoadTask implements Runnable {
    final SectionView section;

    SectionLoadTask(SectionView sectionView) {
        section = sectionView;
    }

    @Override
    public final void run() {
        try {
            Logger logger = SectionView.log;
            section.manager.cancelRequests(section.user);
            Logger logger2 = SectionView.log;
        } catch (Throwable throwable) {
            Logger.MAIN.warn(throwable);
        }
    }
}
