/*
 * Four constants with no fields; observers tell events apart by identity.
 */
package flipboard.api;

/**
 * Events a Section sends to its observers during and after an update.
 */
public enum SectionUpdateEvent {
    IN_PROGRESS,
    NEW_TOC_ITEM,
    END_UPDATE,
    EXCEPTION
}
