/*
 * EditText that picks its typeface from the shared typeface map by the android:textStyle
 * attribute, and adjusts its paint flags and hinting the same way in both constructors.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import flipboard.api.FlipboardManager;
import flipboard.app.TextViewStyleable;

public class FLEditText extends EditText implements TextTarget {
    public FLEditText(final Context context, final AttributeSet set) {
        super(context, set);
        this.applyTextStyle(context, set);
        // Clears bit 0x100 of the paint flags and sets bits 0x80 and 0x1, leaving the others as
        // they were.
        this.getPaint().setFlags(this.getPaint().getFlags() & 0xFFFFFEFF | 0x80 | 0x1);
        // Paint.setHinting exists only from API level 14.
        if (Build.VERSION.SDK_INT >= 14) {
            this.getPaint().setHinting(1);
        }
    }

    public FLEditText(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.applyTextStyle(context, set);
        this.getPaint().setFlags(this.getPaint().getFlags() & 0xFFFFFEFF | 0x80 | 0x1);
        if (Build.VERSION.SDK_INT >= 14) {
            this.getPaint().setHinting(1);
        }
    }

    /**
     * Only textStyle values "0x1" and "0x3" select "bold"; any other value, such as "0x2", or a
     * missing attribute selects "normal".
     */
    private void applyTextStyle(final Context context, final AttributeSet set) {
        context.obtainStyledAttributes(set, TextViewStyleable.attrsNone);
        String s;
        final String attributeValue = set.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
        if (attributeValue != null) {
            if (attributeValue.equals("0x1")) {
                s = "bold";
            } else if (attributeValue.equals("0x3")) {
                s = "bold";
            } else {
                s = "normal";
            }
        } else {
            s = "normal";
        }
        this.setTypeface((Typeface) FlipboardManager.typefaces.get(s));
    }
}
