package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Notice with text, actions and links; dismissed is kept as a field.
 */
public final class Notice extends ModelBase {
    public JsonValue text;
    public JsonValue title;
    public JsonValue url;
    public JsonValue icon;

    public JsonValue label;

    public List actions;

    public List links;
    public List items;

    public boolean dismissed;
}
