/*
 * Handler that passes message code 1000 to the drawer's doAnimation and ignores other codes. The
 * byte constructor only forwards to the private one.
 */
package flipboard.gui;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler {
    final MultiDirectionSlidingDrawer drawer;

    private DrawerHandler(MultiDirectionSlidingDrawer slidingDrawer) {
        drawer = slidingDrawer;
    }

    DrawerHandler(MultiDirectionSlidingDrawer slidingDrawer, byte b) {
        this(slidingDrawer);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1000:
            drawer.doAnimation();
            break;
        }
    }
}
