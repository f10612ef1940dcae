/*
 * Service description shown as an item of type 5 whose title is its id. Most fields are flags and
 * display strings for liking, sharing, sign-in, authentication and author popovers, and icon URLs
 * come in several sizes with opaque variants. getSource takes the first icon that is set, getHint
 * turns the user-name format into a Java format string, and copy makes a shallow clone.
 */
package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

public final class Article extends Item  implements Cloneable {

    /**
     * Transient, so Java serialization leaves it out; nothing in this class sets or reads it.
     */
    public transient boolean dirty;

    /**
     * Service id, which getTitle also returns as the title.
     */
    public JsonValue id;

    public JsonValue authenticationEndPoint;
    /**
     * Services support likes unless the config says otherwise.
     */
    public boolean supportsLike = true;
    public boolean canCompose;
    public int minVersion;

    public boolean newestCommentsFirst;
    public boolean treatSharesAsComments;
    public boolean canShare;
    public boolean canShowAuthorSection;
    public boolean supportsUnreadCounts;
    public boolean showUserNamesInLikeString;
    public boolean displayUserNameInAvatarPopOver;
    public boolean showSignIn;


    public boolean supportsFollow;
    public boolean supportsComposition;
    public boolean supportsProfilePopOverShowAuthorSectionAction;

    public boolean hideLikesInSocialCard;
    public boolean hasCustomItemTerm;
    public boolean scaleToFitLoginPage;
    public boolean hideTableSubTitlesInSocialCard;

    public boolean hideSharedByPrefix;
    public JsonValue authenticationMode;

    /**
     * getSource tries these sizes in the order 16, 24, 32, 48; the 64 pixel and opaque URLs are
     * never tried.
     */
    public JsonValue icon48Url;
    public JsonValue icon32Url;
    public JsonValue icon24Url;
    public JsonValue icon16Url;
    public JsonValue pluralShareItemString;

    public JsonValue verifiedImageUrl;
    public JsonValue singularShareItemString;

    public JsonValue authenticationUserNameKey;

    public JsonValue followAlertTitle;
    public JsonValue likeAlertTitle;

    public JsonValue serviceLoginDescription;
    public JsonValue icon64OpaqueUrl;
    public JsonValue primarySharePopOverTitle;
    public JsonValue subsectionMethodName;
    public JsonValue displayName;
    public JsonValue tocServiceTileColor;
    public JsonValue secondarySharePopOverTitle;
    public JsonValue pluralLikeItemString;
    public JsonValue pastTenseLikeAlertTitle;
    public JsonValue profilePopOverShowAuthorSectionTitle;
    public JsonValue likeActionDisplayName;
    public JsonValue pluralGenericItemString;
    /**
     * May hold "%@" placeholders, which getHint turns into "%s".
     */
    public JsonValue profilePopOverUserNameFormat;
    public JsonValue singularGenericItemString;
    public JsonValue shareIconStyle;
    public JsonValue likeIconStyle;
    public JsonValue singularLikeItemString;
    public JsonValue pastTenseShareAlertTitle;


    /**
     * One entry per service setting; copy shares this list with the original rather than copying
     * it.
     */
    public List<Notice> settings;

    public List authenticationDomainUrls;
    public JsonValue icon24OpaqueUrl;

    public JsonValue icon32OpaqueUrl;
    public JsonValue shareItemPlaceHolderString;

    public JsonValue tocSignInText;

    public JsonValue icon16OpaqueUrl;

    public JsonValue icon48OpaqueUrl;
    public JsonValue icon64Url;

    public JsonValue authenticationDomainUrl;

    /**
     * Returns the id text, not the inherited title field.
     */
    @Override
    public final String getTitle() {
        return JsonValue.stringOf(this.id);
    }

    @Override
    public final int getType() {
        // Fixed type code; ArticleList, of type 6, holds Articles as its children.
        return 5;
    }

    // first of the icon and the 16, 24, 32 and 48 pixel icon URLs that is set
    @Override
    public final String getSource() {
        // The icon is checked first, so the source is the icon whenever one is set.
        return this.icon != null ? this.icon.toString() :
            this.icon16Url != null ? this.icon16Url.toString() :
            this.icon24Url != null ? this.icon24Url.toString() :
            this.icon32Url != null ? this.icon32Url.toString() :
            this.icon48Url != null ? this.icon48Url.toString() : null;
    }

    @Override
    public final boolean hasChildren() {
        // Reports children whatever the content; getChildren is not overridden here.
        return true;
    }

    public final boolean hasCount() {
        // Needs profilePopOverShowAuthorSectionTitle to be non-null and non-empty.
        return this.profilePopOverShowAuthorSectionTitle != null && this.profilePopOverShowAuthorSectionTitle.length() > 0;
    }

    // turns the "%@" placeholders into "%s"
    public final String getHint() {
        // With no profilePopOverUserNameFormat, gives "@%s".
        return this.profilePopOverUserNameFormat != null ? this.profilePopOverUserNameFormat.toString().replace("%@", "%s") : "@%s";
    }

    /**
     * Article implements Cloneable, so Object.clone does not throw and the catch is not reached;
     * the clone is shallow, so lists and JSON values are shared with the original, and null is
     * returned only if clone did throw.
     */
    public final Article copy() {
        Article clone = null;
        try {
            clone = (Article) clone();
        }
        catch (CloneNotSupportedException e) {
        }
        return clone;
    }
}
