/*
 * Draws plain text as a lightweight View that wraps words itself. The constructor loads style
 * attributes into a single Paint. setText and setTextSize drop the cached per-character widths and
 * line runs, and layoutLines rebuilds them as a list of TextRun objects placed relative to the
 * padded content area. measureContent sizes the view from that layout, or from a fixed line count.
 * onDraw lays out again at the real size, reusing the cache when the size matches, and then asks
 * each run to draw itself. Wrapping handles soft hyphens, newlines, a maximum line count and the
 * available height, and can end the last allowed line with an ellipsis.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import flipboard.api.FlipboardManager;
import flipboard.app.DefaultStyles;
import flipboard.app.TextViewStyleable;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FLStaticTextView extends View implements TextTarget, StateListener {
    private static final Logger textTrace = Logger.getLogger("text");

    /**
     * Single paint holding size, typeface, colour and shadow; layoutLines takes its font metrics
     * and per-character widths from it.
     */
    final Paint paint;

    /**
     * Advance of one space, added between words on a line; this and the hyphen and ellipsis widths
     * below are remeasured only in the constructor and setTextSize.
     */
    private float spaceWidth;

    private float hyphenWidth;

    private float ellipsisWidth;

    /**
     * layoutLines reads it by index, in step with charWidths.
     */
    CharSequence text;

    /**
     * 0 means no limit and a negative value lays out no lines; layoutLines also caps the count at
     * how many lines fit the height.
     */
    private int maxLines;

    /**
     * Filled from the fixed line count attribute; when above 0, measureContent sizes the height to
     * this many lines instead of to the text.
     */
    private int minLines;

    /**
     * Advance width of each character of text, at the same indices; built lazily by layoutLines
     * and set to null whenever the text or size changes.
     */
    private float[] charWidths;

    /**
     * Widest laid-out line in pixels, padding excluded; measureContent turns it into the
     * wrap-content width.
     */
    private float maxLineWidth;

    /**
     * Font bottom minus top; consecutive baselines are lineHeight + leading apart.
     */
    private float lineHeight;

    private float leading;

    /**
     * Lines used by the last layout, 0 when nothing was laid out.
     */
    private int lineCount;

    /**
     * Outer width and height, padding included, that lines was built for; together they are the
     * cache key of layoutLines.
     */
    private int measuredWidth;

    private int measuredHeight;

    /**
     * TextRun and StringTextRun entries in draw order; null means the layout must be rebuilt.
     */
    @SuppressWarnings("unchecked")
    private List lines;

    static final Logger measureTrace = Logger.getLogger("measure");

    /**
     * Counted only while measureTrace is enabled; with totalMeasureNanos it feeds the warning in
     * onDetachedFromWindow.
     */
    private int measureCount;

    private long totalMeasureNanos;

    /**
     * Pixel size taken from the attributes and read only by getTitle; setTextSize leaves it
     * unchanged.
     */
    private final int textSize;

    public FLStaticTextView(Context context) {
        this(context, null);
    }

    public FLStaticTextView(Context context, AttributeSet attrs) {
        this(context, attrs, DefaultStyles.resIdSecondary);
    }


    /**
     * Defaults are 14 px, black, no line limits and empty text; each attribute present in the
     * styled array overrides one of them.
     */
    public FLStaticTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getResources();
        Resources.Theme theme = context.getTheme();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int textSize = 14;

        int color = Color.BLACK;
        int nLines = 0;
        int maxLines = 0;
        String textStyle = null;
        int shadowColor = 0;
        float shadowDx = 0, shadowDy = 0;
        float shadowRadius = 2;
        text = "";

        paint.setFlags((paint.getFlags() & ~Paint.DEV_KERN_TEXT_FLAG)
                | Paint.SUBPIXEL_TEXT_FLAG |
                Paint.ANTI_ALIAS_FLAG);

        // Paint.setHinting exists only from API level 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            paint.setHinting(Paint.HINTING_ON);
        }

        // The default style resource is the fallback when neither attrs nor defStyle sets a value;
        // the loop visits only indices that hold a value, so absent attributes keep the defaults
        // above.
        TypedArray a = theme.obtainStyledAttributes(attrs, TextViewStyleable.attrsSecondary, defStyle, DefaultStyles.resIdSecondary);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0: // text size
                    textSize = a.getDimensionPixelSize(attr, textSize);
                    break;
                case 1: // text color
                    color = a.getInt(attr, 0);
                    break;
                case 3: // text
                    text = a.getText(attr);
                    break;
                case 4: // max lines
                    maxLines = a.getInt(attr, 0);
                    break;
                case 5: // fixed line count
                    nLines = a.getInt(attr, 0);
                    break;
                case 6: // shadow color
                    shadowColor = a.getInt(attr, 0);
                    break;
                case 7: // shadow dx
                    shadowDx = a.getFloat(attr, 0f);
                    break;
                case 8: // shadow dy
                    shadowDy = a.getFloat(attr, 0f);
                    break;
                case 9: // shadow radius
                    shadowRadius = a.getFloat(attr, 0f);
                    break;
                case 10: // text style
                    textStyle = a.getString(attr);
                    break;
            }
        }
        a.recycle();


        // A global override text replaces whatever the XML supplied; setText applies the same
        // rule.
        if (FlipboardManager.app.overrideText != null) {
            text = FlipboardManager.app.overrideText;
        }

        // A style from the styled array wins. Only without it, and with attrs present, is the
        // android textStyle attribute read: the two compared values map to bold and anything else
        // to normal. With attrs null and no style, it stays null for the typeface lookup.
        if (textStyle == null && attrs != null) {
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

        minLines = nLines;

        this.maxLines = maxLines;

        this.textSize = (int) textSize;

        // The typeface comes from a shared map keyed by the style name, such as bold or normal.
        Typeface typeface = (Typeface) FlipboardManager.typefaces.get(textStyle);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
        // A shadow is set only for a non-zero colour, with a radius of 2 unless the attributes
        // gave one.
        if (shadowColor != 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        // Widths of space, hyphen and ellipsis are measured once with the final paint; the layout
        // inserts these glyphs as separate runs, and a later typeface change leaves them stale.
        float[] widths = new float[3];
        paint.getTextWidths(" -\u2026", 0, 3, widths);
        spaceWidth = widths[0];
        hyphenWidth = widths[1];
        ellipsisWidth = widths[2];
    }

    @Override
    public void setText(CharSequence newText) {

        // When the override text is set it wins over the argument; otherwise newText must be
        // non-null, since its length is read.
        if (FlipboardManager.app.overrideText != null) {
            newText = FlipboardManager.app.overrideText;
        }
        // Trims Character.isSpaceChar characters from both ends, e.g. "  hi " becomes "hi"; tabs
        // and newlines are not space chars and stay.
        int start = 0;
        int end = newText.length();
        while (start < end && Character.isSpaceChar(newText.charAt(start))) {
            start++;
        }
        while (end > start && Character.isSpaceChar
                (newText.charAt(end - 1))) {
            end--;
        }
        if (start > 0 || end < newText.length()) {
            newText = newText.subSequence(start, end);
        }
        text = newText;

        // Dropping both caches makes the next layoutLines remeasure the characters and rewrap,
        // even at an unchanged size.
        charWidths = null;
        lines = null;

        invalidate();
        requestLayout();
    }

    public final void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setTextColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }


    @Override
    public CharSequence getText() {
        return text;
    }

    /**
     * The size is treated as raw pixels, so applyDimension returns it unchanged; the cached widths
     * and layout are reset here.
     */
    public final void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, getContext().getResources().getDisplayMetrics()));
        float[] widths = new float[3];
        paint.getTextWidths(" -\u2026", 0, 3, widths);
        spaceWidth = widths[0];
        hyphenWidth = widths[1];
        ellipsisWidth = widths[2];
        charWidths = null;
        lines = null;
        invalidate();
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public final Paint getPaint() {
        return paint;
    }


    /**
     * Builds lines for an outer size and returns at once when the cached layout was built for that
     * same size. Positions are relative to the padded content area: x runs along the line and y is
     * a baseline, starting at -fm.top.
     */
    @SuppressWarnings("unchecked")
    private void layoutLines(int maxWidth, int maxHeight) {
        if (lines != null && measuredWidth == maxWidth && measuredHeight == maxHeight) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = fm.bottom - fm.top;

        leading = fm.leading;

        int textLen = 0;
        float lineWidth = 0;

        // The size is stored before any early return, so an empty result is cached too.
        measuredWidth = maxWidth;
        measuredHeight = maxHeight;

        lines = new ArrayList(10);
        lineCount = 0;
        maxLineWidth = 0;

        maxWidth -= (getPaddingLeft() + getPaddingRight());
        maxHeight -= (getPaddingTop() + getPaddingBottom());

        textLen = text.length();
        // Zero width, room for less than one line, a negative maxLines or empty text leave lines
        // empty and lineCount 0.
        if (maxWidth <= 0 || maxHeight < lineHeight || maxLines < 0 || textLen == 0) {
            return;
        }

        if (charWidths == null) {
            charWidths = new float[textLen];
            paint.getTextWidths(text, 0, textLen, charWidths);
        }

        float wordWidth = 0f;
        float y = -fm.top;

        lineCount = 1;
        // maxLines 0 means unlimited, and the cap is then clipped to the lines that fit. E.g.
        // height 100, lineHeight 20, leading 5: (100 - 20) / 25 = 3, plus 1 gives 4 lines, which
        // take 20 + 3 * 25 = 95 px.
        int myMaxLines = maxLines == 0 ? Integer.MAX_VALUE : maxLines;
        int lineCapacity = (int) ((maxHeight - lineHeight) / (lineHeight + leading)) + 1;
        myMaxLines = Math.min(myMaxLines, lineCapacity);
        boolean atMaxLines = lineCount >= myMaxLines;
        CharSequence text = this.text;
        int start = 0;
        char ch = text.charAt(0);
        boolean atLineStart = true;
        int firstWord;
        int word = 0;
        TextRun currentRun = null;
        // '\0' in ch marks the end of the text; each pass consumes one word, or retries from the
        // same start after moving to a new line.
        for (; ; ) {
            if (ch == '\0') {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                break;
            }
            // start of word
            if (ch == ' ') {
                // A single ASCII space is skipped without clearing currentRun, so the next word on
                // the line extends the same run; any further space characters clear it below and
                // start a new run.
                start++;
                if (start == textLen) {
                    ch = '\0';
                } else {
                    ch = text.charAt(start);
                }
            }
            while (Character.isSpaceChar(ch)) {
                start++;
                if (start == textLen) {
                    ch = '\0';
                } else {
                    ch = text.charAt(start);
                }
                currentRun = null;
            }
            // firstWord is where this word's runs begin in lines, so they can be removed again on
            // overflow or ellipsis.
            firstWord = word = lines.size();
            int wordEnd;
            int segmentStart = wordEnd = start;
            wordWidth = 0;
            float hyphenatedWordWidth = 0;
            float segmentWidth = 0;
            int hyphenatedWord = word;
            boolean breakWord = false;
            // Scans one word up to a newline, a space character or the end, summing character
            // widths into segmentWidth.
            for (; ch != '\0' && ch != '\n' && !Character.isSpaceChar(ch); ) {
                if (ch == '\u00AD') {
                    // A soft hyphen closes the current segment as its own run, and its own width
                    // is never counted. When the word so far plus a hyphen still fits,
                    // hyphenatedWord and start remember this break point for the overflow case.
                    lines.add(new TextRun(this, segmentStart, wordEnd, lineWidth + wordWidth, y, segmentWidth));
                    wordWidth += segmentWidth;
                    segmentStart = wordEnd + 1;
                    if (lineWidth + wordWidth + hyphenWidth < maxWidth) {
                        hyphenatedWord = lines.size();
                        hyphenatedWordWidth = wordWidth;
                        breakWord = true;
                        atLineStart = false;
                        currentRun = null;
                        start = segmentStart;
                        segmentWidth = 0;
                    } else {
                        segmentWidth = 0;
                        currentRun = null;
                        atLineStart = false;
                    }
                    // discard soft hyphen
                } else {
                    segmentWidth += charWidths[wordEnd];
                }

                wordEnd++;
                if (wordEnd == textLen) {
                    ch = '\0';
                } else {
                    ch = text.charAt(wordEnd);
                }
            }
            // force break of first word on line
            if (atLineStart && lineWidth + wordWidth + segmentWidth > maxWidth) {
                // Drops characters from the end until the piece fits. ch becomes the first cut
                // character, so the default branch below sets start there, and the remainder is
                // retried and overflows to the next line.
                while (wordEnd > segmentStart && lineWidth + wordWidth + segmentWidth > maxWidth) {
                    segmentWidth -= charWidths[--wordEnd];
                    ch = text.charAt(wordEnd);
                }
                if (atMaxLines) {
                    // On the last allowed line it cuts further to leave room for the ellipsis,
                    // then ends the layout.
                    while (wordEnd > segmentStart && lineWidth + wordWidth + segmentWidth + ellipsisWidth > maxWidth) {
                        segmentWidth -= charWidths[--wordEnd];
                        text.charAt(wordEnd);
                    }
                    if (segmentStart < wordEnd) {
                        lines.add(new TextRun(this, segmentStart, wordEnd, lineWidth + wordWidth, y, segmentWidth));
                    }
                    lines.add(new StringTextRun(this, "\u2026", lineWidth + wordWidth + segmentWidth, y, ellipsisWidth));
                    maxLineWidth = Math.max(maxLineWidth, lineWidth + wordWidth + segmentWidth + ellipsisWidth);
                    break;
                }
            }
            // on the last allowed line, replace the word with an ellipsis if it and an ellipsis don't fit
            if (atMaxLines &&
                    (lineWidth + wordWidth + segmentWidth) + (ch == '\0' ? 0 : spaceWidth + ellipsisWidth) > maxWidth) {
                // E.g. maxWidth 100, lineWidth 60, word 25, space 4, ellipsis 12: 60 + 25 + 4 + 12
                // = 101 > 100, so the word's runs go and the ellipsis sits at x = 60; at the end
                // of the text only the word itself must fit.
                lines.subList(firstWord, lines.size()).clear();
                lines.add(new StringTextRun(this, "\u2026", lineWidth, y, ellipsisWidth));
                maxLineWidth = Math.max(maxLineWidth, lineWidth + ellipsisWidth);
                break;
            }
            // test for line overflow
            if (lineWidth + wordWidth + segmentWidth > maxWidth) {
                // With a usable soft-hyphen break, the line keeps the segments before it plus a
                // hyphen, and the retry starts after the soft hyphen. Otherwise hyphenatedWord
                // equals firstWord, every run of the word is removed and the whole word retries on
                // the next line.
                if (firstWord < hyphenatedWord) {
                    wordWidth = hyphenatedWordWidth;
                }
                if (start == textLen) {
                    ch = '\0';
                } else {
                    ch = text.charAt(start);
                }
                lines.subList(hyphenatedWord, lines.size()).clear();
                if (breakWord) {
                    lines.add(new StringTextRun(this, "-", lineWidth + hyphenatedWordWidth, y, hyphenWidth));
                    wordWidth += hyphenWidth;
                }
                maxLineWidth = Math.max(maxLineWidth, lineWidth + wordWidth);
                if (!atMaxLines) {
                    y += lineHeight + leading;
                    currentRun = null;
                    lineCount++;
                    atMaxLines = lineCount >= myMaxLines;
                    atLineStart = true;
                    lineWidth = 0;
                    // restore overflow word to input stream and retry
                    continue;
                }
                break;
            }
            // Extends the run kept from the previous word when only one ASCII space separated
            // them; otherwise starts a new run at the current x.
            if (segmentStart < wordEnd) {
                if (currentRun != null) {
                    currentRun.end = wordEnd;
                } else {
                    lines.add(currentRun = new TextRun(this, segmentStart, wordEnd, lineWidth + wordWidth, y, segmentWidth));
                }
            }
            lineWidth += (wordWidth + segmentWidth);

            // character that ended the word
            switch (ch) {
                case '\n':
                    // force new line
                    maxLineWidth = Math.max(maxLineWidth, lineWidth + wordWidth);
                    // On the last allowed line a newline ends the layout, dropping the rest of the
                    // text with no ellipsis.
                    if (!atMaxLines) {
                        y += lineHeight + leading;
                        lineCount++;
                        atMaxLines = lineCount >= myMaxLines;
                        start = wordEnd + 1;
                        if (start == textLen) {
                            ch = '\0';
                        } else {
                            ch = text.charAt(start);
                        }
                        atLineStart = true;
                        lineWidth = 0;
                        currentRun = null;
                        continue;
                    }
                    break;
                // End of text: the loop top records the final line width and stops.
                case '\0':
                    start = wordEnd;
                    continue;
                // A space character ended the word; one space width is added whatever the
                // character was, and the loop skips it at the top.
                default:
                    // add a space
                    atLineStart = false;
                    lineWidth += spaceWidth;
                    start = wordEnd;
                    continue;
            }
            break;
        }

        textTrace.info("format mw=%f, mh=%f, ml=%d, lc=%d, wl=%f, fc=%d, \"%s\"",
                       maxWidth,
                       maxHeight,
                       maxLines,
                       lineCount,
                       maxLineWidth,
                       lines.size(),
                       StringUtils.truncate(getText().toString(), 65));

    }

    @Override
    protected void onMeasure(int parentWidth, int parentHeight) {
        // Timing is taken only while measureTrace is enabled, so the counters stay zero otherwise.
        if (measureTrace.isEnabled()) {
            measureCount++;
            long nanos = System.nanoTime();
            measureContent(parentWidth, parentHeight);
            totalMeasureNanos += (System.nanoTime() - nanos);
        } else {
            measureContent(parentWidth, parentHeight);
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        // More than two measure passes so far are reported, with the total measure time in
        // milliseconds.
        if (measureCount > 2) {
            measureTrace.warn("measured %d times, %fms: 0%x, \"%s\"",
                           measureCount,
                           totalMeasureNanos / 1000000f,
                           hashCode(),
                           StringUtils.truncate(getText().toString(), 65));
        }
        super.onDetachedFromWindow();
    }

    /**
     * With both dimensions exact, the given size is used and layout waits for onDraw; otherwise
     * the lines are laid out and the view wraps its content.
     */
    private void measureContent(int parentWidth, int parentHeight) {
        int availableWidth = MeasureSpec.getSize(parentWidth);
        int availableHeight = MeasureSpec.getSize(parentHeight);
        int widthMode = MeasureSpec.getMode(parentWidth);
        int heightMode = MeasureSpec.getMode(parentHeight);


        textTrace.info("onMeasure 0x%x, %d/%s, %d/%s, %d/%d, \"%s\"",
                       hashCode(),
                       availableWidth,
                       BitmapUtil.measureSpecName(widthMode),
                       availableHeight,
                       BitmapUtil.measureSpecName(heightMode),
                       minLines,
                       maxLines,
                       StringUtils.truncate(getText().toString(), 65));

        // A fixed line count turns AT_MOST and UNSPECIFIED heights into an exact height of that
        // many lines, e.g. lineHeight 20, leading 5, 3 lines: 20 + 2 * 25 = 70 px plus padding;
        // AT_MOST first caps the count at the lines that fit.
        if (minLines > 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            lineHeight = fm.bottom - fm.top;
            leading = fm.leading;
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    int nLines = Math.min(minLines, (int) ((availableHeight - lineHeight) / (lineHeight + leading)) + 1);
                    availableHeight = getPaddingTop() + (int) Math.ceil(lineHeight + (nLines - 1) *
                                                                                     (lineHeight + leading)) +
                                      getPaddingBottom();
                    heightMode = MeasureSpec.EXACTLY;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    availableHeight = getPaddingTop() + (int) Math.ceil(lineHeight + (minLines - 1) * (lineHeight + leading)) + getPaddingBottom();
                    heightMode = MeasureSpec.EXACTLY;
                    break;
            }
        }

        if (widthMode == MeasureSpec.EXACTLY &&
            heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(availableWidth, availableHeight);
        } else {
            // Unbounded dimensions become Integer.MAX_VALUE, so layoutLines neither wraps nor caps
            // lines for them.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                availableWidth = Integer.MAX_VALUE;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                availableHeight = Integer.MAX_VALUE;
            }

            // test if layout measurements are stale (setText drops the lines)
            if (lines == null || availableHeight != measuredHeight ||
                availableWidth != measuredWidth &&
                availableWidth !=
                                getPaddingLeft() + (int) Math.ceil(maxLineWidth) +
                                        getPaddingRight()) {
                // Since && binds tighter than ||, a width change alone triggers layout only when
                // the new width also differs from the wrap width reported last time, padding +
                // ceil(maxLineWidth); a parent re-measuring at that width keeps the current wrap.
                layoutLines(availableWidth, availableHeight);
            }
            int width, height;
            if (widthMode == MeasureSpec.EXACTLY) {
                width = availableWidth;
            } else {
                width = getPaddingLeft() + (int) Math.ceil(maxLineWidth) + getPaddingRight();
            }
            if (heightMode == MeasureSpec.EXACTLY) {
                height = availableHeight;
            } else {
                // An empty layout has lineCount 0, which leaves -leading for the line term, so the
                // height comes to about the padding.
                height = getPaddingTop() +
                         (int) Math.ceil(lineHeight + (lineCount - 1) * (lineHeight + leading)) +
                         getPaddingBottom();
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Lays out again at the drawn size, which differs from the measured one whenever a dimension
     * was unspecified; in that case layout is redone, and a matching size reuses the cache. The
     * canvas is shifted by the padding because run positions are relative to the content area.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onDraw(Canvas canvas) {
        // While textTrace is enabled, a translucent tint marks the view bounds.
        if (textTrace.isEnabled()) {
            Paint paint = new Paint();
            paint.setColor(0x55F05040);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        layoutLines(getWidth(), getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (TextRun restoredRun : (List<TextRun>) lines) {
            restoredRun.draw(canvas);
        }
    }


    @Override
    public final void onStateChanged(boolean active, int states) {}

    /**
     * Short description listing the size, any non-zero line limits and the text cut to 32
     * characters.
     */
    @Override
    public final String getTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append("size=" + textSize);
        if (minLines != 0) {
            sb.append(", nLines=" + minLines);
        }
        if (maxLines != 0) {
            sb.append(", maxLines=" + maxLines);
        }
        sb.append(", text=\"" + StringUtils.truncate(text.toString(), 32) + "\"");
        return sb.toString();
    }


}
