package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Item of type 7; it never has children, since getChildren returns null.
 */
public final class StatusItem extends Item {

    public float categoryListWeight;
    public long time;
    public long count;

    public float categoryWeight;
    public float weight;
    public String version;
    public JsonValue categoryList;
    public JsonValue imageUrl;

    public JsonValue category;

    public JsonValue remoteId;
    public JsonValue service;
    public JsonValue categoryTitle;

    public JsonValue titleSuffix;

    public JsonValue sectionTitle;
    public JsonValue unreadRemoteId;

    public boolean verified;
    public boolean flipster;

    // pinned when verified
    @Override
    public final boolean isPinned() {
        return this.verified;
    }

    /**
     * Falls back to the base label, which is null, when no category title is set.
     */
    @Override
    public final String getLabel() {
        return this.categoryTitle == null ? super.getLabel() : this.categoryTitle.toString();
    }

    /**
     * Falls back to the base source, the icon text, when no image is set.
     */
    @Override
    public final String getSource() {
        return this.imageUrl == null ? super.getSource() : this.imageUrl.toString();
    }

    @Override
    public final List getChildren() {
        return null;
    }

    @Override
    public final JsonValue getIcon() {
        return this.service;
    }

    /**
     * Type codes must stay distinct across Item subclasses.
     */
    @Override
    public final int getType() {
        return 7;
    }
}
