/*
 * Watches each section. When an update ends and the availability response's changes flag is true,
 * it has the user save that section with syncDirty set, which also clears the section's dirty
 * flag. A section with no changes is only logged, and every other event is ignored.
 */
package flipboard.api;

import flipboard.json.AvailabilityResponse;
import flipboard.util.Observer;

/**
 * saves a section when an update ends with changes
 */
final class SectionChangeListener implements Observer {

    final User user;

    SectionChangeListener(User user) {
        this.user = user;
    }

    @Override
    public final void update(Object source, Object key, Object value) {
        Section section = (Section) source;
        SectionUpdateEvent event = (SectionUpdateEvent) key;
        switch (event) {
            case END_UPDATE:
                if (((AvailabilityResponse) value).getBoolean("changes")) {
                    User.log.info("Section %s needs saving", section.title);
                    user.saveSection(section, true);
                } else {
                    User.log.info("No changes for section %s", section.title);
                }
                break;
            default:
                break;
        }
    }

}
