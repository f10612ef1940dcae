package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Item of type 7; it never has children, since getChildren returns null.
 */
public final class StatusItem extends Item {

    public float ratio;
    public long startTime;
    public long endTime;

    public float opacity;
    public float weight;
    public String info;
    public JsonValue color;
    public JsonValue source;

    public JsonValue badge;

    public JsonValue status;
    public JsonValue icon;
    public JsonValue label;

    public JsonValue hint;

    public JsonValue tooltip;
    public JsonValue subtitle;

    public boolean stuck;
    public boolean dismissed;

    // pinned when stuck
    @Override
    public final boolean isPinned() {
        return this.stuck;
    }

    /**
     * Falls back to the base label, which is null, when no label is set.
     */
    @Override
    public final String getLabel() {
        return this.label == null ? super.getLabel() : this.label.toString();
    }

    /**
     * Falls back to the base source, the title text, when no source is set.
     */
    @Override
    public final String getSource() {
        return this.source == null ? super.getSource() : this.source.toString();
    }

    @Override
    public final List getChildren() {
        return null;
    }

    @Override
    public final JsonValue getIcon() {
        return this.icon;
    }

    /**
     * Type codes must stay distinct across Item subclasses.
     */
    @Override
    public final int getType() {
        return 7;
    }
}
