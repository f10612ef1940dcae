package flipboard.model;

import java.util.List;

/**
 * First-launch data: sections to choose from, default sections and default services.
 */
public final class Groups extends ModelBase {

    public List<FirstRunSection> sectionsToChooseFrom;
    public List<FirstRunSection> defaultSections;
    public List<NamedValue> defaultServices;
}
