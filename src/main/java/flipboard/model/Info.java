package flipboard.model;

/**
 * Plain text notice model.
 */
public final class Info extends ModelBase {

    public String title;
    public String subtitle;
    public String detail;
    public boolean dismissible;
}
