/*
 * Fills a table, once when the class loads, that maps each SectionUpdateEvent ordinal to case
 * number 1 or 2 for a switch over the event; every other ordinal reads 0.
 */
package flipboard.gui;

import flipboard.api.SectionUpdateEvent;

final class SectionUpdateEventSwitchMap {
    /**
     * Maps SectionUpdateEvent ordinals to switch case numbers. Constants that are missing are
     * skipped, and their entries stay 0.
     */
    static final int[] $SwitchMap$flipboard$api$SectionUpdateEvent = new int[SectionUpdateEvent.values().length];

    static {
        // Each constant gets its own try, so a constant that is absent at run time leaves only its
        // own entry at 0.
        try {
            $SwitchMap$flipboard$api$SectionUpdateEvent[SectionUpdateEvent.IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$api$SectionUpdateEvent[SectionUpdateEvent.END_UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
