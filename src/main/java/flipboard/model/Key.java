package flipboard.model;

import flipboard.json.JsonValue;

/** Keys are equal when serviceName matches and either authorId or authorUsername matches. */
public class Key extends ModelBase {

    /**
     * authorDisplayName takes no part in equality.
     */
    public JsonValue authorId;
    public JsonValue authorUsername;
    public JsonValue serviceName;
    public JsonValue authorDisplayName;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Key) {
            Key other = (Key) obj;
            if (other.serviceName != null && this.serviceName != null) {
                // Compares serviceName ignoring spaces and case; authorId uses plain equals.
                if (other.serviceName.equalsIgnoreSpaceCase(this.serviceName)) {
                    if (other.authorId != null && this.authorId != null && other.authorId.equals(this.authorId)) {
                        return true;
                    }
                    if (other.authorUsername != null && this.authorUsername != null && other.authorUsername.equalsIgnoreSpaceCase(this.authorUsername)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
