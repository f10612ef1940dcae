/*
 * Draws a single line of text straight onto a canvas with one Paint. The constructor reads style
 * attributes into the paint and fixes the line height. setText trims the text and marks its width
 * stale, and ensureMeasured recomputes that width lazily for both measuring and drawing. onMeasure
 * sizes the view to the text width and one line within the parent's limits, and onDraw cuts the
 * text with an ellipsis when it is too wide and aligns it by gravity. With the measure trace on,
 * measuring is counted and timed, and a warning is logged on detach.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.api.FlipboardManager;
import flipboard.app.DefaultStyles;
import flipboard.app.TextViewStyleable;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtils;

public class FLLabelTextView extends View implements TextTarget, StateListener {
    private CharSequence text;

    private final Paint paint;

    /**
     * Full width of the text; a negative value means it must be measured again.
     */
    private float measuredWidth;
    /**
     * Width drawn in the last draw pass, including the ellipsis when the text was cut.
     */
    private float usedWidth;
    /**
     * Number of leading characters drawn before any ellipsis.
     */
    private int visibleLength;
    /**
     * Width of the ellipsis glyph, measured on first use; 0 means not measured yet.
     */
    private float ellipsisWidth;

    /**
     * Height of one line from the font's top to bottom metrics, fixed at construction.
     */
    private final float lineHeight;

    private int gravity;

    /**
     * When true, text too wide for the view is not drawn at all instead of being cut.
     */
    private boolean noEllipsis = false;

    private final int textSize;

    private static final Logger layoutTrace = Logger.getLogger("text");
    static final Logger measureTrace = Logger.getLogger("measure");

    /**
     * Updated only while the measure trace is enabled; reported once when the view is detached.
     */
    private int measureCount;
    private long measureTimeNanos;

    public FLLabelTextView(final Context context, final AttributeSet set) {
        this(context, set, DefaultStyles.resIdPrimary);
    }

    public FLLabelTextView(final Context context, final AttributeSet set, final int resourceTextAppearance) {
        super(context, set, resourceTextAppearance);

        final Resources resources = this.getResources();
        final Resources.Theme theme = context.getTheme();
        this.paint = new Paint(1);
        this.paint.setFlags(this.paint.getFlags() & 0xFFFFFEFF | 0x80 | 0x1);
        if (Build.VERSION.SDK_INT >= 14) {
            this.paint.setHinting(1);
        }
        set.getAttributeBooleanValue(2, false);

        // Values come from the XML set, with the third constructor argument as the default style
        // attribute and DefaultStyles.resIdPrimary as the default style resource.
        final TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(set, TextViewStyleable.attrsPrimary, resourceTextAppearance, DefaultStyles.resIdPrimary);
        final int indexCount = obtainStyledAttributes.getIndexCount();

        this.text = "";
        int textSize = 14;
        int textColor = -16777216;
        float shadowDx = 0.0f;
        float shadowDy = 0.0f;
        float shadowRadius = 1.0f;
        int shadowColor = 0;
        // Default gravity 51 has horizontal bits 3 and vertical bits 48, which onDraw treats as
        // left and top.
        int gravity = 51;
        String s = null;
        // getIndex returns only attributes that were set, so each local keeps its default unless
        // its attribute appears.
        for (int i = 0; i < indexCount; ++i) {
            final int index = obtainStyledAttributes.getIndex(i);
            switch (index) {
                case 0: {
                    textSize = obtainStyledAttributes.getDimensionPixelSize(index, textSize);
                    break;
                }
                case 1: {
                    textColor = obtainStyledAttributes.getInt(index, 0);
                    break;
                }
                case 2: {
                    // The fallback -1 masks to 7 and 0x70, neither of which onDraw matches, so
                    // that value would center the text both ways.
                    gravity = obtainStyledAttributes.getInt(index, -1);
                    break;
                }
                case 3: {
                    this.text = obtainStyledAttributes.getText(index);
                    break;
                }
                case 4: {
                    shadowColor = obtainStyledAttributes.getInt(index, 0);
                    break;
                }
                case 5: {
                    shadowDx = obtainStyledAttributes.getFloat(index, 0.0f);
                    break;
                }
                case 6: {
                    shadowDy = obtainStyledAttributes.getFloat(index, 0.0f);
                    break;
                }
                case 7: {
                    shadowRadius = obtainStyledAttributes.getFloat(index, 0.0f);
                    break;
                }
                case 8: {
                    s = obtainStyledAttributes.getString(8);
                    break;
                }
                case 9: {
                    this.noEllipsis = obtainStyledAttributes.getBoolean(index, false);
                    break;
                }
            }
        }
        obtainStyledAttributes.recycle();
        // Without a font attribute, android:textStyle chooses the typeface: "0x1" or "0x3" give
        // "bold", anything else "normal".
        if (s == null) {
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
        }

        this.textSize = textSize;
        this.gravity = gravity;
        this.paint.setTypeface((Typeface) FlipboardManager.typefaces.get(s));
        this.paint.setTextSize((float)textSize);
        this.paint.setColor(textColor);
        // The shadow is set only for a non-zero color, so a shadow offset or radius alone has no
        // effect.
        if (shadowColor != 0) {
            this.paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        final Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        this.lineHeight = fontMetrics.bottom - fontMetrics.top;
        // Passes the attribute text through setText so it is trimmed and any override text
        // applies.
        this.setText(this.text);
    }

    private static boolean isWhitespace(char c) {
        // Character.isSpaceChar does not count '\n', so it is checked separately; tabs are not
        // treated as whitespace.
        return Character.isSpaceChar(c) || c == '\n';
    }

    @Override
    public void setText(CharSequence charSequence) {
        // A global override text, when set, replaces whatever is passed in.
        CharSequence sequence = FlipboardManager.app.overrideText != null ? FlipboardManager.app.overrideText : charSequence;
        if (sequence == null) {
            sequence = "";
        }
        int beginIndex = 0;
        int endIndex = sequence.length();
        // Trims leading then trailing whitespace; for example "  Hi\n" becomes "Hi", and text made
        // only of whitespace becomes empty.
        for (; (beginIndex < endIndex) && isWhitespace(sequence.charAt(beginIndex)); ++beginIndex);
        for (; (endIndex > beginIndex) && isWhitespace(sequence.charAt(endIndex - 1)); --endIndex);

        // The original sequence is kept when nothing was trimmed.
        this.text = ((beginIndex > 0) || (endIndex < sequence.length()))
                ? sequence.subSequence(beginIndex, endIndex)
                : sequence;

        // Marks the width stale so the next measure or draw recomputes it.
        this.measuredWidth = -1.0f;
        this.invalidate();
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // A MATCH_PARENT width (-1) does not depend on the text, so layout is requested only for
        // other widths or when no layout params are set yet.
        if (layoutParams == null || layoutParams.width != -1) {
            this.requestLayout();
        }
    }

    @Override
    public void setVisibility(final int n) {
        super.setVisibility(n);
    }

    @Override
    public void setTextColor(final int color) {
        this.paint.setColor(color);
    }

    @Override
    public void setShadowLayer(final float radius, final float dx, final float dy, final int shadowColor) {
        this.paint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    /**
     * Recomputes the full width only when stale, and resets the drawn range to the whole text.
     */
    private void ensureMeasured() {
        if (this.measuredWidth < 0.0f) {
            this.measuredWidth = this.paint.measureText(this.text, 0, this.text.length());
            this.visibleLength = this.text.length();
            this.usedWidth = this.measuredWidth;
        }
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        // Measuring is timed only while the trace is on; otherwise measureContent runs directly.
        if (FLLabelTextView.measureTrace.isEnabled()) {
            ++this.measureCount;
            final long nanoTime = System.nanoTime();
            this.measureContent(n, n2);
            this.measureTimeNanos += System.nanoTime() - nanoTime;
        }
        else {
            this.measureContent(n, n2);
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        // More than two measure passes over the view's lifetime trigger one warning with the total
        // time in milliseconds.
        if (measureCount > 2) {
            FLLabelTextView.measureTrace.warn("measured %d times, %fms: 0%x, \"%s\"", measureCount, measureTimeNanos / 1e6f, hashCode(), StringUtils.truncate(getText().toString(), 65));
        }
        super.onDetachedFromWindow();
    }

    private void measureContent(final int n, final int n2) {
        int n3 = View.MeasureSpec.getSize(n);
        int n4 = View.MeasureSpec.getSize(n2);
        final int mode = View.MeasureSpec.getMode(n);
        final int mode2 = View.MeasureSpec.getMode(n2);
        FLLabelTextView.layoutTrace.info("onMeasure 0x%x, %d/%s, %d/%s, \"%s\"", this.hashCode(), n3, BitmapUtil.measureSpecName(mode), n4, BitmapUtil.measureSpecName(mode2), StringUtils.truncate(this.getText().toString(), 65));
        this.ensureMeasured();
        // UNSPECIFIED takes the padded text width, AT_MOST the smaller of that and the limit, and
        // EXACTLY keeps the given size. Example: padding 4 and 4 with a text width of 50.2 gives
        // 59, so an AT_MOST limit of 40 yields 40.
        switch (mode) {
            case View.MeasureSpec.UNSPECIFIED: {
                n3 = this.getPaddingLeft() + (int)Math.ceil(this.measuredWidth) + this.getPaddingRight();
                break;
            }
            case View.MeasureSpec.AT_MOST: {
                n3 = Math.min(n3, this.getPaddingLeft() + (int)Math.ceil(this.measuredWidth) + this.getPaddingRight());
                break;
            }
        }
        // Height follows the same rules, using one padded line height.
        switch (mode2) {
            case View.MeasureSpec.UNSPECIFIED: {
                n4 = this.getPaddingTop() + (int)Math.ceil(this.lineHeight) + this.getPaddingBottom();
                break;
            }
            case View.MeasureSpec.AT_MOST: {
                n4 = Math.min(n4, this.getPaddingTop() + (int)Math.ceil(this.lineHeight) + this.getPaddingBottom());
                break;
            }
        }
        FLLabelTextView.layoutTrace.info("measured 0x%x, %dx%d", this.hashCode(), n3, n4);
        this.setMeasuredDimension(n3, n4);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // With the layout trace on, a tinted rectangle shows the view's bounds under the text.
        if (FLLabelTextView.layoutTrace.isEnabled()) {
            final Paint paint = new Paint();
            paint.setColor(1426452544);
            canvas.drawRect(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), paint);
        }
        this.ensureMeasured();
        final int n = this.getWidth() - (this.getPaddingLeft() + this.getPaddingRight());
        final int n2 = this.getHeight() - (this.getPaddingTop() + this.getPaddingBottom());
        // The cut is recomputed on each draw from the current width, starting from the whole text.
        this.usedWidth = this.measuredWidth;
        this.visibleLength = this.text.length();
        if (this.usedWidth > n) {
            // With noEllipsis set, text too wide for the view is skipped entirely.
            if (this.noEllipsis) {
                return;
            }
            if (this.ellipsisWidth == 0.0f) {
                final float[] array = new float[1];
                this.paint.getTextWidths("\u2026", 0, 1, array);
                this.ellipsisWidth = array[0];
            }
            this.usedWidth = 0.0f;
            final float[] array2 = new float[this.text.length()];
            this.paint.getTextWidths(this.text, 0, this.text.length(), array2);
            // Adds character widths until the next one plus the ellipsis would not fit. Example:
            // room 30, ellipsis 6, characters 10 wide: at the third character 20+10+6=36 exceeds
            // 30, so two characters are shown and usedWidth is 26.
            for (int i = 0; i < this.text.length(); ++i) {
                final float n3 = array2[i];
                if (this.usedWidth + n3 + this.ellipsisWidth > n) {
                    this.usedWidth += this.ellipsisWidth;
                    this.visibleLength = i;
                    break;
                }
                this.usedWidth += n3;
            }
        }
        // Nothing is drawn when the room is narrower than the ellipsis or shorter than one line.
        if (n < this.ellipsisWidth || n2 < this.lineHeight) {
            return;
        }
        float n4 = (float)this.getPaddingLeft();
        float n5 = (float)this.getPaddingTop();
        // Horizontal bits: left keeps the padding offset, right pushes the text against the right
        // inner edge, and any other value centers it in the remaining room.
        switch (this.gravity & 0x7) {
            case 3:
            case 8388611: {
                break;
            }
            case 5:
            case 8388613: {
                n4 += n - this.usedWidth;
                break;
            }
            default: {
                n4 += (n - this.usedWidth) / 2.0f;
                break;
            }
        }
        // Vertical offsets place the baseline. Top subtracts the negative font top so glyphs start
        // at the padding, and bottom puts the font bottom on the inner edge. Any other value
        // centers the line box.
        switch (this.gravity & 0x70) {
            default: {
                n5 += (n2 - this.lineHeight) / 2.0f - this.paint.getFontMetrics().top;
                break;
            }
            case 48: {
                n5 -= this.paint.getFontMetrics().top;
                break;
            }
            case 80: {
                n5 += n2 - this.paint.getFontMetrics().bottom;
                break;
            }
        }
        canvas.translate(n4, n5);
        canvas.drawText(this.text, 0, this.visibleLength, 0.0f, 0.0f, this.paint);
        if (this.visibleLength < this.text.length()) {
            // The ellipsis starts right after the visible characters, since usedWidth already
            // includes its width.
            canvas.drawText("\u2026", this.usedWidth - this.ellipsisWidth, 0.0f, this.paint);
        }
    }

    @Override
    public final void onStateChanged(boolean hasFocus, int reason) {
    }

    @Override
    public final String getTitle() {
        // Debug summary of text size, measured width, line height and the text truncated to 32
        // characters.
        String title = "size=" + textSize;
        title = title + ", lw=" + this.measuredWidth;
        title = title + ", lh=" + this.lineHeight;
        title = title + ", text=\"" + StringUtils.truncate(this.text.toString(), 32) + "\"";
        return title;
    }
}
