package flipboard.gui;

import flipboard.api.SectionEvent2;

final class SectionEvent2SwitchMap {
    /**
     * Maps SectionEvent2 ordinals to switch case numbers. Constants that are missing are skipped,
     * and their entries stay 0.
     */
    static final int[] $SwitchMap$flipboard$api$SectionEvent2 = new int[SectionEvent2.values().length];

    static {
        try {
            $SwitchMap$flipboard$api$SectionEvent2[SectionEvent2.IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$api$SectionEvent2[SectionEvent2.END_UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
