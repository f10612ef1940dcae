/*
 * Base activity for feed screens. It resolves the current Section from the "sid" intent extra and
 * offers item actions through dialogs and menus, each built from a list of labels and a parallel
 * list of listeners. Reads are batched: markAsRead(item) queues items by id and marks the section
 * dirty, and markAsRead(null) sends the queue through the API. openDetail and window detachment
 * both trigger that send. Like and share first look for a linked account for the item's service
 * through getServiceOrPrompt, which shows a login dialog when there is none. Detail, social card
 * and compose screens are launched with the section id or item fields as extras.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import flipboard.gui.ActionPopup;
import flipboard.model.AlbumInfo;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.api.Account;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.User;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.Strings;
import flipboard.util.StringUtils;
import flipboard.json.JsonValue;
import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;

public class FeedActivity extends FlipboardActivity {

    public final Logger log;
    private final int mode;
    /**
     * User captured once at construction from FlipboardManager.app and passed to the API by
     * markAsRead, while the other methods fetch the user from session on each call.
     */
    private final User dataManager;
    protected Section section;
    /**
     * Tracks window attachment: set in onAttachedToWindow and cleared in onDetachedFromWindow.
     */
    protected boolean attached;
    /**
     * Guards the batch send: only the caller that switches it from false to true sends the queued
     * reads.
     */
    AtomicBoolean markingAsRead = new AtomicBoolean(false);
    /**
     * Keyed by item id, so marking the same item twice leaves one entry; concurrent map
     * because the flush copies values while other calls may add.
     */
    Map pendingReadItems = new ConcurrentHashMap();
    /**
     * Item held while another activity runs for request code 1; onActivityResult takes it and
     * clears it.
     */
    protected FeedItem pendingItem;

    public FeedActivity() {
        log = Logger.getLogger("activities");
        dataManager = FlipboardManager.app.getUser();
        mode = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an "sid" extra, section stays null; share() checks for that, and getFeedId falls
        // back to the superclass value.
        String sectionId = getIntent().getStringExtra("sid");
        if (sectionId != null) {
            section = session.getUser().findSection(sectionId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Leaving the window flushes any queued reads through the null form of markAsRead.
        if (pendingReadItems.size() > 0) {
            Logger.MAIN.info("Sending %d pending mark as read items", Integer.valueOf(pendingReadItems.size()));
            markAsRead(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * Options and actions are filled in step, so dialog entry i runs listener i, and any
     * conditional option must add its listener in the same branch. Two entries depend on
     * session.showExtras plus either an account check or the debug flag. The last entry appears
     * only for an item that can be read and unread and is already read.
     */
    public final void showItemMenu(FeedItem item) {
        getContentView().performHapticFeedback(0);
        List options = new ArrayList();
        List actions = new ArrayList();
        options.add(getResources().getString(AppStrings.removeItemLabel));
        actions.add(new FeedRemoveDialogListener(this, item));
        options.add(getResources().getString(AppStrings.itemActionsLabel));
        actions.add(new OpenLinkListener(this, item));
        if (session.showExtras && !session.getUser().lacksFlipboardAccount()) {
            options.add(getResources().getString(AppStrings.toggleLayoutLabel));
            actions.add(new ShareToFlipboardListener(this, item));
        }
        options.add(getResources().getString(AppStrings.decorateTextLabel));
        actions.add(new ReadLaterLoginListener(this, item));
        options.add(getResources().getString(AppStrings.saveItemLabel));
        actions.add(new ItemRemoveListener(this, item));
        options.add(getResources().getString(AppStrings.commentLabel));
        actions.add(new FlagItemListener(this, item));
        if (session.showExtras && session.showDebugTools) {
            options.add(getResources().getString(AppStrings.debugLabel));
            actions.add(new ViewItemListener(this, item));
        }
        if (item.canRead && item.canUnread && item.isRead) {
            options.add(getResources().getString(AppStrings.followLabel));
            actions.add(new MarkUnreadListener(this, item));
        }
        // The list is copied into a CharSequence array for setItems; ChoiceClickListener gets
        // actions in the same order.
        AlertDialog d = (new AlertDialog.Builder(this)).setItems((CharSequence[]) options.toArray(new CharSequence[0]), new ChoiceClickListener(this, actions)).create();
        // Tapping outside the dialog dismisses it without running any action.
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * Menu item id 1 is the like entry that updateMenuIcon later looks up; the share entry and the
     * item-menu entry, which is always added, both use id 0. Titles come from the service's share
     * and like names, passed through capitalize.
     */
    public final void addMenuItems(Menu menu, FeedItem item, Article service) {
        FeedItem primaryItem = item.getPrimaryItem();
        if (primaryItem.isLinkShownIn(service)) {
            menu.add(0, 0, 0, StringUtils.capitalize(service.primarySharePopOverTitle != null ? service.primarySharePopOverTitle.toString() : null))
                    .setIcon(BitmapUtil.getShareIcon(service))
                    .setOnMenuItemClickListener(new FeedRefreshMenuListener(this));
        }
        if (primaryItem.isShownIn(service)) {
            menu.add(0, 1, 0, StringUtils.capitalize(service.likeActionDisplayName != null ? service.likeActionDisplayName.toString() : null))
                    .setIcon(BitmapUtil.getLikeIcon(service, false))
                    .setOnMenuItemClickListener(new FeedCopyMenuListener(this, primaryItem));
        }
        menu.add(0, 0, 0, AppStrings.itemMenuLabel)
                .setIcon(DrawableIds.itemMenuIcon)
                .setOnMenuItemClickListener(new FeedItemMenuListener(this, item));
    }

    public static void updateMenuIcon(Menu menu, FeedItem item, Article service) {
        FeedItem primaryItem = item.getPrimaryItem();
        // findItem returns null when addMenuItems skipped the like entry, and the icon is then
        // left alone.
        MenuItem actionMenuItem = menu.findItem(1);
        if (actionMenuItem != null) {
            // The icon reflects the primary item's current selected state.
            actionMenuItem.setIcon(BitmapUtil.getLikeIcon(service, primaryItem.isSelected()));
        }
    }

    public final void launchSection(Section section) {
        startActivity(section.toIntent(this));
    }

    /**
     * setFirstItem runs before the launch, so the section carries the item. Queuing the item and
     * then calling markAsRead(null) starts the batch send at once, before the detail screen opens.
     */
    public final void openDetail(FeedItem item, Section section) {
        section.setFirstItem(item);
        if (item.canRead && !item.isRead) {
            markAsRead(item);
            markAsRead(null);
        }
        launchIntent(new Intent(this, DetailActivity.class).putExtra("sid", section.getSectionId()));
    }

    /**
     * Protected and non-final, unlike the other launchers, so a subclass can replace how
     * openDetail starts its intent.
     */
    protected void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public final void openSocialCard(FeedItem first, FeedItem last, Section section) {
        section.setFirstItem(first);
        section.setLastItem(last);
        startActivity((new Intent(this, SocialCardActivity.class)).putExtra("sid", section != null ? section.getSectionId() : null));
    }

    /**
     * The title and message come from format strings filled with the service display name, the
     * author's username and the account's display name; the positive button hands off to
     * FeedDialogSubmitListener.
     */
    public final void showConfirmDialog(FeedItem item, Account albumInfo, Section section) {
        FeedItem primaryItem = item.getPrimaryItem();
        User user = session.getUser();
        Article service = session.getServiceArticle(primaryItem.service);
        (new AlertDialog.Builder(this)).setTitle(Strings.format(getString(AppStrings.serviceTitleFormat), service.displayName)).setMessage(Strings.format(getString(AppStrings.confirmMessageFormat), primaryItem.authorUsername, albumInfo.displayName, service.displayName)).setNegativeButton(AppStrings.cancel, null).setPositiveButton(AppStrings.confirm, new FeedDialogSubmitListener(this, user, primaryItem, section)).create().show();
    }

    /**
     * Looks up the user's account by service id. When there is none, it shows a login dialog whose
     * positive button launches the service login, and it still returns null so the caller stops.
     */
    private Account getServiceOrPrompt(Article service, String serviceName) {
        Account albumInfo = session.getUser().findAccount(service.id.toString());
        if (albumInfo == null) {
            (new AlertDialog.Builder(this)).setTitle(AppStrings.loginRequiredTitle).setMessage(Strings.format(getString(AppStrings.loginRequiredMessageFormat), service.displayName, serviceName)).setNegativeButton(AppStrings.cancel, null).setPositiveButton(AppStrings.login, new LaunchServiceLoginListener(this, service)).create().show();
        }
        return albumInfo;
    }

    public final void share() {
        // Shares the section's first item, which openDetail and openSocialCard set.
        if ((section != null) && (section.getFirstItem() != null)) {
            FeedItem item = section.getFirstItem();
            showShareDialog(item);
        } else {
            log.warn("can't share, missing section=%s or item=%s", section, section != null ? section.getFirstItem() : null);
        }
    }

    public final void showShareDialog(FeedItem item) {
        FeedItem primaryItem = item.getPrimaryItem();
        User user = session.getUser();
        Article service = session.getServiceArticle(primaryItem.service);
        // Services without a share title get no dialog at all.
        if (service.primarySharePopOverTitle == null) {
            return;
        }
        String shareAction = service.primarySharePopOverTitle.toString();

        // Continues only when an account exists; otherwise the login prompt has already been
        // shown.
        if (getServiceOrPrompt(service, shareAction) != null) {
            Article service2 = session.getServiceArticle(primaryItem.service);
            user = session.getUser();
            String serviceName = StringUtils.capitalize(shareAction);
            List options = new ArrayList();
            List actions = new ArrayList();
            ShareCallback feedShareSource = new ShareCallback(this, primaryItem, service2, serviceName, shareAction);
            // Entry 0 runs the server share behind a confirmation, and entry 1, the share-via
            // label, goes to OpenItemListener; the two lists must stay in this order.
            options.add(serviceName);
            actions.add(new ServerActionConfirmListener(this, user, primaryItem, feedShareSource));
            options.add(Strings.format(getString(AppStrings.shareViaFormat), serviceName));
            actions.add(new OpenItemListener(this, primaryItem));
            (new AlertDialog.Builder(this)).setItems((CharSequence[]) options.toArray(new CharSequence[0]), new ChoiceDialogClickListener(this, actions)).create().show();
        }
    }


    /**
     * Returns false when the service has no like action, or when the user has no account for it
     * (after prompting). Otherwise it toggles the like and returns true.
     */
    public final boolean like(FeedItem item) {
        FeedItem primaryItem = item.getPrimaryItem();
        Article service = session.getServiceArticle(primaryItem.service);
        if (service.likeActionDisplayName == null) {
            log.warn("liking is not allowed by this service");
            return false;
        } else {
            String likeAction = service.likeActionDisplayName.toString();
            String likeActionTitle = StringUtils.capitalize(likeAction);

            if (getServiceOrPrompt(service, likeAction) == null) {
                log.info("user must be logged in to like", new Object[0]);
                return false;
            }

            // The new state is the inverse of the current one, so a second call undoes the first.
            boolean selected = !primaryItem.isSelected();
            // The banner shows only when liking, not unliking, and only for services with a
            // past-tense title; it is posted to the main thread.
            if (selected && (service.pastTenseLikeAlertTitle != null)) {
                session.runOnMainThread(new ShowTitleBannerRunnable(this, service));
            }

            primaryItem.applyState(selected, section, new LikeCallback(this, selected, service));
            afterLike(primaryItem);
            return true;
        }
    }

    /**
     * With an item, queues it once (isRead is set so it is never queued twice) and marks the
     * section dirty. With null, sends everything queued unless another send is already running.
     * Both paths use this.section, so it must be set.
     */
    public final void markAsRead(FeedItem item) {
        if (item != null) {
            if (item.canRead && !item.isRead) {
                this.section.setDirty(true);
                item.isRead = true;
                pendingReadItems.put(item.id, item);
            }
        } else if (pendingReadItems.size() != 0) {
            // compareAndSet lets exactly one concurrent caller claim the send; a caller that loses
            // only logs.
            boolean claimedpending = this.markingAsRead.compareAndSet(false, true);
            if (!claimedpending) {
                log.info("letting somebody else mark as read!", new Object[0]);
            } else {
                // The callback receives the same list that is sent, so it knows exactly which
                // items this send covered.
                ArrayList pendingReadItemsList = new ArrayList(pendingReadItems.values());
                session.getApi().addToList(this.dataManager, this.section.sectionId, pendingReadItemsList, new MarkReadCallback(this, pendingReadItemsList));
            }
        }
    }

    /**
     * Clears the item's stats timestamp for every service except twitter.
     */
    protected void afterLike(FeedItem item) {
        if (!item.service.equals("twitter")) {
            item.clearStatsTimestamp();
        }
    }

    @Override
    protected final String getFeedId() {
        // The feed id is the section's remote id, or the superclass value when no section was
        // resolved.
        return section != null ? section.remoteId : super.getFeedId();
    }

    /**
     * True only when the album has a remote id that differs from the current section's id; a null
     * album or a null id gives false.
     */
    public final boolean isOtherSection(AlbumInfo albumInfo) {
        if (albumInfo != null && albumInfo.remoteId != null && !albumInfo.remoteId.equals(section.getSectionId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a bare FeedItem carrying only the source's service, author and image fields, so
     * showSourceMenu can work from an album entry just as from a feed item.
     */
    public final void onSectionItemSelected(AlbumInfo albumInfo, ActionPopup actionPopup) {
        assert (albumInfo.username != null);

        FeedItem item = new FeedItem();
        item.service = albumInfo.service;
        item.authorUsername = albumInfo.username;
        item.userId = albumInfo.userId;
        item.authorDisplayName = albumInfo.title;
        item.authorImageUrl = albumInfo.imageUrl;
        showSourceMenu(item, albumInfo, actionPopup);
    }

    public final void showSourceMenu(FeedItem item, AlbumInfo albumInfo, ActionPopup actionPopup) {
        Article service = session.getServiceArticle(item.service);
        User user = session.getUser();
        List options = new ArrayList();
        List actions = new ArrayList();
        if (isOtherSection(albumInfo)) {
            options.add(getResources().getString(AppStrings.viewSectionLabel));
            actions.add(new DismissAndSaveListener(this, actionPopup, albumInfo));
        }
        // The account is looked up by the item's service; the count entry needs both hasCount and
        // an account.
        Account acct = user.findAccount(item.service.toString());
        if (service.hasCount() && (acct != null)) {
            options.add(Strings.format(getResources().getString(AppStrings.serviceTitleFormat), service.displayName));
            actions.add(new ItemActionConfirmListener(this, item, acct));
        }
        // normalizeCoverStories is called twice: once for the remove entry and again to choose the
        // label of the final entry, which is always added.
        if (section.normalizeCoverStories()) {
            options.add(Strings.format(getResources().getString(AppStrings.removeFromSectionFormat), section.title));
            actions.add(new RemoveConfirmDialogListener(this, item, service, user));
        }
        options.add(Strings.format(getResources().getString(section.normalizeCoverStories() ? AppStrings.sourceEnabledLabel : AppStrings.sourceDisabledLabel)));
        actions.add(new DeleteConfirmDialogListener(this, item, service, user));
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setItems((CharSequence[]) options.toArray(new CharSequence[0]), new SelectionClickListener(this, actions));
        d.create().show();
    }

    /**
     * Every branch calls toString on item.id, item.sourceUrl and item.service, so these must be
     * non-null. Status items use their text as the reference title and, for twitter, also add the
     * author username.
     */
    protected final void openCompose(FeedItem item) {
        Intent intent = new Intent(this, ComposeActivity.class);
        intent.putExtra("flipboard.extra.reference", item.id.toString());
        if (item.type.equals("status")) {
            intent.putExtra("flipboard.extra.reference.title", item.text.toString());
            if (item.service.equals("twitter")) {
                intent.putExtra("flipboard.extra.reference.author", item.authorUsername.toString());
            }
        } else if (item.title != null) {
            intent.putExtra("flipboard.extra.reference.title", item.title.toString());
        }
        intent.putExtra("flipboard.extra.reference.link", item.sourceUrl.toString());
        intent.putExtra("flipboard.extra.reference.service", item.service.toString());
        startActivity(intent);
    }

    /**
     * The SpannableString is created lazily, so text with no tag match and no usable text link is
     * set as a plain string. Example: for the text "read this now" and a textLink whose
     * referringText is "this", an ItemLinkSpan covers indexes 5 to 9. Only the first occurrence is
     * linked, and text that is not found is skipped.
     */
    public final void setLinkedText(TextView view, String text, List<AlbumInfo> albumInfo) {
        SpannableString spannableString = null;
        Matcher linkMatcher = BitmapUtil.TAG_PATTERN.matcher(text);

        // Each tag match becomes a FeedLinkSpan over exactly its matched range.
        while(linkMatcher.find()) {
            String link = linkMatcher.group();
            if (spannableString == null) {
                spannableString = new SpannableString(text);
            }

            FeedLinkSpan span = new FeedLinkSpan(this, link);
            spannableString.setSpan(span, linkMatcher.start(), linkMatcher.end(), 0);
        }

        if (albumInfo != null) {
            for(AlbumInfo textLink: albumInfo) {
                if (textLink.type != null && textLink.type.equals("textLink") && textLink.referringText != null) {
                    int start = text.indexOf(textLink.referringText.toString());
                    if (start >= 0) {
                        if (spannableString == null) {
                            spannableString = new SpannableString(text);
                        }
                        spannableString.setSpan(new ItemLinkSpan(this, textLink), start, start + textLink.referringText.length(), 0);
                    }
                }
            }
        }

        if (spannableString != null) {
            // LinkMovementMethod is what makes the spans respond to taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(spannableString);
        } else {
            view.setText(text);
        }
    }

    protected void saveItem(FeedItem item) {
        session.getUser().muteSectionOfPost(item);
    }

    protected final void openSelectedService(FeedItem item) {
        // Nothing happens when the user has no read-later service set.
        String serviceId = session.getUser().getReadLaterService();
        if (serviceId != null) {
            openService(serviceId, item);
        }
    }

    protected final void openService(String serviceName, FeedItem item) {
        User user = session.getUser();
        // Items without a source URL are ignored. The title passed to the callback prefers the
        // service display name and falls back to the capitalized service name.
        if (item.sourceUrl != null) {
            Article service = session.getServiceArticle(JsonValue.fromString(serviceName));
            String serviceTitle = service.displayName != null ? service.displayName.toString() : StringUtils.capitalize(serviceName);
            session.getApi().sendMessage(user, serviceName, this.section, item, new SaveToCallback(this, serviceTitle, serviceName, item));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 carries pendingItem, which is cleared before the check so it is used at most
        // once; a result of -1 (Activity.RESULT_OK) opens the read-later service for it.
        if (requestCode == 1) {
            FeedItem file = this.pendingItem;
            this.pendingItem = null;
            if (resultCode == -1 && file != null) {
                openSelectedService(file);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

}
