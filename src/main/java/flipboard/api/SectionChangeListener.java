package flipboard.api;

import flipboard.json.AvailabilityResponse;
import flipboard.util.Observer;

/**
 * saves a section when an update ends with changes
 */
final class SectionChangeListener implements Observer<Section, SectionEvent2, Object> {

    final User user;

    SectionChangeListener(User user) {
        this.user = user;
    }

    @Override
    public final void update(Section section, SectionEvent2 event, Object value) {
        // Only END_UPDATE is handled. Its value must be an AvailabilityResponse; any other type
        // throws ClassCastException.
        switch (event) {
            case END_UPDATE:
                if (((AvailabilityResponse) value).hasField("changes")) {
                    User.log.info("Section %s needs saving", section.title);
                    // Passing true clears the section's dirty flag once the save is queued.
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
