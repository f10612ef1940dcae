/*
 * Last step of a drop: detaches the floating drag proxy from the drag container.
 */
package flipboard.gui;

final class RemoveDragProxyTask implements Runnable {
    RemoveDragProxyTask(DropEndTask owner) {
        parent = owner;
    }
    
    final DropEndTask parent;

    @Override
    public final void run() {
        parent.controller.container.removeView(parent.controller.dragProxy);
    }
}
