/*
 * Background thread that blocks on the owner's lock until the view has been laid out, then sets up
 * the magazine page for its URL. If the view is detached first, it stops without loading.
 */
package flipboard.gui.item;

import flipboard.util.Logger;

final class FlipMagLoaderThread extends Thread
{
    final FlipMagView owner;
    final String url;
    
    FlipMagLoaderThread(FlipMagView fmView, String string, String u)
    {
        super(string);
        this.owner = fmView;
        this.url = u;
    }
    
    @Override
    public final void run()
    {
        synchronized (owner.lock)
        {
            while (!owner.laidOut && owner.attached)
            {
                try
                {
                    // wait releases the lock until notified. The loop rechecks both flags after
                    // every wakeup, and an interrupt is only logged before waiting again.
                    owner.lock.wait();
                }
                catch (InterruptedException e)
                {
                    Logger.MAIN.error(e);
                }
            }
            if (owner.attached)
            {
                owner.setupPage(url);
            }
        }
    }
}
