/*
 * Keeps observers in an array that is replaced rather than edited in place, and calls each
 * observer's update with a source and two arguments. addObserver and removeObserver synchronize
 * and build new arrays. notifyObservers reads the current array once without locking and walks
 * that snapshot. getSource supplies the source and can be overridden.
 */
package flipboard.util;

public class Observable {
    /**
     * One shared empty array, so an observable with no observers allocates nothing.
     */
    static final Object[] EMPTY = new Object[0];
    protected Object[] observers = EMPTY;

    public final boolean hasObservers() {
        return observers.length > 0;
    }

    public final int countObservers() {
        return observers.length;
    }

    public Object getSource() {
        return this;
    }

    public final synchronized boolean hasObserver(Observer obs) {
        for (int i = observers.length; --i >= 0; ) {
            if (observers[i] == obs) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void addObserver(Observer obs) {
        if (obs == null) {
            throw new NullPointerException("null observer");
        }
        // Compares by identity, so the same instance can be registered only once.
        for (int i = observers.length; --i >= 0; ) {
            if (observers[i] == obs) {
                throw new RuntimeException("observer " + obs + " already observing " + this);
            }
        }
        // Appends at the end, so notification follows registration order.
        Object[] data = new Object[observers.length + 1];
        System.arraycopy(observers, 0, data, 0, observers.length);
        data[(observers = data).length - 1] = obs;
    }

    public final synchronized void removeObserver(Observer obs) {
        int nFound = 0;
        // Scans from the end, and each match shrinks the array by one. Removing b from [a,b,c]
        // yields [a,c]. More than one match is possible only if a subclass filled the protected
        // array itself.
        for (int i = observers.length; --i >= 0; ) {
            if (observers[i] == obs) {
                if (observers.length == 1) {
                    observers = EMPTY;
                } else {
                    Object[] data = new Object[observers.length - 1];
                    System.arraycopy(observers, 0, data, 0, i);
                    if (i + 1 < observers.length) {
                        System.arraycopy(observers, i + 1, data, i, observers.length - (i + 1));
                    }
                    observers = data;
                }
                ++nFound;
            }
        }
        if (nFound == 0) {
            throw new RuntimeException("observer not found: " + obs);
        }
        if (nFound > 1) {
            throw new RuntimeException("observer registered " + nFound + " times: " + obs);
        }
    }

    public final void notifyObservers(Object arg1, Object arg2) {
        // Observers added or removed during this loop take effect only on the next call.
        Object[] copy = observers;
        for (int i = 0, length = copy.length; i < length; ++i) {
            Observer obs = (Observer) copy[i];
            // A throwing observer is logged through MAIN, and the remaining observers still run.
            try {
                obs.update(getSource(), arg1, arg2);
            } catch (Throwable t) {
                Logger.MAIN.error(t);
            }
        }
    }
}
