/*
 * Runs shortly after a drag begins and moves the dragged tile to the current touch point, shifted
 * one pixel up and left.
 */
package flipboard.gui;

final class DragStartTask implements Runnable {
    DragStartTask(TileDragController owner) {
        controller = owner;
    }
    
    final TileDragController controller;

    @Override
    public final void run() {
        controller.moveDragged(controller.touchX - controller.grabOffsetX - 1, controller.touchY - controller.grabOffsetY - 1);
    }
}
