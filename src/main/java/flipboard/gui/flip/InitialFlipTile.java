/*
 * Builds the leading bookend by passing the container to FlipPage twice, as both of its first two
 * arguments, together with the renderer.
 */
package flipboard.gui.flip;

/**
 * The bookend before the first page of a flipping container. Pulling the first page back lifts
 * it, so unlike the bare bookends it is drawn: it shows the container's empty page colour.
 */
final class InitialFlipTile extends FlipPage {
    InitialFlipTile(FlippingContainer container, PageRenderer renderer) {
        super(container, container, renderer);
    }
}
