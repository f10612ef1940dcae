/*
 * Type 1 item; flattenItems inserts one, with the container's title and no label, before inlined
 * children.
 */
package flipboard.model;

import flipboard.json.JsonValue;

public final class Separator extends Item {

    public JsonValue label;

    public Separator(JsonValue title, JsonValue label) {
        this.title = title;
        this.label = label;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
