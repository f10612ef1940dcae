/*
 * Timer task that, while a PageManager instance exists and the FirstRunView is not stopped, links
 * each visible renderer page to the view's first or second page. It then starts a forward flip and
 * schedules a FlipAnimationTask on the view's timer every 10 ms to animate it. Cancelling this
 * task also cancels that animation.
 */
package flipboard.gui.firstrun;

import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipPage;
import flipboard.gui.flip.PageManager;

import java.util.TimerTask;

/**
 * Auto flips the first run view to the next page
 */
final class AutoFlipTask extends TimerTask {
    final FirstRunView firstRunView;

    private TimerTask animationTask;

    AutoFlipTask(FirstRunView a) {
        firstRunView = a;
    }

    @Override
    public final void run() {
        boolean hasPageManager = PageManager.instance != null;
        if (hasPageManager && !firstRunView.stopped) {
            if (firstRunView.pageRenderer.getPage(0).visible) {
                firstRunView.pageRenderer.getPage(0).setLinkedPage(FirstRunView.firstPage(firstRunView));
            }
            if (firstRunView.pageRenderer.getPage(1).visible) {
                firstRunView.pageRenderer.getPage(1).setLinkedPage(FirstRunView.secondPage(firstRunView));
            }

            final FlipPage flipPage = FirstRunView.startAutoFlip(firstRunView, FlipDirection.NEXT);
            // A null page means no flip started, so no animation is scheduled until the next run.
            if (flipPage == null) {
                return;
            }
            flipPage.setFlipping(true);
            animationTask = new FlipAnimationTask(this, flipPage);
            if (!firstRunView.stopped) firstRunView.timer.scheduleAtFixedRate(animationTask, 0L, 10L);
        }
    }

    @Override
    public final boolean cancel() {
        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
        return super.cancel();
    }
}
