/*
 * Scale choices for an image in its view: FILL or FIT.
 */
package flipboard.gui;

public enum ImageScaleMode {
    FILL, FIT
}
