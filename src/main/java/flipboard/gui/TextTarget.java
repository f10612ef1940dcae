package flipboard.gui;

/**
 * Mirrors the setters of TextView so other views can stand in for one.
 */
public interface TextTarget {
    /**
     * Sets the text.
     * 
     * @param   textContent  the text to set
     */
    void setText(CharSequence textContent);

    /**
     * Returns the current text.
     */
    CharSequence getText();

    void setTextColor(int color);
    
    void setShadowLayer(float radius, float dx, float dy, int color);

    void setVisibility(int visibility);

}
