/*
 * A tile with a centred label and an arrow icon to its right that, on an unmoved tap, opens
 * ContentDrawerActivity at an index derived from the badge count. The label text is picked in
 * onMeasure, so setBadgeCount requests a layout to refresh it. Typeface, text size and shadow
 * offsets are read from fields of the page.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import flipboard.activities.ContentDrawerActivity;
import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.app.ColorIds;
import flipboard.app.Dimens;
import flipboard.app.DrawableIds;

/**
 * Tile with a label and an icon that opens the content drawer when clicked.
 */
public final class TocItemView extends RelativeLayout implements View.OnClickListener {
    final TOCPage page;
    /**
     * Count shown in the label; 0 or less shows the plain text and opens the drawer with -1.
     */
    private int badgeCount;

    protected FLStaticTextView label;
    protected ImageView icon;

    public TocItemView(TOCPage page, Context context) {
        super(context);
        this.page = page;
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(getResources().getColor(ColorIds.toc_more_background));

        label = new FLStaticTextView(context);
        if (page.typeface != null) {
            label.setTypeface(page.typeface);
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        label.setLayoutParams(textParams);
        label.setTextSize(page.tileSpacing);
        label.setTextColor(getResources().getColor(ColorIds.toc_more_text));
        // The shadow is added only when either size is non-zero; titleSize and subtitleSize serve
        // as its x and y offsets.
        if (page.titleSize != 0.0F || page.subtitleSize != 0.0F) {
            label.setShadowLayer(0.5f, page.titleSize, page.subtitleSize, getResources().getColor(ColorIds.text_shadow));
        }
        // use an explicit id for interior tile items so we can anchor them to each other more directly
        label.setId(1);
        // The 10 px right padding leaves a gap before the icon.
        label.setPadding(0, 0, 10, 0);
        addView(label);

        icon = new ImageView(context);
        icon.setPadding(0, 4, 0, 0);
        icon.setImageResource(DrawableIds.toc_more_arrow);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(Dimens.toc_more_icon_width),
                (int) getResources().getDimension(Dimens.toc_more_icon_height));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon is anchored to the label's id 1, so it follows the centred label on the same
        // line.
        iconParams.addRule(RelativeLayout.RIGHT_OF, label.getId());
        icon.setLayoutParams(iconParams);
        addView(icon);

        this.setOnClickListener(this);
    }

    /**
     * requestLayout makes onMeasure run again, which rewrites the label with the new count.
     */
    final void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        requestLayout();
    }

    @Override
    public final void onClick(View v) {
        if (!FlipboardManager.app.isTouchMoved()) {
            if (badgeCount > 0) {
                // Example: with 12 sections and a badge count of 3, the index passed is 12 - 3 - 1
                // = 8.
                ContentDrawerActivity.startWithOptions((Activity) getContext(), false, FlipboardManager.app.getUser().sections.size() - badgeCount - 1, true);
            } else {
                ContentDrawerActivity.startWithOptions((Activity) getContext(), false, -1, true);
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (badgeCount > 0) {
            // Setting the text while measuring keeps the measured size in step with the current
            // count.
            label.setText(getResources().getString(AppStrings.toc_more_count, badgeCount));
        } else {
            label.setText(getResources().getString(AppStrings.toc_more));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
