package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Item of type 8 whose children come from items.
 */
public final class ContainerItem extends Item {

    public boolean isPrivate;
    public boolean verified;
    // decides whether item is flattened into parent
    public boolean showInline;
    public JsonValue type;

    public JsonValue id;

    public List<ContainerItem> items;

    public JsonValue service;
    public JsonValue sectionTitle;

    public JsonValue pageKey;
    public JsonValue categoryId;
    public JsonValue remoteId;
    public JsonValue unreadRemoteId;

    public JsonValue imageUrl;

    public int unreadCount;

    @Override
    public final String getSource() {
        // Unlike other items, there is no fallback to the icon; a missing service gives null.
        return this.service != null ? this.service.toString() : null;
    }

    // children are flattened from items on first access
    @Override
    public final List getChildren() {
        // Once children is set, later edits to items are not reflected.
        if (this.children == null && this.items != null) {
            children = FlatItemGroup.flattenItems(this.items);
        }
        return children;
    }

    @Override
    public final boolean hasChildren() {
        // A page key alone counts as having children, even with none loaded.
        return super.hasChildren() || this.pageKey != null;
    }

    @Override
    public final int getCountValue() {
        return this.unreadCount;
    }

    @Override
    public final int getType() {
        return 8;
    }
}
