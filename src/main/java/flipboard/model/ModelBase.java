/*
 * Base model whose toString writes the object as JSON text.
 */
package flipboard.model;

import flipboard.json.AbstractJsonWriter;

public class ModelBase {

    @Override
    public String toString() {
        return AbstractJsonWriter.toJsonString(this);
    }
}
