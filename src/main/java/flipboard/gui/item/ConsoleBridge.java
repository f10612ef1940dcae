package flipboard.gui.item;

/**
 * Holds only its owning FlipMagView and declares no methods for the page to call.
 */
final class ConsoleBridge
{
    final FlipMagView owner;
    ConsoleBridge(FlipMagView fmView)
    {
        this.owner = fmView;
    }
}
