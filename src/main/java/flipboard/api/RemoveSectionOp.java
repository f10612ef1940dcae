/*
 * Removes the first section, scanning from the end of the user's list, that matches an id. It
 * detaches the user's section listener from that section and hands it out through an
 * AtomicReference so a later step can use it.
 */
package flipboard.api;

import flipboard.core.Analytics;

import java.util.concurrent.atomic.AtomicReference;

final class RemoveSectionOp implements DbOperation {
    final User user;
    final String id;
    final AtomicReference<Section> removedSection;
    final boolean trackAnalytics;

    RemoveSectionOp(User u, String id, AtomicReference<Section> removedSection, boolean trackAnalytics) {
        user = u;
        this.id = id;
        this.removedSection = removedSection;
        this.trackAnalytics = trackAnalytics;
    }

    @Override
    public boolean execute() {
        int index = user.sections.size();
        // Scanning backwards means only the last matching section is removed. No match returns
        // false and leaves the reference untouched.
        while (true) {
            index--;
            if (index < 0) { // 完成遍历
                return false;
            }
            Section section = user.sections.get(index);
            if (section.matchesId(id)) {
                long start = System.currentTimeMillis();
                section.removeObserver(user.sectionListener);
                user.sections.remove(index);

                User.log.info("removed section: %s", section);
                removedSection.set(section);
                if (trackAnalytics) {
                    // The timed span covers only detaching, removal, logging and setting the
                    // reference.
                    Analytics.recordConfigure(null, "remove", System.currentTimeMillis() - start, null, section, null);
                }
                return true;
            }
        }
    }
}
