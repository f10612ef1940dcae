/*
 * Supplies the rows of a content drawer list from a list of Item objects, picking one of four row
 * layouts per item type and reusing recycled rows through holder objects stored as each view's
 * tag. getItemViewType and getView must classify items the same way, because a recycled view's tag
 * is cast to the holder class of the branch that handles its item. The list is changed only
 * through methods that first require the main thread and then call notifyDataSetChanged. A single
 * footer entry can be appended or removed. Visibility changes go through the private helper that
 * skips setVisibility when the state already matches.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.app.Dimens;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.ContainerItem;
import flipboard.model.Item;
import flipboard.model.ItemFolder;
import flipboard.model.LinkItem;
import flipboard.model.Separator;
import flipboard.util.Logger;

/**
 * Adapter for content drawers.
 */
public final class ContentDrawerAdapter extends BaseAdapter {
    public static Logger log = Logger.getLogger("bricks");
    /**
     * The {@link ContentDrawer} which displays this content drawer adapter.
     */
    private final ContentDrawer drawer;

    /**
     * The footer item, or null.
     */
    private Item footerItem;

    /**
     * This package's name.
     */
    private final String packageName;

    /**
     * Inflater for creating new views.
     */
    private LayoutInflater inflater;

    /**
     * The {@link Context} of the drawer view this {@link ContentDrawerAdapter} was constructed with.
     */
    Context context;

    /**
     * The {@link ContentDrawerView} that this adapter serves.
     */
    ContentDrawerView drawerView;
    /**
     * The {@link Item}s to display this {@link ContentDrawerAdapter}.
     */
    private List items;

    /**
     * The given list is stored by reference, not copied, so changes made through this adapter show
     * up in the caller's list and the other way round. A null list is replaced with a new empty
     * ArrayList, so getCount and the mutators never see null. The drawer view supplies both the
     * Context and the inflater, so it must be non-null.
     */
    public ContentDrawerAdapter(ContentDrawerView drawerView, ContentDrawer drawer, List items) {
        this.drawerView = drawerView;
        this.context = drawerView.getContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.drawer = drawer;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList();
        }

        // Package of the application context; getView uses it to resolve an item's source string
        // as a drawable resource name before treating it as a URL.
        packageName = FlipboardManager.app.getContext().getPackageName();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int d) {
        return getItemAt(d);
    }

    /**
     * Throws ClassCastException if the list holds something other than an Item, and
     * IndexOutOfBoundsException for a position outside 0 to getCount()-1.
     */
    public final Item getItemAt(int d) {
        return (Item) items.get(d);
    }

    /**
     * The position serves as the id, which is why hasStableIds reports false: inserting, removing
     * or sorting shifts the id of every later row.
     */
    @Override
    public final long getItemId(int p) {
        return p;
    }

    /**
     * Returns the live backing list, so changing it directly skips the main-thread check and the
     * notifyDataSetChanged call that the mutator methods make.
     */
    public final List getItems() {
        return items;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return, 0 through 3.
     */
    @Override
    public final int getViewTypeCount() {
        return 4;
    }

    /**
     * Item type 2 maps to view type 1 (header row), type 1 to 2 (separator), and type 4 with a
     * non-null brick to 3 (image row). Everything else, including type 4 without a brick, maps to
     * 0 (default row). For example, a LinkItem of type 4 whose brick is null gets 0 and is drawn
     * by the last branch of getView.
     */
    @Override
    public final int getItemViewType(int p) {
        int type;
        Item item = (Item) items.get(p);

        type = 0;
        if (item.getType() == 2) {
            type = 1;
        } else if (item.getType() == 1) {
            type = 2;
        } else if (item.getType() == 4 && ((LinkItem) item).brick != null) {
            type = 3;
        }
        return type;
    }

    /**
     * Each branch handles one view type from getItemViewType, so a non-null convert view carries
     * the holder class that branch casts to. A new view is inflated without attaching it to
     * parent, its children are looked up once, and they are stored in a holder set as its tag. The
     * hidden check at the end runs for every branch.
     */
    @Override
    public final View getView(int p, View cv, ViewGroup parent) {
        Item item = (Item) items.get(p);
        if (item.getType() == 1) {
            SeparatorViewHolder hh;
            if (cv != null) { // optimize and reuse the view
                hh = (SeparatorViewHolder) cv.getTag();
            } else {
                cv = inflater.inflate(LayoutIds.drawer_separator, null);

                cv.setDrawingCacheEnabled(true);

                hh = new SeparatorViewHolder();
                cv.setTag(hh);
                hh.title = (TextTarget) cv.findViewById(ViewIds.separator_title);
            }

            // Separator titles are upper-cased with the default locale of String.toUpperCase.
            hh.title.setText(((Separator) item).title.toString().toUpperCase());
        } else if (item.getType() == 2) {
            ItemViewHolder hh;
            if (cv != null) {
                hh = (ItemViewHolder) cv.getTag();
            } else {
                cv = inflater.inflate(LayoutIds.drawer_header_item, null);

                cv.setDrawingCacheEnabled(true);

                hh = new ItemViewHolder();
                cv.setTag(hh);
                hh.icon = (DownloadImageView) cv.findViewById(ViewIds.item_icon);
                hh.title = (TextTarget) cv.findViewById(ViewIds.item_title);
                hh.subtitle = (TextTarget) cv.findViewById(ViewIds.item_subtitle);
                hh.actionArea = (ViewGroup) cv.findViewById(ViewIds.item_actions);
            }


            DownloadImageView iconView = hh.icon;
            iconView.setScaleType(ImageScaleMode.FILL);

            // Header rows always show the icon, load it from the item source as a URL, and set the
            // header icon width and height from resources on its layout params.
            a(iconView, View.VISIBLE);
            iconView.setUrl(item.getSource());
            ViewGroup.LayoutParams params = iconView.getLayoutParams();

            params.width = context.getResources().getDimensionPixelSize(Dimens.header_icon_width);
            params.height = context.getResources().getDimensionPixelSize(Dimens.header_icon_height);

            hh.title.setText(item.getTitle());

            hh.subtitle.setText(item.getSubtitle());

            ((View) hh.actionArea.getParent()).setOnTouchListener(new ConsumeTouchListener(this));

            // Both touch listeners and the click listener are created anew on each bind. The
            // press-state listener is also given the row view cv.
            hh.actionArea.setOnTouchListener(new PressStateTouchListener(this, cv));
            hh.actionArea.setOnClickListener(new HeaderClickListener(this));
        } else if (item.getType() == 4 && ((LinkItem) item).brick != null) {
            ImageViewHolder lh;
            if (cv != null) {
                lh = (ImageViewHolder) cv.getTag();
            } else {
                cv = inflater.inflate(LayoutIds.drawer_image_item, null);
                cv.setDrawingCacheEnabled(true);
                lh = new ImageViewHolder();
                lh.view = cv;
                cv.setTag(lh);
                lh.image = (DownloadImageView) cv.findViewById(ViewIds.link_image);
                lh.sideImage = (DownloadImageView) cv.findViewById(ViewIds.link_side_image);
                lh.imageRow = (LinearLayout) cv.findViewById(ViewIds.link_image_row);
                lh.image.setScaleType(ImageScaleMode.FIT);
                lh.sideImage.setScaleType(ImageScaleMode.FIT);
            }

            LinkItem linkItem = (LinkItem) item;
            lh.image.setUrl(linkItem.brick.imageUrl.toString());
            // Resize the image only when the parent has a width.
            if (parent.getWidth() > 0 && linkItem.brick.width > 0) {
                LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) lh.image.getLayoutParams();
                float actualImageWidth = parent.getWidth();
                float uploadedImageWidth = linkItem.brick.width;
                float actualImageHeight = linkItem.brick.height;
                // The scale maps the brick's stored width onto the parent's current width. The
                // image width therefore equals the parent width, and the height keeps the brick's
                // aspect ratio: a 540×300 brick in a 1080-pixel-wide parent gets scale 2.0 and a
                // layout size of 1080×600.
                float scaleFactor = (float) actualImageWidth / uploadedImageWidth;

                // A view that has no layout params yet receives new LinearLayout params. Otherwise
                // the existing params are edited in place and set again, which requests a new
                // layout.
                if (imageLayoutParams == null) {
                    imageLayoutParams = new LinearLayout.LayoutParams(Math.round(scaleFactor * uploadedImageWidth),
                            Math.round(scaleFactor * actualImageHeight));
                } else {
                    imageLayoutParams.width = Math.round(scaleFactor * uploadedImageWidth);
                    imageLayoutParams.height = Math.round(scaleFactor * actualImageHeight);
                }
                lh.image.setLayoutParams(imageLayoutParams);
            }

            // The whole image is clickable.
            lh.image.setOnClickListener(new ShareClickListener(this, lh, linkItem));
            // Expandable bricks are cast to ItemFolder. If that folder has a target, the target's
            // image is shown beside the main image with its own click listener; otherwise the side
            // image is hidden.
            if (linkItem.brick.isExpandable()) {
                ItemFolder expandedItem = (ItemFolder) linkItem.brick;
                if (expandedItem.target != null) {
                    lh.sideImage.setUrl(expandedItem.target.imageUrl.toString());
                    int width = lh.image.getLayoutParams().width;
                    int height = lh.image.getLayoutParams().height;
                    // Both images get half of the main image's known size.
                    if (width > 0 && height > 0) {
                        // Continuing the example, 1080×600 becomes 540×300 for both images, so the
                        // pair spans the same width as one image did. The step is skipped unless
                        // both dimensions are positive, which is not the case when no size was set
                        // above.
                        lh.image.getLayoutParams().width = width / 2;
                        lh.image.getLayoutParams().height = height / 2;

                        // Pad the main image on the right by the side image's left padding.
                        lh.image.setPadding(0, 0, lh.sideImage.getPaddingLeft(), 0);
                        lh.sideImage.getLayoutParams().width = width / 2;
                        lh.sideImage.getLayoutParams().height = height / 2;
                    }

                    a(lh.sideImage, View.VISIBLE);
                    lh.sideImage.setOnClickListener(new SideImageClickListener(this, lh, expandedItem));
                } else {
                    a(lh.sideImage, View.GONE);
                }
            } else {
                // Clears any right padding that an earlier expandable bind left on a recycled
                // view.
                lh.image.setPadding(0, 0, 0, 0);
                a(lh.sideImage, View.GONE);
            }
        } else {
            ItemViewHolder hh;
            if (cv != null) {
                hh = (ItemViewHolder) cv.getTag();
            } else {
                cv = inflater.inflate(LayoutIds.drawer_item, null);
                cv.setDrawingCacheEnabled(true);
                hh = new ItemViewHolder();
                cv.setTag(hh);
                hh.title = (TextTarget) cv.findViewById(ViewIds.item_title);
                hh.label = (TextTarget) cv.findViewById(ViewIds.item_label);
                hh.subtitle = (TextTarget) cv.findViewById(ViewIds.item_subtitle);
                hh.badge = (DownloadImageView) cv.findViewById(ViewIds.item_badge);
                hh.icon = (DownloadImageView) cv.findViewById(ViewIds.item_icon);
                hh.container = cv.findViewById(ViewIds.item_container);
                hh.accessory = cv.findViewById(ViewIds.item_accessory);
                hh.editButton = (ImageButton) cv.findViewById(ViewIds.item_edit_button);
                hh.dragHandle = (ImageView) cv.findViewById(ViewIds.item_drag_handle);
                hh.count = (TextTarget) cv.findViewById(ViewIds.item_count);
            }

            TextTarget titleTextView = hh.title;
            TextTarget subtitleTextView = hh.subtitle;
            DownloadImageView iconView = hh.icon;
            iconView.setScaleType(ImageScaleMode.FILL);

            // Holder fields come from findViewById, so a layout without a title or subtitle view
            // leaves them null and they are skipped.
            if (titleTextView != null) {
                titleTextView.setText(item.getTitle());
            }

            if (subtitleTextView != null) {
                // A null or empty subtitle collapses the view with GONE so it takes no space.
                if (item.getSubtitle() == null || item.getSubtitle().equals("")) {
                    a(subtitleTextView, View.GONE);
                } else {
                    a(subtitleTextView, View.VISIBLE);
                    subtitleTextView.setText(item.getSubtitle());
                }
            }

            if (iconView != null && item.getSource() != null) {
                a(iconView, View.VISIBLE);
                // getIdentifier returns 0 when packageName has no drawable of that name. In that
                // case the source is loaded as a URL, so a bundled drawable name loads from
                // resources and anything else goes to setUrl.
                int identifier = context.getResources().getIdentifier(item.getSource(), "drawable", packageName);
                if (identifier != 0) {
                    iconView.loadFromIndex(identifier);
                } else {
                    iconView.setUrl(item.getSource());
                }
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                // Favicon items use the pinned icon dimensions and other items the regular icon
                // dimensions. The layout params are edited in place.
                if (item.isFavicon) {
                    params.width = context.getResources().getDimensionPixelSize(Dimens.pinned_icon_width);
                    params.height = context.getResources().getDimensionPixelSize(Dimens.pinned_icon_height);
                } else {
                    params.width = context.getResources().getDimensionPixelSize(Dimens.icon_width);
                    params.height = context.getResources().getDimensionPixelSize(Dimens.icon_height);
                }
            } else {
                a(iconView, View.GONE);
            }

            TextTarget tt = hh.label;
            if (tt != null) {
                // Setting null text clears a label left over from a previously bound item.
                String label = item.getLabel();
                if (label != null) {
                    tt.setText(label);
                } else {
                    tt.setText(null);
                }
            }

            DownloadImageView di = hh.badge;
            if (di != null) {
                // The badge is shown only for pinned items with an icon. The icon key is looked up
                // as a service article and its verified image URL is used, with a fixed URL when
                // that field is null.
                if (item.isPinned() && item.getIcon() != null) {
                    Article icon = FlipboardManager.app.getServiceArticle(item.getIcon());
                    String url;
                    if (icon.verifiedImageUrl != null) {
                        url = icon.verifiedImageUrl.toString();
                    } else {
                        url = "http://cdn.example/serviceIcons/twitter-verified-small.png";
                    }
                    di.setUrl(url);
                    a(di, View.VISIBLE);
                } else {
                    a(di, View.GONE);
                }
            }

            View vi = hh.accessory;
            // Items with children hide the accessory and leave the count view as it is. Other
            // items show a count only when the type is 8 and the count is positive; otherwise the
            // count is hidden and the accessory is decided below.
            if (item.hasChildren()) {
                if (vi != null)
                    a(vi, View.GONE);
            } else {
                TextTarget countView = hh.count;
                if (countView != null && item.getType() == 8 && item.getCountValue() > 0) {
                    // A count of exactly 1000 displays as "999+", and any other positive count as
                    // its number, e.g. 42 shows "42".
                    countView.setText(item.getCountValue() == 1000 ? "999+" : Integer.toString(item.getCountValue()));
                    a(countView, View.VISIBLE);
                } else {
                    if (countView != null)
                        a(countView, View.GONE);
                    if (vi != null) {
                        // The accessory becomes visible, with a click listener bound to this item,
                        // only when ContentDrawerView.isNotFollowing returns true.
                        if (item != null && ContentDrawerView.isNotFollowing(item)) {
                            a(vi, View.VISIBLE);
                            vi.setOnClickListener(new AccessoryClickListener(this, item));
                        } else {
                            a(vi, View.GONE);
                        }
                    }
                }
            }

            // The edit button and drag handle are used without null checks, so every default-row
            // layout must contain both.
            if (drawerView.listView.isEditMode()) {
                a(hh.editButton, View.VISIBLE);
                hh.editButton.setOnClickListener(new EditButtonClickListener(this, item));
                a(hh.dragHandle, View.VISIBLE);
            } else {
                a(hh.editButton, View.GONE);
                a(hh.dragHandle, View.GONE);
            }
        }

        // hidden items keep their space but are not drawn
        if (item.hidden) {
            a(cv, View.INVISIBLE);
        } else {
            a(cv, View.VISIBLE);
        }
        return cv;
    }

    /**
     * Casts so that TextTarget values go through the same check; a TextTarget must be a View at
     * runtime.
     */
    private static void a(TextTarget textTarget, int visibility) {
        a((View) textTarget, visibility);
    }

    /**
     * Calls setVisibility only when the state differs, so binding an unchanged row does not
     * trigger a redundant visibility change.
     */
    private static void a(View v, int visibility) {
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Adds the footer item if it is not shown yet.
     */
    public final void addFooter() {
        // footerItem is non-null exactly while the footer is in the list, so at most one footer
        // exists. It is appended at the current end, and items added later land after it.
        checkUiThread();
        if (footerItem == null) {
            footerItem = new ContainerItem();
            footerItem.title = JsonValue.fromString(context.getString(AppStrings.drawer_footer));
            items.add(footerItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the footer item if it is shown.
     */
    public final void removeFooter() {
        checkUiThread();
        if (footerItem != null) {
            // List.remove drops the first element equal to the footer. Clearing the field
            // afterwards lets addFooter create a new one.
            items.remove(footerItem);
            footerItem = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Positions past the end, the footer item and separators (type 1) cannot be clicked. Every
     * other item is enabled.
     */
    @Override
    public final boolean isEnabled(int position) {
        boolean enabled;
        if (position > items.size() - 1) {
            enabled = false;
        } else {
            Item item = (Item) items.get(position);
            if (item == footerItem) {
                enabled = false;
            } else {
                enabled = item.getType() != 1;
            }
        }
        return enabled;
    }

    /**
     * Appends at the end, which is after the footer if one is shown.
     */
    public final void addItem(Item item) {
        checkUiThread();
        items.add(item);
        notifyDataSetChanged();
    }

    public final void removeItem(Item item) {
        checkUiThread();
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * index must lie between 0 and getCount(), inclusive; otherwise List.add throws
     * IndexOutOfBoundsException.
     */
    public final void insertItem(int index, Item item) {
        checkUiThread();
        items.add(index, item);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        checkUiThread();
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The footer is an ordinary list element, so sorting can move it away from the end.
     */
    public final void sortItems(Comparator comp) {
        checkUiThread();
        Collections.sort(items, comp);
        notifyDataSetChanged();
    }

    /**
     * Compares the main looper's thread with the calling thread and throws a RuntimeException on a
     * mismatch, so calls from other threads fail before the list is touched.
     */
    private static void checkUiThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread())
            throw new RuntimeException("Only the UI thread is allowed to do this");
    }
}
