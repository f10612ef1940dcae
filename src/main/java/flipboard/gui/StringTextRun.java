/*
 * Text run that draws its own string at x,y with the view's paint instead of a slice of the view's
 * text; start is 0 and end is the string length.
 */
package flipboard.gui;

import android.graphics.Canvas;

import flipboard.util.Strings;

final class StringTextRun extends TextRun {
    final String text;
    final FLStaticTextView view2;

    StringTextRun(FLStaticTextView view, String runText, float runX, float runY, float runBaseline) {
        super(view, 0, runText.length(), runX, runY, runBaseline);
        view2 = view;
        text = runText;
    }

    @Override
    final void draw(Canvas canvas) {
        canvas.drawText(text, x, y, view2.paint);
    }

    @Override
    public final String toString() {
        return Strings.format("%f,%f,%s", x, y, text);
    }
}
