/*
 * Watches the network manager: when it reports true while the widget manager has an update
 * pending, it clears the flag and forces widget updates.
 */
package flipboard.widget;

import flipboard.util.Observer;

final class ConfigChangeListener
    implements Observer
{

    final FlipboardWidgetManager manager;

    ConfigChangeListener(FlipboardWidgetManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void update(Object obj, Object arg, Object extra)
    {
        if (((Boolean)arg).booleanValue() && manager.pendingUpdate)
        {
        	manager.pendingUpdate = false;
        	manager.sendUpdates(true);
        }
    }
}
