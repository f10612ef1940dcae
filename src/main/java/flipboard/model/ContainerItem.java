package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Item of type 8 whose children come from rawChildren.
 */
public final class ContainerItem extends Item {

    public boolean expanded;
    public boolean collapsed;
    // decides whether item is flattened into parent
    public boolean flatten;
    public JsonValue header;

    public JsonValue link;

    public List  rawChildren;

    public JsonValue source;
    public JsonValue subtitle;

    public JsonValue hint;
    public JsonValue label;
    public JsonValue status;
    public JsonValue badge;

    public JsonValue icon;

    public int count;

    @Override
    public final String getSource() {
        // Unlike other items, there is no fallback to the title; a missing source gives null.
        return this.source != null ? this.source.toString() : null;
    }

    // children are flattened from rawChildren on first access
    @Override
    public final List getChildren() {
        // Once children is set, later edits to rawChildren are not reflected.
        if (this.children == null && this.rawChildren != null) {
            children = FlatItemGroup.flattenItems(this.rawChildren);
        }
        return children;
    }

    @Override
    public final boolean hasChildren() {
        // A hint alone counts as having children, even with none loaded.
        return super.hasChildren() || this.hint != null;
    }

    @Override
    public final int getCountValue() {
        return this.count;
    }

    @Override
    public final int getType() {
        return 8;
    }
}
