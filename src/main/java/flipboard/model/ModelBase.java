package flipboard.model;

import flipboard.json.JsonWriter2;

/**
 * Root model; toString writes the object as JSON.
 */
public class ModelBase {

    @Override
    public String toString() {
        return JsonWriter2.toJsonString(this);
    }
}
