/*
 * On a sections reset, moves the manager's observation to the user's current cover stories and
 * forgets all used item ids. It then reschedules the four-hour alarm and forces widget updates.
 */
package flipboard.widget;

import flipboard.api.FlipboardManager;
import flipboard.api.SectionEvent;
import flipboard.util.Observer;

final class SectionResetListener
    implements Observer
{

    final FlipboardWidgetManager manager;

    SectionResetListener(FlipboardWidgetManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void update(Object obj, Object arg, Object extra)
    {
    	SectionEvent event = (SectionEvent) arg;
        if (event == SectionEvent.RESET_SECTIONS)
        {
            manager.section.removeObserver(manager);
            manager.section = FlipboardManager.app.getUser().getCoverStories();
            manager.section.addObserver(manager);
            manager.clearUsed();
            manager.rescheduleAlarm();
            manager.sendUpdates(true);
        }
    }
}
