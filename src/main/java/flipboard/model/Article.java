package flipboard.model;

import flipboard.json.JsonValue;
import java.util.List;

/**
 * Item of type 5 describing one article.
 */
public final class Article extends Item  implements Cloneable {

    /**
     * Not serialized.
     */
    public transient boolean dirty;

    public JsonValue articleId;

    public JsonValue webUrl;
    /**
     * Articles start out visible.
     */
    public boolean visible = true;
    public boolean checked;
    public int position;

    public boolean archived;
    public boolean deleted;
    public boolean expandedView;
    public boolean hidden;
    public boolean enabled;
    public boolean flagged;
    public boolean featured;
    public boolean marked;


    public boolean read;
    public boolean seen;
    public boolean muted;

    public boolean saved;
    public boolean starred;
    public boolean sponsored;
    public boolean promoted;

    public boolean open;
    public JsonValue kind;

    public JsonValue origin;
    public JsonValue host;
    public JsonValue domain;
    public JsonValue sourceName;
    public JsonValue publisher;

    public JsonValue authorUrl;
    public JsonValue authorName;

    public JsonValue authorId;

    public JsonValue genre;
    public JsonValue quote;

    public JsonValue description;
    public JsonValue canonicalUrl;
    public JsonValue category;
    public JsonValue section;
    public JsonValue feedTitle;
    public JsonValue tag;
    public JsonValue feedUrl;
    public JsonValue body;
    public JsonValue articleUrl;
    public JsonValue countText;
    public JsonValue byline;
    public JsonValue dateline;
    public JsonValue hintFormat;
    public JsonValue commentText;
    public JsonValue shareText;
    public JsonValue likeText;
    public JsonValue summary;
    public JsonValue footer;


    public List links;

    public List imageSet;
    public JsonValue imageUrl;

    public JsonValue caption;
    public JsonValue comment;

    public JsonValue code;

    public JsonValue thumbUrl;

    public JsonValue feedName;
    public JsonValue iconUrl;

    public JsonValue link;

    @Override
    public final String getTitle() {
        // Returns the article id, not the title field.
        return JsonValue.stringOf(this.articleId);
    }

    @Override
    public final int getType() {
        return 5;
    }

    // first of title, source name, domain, host and origin that is set
    @Override
    public final String getSource() {
        // The title is checked first, so the source is the title whenever one is set.
        return this.title != null ? this.title.toString() :
            this.sourceName != null ? this.sourceName.toString() :
            this.domain != null ? this.domain.toString() :
            this.host != null ? this.host.toString() :
            this.origin != null ? this.origin.toString() : null;
    }

    @Override
    public final boolean hasChildren() {
        // Always true, even though getChildren returns null.
        return true;
    }

    public final boolean hasCount() {
        // Needs countText to be non-null and non-empty.
        return this.countText != null && this.countText.length() > 0;
    }

    // turns the "%@" placeholders into "%s"
    public final String getHint() {
        // With no hintFormat, gives "@%s".
        return this.hintFormat != null ? this.hintFormat.toString().replace("%@", "%s") : "@%s";
    }

    /**
     * Shallow clone: lists and JsonValue fields are shared with the original. The exception is
     * never thrown, since the class is Cloneable.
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
