/*
 * On a load error, removes the adapter's footer and sets the requested page key back as the
 * drawer's next page.
 */
package flipboard.gui;

final class TileErrorApplier implements Runnable {
    TileErrorApplier(TileLoadCallback owner) {
        parent = owner;
    }
    
    final TileLoadCallback parent;

    @Override
    public final void run() {
        parent.callback.removeFooter();
        parent.contentDrawer.nextPage = parent.section;
    }
}
