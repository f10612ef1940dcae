/*
 * Follow-up task that recomputes the image view's bitmap rect after a new image has been
 * installed.
 */
package flipboard.gui;

final class ImageLayoutTask implements Runnable {
    ImageLayoutTask(ImageLoadResultTask owner) {
        parent = owner;
   }
    
    final ImageLoadResultTask parent;

    @Override
    public final void run() {
        parent.imageView.updateBitmapRect();
    }
}
