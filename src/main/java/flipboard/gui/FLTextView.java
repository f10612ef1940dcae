/*
 * A TextView whose typeface is picked by style name from a shared typeface map. Its paint has
 * device kerning cleared and subpixel text plus anti-aliasing set. Both constructors apply the
 * style first and then the same paint flags.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.api.FlipboardManager;
import flipboard.app.TextViewStyleable;

public class FLTextView extends TextView implements TextTarget {
    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(context, attrs);
        int flags = getPaint().getFlags();
        flags = (flags & ~Paint.DEV_KERN_TEXT_FLAG) |
                 Paint.SUBPIXEL_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG;
        getPaint().setFlags(flags);

        // Paint.setHinting exists only from API level 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getPaint().setHinting(Paint.HINTING_ON);
        }
    }
    
    public FLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextStyle(context, attrs);
        int flags = getPaint().getFlags();
        flags = (flags & ~Paint.DEV_KERN_TEXT_FLAG) |
                 Paint.SUBPIXEL_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG;
        getPaint().setFlags(flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getPaint().setHinting(Paint.HINTING_ON);
        }
    }

    private void applyTextStyle(Context context, AttributeSet attrs) {
        // Reads index 0 of the custom attribute set. When that is empty, the android textStyle
        // attribute is mapped the same way as in FLStaticTextView, and attrs must then be non-null
        // because it is read directly.
        String textStyle = context.obtainStyledAttributes(attrs, TextViewStyleable.attrsAccent).getString(0);
        if (textStyle == null) {
            textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            if (textStyle != null) {
                if (textStyle.equals("0x1")) {
                    textStyle = "bold";
                } else if (textStyle.equals("0x3")) {
                    textStyle = "bold";
                } else {
                    textStyle = "normal";
                }
            } else {
                textStyle = "normal";
            }
        }
        setTypeface((Typeface) FlipboardManager.typefaces.get(textStyle));
    }


}
