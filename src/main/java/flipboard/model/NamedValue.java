package flipboard.model;

/** Represents a key and value pair where one is a name and the other is a value */
public final class NamedValue extends ModelBase {

    /**
     * Both fields are plain strings, unlike most models here, which hold JsonValue.
     */
    public String title;
    public String remoteId;
}
