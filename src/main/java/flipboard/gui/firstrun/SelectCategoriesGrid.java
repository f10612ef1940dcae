/*
 * Lays out category items as a square three-column grid centred in the view, and keeps each item's
 * background, text colour and icon in step with a Boolean in a selections map shared by the
 * caller. setSelections must be called before addCategory, because addCategory reads the map at
 * once. Clicks go through CategoryClickListener, which flips the map entry and calls updateItem.
 */
package flipboard.gui.firstrun;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.model.FirstRunSection;

import java.util.Map;

/**
 * Grid of selectable category names and icons, three per row.
 */
public class SelectCategoriesGrid extends LinearLayout {
    public SelectCategoriesGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keyed by category with Boolean values; FirstRunView passes in its own categorySelections
     * map, so changes here are visible there.
     */
    Map selections;

    public final void addCategory(FirstRunSection category) {
        View v = inflate(getContext(), LayoutIds.CATEGORY_ITEM, null);
        ImageView icon = (ImageView) v.findViewById(ViewIds.CATEGORY_ICON);

        // derive the missing icon names from the mask icon
        if (category.selectedImageName == null) {
            // the selected and unselected names are derived from maskImageName, so it must be set
            // whenever either is missing; the names are filled in on the shared category object
            // itself.
            category.selectedImageName = category.maskImageName.replace("mask", "active");
        }

        if (category.unselectedImageName == null) {
            category.unselectedImageName = category.maskImageName.replace("mask", "default");
        }

        // Drawables are looked up by name: dashes become underscores and the last four characters,
        // such as ".png", are cut, so "news-default.png" becomes "news_default"; names under four
        // characters throw.
        String picName = category.unselectedImageName.replaceAll("-", "_");
        picName = picName.substring(0, picName.length() - 4);
        icon.setImageResource(getResources().getIdentifier(picName, "drawable", getContext().getPackageName()));

        TextView t = (TextView) v.findViewById(ViewIds.CATEGORY_TITLE);
        t.setText(category.title);

        addView(v);

        // Unboxing throws if the map holds no entry for this category.
        updateItem(v, t, category, (Boolean) selections.get(category));
        v.setOnClickListener(new CategoryClickListener(this, category, v, t));
    }

    /**
     * Sets the selected or unselected background, text colour and icon of one item; called when
     * the item is added and again on each click.
     */
    final void updateItem(View view, TextView textView, FirstRunSection category, boolean selected) {
        Resources res = getContext().getResources();
        if (selected) {
            view.setBackgroundDrawable(res.getDrawable(DrawableIds.SELECTED_BACKGROUND));
            textView.setTextColor(res.getColor(ColorIds.SELECTED_TEXT));
        } else {
            view.setBackgroundDrawable(res.getDrawable(DrawableIds.UNSELECTED_BACKGROUND));
            textView.setTextColor(res.getColor(ColorIds.UNSELECTED_TEXT));
        }

        ImageView imageView = (ImageView) view.findViewById(ViewIds.CATEGORY_ICON);
        String picName = selected ?
                category.selectedImageName.replaceAll("-", "_")
                : category.unselectedImageName.replaceAll("-", "_");
        picName = picName.substring(0, picName.length() - 4);

        imageView.setImageResource(getResources().getIdentifier(picName, "drawable", getContext().getPackageName()));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        int count = getChildCount();
        // Each child is measured as a square of (size - 20) / 3, leaving two 10 px gaps across the
        // smaller side; a size of 320 gives 100 px items.
        int w = MeasureSpec.makeMeasureSpec((size - 2 * 10) / 3, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec((size - 2 * 10) / 3, MeasureSpec.EXACTLY);

        for (int i = 0; i < count; ++i) {
            View v = getChildAt(i);
            v.measure(w, h);
        }
    }

    // 10 pixels padding between items
    // the size of all items and the padding between them is exactly equal to the smaller side of the view
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        int gridWidth = r - l;
        int gridHeight = b - t;
        // The grid is a square centred on the longer axis: for 400 by 320 the size is 320 and
        // leftPadding is 40.
        int size = Math.min(gridWidth, gridHeight);
        int leftPadding = 0;
        int topPadding = 0;

        if (gridWidth > size) {
            // calculate left padding
            leftPadding = (gridWidth - size) / 2;
        }

        if (gridHeight > size) {
            // calculate top padding
            topPadding = (gridHeight - size) / 2;
        }

        int itemSize = (size - 2 * 10) / 3;
        for (int i = 0; i < count; ++i) {
            View v = getChildAt(i);
            // Children fill rows left to right, three per row; child index 4 lands at row 1,
            // column 1, and index 8 at row 2, column 2.
            int colum = i % 3;
            int row = i / 3;
            int itemLeft = leftPadding + colum * (itemSize + 10);
            int itemTop = topPadding + row * (itemSize + 10);
            v.layout(itemLeft, itemTop, itemLeft + itemSize, itemTop + itemSize);
        }
    }

    final void setSelections(Map selections) {
        this.selections = selections;
    }
}
