package flipboard.model;

import flipboard.json.JsonValue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Group that shows its items with flattened containers spliced in.
 */
public final class FlatItemGroup extends BaseItem {

    public List<ContainerItem> results;

    // used when items is null
    public List<ContainerItem> items;

    public JsonValue pageKey;

    /**
     * Builds a new list on every call, so edits to the result are not kept.
     */
    public final List getItems() {
        return flattenItems(this.results != null ? this.results :this.items);
    }

    // replaces containers marked to flatten by a separator followed by their children
    static List flattenItems(List items) {
        // A null input gives an empty list, never null.
        List temp = new ArrayList(items != null ? items.size() : 0);
        if (items != null) {
            Iterator iter = items.iterator();
            for (;iter.hasNext();) {
                Object obj = iter.next();
                Item item = (Item) obj;
                // A non-Item element fails the cast above with ClassCastException.
                if (obj instanceof ContainerItem && ((ContainerItem) item).showInline) {
                    // The separator reuses the container's title so the group boundary stays
                    // identifiable.
                    temp.add(new Separator(item.title, null));
                    // Flattening is one level deep, but the children were already flattened by
                    // ContainerItem.
                    temp.addAll(item.getChildren());
                }
                else {
                    temp.add(obj);
                }
            }
        }
        return temp;
    }
}
