package flipboard.model;

import java.util.List;

/**
 * Items with separate header and footer lists.
 */
public final class Groups extends ModelBase {

    public List sectionsToChooseFrom;
    public List defaultSections;
    public List defaultServices;
}
