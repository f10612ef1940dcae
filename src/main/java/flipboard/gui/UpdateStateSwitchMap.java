package flipboard.gui;

import flipboard.api.UpdateState;

final class UpdateStateSwitchMap {
    /**
     * Maps UpdateState ordinals to switch case numbers. Constants that are missing are skipped,
     * and their entries stay 0.
     */
    static final int[] $SwitchMap$flipboard$api$UpdateState = new int[UpdateState.values().length];

    static {
        try {
            $SwitchMap$flipboard$api$UpdateState[UpdateState.IN_PROGRESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$flipboard$api$UpdateState[UpdateState.END_UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
