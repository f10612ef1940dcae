package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;
import java.util.Map;

/**
 * Visual style settings; unset numbers are zero.
 */
public final class Style extends ModelBase {

    public JsonValue id;
    public JsonValue color;
    public JsonValue backgroundColor;
    public JsonValue fontFamily;
    public JsonValue borderColor;
    public float opacity;
    public float weight;
    public JsonValue iconName;
    public JsonValue iconColor;

    /**
     * Free-form extra attributes not covered by the named fields.
     */
    public Map attributes;

    public JsonValue textColor;
    public float marginBottom;
    public float marginTop;
    public float paddingRight;
    public float paddingLeft;
    /**
     * Sizes and paddings here are ints, while the margins above are floats.
     */
    public int fontSize;
    public int lineHeight;
    public JsonValue align;
    public int paddingBottom;
    public int paddingTop;
    public int borderWidth;
    public int borderRadius;
    public int zIndex;
    public float scale;
    public int duration;
    public JsonValue transition;
    public JsonValue easing;

    public boolean hidden;
    public boolean disabled;
    public boolean selectable;
    public boolean focusable;

    public JsonValue icon;
    public JsonValue gradient;
    public JsonValue overlay;
    public JsonValue stroke;
    public JsonValue fill;
    public JsonValue badgeColor;
    public JsonValue cornerStyle;

    public int paddingRowTop;
    public int paddingRowBottom;
    public int paddingColumnLeft;
    public int paddingColumnRight;

    public int debug;

    /**
     * Defaults to 2, not zero like the other numeric fields.
     */
    public int mode = 2;
    public JsonValue fontStyle;

    public float rotation;
    public float shadow;
    public boolean bold;
    public boolean italic;
    public JsonValue shadowColor;


    public boolean animated;
    public JsonValue animation;

    public boolean wrap;

    public List shadows;

    public JsonValue justify;

    public JsonValue columnGap;
    public JsonValue rowGap;
    public JsonValue separator;
    public JsonValue divider;

    public JsonValue layoutMode;

    public JsonValue textTransform;

    public boolean clip;
    public JsonValue overflow;

    public JsonValue textAlign;
}
