/*
 * Keeps the content drawer's guide and services entries in step with section and account events.
 * Each handled event rebuilds child links under the items lock and forwards a matching DataEvent
 * to the drawer's observers.
 */
package flipboard.api;

import flipboard.model.ListItem;
import flipboard.util.Observer;

import java.util.List;

final class SectionEventListener implements Observer {
    final ContentDrawerHandler owner;

    SectionEventListener(ContentDrawerHandler handler) {
        owner = handler;
    }

    @Override
    public void update(Object source, Object event, Object arg) {
        SectionEvent eventType = (SectionEvent) event;
        switch (eventType) {
            // A reset replaces the guide's children with a new list and sends SECTIONS_RESET. It
            // then falls through, so the SECTIONS_CHANGED branch also runs and observers get both
            // events.
            case RESET_SECTIONS:
                synchronized (owner.items) {
                    owner.guideItem.children.clear();
                    List<ListItem> sectionLinks = ContentDrawerHandler.buildSectionLinks();
                    owner.guideItem.children = sectionLinks;
                    if (owner.servicesItem != null) {
                        ContentDrawerHandler.linkNestedItemsFor(owner, owner.servicesItem.children);
                    }
                    owner.observers.notifyObservers(DataEvent.SECTIONS_RESET, null);
                }
                // 继续执行 SECTIONS_CHANGED 的处理
            case SECTIONS_CHANGED:
                synchronized (owner.items) {
                    // Clearing and refilling keeps the same list object, so anything holding
                    // guideItem.children sees the new links.
                    owner.guideItem.children.clear();
                    owner.guideItem.children.addAll(ContentDrawerHandler.buildSectionLinks());
                    if (owner.servicesItem != null) {
                        ContentDrawerHandler.linkNestedItemsFor(owner, owner.servicesItem.children);
                    }
                    owner.observers.notifyObservers(DataEvent.SECTIONS_CHANGED, owner.guideItem);
                }
                break;
            case ADD_ACCOUNT:
                // Account events require servicesItem to be set; its children are relinked and it
                // is sent as the event payload.
                synchronized (owner.items) {
                    ContentDrawerHandler.linkNestedItemsFor(owner, owner.servicesItem.children);
                    owner.observers.notifyObservers(DataEvent.ACCOUNT_ADDED, owner.servicesItem);
                }
                break;
            case REMOVE_ACCOUNT:
                synchronized (owner.items) {
                    ContentDrawerHandler.linkNestedItemsFor(owner, owner.servicesItem.children);
                    owner.observers.notifyObservers(DataEvent.ACCOUNT_REMOVED, owner.servicesItem);
                }
                break;
            // Any other event is ignored.
            default:
                break;
        }
    }
}
