/*
 * SyncEventListener maps the user's sync events onto the last three constants.
 */
package flipboard.api;

/**
 * Events the manager sends to its observers about the current user's sections and accounts.
 */
public enum SectionEvent {
    RESET_SECTIONS,
    SECTIONS_CHANGED,
    ADD_ACCOUNT,
    REMOVE_ACCOUNT
}
