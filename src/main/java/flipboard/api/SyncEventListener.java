/*
 * Observer registered on a user: it checks that the source is still manager.user, then turns
 * SyncEvent values into SectionEvent notifications on the manager's observable.
 */
package flipboard.api;

import flipboard.util.Observer;

/**
 * Forwards the current user's section and account changes to the manager's observers as
 * SectionEvents.
 */
final class SyncEventListener implements Observer {
    final FlipboardManager manager;

    SyncEventListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void update(Object source, Object event, Object arg) {
        // Events of a user that is no longer current are dropped.
        if (source != manager.user) {
            return;
        }
        // The event must be a SyncEvent: another type throws ClassCastException and null throws
        // NullPointerException at the switch.
        switch ((SyncEvent) event) {
            case SECTIONS_CHANGED:
                // Unlike the account cases, this sends the user's whole sections list and ignores
                // arg.
                manager.observable.notifyObservers(SectionEvent.SECTIONS_CHANGED, manager.user.sections);
                break;
            case ACCOUNT_ADDED:
                manager.observable.notifyObservers(SectionEvent.ADD_ACCOUNT, arg);
                break;
            case ACCOUNT_REMOVED:
                manager.observable.notifyObservers(SectionEvent.REMOVE_ACCOUNT, arg);
                break;
            // Any other SyncEvent constant is ignored.
            default:
                break;
        }
    }
}
