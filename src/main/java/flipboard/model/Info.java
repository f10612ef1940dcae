package flipboard.model;

/**
 * Plain text notice model.
 */
public final class Info extends ModelBase {

    public String displayName;
    public String locale;
    public String language;
    public boolean currentEdition;
}
