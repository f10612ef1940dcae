/*
 * Element that is always expandable and points to another element, target.
 */
package flipboard.model;

public final class ItemFolder extends Element {

    public Element target;

    @Override
    public final boolean isExpandable() {
        return true;
    }
}
