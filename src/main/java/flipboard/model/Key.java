package flipboard.model;

import flipboard.json.JsonValue;

/** Keys are equal when keyC matches and either idA or keyB matches. */
public class Key extends ModelBase {

    /**
     * keyD takes no part in equality.
     */
    public JsonValue authorId;
    public JsonValue authorUsername;
    public JsonValue serviceName;
    public JsonValue authorDisplayName;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Key) {
            Key other = (Key) obj;
            if (other.keyC != null && this.serviceName != null) {
                // Compares keyC ignoring spaces and case; idA uses plain equals.
                if (other.keyC.equalsIgnoreSpaceCase(this.serviceName)) {
                    if (other.idA != null && this.authorId != null && other.idA.equals(this.authorId)) {
                        return true;
                    }
                    if (other.keyB != null && this.authorUsername != null && other.keyB.equalsIgnoreSpaceCase(this.authorUsername)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
