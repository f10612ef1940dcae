/*
 * One positioned span of a static text view's text. draw paints the characters from start up to
 * end at x,y with the view's paint, and toString formats the range, the position and the
 * substring.
 */
package flipboard.gui;

import android.graphics.Canvas;

import flipboard.util.Strings;

class TextRun {
    int start;
    int end;
    float x;
    float y;
    float baseline;
    final FLStaticTextView view;

    TextRun(FLStaticTextView view, int runStart, int runEnd, float runX, float runY, float runBaseline) {
        this.view = view;
        start = runStart;
        end = runEnd;
        x = runX;
        y = runY;
        baseline = runBaseline;
    }

    void draw(Canvas canvas) {
        canvas.drawText(view.text, start, end, x, y, view.paint);
    }

    @Override
    public String toString() {
        return Strings.format("%d-%d,%f,%f,%s", start, end, x, y, view.text.subSequence(start, end));
    }
}
