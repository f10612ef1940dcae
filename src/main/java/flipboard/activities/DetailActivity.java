/*
 * Shows one item full screen, choosing the content view either from the section's first item or,
 * with no section, from intent extras. The choices are a magazine flip view, a zoomable image, an
 * RSS web detail view, or an embedded web view. The flags set in onCreate (isImageDetail,
 * isMagazine, isEmbeddedWebview) later steer orientation, back transitions, back handling,
 * volume-key flipping and touch-driven flipping. A "viewed" analytics event gathers the item type,
 * section and flip count, is updated on back, and is submitted in onDestroy with the foreground
 * time.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import flipboard.api.FlipboardManager;
import flipboard.app.AnimIds;
import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;
import flipboard.core.Analytics;
import flipboard.gui.FLWebView;
import flipboard.gui.flip.PageFlipView;
import flipboard.gui.item.FlipMagView;
import flipboard.gui.item.WebItemView;
import flipboard.gui.item.ZoomImageView;
import flipboard.gui.item.WebDetailItemView;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.util.Logger;

public class DetailActivity extends FeedActivity {
    public final static Logger DETAIL_KEY = Logger.getLogger("detail");

    ViewGroup contentView;

    private Analytics viewEvent;
    private boolean noTransition;
    private boolean isImageDetail;
    private boolean isMagazine;
    private boolean isEmbeddedWebview;
    private PageFlipView magazineView;
    private FeedItem feedItem;
    private Article feedItemMetadata;

    private boolean volumeButtonFlip;
    private int volumeFlipDelay;
    private long lastVolumeFlipTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewEvent = new Analytics("viewed");

        // Determine layout
        String itemType = null;
        int itemFlipCount = 0;
        // Starts from the intent extra. The image branches below can also set it, so image items
        // get image orientation and transitions.
        isImageDetail = getIntent().getBooleanExtra("is_image_detail", false);
        if (section != null) {
            feedItem = section.getFirstItem();
            feedItemMetadata = FlipboardManager.app.getServiceArticle(feedItem.service);
            String ci = feedItem.type.toString();
            itemType = ci;
            // A magazine URL takes precedence over the item's type, so even an image item with one
            // opens as a magazine.
            if (feedItem.sourceMagazineUrl != null) {
                isMagazine = true;
                magazineView = new FlipMagView(this, feedItem);
                contentView = magazineView;

                itemType += "-magazine";
            } else if ("image".equals(ci)) {
                // Disabled so touches go to zooming and panning instead of the touch-back gesture.
                touchBackEnabled = false;
                contentView = new ZoomImageView(this, feedItem);
                itemFlipCount = 1;
                isImageDetail = true;
                // The same noTransition choice is repeated in applyBackTransition so the exit
                // animation matches the entry.
                noTransition = getIntent().getBooleanExtra("noTransition", false);
                if (noTransition) {
                    overridePendingTransition(0, 0);
                }
                else {
                    overridePendingTransition(AnimIds.detail_enter, AnimIds.detail_exit);
                }

                itemType = "image";
            } else if (feedItem.rssText != null && feedItem.rssBaseUrl != null) {
                contentView = new WebDetailItemView(this, feedItem);
                itemFlipCount = 1;
                itemType += "-rss";
            } else {
                contentView = new WebItemView(this, feedItem);
                itemFlipCount = 1;
                isEmbeddedWebview = true;

                itemType += "-embeddedWebview";
            }

            String sectionType = "feed";
            viewEvent.addField("itemType", itemType == null ? ci : itemType);
            viewEvent.addField("sectionType", sectionType);
            viewEvent.addField("sectionIdentifier", section.sectionId);
            viewEvent.addField("sourceURL", feedItem.sourceUrl);
            viewEvent.addSources(feedItem);

        } else if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("flipmag_image_detail_view")) {
                touchBackEnabled = false;
                contentView = new ZoomImageView(this, getIntent().getExtras().getString("flipmag_image_detail_view"));
                isImageDetail = true;
            } else if (getIntent().getExtras().containsKey("flipmag_show_html")) {
                contentView = new WebItemView(this);
                isEmbeddedWebview = true;
                ((WebItemView) contentView).loadHtml(getIntent().getExtras().getString("flipmag_show_html"));
            } else if (getIntent().getExtras().containsKey("detail_open_url")) {
                contentView = new WebItemView(this);
                isEmbeddedWebview = true;
                ((WebItemView) contentView).loadUrl(getIntent().getExtras().getString("detail_open_url"),
                        getIntent().getExtras().containsKey("use_wide_viewport") ? getIntent().getExtras().getBoolean("use_wide_viewport") : true);
                itemFlipCount = 1;
                viewEvent.addField("itemType", "web");
                viewEvent.addField("sourceURL", getIntent().getExtras().getString("detail_open_url"));
                viewEvent.addSources(feedItem);
            } else if (getIntent().getExtras().containsKey("flipmag_load_article")) {
                // The intent's data URI takes precedence over the URL in the flipmag_load_article
                // extra.
                if (getIntent().getDataString() != null) {
                    contentView = new FlipMagView(this,null, getIntent().getDataString());
                } else {
                    contentView = new FlipMagView(this, null, getIntent().getExtras().getString("flipmag_load_article"));
                }
                viewEvent.addField("itemType", "data-magazine");
                viewEvent.addField("sectionType", "data");
            }
        }
        // Stays 0 unless a branch set it. onBackPressed overwrites it for magazine views with the
        // pages actually reached.
        viewEvent.addField("itemFlipCount", Integer.valueOf(itemFlipCount));
        setContentView(contentView);

        applyOrientation();

    }

    @Override
    protected final String getProjectType() {
        // Magazine items report "AML" as their project type, and all others use the inherited
        // value.
        return isMagazine ? "AML" : super.getProjectType();
    }

    @Override
    protected final String getPartnerId() {
        // Falls back to the inherited partner id when the item, its article or the id is missing.
        return feedItem != null && feedItem.article != null && feedItem.article.partnerId != null ? feedItem.article.partnerId.toString() : super.getPartnerId();
    }

    @Override
    protected final void applyOrientation() {
        // user-chosen orientation for image detail view, default for all other views
        if (isImageDetail) {
            // Image detail follows the user's rotation preference instead of the app's fixed
            // orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            super.applyOrientation();
        }
    }

    @Override
    protected final void applyFullscreen() {
        // full-screen when preferred or in landscape
        if (prefs.getBoolean("fullscreen", false) ||
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyFullscreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (feedItem != null) {
            addMenuItems(menu, feedItem, feedItemMetadata);

            // Status items get an extra menu entry that opens the status.
            if (feedItem.getPrimaryItem().type.equals("status")) {
                FeedItem item = feedItem;
                menu.add(0, 0, 0, AppStrings.open_status).setIcon(DrawableIds.open_status_icon).setOnMenuItemClickListener(new DetailOpenMenuListener(this, item));
            }
        }

        if (isMagazine) {
            menu.add(AppStrings.refresh).setOnMenuItemClickListener(new DetailRefreshMenuListener(this));
        }

        // The copy, flag and save entries appear only for magazines in developer mode.
        if (FlipboardManager.app.developerMode && isMagazine) {
            menu.add(AppStrings.copy).setOnMenuItemClickListener(new DetailCopyMenuListener(this));
            menu.add(AppStrings.flag).setOnMenuItemClickListener(new DetailFlagMenuListener(this));
            menu.add(AppStrings.save).setOnMenuItemClickListener(new DetailSaveMenuListener(this));
        }

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (feedItem != null) {
            updateMenuIcon(menu, feedItem, feedItemMetadata);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewEvent.durationMillis = foregroundMillis;
        viewEvent.submit();
    }

    @Override
    protected final void applyBackTransition() {
        if (isImageDetail) {
            if (noTransition) {
                overridePendingTransition(0, 0);
            }
            else {
                overridePendingTransition(AnimIds.detail_enter, AnimIds.detail_exit);
            }
        } else {
            super.applyBackTransition();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (contentView instanceof FlipMagView) {
            FlipMagView mv = (FlipMagView) contentView;
            // The flip count is the number of pages seen: page 0 or below counts 1, and page 3
            // counts 4. The result extra carries the raw page index instead.
            viewEvent.addField("itemFlipCount", Integer.valueOf(mv.currentPage <= 0 ? 1 : mv.currentPage + 1));
            viewEvent.addField("pageCount", Integer.valueOf(mv.getPageCount()));

            intent.putExtra("usage_intent_extra_flipcount", Integer.toString(mv.currentPage));
        }

        if (feedItem != null && feedItem.sectionId != null) {
            // Result code 3 is set only for items that carry a section id.
            this.setResult(3, intent);
        }

        // An embedded web view first steps back through its own history. The activity finishes
        // only when there is no web history to go back to, or when the view is not a web view.
        if (!isEmbeddedWebview || !((WebItemView) contentView).goBack()) {
            if (isImageDetail) {
                ((ZoomImageView) contentView).handleBack();
            }

            super.onBackPressed();
        }
    }

    @Override
    protected final String getAmlUrl() {
        // Falls back to the inherited URL when the item has no article URL.
        return feedItem != null && feedItem.article != null && feedItem.article.url != null ? feedItem.article.url.toString() : super.getAmlUrl();
    }

    @Override
    public boolean onSearchRequested() {
        // don't allow search during detail view
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return true;
    }

    public final Analytics getViewEvent() {
        return this.viewEvent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so preference changes apply without recreating the activity. The
        // default delay is 500 ms.
        volumeButtonFlip = prefs.getBoolean("volume_button_flip", false);
        volumeFlipDelay = prefs.getInt("volume_flip_delay", 500);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // use volume up and down buttons to flip in magazines
        if (isMagazine && volumeButtonFlip) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        // A fresh press always flips. While the key is held, repeats flip only
                        // after the delay, so holding with a 500 ms delay flips about twice a
                        // second.
                        if (System.currentTimeMillis() - lastVolumeFlipTime > volumeFlipDelay || event.getRepeatCount() == 0) {
                            magazineView.flipNext();
                            lastVolumeFlipTime = System.currentTimeMillis();
                        }
                        return true;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (System.currentTimeMillis() - lastVolumeFlipTime > volumeFlipDelay || event.getRepeatCount() == 0) {
                            magazineView.flipPrevious();
                            lastVolumeFlipTime = System.currentTimeMillis();
                        }
                        return true;
                }
            }
            // Volume key-ups are consumed as well, so these keys never change the volume while
            // magazine flipping is on.
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // disable flipping if we need to scroll a webview horizontally
        if (isEmbeddedWebview) {
            // Flipping is allowed only when the web content is scrolled fully left, so a
            // horizontal swipe scrolls the page instead of flipping it.
            // A status item's view has no web view at all.
            FLWebView webView = ((WebItemView) contentView).getWebView();
            touchBackEnabled = webView == null || webView.getScrollX() == 0;
        }

        // The touch-back flag is updated before the event is passed on, so each gesture sees the
        // current scroll position.
        return super.dispatchTouchEvent(event);
    }

}
