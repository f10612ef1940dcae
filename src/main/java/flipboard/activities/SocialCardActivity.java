/*
 * Builds a card screen for one social feed item. onCreate fills in the author avatar, caption,
 * link text, age and reply box from the section's last item, or from the item it reposts. It then
 * clears section views left from earlier runs, adds a text-links section, and asks the API for
 * commentary on the item and its cross-posts. addComments turns "comment" entries into rows under
 * a "Comments" header that addCommentView creates once. View tags carry the state: tag 0 marks the
 * comments header, tag 1 marks link sections, and an image view tagged with a SocialItemBase opens
 * a profile popup in onClick.
 */
package flipboard.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.api.Account;
import flipboard.api.User;
import flipboard.app.ColorIds;
import flipboard.app.Dimens;
import flipboard.app.ViewIds;
import flipboard.app.LayoutIds;
import flipboard.app.AppStrings;
import flipboard.gui.ActionPopup;
import flipboard.gui.DownloadImageView;
import flipboard.gui.TextTarget;
import flipboard.json.JsonValue;
import flipboard.model.AlbumInfo;
import flipboard.model.Article;
import flipboard.model.ExtendedRef;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.Strings;

import java.util.ArrayList;
import java.util.List;

public class SocialCardActivity extends FeedActivity implements View.OnClickListener {
    /**
     * Used only by the options menu callbacks. It is set from the section's first item, while the
     * card itself shows the last item.
     */
    private FeedItem firstItem;
    Logger log = Logger.getLogger("social_card");
    private ViewGroup container;
    FeedItem item;
    /**
     * The service article for the item's service. It feeds the options menu, and its id selects
     * the reply account and the Twitter-only reply behaviour.
     */
    Article article;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.social_card);
        container = (ViewGroup) findViewById(ViewIds.social_card_container);

        // With no section, the layout is shown but nothing in it is filled or wired.
        if (section != null) {
            firstItem = section.getFirstItem();
            item = section.getLastItem();
            article = session.getServiceArticle(item.service);
            // A repost shows its original. Author, avatar, caption, URL and time come from
            // actionItem, while the comment ids, cross-posts and the links passed to setLinkedText
            // come from item itself.
            FeedItem actionItem = (item.original != null) ? item.original : item;
            DownloadImageView avatar = (DownloadImageView) findViewById(ViewIds.social_card_avatar);
            avatar.setUrl(actionItem.authorImageUrl.toString());
            avatar.setTag(new SocialItemBase(actionItem));
            avatar.setOnClickListener(this);

            JsonValue caption = actionItem.getCaption();
            if (caption != null) {
                TextTarget captionView = (TextTarget) findViewById(ViewIds.social_card_caption);
                captionView.setText(caption.toString());
            }

            TextView contentView = (TextView) findViewById(ViewIds.social_card_text);
            JsonValue canonicalUrl = actionItem.getCanonicalUrl();
            // A null or empty canonical URL hides the text view. Otherwise the URL is cut to at
            // most 1000 characters before linking.
            if (canonicalUrl != null && canonicalUrl.length() > 0) {
                setLinkedText(contentView, StringUtils.truncate(canonicalUrl.toString(), 1000), item.sectionLinks);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The item's own id plus one id per cross-post all go into a single commentary
            // request.
            List urls = new ArrayList();
            urls.add(item.id);
            if (item.crossPosts != null) {
                for (FeedItem childItem : item.crossPosts) {
                    urls.add(childItem.id);
                }
            }

            // Remove the comments header if there was one
            ViewGroup commentContainer = (ViewGroup) findViewById(ViewIds.social_card_sections);
            // findViewWithTag compares tags with equals, so the boxed 0 matches the header that
            // addCommentView tagged with setTag(0).
            View headerOldView = commentContainer.findViewWithTag(0);
            if (headerOldView != null) {
                commentContainer.removeView(headerOldView);
            }

            commentContainer = (ViewGroup) findViewById(ViewIds.social_card_sections);
            View childView;
            // Remove existing views in commentContainer before loading additional comment data.
            while ((childView = commentContainer.findViewWithTag(1)) != null) {
                commentContainer.removeView(childView);
            }

            addTextLinks();

            User user = session.getUser();
            // Comments arrive later through CommentaryCallback. Until then only the link sections
            // are shown.
            session.getApi().fetchCommentary(user, urls, new CommentaryCallback(this, user));
            TextTarget age = (TextTarget) findViewById(ViewIds.social_card_time);
            // dateCreated is in seconds and is scaled to milliseconds. For example, 1,700,000,000
            // s becomes 1,700,000,000,000 ms, and the elapsed time since then is formatted.
            long publishTime = actionItem.dateCreated * 1000L;
            age.setText(StringUtils.formatTimeAgo(this, System.currentTimeMillis() - publishTime));

            // The reply area is used only when the user has an account whose id equals the service
            // article's id. Otherwise the whole reply container is hidden.
            Account serviceAccount = session.getUser().findAccount(article.id.toString());

            if (serviceAccount != null) {
                EditText textField = (EditText) findViewById(ViewIds.social_card_reply_text);
                DownloadImageView ic = (DownloadImageView) findViewById(ViewIds.social_card_reply_avatar);
                ic.setUrl(serviceAccount.image.toString());
                ic.setTag(serviceAccount);
                ic.setOnClickListener(this);
                // For Twitter, the reply field shows a character counter and is prefilled with the
                // author's handle, with the cursor placed at the end. For example, author "bob"
                // gives "@bob " with the selection at 5.
                if ("twitter".equalsIgnoreCase(article.id.toString())) {
                    TextTarget charCountText = (TextTarget) findViewById(ViewIds.social_card_char_count);
                    charCountText.setVisibility(View.VISIBLE);
                    textField.addTextChangedListener(new ReplyCharCounter(this, textField, charCountText));
                    String commentTitle = Strings.format("@%s ", actionItem.authorUsername.toString());
                    textField.setText(commentTitle);
                    textField.setSelection(commentTitle.length());
                }

                textField.setOnEditorActionListener(new ReplyEditorListener(this, serviceAccount, textField));
            } else {
                View replyContainer = findViewById(ViewIds.social_card_reply);
                replyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one comment row and returns it, creating the shared "Comments" header on the first
     * call. A null name, image or body stays null here.
     */
    View addCommentView(CommentItem comment) {
        String name = (comment.secondaryUrl != null) ? comment.secondaryUrl.toString() : null;
        String imageUrl = (comment.imageUrl != null) ? comment.imageUrl.toString() : null;
        String body = (comment.commentSource != null) ? comment.commentSource.toString() : null;
        long time = comment.timestamp;

        // Add the comments header if it isn't there yet
        ViewGroup commentContainer = (ViewGroup) findViewById(ViewIds.social_card_sections);
        // The header is found by tag 0, so it is inflated only once and later comments go into the
        // same header. It is appended after the link sections, which are inserted at index 0.
        View headerView = commentContainer.findViewWithTag(0);
        if (headerView == null) {
            headerView = View.inflate(this, LayoutIds.social_card_section, null);
            headerView.setTag(0);
            ((TextTarget) headerView.findViewById(ViewIds.social_card_section_title)).setText("Comments");
            headerView.findViewById(ViewIds.social_card_section_summary).setVisibility(View.GONE);
            commentContainer.addView(headerView);
        }

        View commentView = View.inflate(this, LayoutIds.social_card_comment, null);
        // Without an image URL, the avatar gets no URL, tag or click listener, so tapping it opens
        // no popup.
        if (imageUrl != null) {
            DownloadImageView avatar = (DownloadImageView) commentView.findViewById(ViewIds.comment_avatar);
            avatar.setUrl(imageUrl);
            avatar.setTag(comment);
            avatar.setOnClickListener(this);
        }

        ((TextTarget) commentView.findViewById(ViewIds.comment_name)).setText(name);

        // A null body becomes empty so that truncation and linking always get a string. Bodies are
        // cut to 500 characters.
        if (body == null) {
            body = "";
        }
        TextView contentView = (TextView) commentView.findViewById(ViewIds.comment_text);
        setLinkedText(contentView, StringUtils.truncate(body, 500), comment.authors);

        // The comment timestamp is used as milliseconds as it is, with no scaling, unlike
        // dateCreated in onCreate.
        String ago = StringUtils.formatTimeAgo(this, System.currentTimeMillis() - time);
        ((TextTarget) commentView.findViewById(ViewIds.comment_time)).setText(ago);

        View headerAvatars = findViewById(ViewIds.social_card_header_avatars);
        ViewGroup commentHeaderContainer = (ViewGroup) headerView.findViewById(ViewIds.social_card_section_items);
        View likeView = headerView.findViewById(ViewIds.social_card_section_icons);
        // The comments header shows rows rather than icons, so its icon strip is hidden on every
        // call.
        likeView.setVisibility(View.GONE);

        commentHeaderContainer.addView(commentView);

        return commentView;
    }

    /**
     * count only gates the loop: when it is 0 or less, nothing is added. Otherwise every entry is
     * checked, and only those of type "comment" become rows.
     */
    void addComments(List<ExtendedRef> entries, int count) {
        if (count > 0) {
            for (ExtendedRef entry : entries) {
                if ("comment".equals(entry.type.toString())) {
                    addCommentView(new CommentItem(entry));
                }
            }
        }
    }

    /**
     * Gathers the "textLink" links of the shown item, or of its original when it is a repost. The
     * list is created only on the first match, so no section is added when nothing matches.
     */
    private void addTextLinks() {
        FeedItem actionItem = (item.original != null) ? item.original : item;
        if (actionItem.sectionLinks != null) {
            List<ContributorItem> contributorEntries = null;
            for (AlbumInfo albumInfo : actionItem.sectionLinks) {
                if (albumInfo.type != null && albumInfo.type.equals("textLink")) {
                    if (contributorEntries == null) {
                        contributorEntries = new ArrayList<ContributorItem>();
                    }
                    contributorEntries.add(new ContributorItem(albumInfo));
                }
            }
            if (contributorEntries != null) {
                addLinksSection(getString(AppStrings.text_links_title), contributorEntries, contributorEntries.size());
            }
        }
    }

    /**
     * Inserts at the top of the sections container a header with one avatar icon per contributor
     * and a summary sentence. A count of 0 or less adds nothing, and a null title becomes empty.
     */
    void addLinksSection(String title, List<ContributorItem> contributors, int count) {
        if (title != null) {
            title = StringUtils.capitalize(title);
        } else {
            title = "";
        }

        String firstName = null;
        String secondName = null;

        if (count > 0) {
            ViewGroup commentContainer = (ViewGroup) findViewById(ViewIds.social_card_sections);
            View headerView = View.inflate(this, LayoutIds.social_card_section, null);
            // Tag 1 lets onCreate's cleanup loop find and remove this section.
            headerView.setTag(1);
            ((TextTarget) headerView.findViewById(ViewIds.social_card_section_title)).setText(title);
            commentContainer.addView(headerView, 0);

            // This is the reverse of the comments header: link sections show icons and hide the
            // row container.
            headerView.findViewById(ViewIds.social_card_section_items).setVisibility(View.GONE);
            headerView.findViewById(ViewIds.social_card_section_icons).setVisibility(View.VISIBLE);

            ViewGroup likesContainer = (ViewGroup) headerView.findViewById(ViewIds.social_card_section_icons);

            Resources resources = getResources();
            // One LayoutParams object with fixed size and right margin is shared by every icon.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    resources.getDimensionPixelSize(Dimens.section_icon_width),
                    resources.getDimensionPixelSize(Dimens.section_icon_height));
            iconParams.setMargins(0, 0, resources.getDimensionPixelSize(Dimens.section_icon_margin), 0);

            int iconCount = 0;
            // Every contributor gets an icon, even without a name or image. Only named
            // contributors are counted, and the first two names are kept for the sentence.
            for (ContributorItem contributor : contributors) {
                String name = (contributor.secondaryUrl != null) ? contributor.secondaryUrl.toString() : null;
                String imageUrl = (contributor.imageUrl != null) ? contributor.imageUrl.toString() : null;
                DownloadImageView avatar = (DownloadImageView) View.inflate(this, LayoutIds.avatar_icon, null);
                avatar.setLayoutParams(iconParams);
                likesContainer.addView(avatar);
                avatar.setUrl(imageUrl);
                avatar.setTag(contributor);
                avatar.setOnClickListener(this);
                if (name != null) {
                    if (iconCount == 0) {
                        firstName = name;
                    }
                    if (iconCount == 1) {
                        secondName = name;
                    }
                    iconCount++;
                }
            }

            // Two named contributors give "A and B", using the localized "and". More than two give
            // the format with the first name and count - 1; for example, 5 contributors give the
            // first name and 4. With one name the sentence is that name, and with none it is null.
            String sentence = null;
            if (iconCount == 2) {
                sentence = Strings.format(
                        "%s %s %s",
                        firstName,
                        getString(AppStrings.conjunction_and),
                        secondName);
            } else if (iconCount > 2) {
                sentence = Strings.format(
                        getString(AppStrings.name_and_others_format),
                        firstName,
                        count - 1);
            } else {
                sentence = firstName;
            }

            ((TextTarget) headerView.findViewById(ViewIds.social_card_section_summary)).setText(sentence);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItems(menu, firstItem, article);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display, so the icon follows the current state of firstItem.
        updateMenuIcon(menu, firstItem, article);
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap that ended a touch movement is ignored.
        if (session.isTouchMoved()) {
            return;
        }
        // Only image views tagged with a SocialItemBase react. The reply avatar is tagged with an
        // Account and does nothing here.
        if (v instanceof DownloadImageView && v.getTag() instanceof SocialItemBase) {
            SocialItemBase itemBase = (SocialItemBase) v.getTag();
            // The tapped item's service article supplies the popup's service icon, the hint format
            // and the flag for showing the user name.
            Article tappedArticle = session.getServiceArticle(itemBase.primaryUrl);
            ActionPopup actionPopup = new ActionPopup(v, LayoutIds.profile_popup);
            actionPopup.setTouchPosition(getResources().getColor(ColorIds.popup_highlight), getResources().getColor(ColorIds.background));
            actionPopup.setPopupSize(getResources().getDimensionPixelSize(Dimens.popup_width), getResources().getDimensionPixelSize(Dimens.popup_height));

            View popupView = actionPopup.getContent();
            if (itemBase.imageUrl != null) {
                DownloadImageView image = (DownloadImageView) popupView.findViewById(ViewIds.popup_avatar);
                image.setUrl(itemBase.imageUrl.toString());
            }
            if (tappedArticle.icon != null) {
                DownloadImageView linkImage = (DownloadImageView) popupView.findViewById(ViewIds.popup_service_icon);
                linkImage.setUrl(tappedArticle.icon.toString());
            }
            if (itemBase.secondaryUrl != null) {
                TextTarget descView = (TextTarget) popupView.findViewById(ViewIds.popup_name);
                descView.setText(itemBase.secondaryUrl.toString());
            }

            View viewProfile = popupView.findViewById(ViewIds.popup_view_profile);
            View golinkView = popupView.findViewById(ViewIds.popup_link);
            Button followButton = (Button) popupView.findViewById(ViewIds.popup_follow_button);

            FeedActivity flipboardActivity = (FeedActivity) v.getContext();
            // The profile text and its listener are set only when the author is a section other
            // than the current one.
            if (itemBase.author != null && flipboardActivity.isOtherSection(itemBase.author)) {
                View viewProfileText = popupView.findViewById(ViewIds.popup_view_profile_text);
                viewProfileText.setVisibility(View.VISIBLE);
                viewProfile.setOnClickListener(new FeedActionClickListener(this, viewProfile, actionPopup, flipboardActivity, itemBase));
            }

            // A leading "@" is stripped before the name goes into the service hint. For example,
            // "@bob" becomes "bob".
            if (itemBase.tertiaryUrl != null && tappedArticle.displayUserNameInAvatarPopOver) {
                String text = itemBase.tertiaryUrl.toString();
                if (text.startsWith("@")) {
                    text = text.substring(1);
                }
                text = Strings.format(tappedArticle.getHint(), text);
                TextTarget tweetView = (TextTarget) popupView.findViewById(ViewIds.popup_mention);
                tweetView.setText(text);
            }
            // With a source URL, the link text is shown and its placeholder hidden. Without one,
            // the whole link row is hidden.
            if (itemBase.sourceUrl != null) {
                TextTarget goLinkTextView = (TextTarget) popupView.findViewById(ViewIds.popup_link_text);
                goLinkTextView.setText(itemBase.sourceUrl.toString());
                popupView.findViewById(ViewIds.popup_link_placeholder).setVisibility(View.GONE);
            } else {
                golinkView.setVisibility(View.GONE);
            }

            // An author with a user id gets only the follow section, and the profile, divider and
            // mention sections are hidden. Otherwise the follow section is hidden instead.
            if (itemBase.author != null && itemBase.author.userId != null) {
                popupView.findViewById(ViewIds.popup_profile_section).setVisibility(View.GONE);
                popupView.findViewById(ViewIds.popup_divider).setVisibility(View.GONE);
                popupView.findViewById(ViewIds.popup_mention_section).setVisibility(View.GONE);
                followButton.setOnClickListener(new ButtonClickListener(this, followButton, flipboardActivity, itemBase, actionPopup));
            } else {
                popupView.findViewById(ViewIds.popup_follow_section).setVisibility(View.GONE);
            }

            actionPopup.showAnchored();
        }
    }
}
