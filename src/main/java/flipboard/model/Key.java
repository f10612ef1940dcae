package flipboard.model;

import flipboard.json.JsonValue;

/** Keys are equal when keyC matches and either idA or keyB matches. */
public class Key extends ModelBase {

    /**
     * keyD takes no part in equality.
     */
    public JsonValue idA;
    public JsonValue keyB;
    public JsonValue keyC;
    public JsonValue keyD;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Key) {
            Key other = (Key) obj;
            if (other.keyC != null && this.keyC != null) {
                // Compares keyC ignoring spaces and case; idA uses plain equals.
                if (other.keyC.equalsIgnoreSpaceCase(this.keyC)) {
                    if (other.idA != null && this.idA != null && other.idA.equals(this.idA)) {
                        return true;
                    }
                    if (other.keyB != null && this.keyB != null && other.keyB.equalsIgnoreSpaceCase(this.keyB)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
