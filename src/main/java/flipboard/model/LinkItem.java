package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Item of type 4 that points to a brick; it has no children.
 */
public final class LinkItem  extends Item {

    public Element brick;

    public Object remoteId;

    public JsonValue keywords;
    public JsonValue imageUrl;

    @Override
    public final List getChildren() {
        return null;
    }

    @Override
    public final String getSource() {
        // Falls back to the icon text when no image is set.
        return imageUrl == null ? super.getSource() : this.imageUrl.toString();
    }

    @Override
    public final int getType() {
        return 4;
    }

}
