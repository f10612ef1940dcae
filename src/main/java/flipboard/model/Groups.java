package flipboard.model;

import java.util.List;

/**
 * Items with separate header and footer lists.
 */
public final class Groups extends ModelBase {

    public List<FirstRunSection> sectionsToChooseFrom;
    public List<FirstRunSection> defaultSections;
    public List<NamedValue> defaultServices;
}
