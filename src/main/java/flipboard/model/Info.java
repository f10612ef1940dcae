package flipboard.model;

/**
 * One content-guide edition (language and locale).
 */
public final class Info extends ModelBase {

    public String displayName;
    public String locale;
    public String language;
    public boolean currentEdition;
}
