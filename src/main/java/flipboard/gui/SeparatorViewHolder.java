/*
 * Holds one field: the title target of a separator row.
 */
package flipboard.gui;

/**
 * The views of a separator row in the content drawer, kept as the row's tag.
 */
final class SeparatorViewHolder {
    TextTarget title;
}
