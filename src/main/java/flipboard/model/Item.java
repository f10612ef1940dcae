package flipboard.model;

import flipboard.core.Download;
import flipboard.json.JsonValue;
import java.util.List;

/**
 * Base for typed, displayable items.
 */
public abstract class Item extends ModelBase {

    public JsonValue title;
    public JsonValue description;
    public JsonValue icon;
    public boolean isFavicon;
    public transient boolean loaded;
    /**
     * Set while the item's drawer row is being dragged; the row keeps its space but is not drawn.
     */
    public transient boolean hidden;

    public transient Download download;

    // filled lazily by subclasses that have children
    public transient  List children;

    public String getTitle() {
       return this.title == null ? null : this.title.toString();
    }

    public String getSubtitle() {
        return this.description == null ? null : this.description.toString();
    }

    /**
     * By default the source is the icon text.
     */
    public String getSource() {
       return this.icon == null ? null : this.icon.toString();
    }

    // every item overrides type
    public abstract int getType();

    public boolean hasChildren() {
        // Calling this can trigger lazy loading of children in subclasses.
        return this.getChildren() != null;
    }

    public String getLabel() {
        return null;
    }

    public int getCountValue() {
        return 0;
    }

    public JsonValue getIcon() {
        return null;
    }

    public boolean isPinned() {
        return false;
    }

    public List getChildren() {
        return null;
    }
}
