package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Plain model; toString gives its JSON form.
 */
public final class ListHolder extends ModelBase {

    public JsonValue title;
    public List items;
    public List sections;
    public Counts counts;
    public int total;
}
