package flipboard.gui.item;

/**
 * Holds only its owning FlipMagView and declares no methods for the page to call.
 */
final class FlipBridge
{
    final FlipMagView owner;
    FlipBridge(FlipMagView fmView)
    {
        this.owner = fmView;
    }
}
