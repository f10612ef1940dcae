package flipboard.gui.item;

import android.content.Context;
import android.view.View;

import flipboard.activities.FeedActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DownloadImageView;
import flipboard.gui.TextTarget;
import flipboard.model.FeedItem;
import flipboard.util.Strings;

import java.util.Collections;
import java.util.List;

/**
 * Item view for an album: up to four thumbnails in a 2x2 grid plus a title block with a picture
 * count.
 */
public final class AlbumItemView extends ItemViewBase {
    public AlbumItemView(Context context, FeedItem item) {
        super(context, item);
    }

    @Override
    protected final int getLayoutId(int variant) {
        return LayoutIds.albumItem;
    }

    @Override
    public final void onBind(int index, int dragHandleIndex) {
        super.onBind(index, dragHandleIndex);

        DownloadImageView imageViewTopLeft = (DownloadImageView) findViewById(ViewIds.albumImageTopLeft);
        DownloadImageView imageViewTopRight = (DownloadImageView) findViewById(ViewIds.albumImageTopRight);
        DownloadImageView imageViewBottomLeft = (DownloadImageView) findViewById(ViewIds.albumImageBottomLeft);
        DownloadImageView imageViewBottomRight = (DownloadImageView) findViewById(ViewIds.albumImageBottomRight);
        TextTarget albumCountView = (TextTarget) findViewById(ViewIds.albumSubtitle);

        // With a depth of zero or less the count line is hidden, not left blank; for example a
        // depth of 12 shows "12 pictures".
        if (item.totalCount > 0) {
            albumCountView.setText(Strings.format("%d pictures", item.totalCount));
        } else {
            albumCountView.setVisibility(View.GONE);
        }

        // Only the first four replies are shown; with fewer, the remaining slots keep whatever
        // they already held, and a null list leaves all four untouched.
        List<FeedItem> images = item.items;
        if (images != null) {
            if (images.size() > 0) {
                imageViewTopLeft.setPage(images.get(0));
            }
            if (images.size() > 1) {
                imageViewTopRight.setPage(images.get(1));
            }
            if (images.size() > 2) {
                imageViewBottomLeft.setPage(images.get(2));
            }
            if (images.size() > 3) {
                imageViewBottomRight.setPage(images.get(3));
            }
        }

        // The containers cache their child views here, after binding, because their measure and
        // layout passes read those cached fields and would fail on nulls without this call.
        AlbumItemView$ImagesContainer imagesContainer = (AlbumItemView$ImagesContainer) findViewById(ViewIds.albumImages);
        if (imagesContainer != null) {
            imagesContainer.findImageViews();
        }

        AlbumItemView$TitleContainer titleContainer = (AlbumItemView$TitleContainer) findViewById(ViewIds.albumTitleContainer);
        if (titleContainer != null) {
            titleContainer.findTitleViews();
        }
    }

    /**
     * opens a section with the album's images
     */
    @Override
    public final void onClick(View v) {
        // Taps are ignored while the manager reports the touch as a drag, as in the base class.
        if (FlipboardManager.app.isTouchMoved()) {
            return;
        }

        boolean handled = false;
        // Only a click on the clickable view of an item with no link of its own opens the album as
        // a section; anything else falls through to the base handler.
        if (v == getClickableView() && item2.findLink() == null) {
            if (item2.type.equals("status")) {
                // For status albums each reply with no group gets the primary item as its single
                // group entry; replies that already have one keep it.
                for (FeedItem fi : (List<FeedItem>) item.items) {
                    if (fi.referredByItems == null) {
                        fi.referredByItems = Collections.singletonList(item2);
                    }
                }
            }
            // The section is added to the store before launching, so the launched activity can
            // find it there.
            Section section = new Section(item.title, item.service, item2.authorImageUrl, item.items);
            FlipboardManager.app.getUser().setSelectedSection(section);
            ((FeedActivity) getContext()).launchSection(section);
            handled = true;
        }

        if (!handled) {
            super.onClick(v);
        }
    }
}
