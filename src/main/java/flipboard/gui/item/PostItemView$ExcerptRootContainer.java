package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.ViewIds;

class PostItemView$ExcerptRootContainer extends PostItemView$RootContainer {
    public PostItemView$ExcerptRootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final void bindViews() {
        this.expandableViews = new View[]{
                findViewById(ViewIds.titleContainer),
                findViewById(ViewIds.middleSection),
                findViewById(ViewIds.excerptContainer),
        };
    }
}
