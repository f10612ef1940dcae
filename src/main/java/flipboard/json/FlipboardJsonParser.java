package flipboard.json;

import flipboard.model.ExtendedRef;
import flipboard.model.Layout;
import flipboard.model.ChildList;
import flipboard.model.Element;
import flipboard.model.PairLists;
import flipboard.model.Info;
import flipboard.model.Groups;
import flipboard.model.ListItem;
import flipboard.model.Group;
import flipboard.model.LinkItem;
import flipboard.model.Article;
import flipboard.model.Notice;
import flipboard.model.ArticleList;
import flipboard.model.Style;
import flipboard.model.Link;
import flipboard.model.FeedItem;
import flipboard.model.Location2;
import flipboard.model.MediaGroup;
import flipboard.model.ArticleMeta;
import flipboard.model.AlbumInfo;
import flipboard.model.FirstRunSection;
import flipboard.model.NamedValue;
import flipboard.model.CacheKey;
import flipboard.model.Collection2;
import flipboard.model.StatusItem;
import flipboard.model.ContainerItem;
import flipboard.model.FlatItemGroup;
import flipboard.model.Snapshot;
import flipboard.model.Counts;
import flipboard.model.ItemProperties;
import flipboard.model.SectionHolder;
import flipboard.model.SectionData;
import flipboard.model.ProfileInfo;
import flipboard.model.ListHolder;
import flipboard.model.UserState;
import flipboard.model.Dimensions;
import flipboard.model.CacheIndex;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlipboardJsonParser extends AbstractJsonReader {

    // ******************************************************
    //                   CONSTRUCTORS
    // ******************************************************

    /**
     * Constructs a JSON Decoder from the given input.
     */
    public FlipboardJsonParser(InputStream in) throws IOException {
        this(AbstractJsonReader.readAll(in));
    }

    /**
     * Constructs a JSON Decoder from the given JSON data encoded in a
     * String. The String will be interpreted as a UTF-8 sequence.
     */
    public FlipboardJsonParser(String json) throws EOFException,
            UnsupportedEncodingException {
        this(json.getBytes("utf-8"));
    }

    /**
     * Constructs a JSON Decoder from the given JSON data encoded in
     * raw UTF-8 sequence.
     */
    public FlipboardJsonParser(byte[] rawData) throws EOFException {
        this(rawData, 0, rawData.length);
    }

    /**
     * Constructs a JSON Decoder from the given JSON data encoded in a
     * raw UTF-8 sequence.
     */
    public FlipboardJsonParser(byte[] b, int pos, int length) throws EOFException {
        super(b, pos, length);
    }

    // ******************************************************
    //                  STRING PARSING
    // ******************************************************

    @Override
    public final String readString() throws IOException {
        if (current == 'n') {
            readNull();
            return null;
        }

        if (current != '"') {
            fail();
        }

        int mark = pos;

        switch (advance()) {
            case '"':
                // Empty string
                advance();
                return "";

            case 'i':
                // Shortcut for the common "id" string
                if (advance() == 'd' && advance() == '"') {
                    advance();
                    return "id";
                }
                break;

            default:
                break;
        }

        return readInternedString(mark);
    }

    // ******************************************************
    //                  MODEL PARSING
    // ******************************************************

    public final ChildList readCommentaryResult() throws IOException {
        ChildList result = null;
        if (beginObject()) {
            result = new ChildList();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("CommentaryResult", "code", 1)) {
                                    result.code = readInt();
                                }
                                continue;
                            case 'e':
                                if (matchLiteral("CommentaryResult", "error", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("CommentaryResult", "errorcode", 6)) {
                                                result.errorCode = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchName("CommentaryResult", "errormessage", 6)) {
                                                result.errorMessage = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("CommentaryResult", "error");
                                            continue;
                                    }
                                }
                                continue;
                            case 'i':
                                if (matchName("CommentaryResult", "items", 1)) {
                                    List<Layout> items;
                                    if (beginArray()) {
                                        items = new ArrayList<>();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case ']':
                                                    advance();
                                                    break;
                                                case 'n':
                                                case '{':
                                                    items.add(readCommentaryItem());
                                                    continue;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        items = null;
                                    }
                                    result.items = items;
                                }
                                continue;
                            case 's':
                                if (matchName("CommentaryResult", "success", 1)) {
                                    result.success = readBoolean();
                                }
                                continue;
                            case 't':
                                if (matchName("CommentaryResult", "time", 1)) {
                                    result.time = readLong();
                                }
                                continue;
                            default:
                                skipField("CommentaryResult", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private Layout readCommentaryItem() throws IOException {
        if (beginObject()) {
            Layout result = new Layout();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchLiteral("CommentaryResult$Item", "comment", 1)) {
                                    switch (advance()) {
                                        case 'C':
                                            if (matchName("CommentaryResult$Item", "commentCount", 8)) {
                                                result.commentCount = readInt();
                                            }
                                            continue;
                                        case 'a':
                                            if (matchName("CommentaryResult$Item", "commentary", 8)) {
                                                List<ExtendedRef> commentary;
                                                if (beginArray()) {
                                                    commentary = new ArrayList<>();
                                                    while (true) {
                                                        switch (current) {
                                                            case '\t':
                                                            case '\n':
                                                            case '\r':
                                                            case ' ':
                                                            case ',':
                                                                advance();
                                                                continue;
                                                            case ']':
                                                                advance();
                                                                break;
                                                            case 'n':
                                                            case '{':
                                                                commentary.add(readCommentary());
                                                                continue;
                                                            default:
                                                                fail();
                                                                continue;
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    commentary = null;
                                                }
                                                result.commentary = commentary;
                                            }
                                            continue;
                                        default:
                                            skipField("CommentaryResult$Item", "comment");
                                            continue;
                                    }
                                }
                                continue;
                            case 'g':
                                if (matchName("CommentaryResult$Item", "genericCount", 1)) {
                                    result.genericCount = readInt();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'd':
                                        if (matchName("CommentaryResult$Item", "id", 2)) {
                                            result.id = readText();
                                        }
                                        continue;
                                    case 'n':
                                        if (matchName("CommentaryResult$Item", "inReplyToChain", 2)) {
                                            result.inReplyToChain = readFeedItems();
                                        }
                                        continue;
                                    default:
                                        skipField("CommentaryResult$Item", "i");
                                        continue;
                                }
                            case 'l':
                                if (matchLiteral("CommentaryResult$Item", "like", 1)) {
                                    switch (advance()) {
                                        case 'C':
                                            if (matchName("CommentaryResult$Item", "likeCount", 5)) {
                                                result.likeCount = readInt();
                                            }
                                            continue;
                                        case 'd':
                                            if (matchName("CommentaryResult$Item", "liked", 5)) {
                                                result.liked = readBoolean();
                                            }
                                            continue;
                                        default:
                                            skipField("CommentaryResult$Item", "like");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                if (matchLiteral("CommentaryResult$Item", "share", 1)) {
                                    switch (advance()) {
                                        case 'C':
                                            if (matchName("CommentaryResult$Item", "shareCount", 6)) {
                                                result.shareCount = readInt();
                                            }
                                            continue;
                                        case 'd':
                                            if (matchName("CommentaryResult$Item", "shared", 6)) {
                                                result.shared = readBoolean();
                                            }
                                            continue;
                                        default:
                                            skipField("CommentaryResult$Item", "share");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                if (matchName("CommentaryResult$Item", "ttl", 1)) {
                                    result.ttl = readLong();
                                }
                                continue;
                            default:
                                skipField("CommentaryResult$Item", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private ExtendedRef readCommentary() throws IOException {
        if (beginObject()) {
            ExtendedRef result = new ExtendedRef();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'a':
                                if (matchLiteral("CommentaryResult$Item$Commentary", "author", 1)) {
                                    switch (advance()) {
                                        case 'D':
                                            if (matchName("CommentaryResult$Item$Commentary", "authorDisplayName", 7)) {
                                                result.authorDisplayName = readText();
                                            }
                                            continue;
                                        case 'I':
                                            if (matchName("CommentaryResult$Item$Commentary", "authorImageURL", 7)) {
                                                result.authorImageUrl = readText();
                                            }
                                            continue;
                                        case 'U':
                                            switch (advance()) {
                                                case 'R':
                                                    if (matchName("CommentaryResult$Item$Commentary", "authorURL", 8)) {
                                                        result.authorUrl = readText();
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchName("CommentaryResult$Item$Commentary", "authorUsername", 8)) {
                                                        result.authorUsername = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("CommentaryResult$Item$Commentary", "authorU");
                                                    continue;
                                            }
                                        default:
                                            skipField("CommentaryResult$Item$Commentary", "author");
                                            continue;
                                    }
                                }
                                continue;
                            case 'd':
                                if (matchName("CommentaryResult$Item$Commentary", "dateCreated", 1)) {
                                    result.dateCreated = readLong();
                                }
                                continue;
                            case 's':
                                if (matchLiteral("CommentaryResult$Item$Commentary", "se", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("CommentaryResult$Item$Commentary", "sectionLinks", 3)) {
                                                result.sectionLinks = readFeedSectionLinks();
                                            }
                                            continue;
                                        case 'r':
                                            if (matchName("CommentaryResult$Item$Commentary", "service", 3)) {
                                                result.service = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("CommentaryResult$Item$Commentary", "se");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("CommentaryResult$Item$Commentary", "text", 2)) {
                                            result.text = readText();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchName("CommentaryResult$Item$Commentary", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("CommentaryResult$Item$Commentary", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchName("CommentaryResult$Item$Commentary", "userid", 1)) {
                                    result.userId = readText();
                                }
                                continue;
                            default:
                                skipField("CommentaryResult$Item$Commentary", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final PairLists readConfigContentGuide() throws IOException {
        PairLists result = null;
        if (beginObject()) {
            result = new PairLists();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'e':
                                if (matchName("ConfigContentGuide", "editions", 1)) {
                                    List<Info> editions;
                                    if (beginArray()) {
                                        editions = new ArrayList<>();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case ']':
                                                    advance();
                                                    break;
                                                case 'n':
                                                case '{':
                                                    editions.add(readConfigEdition());
                                                    continue;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        editions = null;
                                    }
                                    result.editions = editions;
                                }
                                continue;
                            case 's':
                                if (matchName("ConfigContentGuide", "sections", 1)) {
                                    result.sections = readConfigFolders();
                                }
                                continue;
                            default:
                                skipField("ConfigContentGuide", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private Info readConfigEdition() throws IOException {
        if (beginObject()) {
            Info result = new Info();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("ConfigEdition", "currentEdition", 1)) {
                                    result.currentEdition = readBoolean();
                                }
                                continue;
                            case 'd':
                                if (matchName("ConfigEdition", "displayName", 1)) {
                                    result.displayName = readString();
                                }
                                continue;
                            case 'l':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("ConfigEdition", "language", 2)) {
                                            result.language = readString();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("ConfigEdition", "locale", 2)) {
                                            result.locale = readString();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigEdition", "l");
                                        continue;
                                }
                            default:
                                skipField("ConfigEdition", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final Groups readConfigFirstLaunch() throws IOException {
        Groups result = null;
        if (beginObject()) {
            result = new Groups();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'd':
                                if (matchLiteral("ConfigFirstLaunch", "defaultSe", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("ConfigFirstLaunch", "defaultSections", 10)) {
                                                result.defaultSections = readFirstRunSections();
                                            }
                                            continue;
                                        case 'r':
                                            if (matchName("ConfigFirstLaunch", "defaultServices", 10)) {
                                                List<NamedValue> defaultServices;
                                                if (beginArray()) {
                                                    defaultServices = new ArrayList<>();
                                                    while (true) {
                                                        switch (current) {
                                                            case '\t':
                                                            case '\n':
                                                            case '\r':
                                                            case ' ':
                                                            case ',':
                                                                advance();
                                                                continue;
                                                            case ']':
                                                                advance();
                                                                break;
                                                            case 'n':
                                                            case '{':
                                                                defaultServices.add(readFirstRunService());
                                                                continue;
                                                            default:
                                                                fail();
                                                                continue;
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    defaultServices = null;
                                                }
                                                result.defaultServices = defaultServices;
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigFirstLaunch", "defaultSe");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                if (matchName("ConfigFirstLaunch", "sectionsToChooseFrom", 1)) {
                                    result.sectionsToChooseFrom = readFirstRunSections();
                                }
                                continue;
                            default:
                                skipField("ConfigFirstLaunch", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private ListItem readConfigFolder() throws IOException {
        ListItem result = null;
        if (beginObject()) {
            result = new ListItem();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'd':
                                if (matchName("ConfigFolder", "description", 1)) {
                                    result.description = readText();
                                }
                                continue;
                            case 'g':
                                if (matchName("ConfigFolder", "groupid", 1)) {
                                    result.groupId = readText();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("ConfigFolder", "icon", 2)) {
                                            result.icon = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("ConfigFolder", "isFavicon", 2)) {
                                            result.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigFolder", "i");
                                        continue;
                                }
                            case 'm':
                                if (matchName("ConfigFolder", "minVersion", 1)) {
                                    result.minVersion = readInt();
                                }
                                continue;
                            case 's':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("ConfigFolder", "sections", 2)) {
                                            List<LinkItem> sections;
                                            if (beginArray()) {
                                                sections = new ArrayList<>();
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            advance();
                                                            continue;
                                                        case ']':
                                                            advance();
                                                            break;
                                                        case 'n':
                                                        case '{':
                                                            sections.add(readConfigSection());
                                                            continue;
                                                        default:
                                                            fail();
                                                            continue;
                                                    }
                                                    break;
                                                }
                                            } else {
                                                sections = null;
                                            }
                                            result.sections = sections;
                                        }
                                        continue;
                                    case 'h':
                                        if (matchName("ConfigFolder", "showInline", 2)) {
                                            result.showInline = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigFolder", "s");
                                        continue;
                                }
                            case 't':
                                if (matchName("ConfigFolder", "title", 1)) {
                                    result.title = readText();
                                }
                                continue;
                            default:
                                skipField("ConfigFolder", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private List<ListItem> readConfigFolders() throws IOException {
        if (beginArray()) {
            List<ListItem> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readConfigFolder());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final Group readConfigPopularSearches() throws IOException {
        Group result = null;
        if (beginObject()) {
            result = new Group();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("ConfigPopularSearches", "categories", 1)) {
                                    List<Collection2> categories;
                                    if (beginArray()) {
                                        categories = new ArrayList<>();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case ']':
                                                    advance();
                                                    break;
                                                case 'n':
                                                case '{':
                                                    categories.add(readPopularSearchCategory());
                                                    continue;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        categories = null;
                                    }
                                    result.categories = categories;
                                }
                                continue;
                            case 't':
                                if (matchName("ConfigPopularSearches", "title", 1)) {
                                    result.title = readText();
                                }
                                continue;
                            default:
                                skipField("ConfigPopularSearches", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private Collection2 readPopularSearchCategory() throws IOException {
        if (beginObject()) {
            Collection2 result = new Collection2();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'e':
                                if (matchName("ConfigPopularSearches$Category", "examples", 1)) {
                                    result.examples = readList();
                                }
                                continue;
                            case 't':
                                if (matchName("ConfigPopularSearches$Category", "title", 1)) {
                                    result.title = readText();
                                }
                                continue;
                            default:
                                skipField("ConfigPopularSearches$Category", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private LinkItem readConfigSection() throws IOException {
        LinkItem result = null;
        if (beginObject()) {
            result = new LinkItem();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'b':
                                if (matchName("ConfigSection", "brick", 1)) {
                                    Element brick;
                                    if (beginObject()) {
                                        brick = new Element();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case '"':
                                                    switch (advance()) {
                                                        case 'h':
                                                            if (matchName("ConfigBrick", "height", 1)) {
                                                                brick.height = readInt();
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchName("ConfigBrick", "imageURL", 1)) {
                                                                brick.imageUrl = readText();
                                                            }
                                                            continue;
                                                        case 'p':
                                                            if (matchName("ConfigBrick", "perRow", 1)) {
                                                                brick.perRow = readInt();
                                                            }
                                                            continue;
                                                        case 's':
                                                            if (matchName("ConfigBrick", "section", 1)) {
                                                                brick.section = readConfigSection();
                                                            }
                                                            continue;
                                                        case 'w':
                                                            if (matchName("ConfigBrick", "width", 1)) {
                                                                brick.width = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("ConfigBrick", "");
                                                            continue;
                                                    }
                                                case '}':
                                                    advance();
                                                    break;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        brick = null;
                                    }
                                    result.brick = brick;
                                }
                                continue;
                            case 'd':
                                if (matchName("ConfigSection", "description", 1)) {
                                    result.description = readText();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("ConfigSection", "icon", 2)) {
                                            result.icon = readText();
                                        }
                                        continue;
                                    case 'm':
                                        if (matchName("ConfigSection", "imageURL", 2)) {
                                            result.imageUrl = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("ConfigSection", "isFavicon", 2)) {
                                            result.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigSection", "i");
                                        continue;
                                }
                            case 'k':
                                if (matchName("ConfigSection", "keywords", 1)) {
                                    result.keywords = readText();
                                }
                                continue;
                            case 'r':
                                if (matchName("ConfigSection", "remoteid", 1)) {
                                    result.remoteId = readValue();
                                }
                                continue;
                            case 't':
                                if (matchName("ConfigSection", "title", 1)) {
                                    result.title = readText();
                                }
                                continue;
                            default:
                                skipField("ConfigSection", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private Article readConfigService() throws IOException {
        if (beginObject()) {
            Article result = new Article();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'a':
                                if (matchLiteral("ConfigService", "authentication", 1)) {
                                    switch (advance()) {
                                        case 'D':
                                            if (matchLiteral("ConfigService", "authenticationDomainURL", 15)) {
                                                switch (advance()) {
                                                    case '"':
                                                        skipColon();
                                                        result.authenticationDomainUrl = readText();
                                                        continue;
                                                    case 's':
                                                        if (matchName("ConfigService", "authenticationDomainURLs", 24)) {
                                                            result.authenticationDomainUrls = readList();
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("ConfigService", "authenticationDomainURL");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'E':
                                            if (matchName("ConfigService", "authenticationEndPoint", 15)) {
                                                result.authenticationEndPoint = readText();
                                            }
                                            continue;
                                        case 'M':
                                            if (matchName("ConfigService", "authenticationMode", 15)) {
                                                result.authenticationMode = readText();
                                            }
                                            continue;
                                        case 'U':
                                            if (matchName("ConfigService", "authenticationUserNameKey", 15)) {
                                                result.authenticationUserNameKey = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigService", "authentication");
                                            continue;
                                    }
                                }
                                continue;
                            case 'c':
                                if (matchLiteral("ConfigService", "can", 1)) {
                                    switch (advance()) {
                                        case 'C':
                                            if (matchName("ConfigService", "canCompose", 4)) {
                                                result.canCompose = readBoolean();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchLiteral("ConfigService", "canSh", 4)) {
                                                switch (advance()) {
                                                    case 'a':
                                                        if (matchName("ConfigService", "canShare", 6)) {
                                                            result.canShare = readBoolean();
                                                        }
                                                        continue;
                                                    case 'o':
                                                        if (matchName("ConfigService", "canShowAuthorSection", 6)) {
                                                            result.canShowAuthorSection = readBoolean();
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("ConfigService", "canSh");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigService", "can");
                                            continue;
                                    }
                                }
                                continue;
                            case 'd':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("ConfigService", "description", 2)) {
                                            result.description = readText();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigService", "display", 2)) {
                                            switch (advance()) {
                                                case 'N':
                                                    if (matchName("ConfigService", "displayName", 8)) {
                                                        result.displayName = readText();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchName("ConfigService", "displayUserNameInAvatarPopOver", 8)) {
                                                        result.displayUserNameInAvatarPopOver = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "display");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigService", "d");
                                        continue;
                                }
                            case 'f':
                                if (matchName("ConfigService", "followAlertTitle", 1)) {
                                    result.followAlertTitle = readText();
                                }
                                continue;
                            case 'h':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("ConfigService", "hasCustomItemTerm", 2)) {
                                            result.hasCustomItemTerm = readBoolean();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigService", "hide", 2)) {
                                            switch (advance()) {
                                                case 'L':
                                                    if (matchName("ConfigService", "hideLikesInSocialCard", 5)) {
                                                        result.hideLikesInSocialCard = readBoolean();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchName("ConfigService", "hideSharedByPrefix", 5)) {
                                                        result.hideSharedByPrefix = readBoolean();
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchName("ConfigService", "hideTableSubTitlesInSocialCard", 5)) {
                                                        result.hideTableSubTitlesInSocialCard = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "hide");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigService", "h");
                                        continue;
                                }
                            case 'i':
                                switch (advance()) {
                                    case 'c':
                                        if (matchLiteral("ConfigService", "icon", 2)) {
                                            switch (advance()) {
                                                case '"':
                                                    skipColon();
                                                    result.icon = readText();
                                                    continue;
                                                case '1':
                                                    if (matchLiteral("ConfigService", "icon16", 5)) {
                                                        switch (advance()) {
                                                            case 'O':
                                                                if (matchName("ConfigService", "icon16OpaqueURL", 7)) {
                                                                    result.icon16OpaqueUrl = readText();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchName("ConfigService", "icon16URL", 7)) {
                                                                    result.icon16Url = readText();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigService", "icon16");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case '2':
                                                    if (matchLiteral("ConfigService", "icon24", 5)) {
                                                        switch (advance()) {
                                                            case 'O':
                                                                if (matchName("ConfigService", "icon24OpaqueURL", 7)) {
                                                                    result.icon24OpaqueUrl = readText();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchName("ConfigService", "icon24URL", 7)) {
                                                                    result.icon24Url = readText();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigService", "icon24");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case '3':
                                                    if (matchLiteral("ConfigService", "icon32", 5)) {
                                                        switch (advance()) {
                                                            case 'O':
                                                                if (matchName("ConfigService", "icon32OpaqueURL", 7)) {
                                                                    result.icon32OpaqueUrl = readText();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchName("ConfigService", "icon32URL", 7)) {
                                                                    result.icon32Url = readText();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigService", "icon32");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case '4':
                                                    if (matchLiteral("ConfigService", "icon48", 5)) {
                                                        switch (advance()) {
                                                            case 'O':
                                                                if (matchName("ConfigService", "icon48OpaqueURL", 7)) {
                                                                    result.icon48OpaqueUrl = readText();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchName("ConfigService", "icon48URL", 7)) {
                                                                    result.icon48Url = readText();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigService", "icon48");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case '6':
                                                    if (matchLiteral("ConfigService", "icon64", 5)) {
                                                        switch (advance()) {
                                                            case 'O':
                                                                if (matchName("ConfigService", "icon64OpaqueURL", 7)) {
                                                                    result.icon64OpaqueUrl = readText();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchName("ConfigService", "icon64URL", 7)) {
                                                                    result.icon64Url = readText();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigService", "icon64");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "icon");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'd':
                                        if (matchName("ConfigService", "id", 2)) {
                                            result.id = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("ConfigService", "isFavicon", 2)) {
                                            result.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigService", "i");
                                        continue;
                                }
                            case 'l':
                                if (matchLiteral("ConfigService", "like", 1)) {
                                    switch (advance()) {
                                        case 'A':
                                            switch (advance()) {
                                                case 'c':
                                                    if (matchName("ConfigService", "likeActionDisplayName", 6)) {
                                                        result.likeActionDisplayName = readText();
                                                    }
                                                    continue;
                                                case 'l':
                                                    if (matchName("ConfigService", "likeAlertTitle", 6)) {
                                                        result.likeAlertTitle = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "likeA");
                                                    continue;
                                            }
                                        case 'I':
                                            if (matchName("ConfigService", "likeIconStyle", 5)) {
                                                result.likeIconStyle = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigService", "like");
                                            continue;
                                    }
                                }
                                continue;
                            case 'm':
                                if (matchName("ConfigService", "minVersion", 1)) {
                                    result.minVersion = readInt();
                                }
                                continue;
                            case 'n':
                                if (matchName("ConfigService", "newestCommentsFirst", 1)) {
                                    result.newestCommentsFirst = readBoolean();
                                }
                                continue;
                            case 'p':
                                switch (advance()) {
                                    case 'a':
                                        if (matchLiteral("ConfigService", "pastTense", 2)) {
                                            switch (advance()) {
                                                case 'L':
                                                    if (matchName("ConfigService", "pastTenseLikeAlertTitle", 10)) {
                                                        result.pastTenseLikeAlertTitle = readText();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchName("ConfigService", "pastTenseShareAlertTitle", 10)) {
                                                        result.pastTenseShareAlertTitle = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "pastTense");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l':
                                        if (matchLiteral("ConfigService", "plural", 2)) {
                                            switch (advance()) {
                                                case 'G':
                                                    if (matchName("ConfigService", "pluralGenericItemString", 7)) {
                                                        result.pluralGenericItemString = readText();
                                                    }
                                                    continue;
                                                case 'L':
                                                    if (matchName("ConfigService", "pluralLikeItemString", 7)) {
                                                        result.pluralLikeItemString = readText();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchName("ConfigService", "pluralShareItemString", 7)) {
                                                        result.pluralShareItemString = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "plural");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'r':
                                        switch (advance()) {
                                            case 'i':
                                                if (matchName("ConfigService", "primarySharePopOverTitle", 3)) {
                                                    result.primarySharePopOverTitle = readText();
                                                }
                                                continue;
                                            case 'o':
                                                if (matchLiteral("ConfigService", "profilePopOver", 3)) {
                                                    switch (advance()) {
                                                        case 'S':
                                                            if (matchName("ConfigService",
                                                                    "profilePopOverShowAuthorSectionTitle", 15)) {
                                                                result.profilePopOverShowAuthorSectionTitle = readText();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchName("ConfigService", "profilePopOverUserNameFormat", 15)) {
                                                                result.profilePopOverUserNameFormat = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("ConfigService", "profilePopOver");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("ConfigService", "pr");
                                                continue;
                                        }
                                    default:
                                        skipField("ConfigService", "p");
                                        continue;
                                }
                            case 's':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("ConfigService", "scaleToFitLoginPage", 2)) {
                                            result.scaleToFitLoginPage = readBoolean();
                                        }
                                        continue;
                                    case 'e':
                                        switch (advance()) {
                                            case 'c':
                                                if (matchName("ConfigService", "secondarySharePopOverTitle", 3)) {
                                                    result.secondarySharePopOverTitle = readText();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchName("ConfigService", "serviceLoginDescription", 3)) {
                                                    result.serviceLoginDescription = readText();
                                                }
                                                continue;
                                            case 't':
                                                if (matchName("ConfigService", "settings", 3)) {
                                                    List<Notice> settings;
                                                    if (beginArray()) {
                                                        settings = new ArrayList<>();
                                                        while (true) {
                                                            switch (current) {
                                                                case '\t':
                                                                case '\n':
                                                                case '\r':
                                                                case ' ':
                                                                case ',':
                                                                    advance();
                                                                    continue;
                                                                case ']':
                                                                    advance();
                                                                    break;
                                                                case 'n':
                                                                case '{':
                                                                    settings.add(readConfigServiceSetting());
                                                                    continue;
                                                                default:
                                                                    fail();
                                                                    continue;
                                                            }
                                                            break;
                                                        }
                                                    } else {
                                                        settings = null;
                                                    }
                                                    result.settings = settings;
                                                }
                                                continue;
                                            default:
                                                skipField("ConfigService", "se");
                                                continue;
                                        }
                                    case 'h':
                                        switch (advance()) {
                                            case 'a':
                                                if (matchLiteral("ConfigService", "shareI", 3)) {
                                                    switch (advance()) {
                                                        case 'c':
                                                            if (matchName("ConfigService", "shareIconStyle", 7)) {
                                                                result.shareIconStyle = readText();
                                                            }
                                                            continue;
                                                        case 't':
                                                            if (matchName("ConfigService", "shareItemPlaceHolderString", 7)) {
                                                                result.shareItemPlaceHolderString = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("ConfigService", "shareI");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'o':
                                                if (matchLiteral("ConfigService", "show", 3)) {
                                                    switch (advance()) {
                                                        case 'S':
                                                            if (matchName("ConfigService", "showSignIn", 5)) {
                                                                result.showSignIn = readBoolean();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchName("ConfigService", "showUserNamesInLikeString", 5)) {
                                                                result.showUserNamesInLikeString = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("ConfigService", "show");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("ConfigService", "sh");
                                                continue;
                                        }
                                    case 'i':
                                        if (matchLiteral("ConfigService", "singular", 2)) {
                                            switch (advance()) {
                                                case 'G':
                                                    if (matchName("ConfigService", "singularGenericItemString", 9)) {
                                                        result.singularGenericItemString = readText();
                                                    }
                                                    continue;
                                                case 'L':
                                                    if (matchName("ConfigService", "singularLikeItemString", 9)) {
                                                        result.singularLikeItemString = readText();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchName("ConfigService", "singularShareItemString", 9)) {
                                                        result.singularShareItemString = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "singular");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'u':
                                        switch (advance()) {
                                            case 'b':
                                                if (matchName("ConfigService", "subsectionMethodName", 3)) {
                                                    result.subsectionMethodName = readText();
                                                }
                                                continue;
                                            case 'p':
                                                if (matchLiteral("ConfigService", "supports", 3)) {
                                                    switch (advance()) {
                                                        case 'C':
                                                            if (matchName("ConfigService", "supportsComposition", 9)) {
                                                                result.supportsComposition = readBoolean();
                                                            }
                                                            continue;
                                                        case 'F':
                                                            if (matchName("ConfigService", "supportsFollow", 9)) {
                                                                result.supportsFollow = readBoolean();
                                                            }
                                                            continue;
                                                        case 'L':
                                                            if (matchName("ConfigService", "supportsLike", 9)) {
                                                                result.supportsLike = readBoolean();
                                                            }
                                                            continue;
                                                        case 'P':
                                                            if (matchName("ConfigService",
                                                                    "supportsProfilePopOverShowAuthorSectionAction", 9)) {
                                                                result.supportsProfilePopOverShowAuthorSectionAction = readBoolean();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchName("ConfigService", "supportsUnreadCounts", 9)) {
                                                                result.supportsUnreadCounts = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("ConfigService", "supports");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("ConfigService", "su");
                                                continue;
                                        }
                                    default:
                                        skipField("ConfigService", "s");
                                        continue;
                                }
                            case 't':
                                switch (advance()) {
                                    case 'i':
                                        if (matchName("ConfigService", "title", 2)) {
                                            result.title = readText();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigService", "tocS", 2)) {
                                            switch (advance()) {
                                                case 'e':
                                                    if (matchName("ConfigService", "tocServiceTileColor", 5)) {
                                                        result.tocServiceTileColor = readText();
                                                    }
                                                    continue;
                                                case 'i':
                                                    if (matchName("ConfigService", "tocSignInText", 5)) {
                                                        result.tocSignInText = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigService", "tocS");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'r':
                                        if (matchName("ConfigService", "treatSharesAsComments", 2)) {
                                            result.treatSharesAsComments = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigService", "t");
                                        continue;
                                }
                            case 'v':
                                if (matchName("ConfigService", "verifiedImageURL", 1)) {
                                    result.verifiedImageUrl = readText();
                                }
                                continue;
                            default:
                                skipField("ConfigService", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Notice readConfigServiceSetting() throws IOException {
        if (beginObject()) {
            Notice result = new Notice();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'h':
                                if (matchName("ConfigServiceSetting", "hideSharedByPrefix", 1)) {
                                    result.hideSharedByPrefix = readBoolean();
                                }
                                continue;
                            case 'i':
                                if (matchName("ConfigServiceSetting", "idioms", 1)) {
                                    result.idioms = readList();
                                }
                                continue;
                            case 'k':
                                if (matchName("ConfigServiceSetting", "key", 1)) {
                                    result.key = readText();
                                }
                                continue;
                            case 'p':
                                if (matchName("ConfigServiceSetting", "pastTenseShareAlertTitle", 1)) {
                                    result.pastTenseShareAlertTitle = readText();
                                }
                                continue;
                            case 't':
                                switch (advance()) {
                                    case 'i':
                                        if (matchName("ConfigServiceSetting", "title", 2)) {
                                            result.title = readText();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("ConfigServiceSetting", "tocSignInText", 2)) {
                                            result.tocSignInText = readText();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchName("ConfigServiceSetting", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigServiceSetting", "t");
                                        continue;
                                }
                            case 'v':
                                if (matchLiteral("ConfigServiceSetting", "value", 1)) {
                                    switch (advance()) {
                                        case 'T':
                                            if (matchName("ConfigServiceSetting", "valueTitles", 6)) {
                                                result.valueTitles = readList();
                                            }
                                            continue;
                                        case 's':
                                            if (matchName("ConfigServiceSetting", "values", 6)) {
                                                result.values = readList();
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigServiceSetting", "value");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                skipField("ConfigServiceSetting", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final ArticleList readConfigServices() throws IOException {
        ArticleList result = null;
        if (beginObject()) {
            result = new ArticleList();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'd':
                                if (matchName("ConfigServices", "description", 1)) {
                                    result.description = readText();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("ConfigServices", "icon", 2)) {
                                            result.icon = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("ConfigServices", "isFavicon", 2)) {
                                            result.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigServices", "i");
                                        continue;
                                }
                            case 's':
                                if (matchName("ConfigServices", "services", 1)) {
                                    List<Article> services;
                                    if (beginArray()) {
                                        services = new ArrayList<>();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case ']':
                                                    advance();
                                                    break;
                                                case 'n':
                                                case '{':
                                                    services.add(readConfigService());
                                                    continue;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        services = null;
                                    }
                                    result.services = services;
                                }
                                continue;
                            case 't':
                                if (matchName("ConfigServices", "title", 1)) {
                                    result.title = readText();
                                }
                                continue;
                            default:
                                skipField("ConfigServices", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    public final Style readConfigSetting() throws IOException {
        if (beginObject()) {
            Style result = new Style();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'A':
                                switch (advance()) {
                                    case 'c':
                                        switch (advance()) {
                                            case 'c':
                                                if (matchName("ConfigSetting", "AccountHelpURLString", 3)) {
                                                    result.accountHelpUrl = readText();
                                                }
                                                continue;
                                            case 't':
                                                if (matchName("ConfigSetting", "ActivityRequestMaxItemsCount", 3)) {
                                                    result.activityRequestMaxItemsCount = readInt();
                                                }
                                                continue;
                                            default:
                                                skipField("ConfigSetting", "Ac");
                                                continue;
                                        }
                                    case 'd':
                                        switch (advance()) {
                                            case 'M':
                                                if (matchName("ConfigSetting", "AdManagerJSURLString", 3)) {
                                                    result.adManagerJsUrl = readText();
                                                }
                                                continue;
                                            case 'v':
                                                if (matchLiteral("ConfigSetting", "Advertise", 3)) {
                                                    switch (advance()) {
                                                        case 'R':
                                                            if (matchName("ConfigSetting", "AdvertiseReferer", 10)) {
                                                                result.advertiseReferer = readBoolean();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchName("ConfigSetting", "AdvertiseUserAgent", 10)) {
                                                                result.advertiseUserAgent = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("ConfigSetting", "Advertise");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("ConfigSetting", "Ad");
                                                continue;
                                        }
                                    case 'l':
                                        if (matchLiteral("ConfigSetting", "Allow", 2)) {
                                            switch (advance()) {
                                                case 'M':
                                                    if (matchName("ConfigSetting", "AllowMultiCoreRetinaSnapshots", 6)) {
                                                        result.allowMultiCoreRetinaSnapshots = readBoolean();
                                                    }
                                                    continue;
                                                case 'R':
                                                    if (matchLiteral("ConfigSetting", "AllowRetinaPad", 6)) {
                                                        switch (advance()) {
                                                            case 'F':
                                                                if (matchLiteral("ConfigSetting", "AllowRetinaPadFlipmag", 15)) {
                                                                    switch (advance()) {
                                                                        case 'P':
                                                                            if (matchName("ConfigSetting",
                                                                                    "AllowRetinaPadFlipmagPreloadedSnapshots",
                                                                                    22)) {
                                                                                result.allowRetinaPadFlipmagPreloadedSnapshots = readBoolean();
                                                                            }
                                                                            continue;
                                                                        case 'S':
                                                                            if (matchName("ConfigSetting",
                                                                                    "AllowRetinaPadFlipmagSnapshots", 22)) {
                                                                                result.allowRetinaPadFlipmagSnapshots = readBoolean();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("ConfigSetting", "AllowRetinaPadFlipmag");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'S':
                                                                if (matchName("ConfigSetting", "AllowRetinaPadSnapshots", 15)) {
                                                                    result.allowRetinaPadSnapshots = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "AllowRetinaPad");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchName("ConfigSetting", "AllowSingleCoreFlipmagRetinaSnapshots", 6)) {
                                                        result.allowSingleCoreFlipmagRetinaSnapshots = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigSetting", "Allow");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'p':
                                        if (matchLiteral("ConfigSetting", "App", 2)) {
                                            switch (advance()) {
                                                case 'D':
                                                    if (matchName("ConfigSetting", "AppDownloadURL", 4)) {
                                                        result.appDownloadUrl = readText();
                                                    }
                                                    continue;
                                                case 'L':
                                                    if (matchName("ConfigSetting", "AppLatestVersion", 4)) {
                                                        result.appLatestVersion = readText();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchName("ConfigSetting", "AppMinimumVersion", 4)) {
                                                        result.appMinimumVersion = readText();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchLiteral("ConfigSetting", "AppUpdate", 4)) {
                                                        switch (advance()) {
                                                            case 'A':
                                                                if (matchLiteral("ConfigSetting", "AppUpdateAlert", 10)) {
                                                                    switch (advance()) {
                                                                        case 'M':
                                                                            if (matchName("ConfigSetting", "AppUpdateAlertMessage",
                                                                                    15)) {
                                                                                result.appUpdateAlertMessage = readText();
                                                                            }
                                                                            continue;
                                                                        case 'T':
                                                                            if (matchName("ConfigSetting", "AppUpdateAlertTitle",
                                                                                    15)) {
                                                                                result.appUpdateAlertTitle = readText();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("ConfigSetting", "AppUpdateAlert");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'R':
                                                                if (matchLiteral("ConfigSetting", "AppUpdateRequiredAlert", 10)) {
                                                                    switch (advance()) {
                                                                        case 'M':
                                                                            if (matchName("ConfigSetting",
                                                                                    "AppUpdateRequiredAlertMessage", 23)) {
                                                                                result.appUpdateRequiredAlertMessage = readText();
                                                                            }
                                                                            continue;
                                                                        case 'T':
                                                                            if (matchName("ConfigSetting",
                                                                                    "AppUpdateRequiredAlertTitle", 23)) {
                                                                                result.appUpdateRequiredAlertTitle = readText();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("ConfigSetting", "AppUpdateRequiredAlert");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "AppUpdate");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigSetting", "App");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigSetting", "A");
                                        continue;
                                }
                            case 'C':
                                if (matchName("ConfigSetting", "CoverStoriesFeedIdentifier", 1)) {
                                    result.coverStoriesFeedIdentifier = readText();
                                }
                                continue;
                            case 'D':
                                switch (advance()) {
                                    case 'i':
                                        if (matchName("ConfigSetting", "DisableShareAddedSections", 2)) {
                                            result.disableShareAddedSections = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("ConfigSetting", "DomainBlacklist", 2)) {
                                            result.domainBlacklist = readList();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigSetting", "D");
                                        continue;
                                }
                            case 'E':
                                if (matchLiteral("ConfigSetting", "Embedded", 1)) {
                                    switch (advance()) {
                                        case 'H':
                                            if (matchName("ConfigSetting", "EmbeddedHTML5VideoFormatString", 9)) {
                                                result.embeddedHtml5VideoFormatString = readText();
                                            }
                                            continue;
                                        case 'V':
                                            if (matchName("ConfigSetting", "EmbeddedVimeoHTMLFormatString", 9)) {
                                                result.embeddedVimeoHtmlFormatString = readText();
                                            }
                                            continue;
                                        case 'Y':
                                            if (matchName("ConfigSetting", "EmbeddedYoutubeHTMLFormatString", 9)) {
                                                result.embeddedYoutubeHtmlFormatString = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigSetting", "Embedded");
                                            continue;
                                    }
                                }
                                continue;
                            case 'F':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("ConfigSetting", "FacebookSingleSignOnPermissions", 2)) {
                                            result.facebookSingleSignOnPermissions = readText();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchLiteral("ConfigSetting", "Feed", 2)) {
                                            switch (advance()) {
                                                case 'F':
                                                    if (matchLiteral("ConfigSetting", "FeedFetch", 5)) {
                                                        switch (advance()) {
                                                            case 'I':
                                                                if (matchName("ConfigSetting", "FeedFetchInitialItemCount", 10)) {
                                                                    result.feedFetchInitialItemCount = readInt();
                                                                }
                                                                continue;
                                                            case 'L':
                                                                if (matchLiteral("ConfigSetting", "FeedFetchLoadMore", 10)) {
                                                                    switch (advance()) {
                                                                        case 'I':
                                                                            if (matchName("ConfigSetting",
                                                                                    "FeedFetchLoadMoreItemCount", 18)) {
                                                                                result.feedFetchLoadMoreItemCount = readInt();
                                                                            }
                                                                            continue;
                                                                        case 'P':
                                                                            if (matchName("ConfigSetting",
                                                                                    "FeedFetchLoadMorePagesFromEndCount",
                                                                                    18)) {
                                                                                result.feedFetchLoadMorePagesFromEndCount = readInt();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("ConfigSetting", "FeedFetchLoadMore");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'T':
                                                                if (matchName("ConfigSetting", "FeedFetchTimeoutInterval", 10)) {
                                                                    result.feedFetchTimeoutInterval = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "FeedFetch");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchLiteral("ConfigSetting", "FeedTemplate", 5)) {
                                                        switch (advance()) {
                                                            case 'C':
                                                                if (matchLiteral("ConfigSetting", "FeedTemplateCSSURLString", 13)) {
                                                                    switch (advance()) {
                                                                        case '"':
                                                                            skipColon();
                                                                            result.feedTemplateCssUrl = readText();
                                                                            continue;
                                                                        case 'L':
                                                                            if (matchName("ConfigSetting",
                                                                                    "FeedTemplateCSSURLStringLarge", 25)) {
                                                                                result.feedTemplateCssUrlLarge = readText();
                                                                            }
                                                                            continue;
                                                                        case 'X':
                                                                            if (matchName("ConfigSetting",
                                                                                    "FeedTemplateCSSURLStringXLarge", 25)) {
                                                                                result.feedTemplateCssUrlXLarge = readText();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("ConfigSetting", "FeedTemplateCSSURLString");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'H':
                                                                if (matchName("ConfigSetting", "FeedTemplateHTMLURLString", 13)) {
                                                                    result.feedTemplateHtmlUrl = readText();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "FeedTemplate");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigSetting", "Feed");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l':
                                        if (matchLiteral("ConfigSetting", "Flip", 2)) {
                                            switch (advance()) {
                                                case 'I':
                                                    if (matchName("ConfigSetting", "FlipItLaterFeedIdentifier", 5)) {
                                                        result.flipItLaterFeedIdentifier = readText();
                                                    }
                                                    continue;
                                                case 'b':
                                                    if (matchName("ConfigSetting", "FlipboardAccountPullInterval", 5)) {
                                                        result.flipboardAccountPullInterval = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigSetting", "Flip");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("ConfigSetting", "ForcedTOCReloadInterval", 2)) {
                                            result.forcedTocReloadInterval = readFloat();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigSetting", "F");
                                        continue;
                                }
                            case 'G':
                                if (matchName("ConfigSetting", "GoogleReaderMaxDisplayedUnreadCount", 1)) {
                                    result.googleReaderMaxDisplayedUnreadCount = readInt();
                                }
                                continue;
                            case 'H':
                                if (matchName("ConfigSetting", "HelpURLString", 1)) {
                                    result.helpUrl = readText();
                                }
                                continue;
                            case 'I':
                                if (matchLiteral("ConfigSetting", "In", 1)) {
                                    switch (advance()) {
                                        case 'S':
                                            if (matchName("ConfigSetting", "InStoreDemoImageURL", 3)) {
                                                result.inStoreDemoImageUrl = readText();
                                            }
                                            continue;
                                        case 'a':
                                            if (matchName("ConfigSetting", "InactiveAutomaticReloadInterval", 3)) {
                                                result.inactiveAutomaticReloadInterval = readFloat();
                                            }
                                            continue;
                                        case 'f':
                                            if (matchLiteral("ConfigSetting", "InfoPage", 3)) {
                                                switch (advance()) {
                                                    case 'H':
                                                        if (matchName("ConfigSetting", "InfoPageHTML", 9)) {
                                                            result.infoPageHtml = readText();
                                                        }
                                                        continue;
                                                    case 'L':
                                                        if (matchName("ConfigSetting", "InfoPageLandscapeHTML", 9)) {
                                                            result.infoPageLandscapeHtml = readText();
                                                        }
                                                        continue;
                                                    case 'M':
                                                        if (matchName("ConfigSetting", "InfoPageMaxCount", 9)) {
                                                            result.infoPageMaxCount = readInt();
                                                        }
                                                        continue;
                                                    case 'V':
                                                        if (matchName("ConfigSetting", "InfoPageVersion", 9)) {
                                                            result.infoPageVersion = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("ConfigSetting", "InfoPage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigSetting", "In");
                                            continue;
                                    }
                                }
                                continue;
                            case 'M':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("ConfigSetting", "MarkLastPageReadDelay", 2)) {
                                            result.markLastPageReadDelay = readFloat();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "Min", 2)) {
                                            switch (advance()) {
                                                case 'L':
                                                    if (matchLiteral("ConfigSetting", "MinLaunchesToDisplay", 4)) {
                                                        switch (advance()) {
                                                            case 'R':
                                                                if (matchName("ConfigSetting", "MinLaunchesToDisplayRateMe", 21)) {
                                                                    result.minLaunchesToDisplayRateMe = readInt();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchName("ConfigSetting", "MinLaunchesToDisplayUpdate", 21)) {
                                                                    result.minLaunchesToDisplayUpdate = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "MinLaunchesToDisplay");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchLiteral("ConfigSetting", "MinTimeToDisplayRateMe", 4)) {
                                                        switch (advance()) {
                                                            case '"':
                                                                skipColon();
                                                                result.minTimeToDisplayRateMe = readFloat();
                                                                continue;
                                                            case 'A':
                                                                if (matchName("ConfigSetting",
                                                                        "MinTimeToDisplayRateMeAfterRateLater", 23)) {
                                                                    result.minTimeToDisplayRateMeAfterRateLater = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "MinTimeToDisplayRateMe");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigSetting", "Min");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigSetting", "M");
                                        continue;
                                }
                            case 'N':
                                if (matchName("ConfigSetting", "NanoInlineAML", 1)) {
                                    result.nanoInlineAml = readBoolean();
                                }
                                continue;
                            case 'P':
                                if (matchName("ConfigSetting", "PrivacyPolicyURLString", 1)) {
                                    result.privacyPolicyUrl = readText();
                                }
                                continue;
                            case 'R':
                                if (matchName("ConfigSetting", "RefetchSectionsAndConfigJSONBackgroundDuration", 1)) {
                                    result.refetchSectionsAndConfigJsonBackgroundDuration = readInt();
                                }
                                continue;
                            case 'S':
                                if (matchLiteral("ConfigSetting", "SectionPickerF", 1)) {
                                    switch (advance()) {
                                        case 'l':
                                            if (matchName("ConfigSetting", "SectionPickerFlipboardIconImageURLString", 15)) {
                                                result.sectionPickerFlipboardIconImageUrl = readText();
                                            }
                                            continue;
                                        case 'o':
                                            if (matchName("ConfigSetting", "SectionPickerFolderIconImageURLString", 15)) {
                                                result.sectionPickerFolderIconImageUrl = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigSetting", "SectionPickerF");
                                            continue;
                                    }
                                }
                                continue;
                            case 'T':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("ConfigSetting", "TermsOfUseURLString", 2)) {
                                            result.termsOfUseUrl = readText();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Top", 2)) {
                                            switch (advance()) {
                                                case 'L':
                                                    if (matchName("ConfigSetting", "TopLevelAccountSubsectionMaximumAge", 4)) {
                                                        result.topLevelAccountSubsectionMaximumAge = readInt();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchLiteral("ConfigSetting", "TopStories", 4)) {
                                                        switch (advance()) {
                                                            case 'L':
                                                                if (matchName("ConfigSetting", "TopStoriesLayoutFrequency", 11)) {
                                                                    result.topStoriesLayoutFrequency = readInt();
                                                                }
                                                                continue;
                                                            case 'R':
                                                                if (matchName("ConfigSetting", "TopStoriesRequestCount", 11)) {
                                                                    result.topStoriesRequestCount = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("ConfigSetting", "TopStories");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    skipField("ConfigSetting", "Top");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'r':
                                        if (matchName("ConfigSetting", "TrustedWebViewDomainPattern", 2)) {
                                            result.trustedWebViewDomainPattern = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("ConfigSetting", "T");
                                        continue;
                                }
                            case 'U':
                                if (matchLiteral("ConfigSetting", "Usage", 1)) {
                                    switch (advance()) {
                                        case 'H':
                                            if (matchName("ConfigSetting", "UsageHost", 6)) {
                                                result.usageHost = readText();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchLiteral("ConfigSetting", "UsageSe", 6)) {
                                                switch (advance()) {
                                                    case 'n':
                                                        if (matchLiteral("ConfigSetting", "UsageSend", 8)) {
                                                            switch (advance()) {
                                                                case 'F':
                                                                    if (matchName("ConfigSetting", "UsageSendFirstInterval", 10)) {
                                                                        result.usageSendFirstInterval = readFloat();
                                                                    }
                                                                    continue;
                                                                case 'R':
                                                                    if (matchName("ConfigSetting", "UsageSendRepeatInterval",
                                                                            10)) {
                                                                        result.usageSendRepeatInterval = readFloat();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipField("ConfigSetting", "UsageSend");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 's':
                                                        if (matchName("ConfigSetting", "UsageSessionRefreshInterval", 8)) {
                                                            result.usageSessionRefreshInterval = readFloat();
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("ConfigSetting", "UsageSe");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipField("ConfigSetting", "Usage");
                                            continue;
                                    }
                                }
                                continue;
                            case 'W':
                                if (matchName("ConfigSetting", "WebViewRefererString", 1)) {
                                    result.webViewRefererString = readText();
                                }
                                continue;
                            case 'i':
                                if (matchName("ConfigSetting", "idioms", 1)) {
                                    Map<JsonValue, Style> idioms;
                                    if (beginObjectOrNull()) {
                                        idioms = new HashMap<>();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case '"': {
                                                    advance();
                                                    JsonValue key = readTextFrom(pos - 1);
                                                    // Skip whitespace and the colon before the value
                                                    while (current == ' ' || current == '\t' || current == '\r'
                                                            || current == '\n' || current == ':') {
                                                        advance();
                                                    }
                                                    idioms.put(key, readConfigSetting());
                                                    continue;
                                                }
                                                case '}':
                                                    advance();
                                                    break;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        idioms = null;
                                    }
                                    result.idioms = idioms;
                                }
                                continue;
                            default:
                                skipField("ConfigSetting", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final FeedItem readFeedItem() throws IOException {
        if (beginObject()) {
            FeedItem result = new FeedItem();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'E':
                                if (matchName("FeedItem", "EOS", 1)) {
                                    result.eos = readBoolean();
                                }
                                continue;
                            case 'a':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("FeedItem", "action", 2)) {
                                            result.action = readText();
                                        }
                                        continue;
                                    case 'l':
                                        switch (advance()) {
                                            case 'g':
                                                if (matchName("FeedItem", "algorithm", 3)) {
                                                    result.algorithm = readText();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchName("FeedItem", "allowFullscreenImage", 3)) {
                                                    result.allowFullscreenImage = readBoolean();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "al");
                                                continue;
                                        }
                                    case 'r':
                                        if (matchName("FeedItem", "article", 2)) {
                                            Link article;
                                            if (beginObject()) {
                                                article = new Link();
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            advance();
                                                            continue;
                                                        case '"':
                                                            switch (advance()) {
                                                                case 'p':
                                                                    if (matchName("FeedArticle", "partnerID", 1)) {
                                                                        article.partnerId = readText();
                                                                    }
                                                                    continue;
                                                                case 's':
                                                                    if (matchName("FeedArticle", "sectionID", 1)) {
                                                                        article.sectionId = readText();
                                                                    }
                                                                    continue;
                                                                case 't':
                                                                    if (matchName("FeedArticle", "templatePath", 1)) {
                                                                        article.templatePath = readText();
                                                                    }
                                                                    continue;
                                                                case 'u':
                                                                    if (matchName("FeedArticle", "url", 1)) {
                                                                        article.url = readText();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipField("FeedArticle", "");
                                                                    continue;
                                                            }
                                                        case '}':
                                                            advance();
                                                            break;
                                                        default:
                                                            fail();
                                                            continue;
                                                    }
                                                    break;
                                                }
                                            } else {
                                                article = null;
                                            }
                                            result.article = article;
                                        }
                                        continue;
                                    case 'u':
                                        if (matchLiteral("FeedItem", "author", 2)) {
                                            switch (advance()) {
                                                case 'D':
                                                    switch (advance()) {
                                                        case 'e':
                                                            if (matchName("FeedItem", "authorDescription", 8)) {
                                                                result.authorDescription = readText();
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchName("FeedItem", "authorDisplayName", 8)) {
                                                                result.authorDisplayName = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "authorD");
                                                            continue;
                                                    }
                                                case 'I':
                                                    if (matchName("FeedItem", "authorImageURL", 7)) {
                                                        result.authorImageUrl = readText();
                                                    }
                                                    continue;
                                                case 'L':
                                                    if (matchName("FeedItem", "authorLocation", 7)) {
                                                        result.authorLocation = readText();
                                                    }
                                                    continue;
                                                case 'U':
                                                    switch (advance()) {
                                                        case 'R':
                                                            if (matchName("FeedItem", "authorURL", 8)) {
                                                                result.authorUrl = readText();
                                                            }
                                                            continue;
                                                        case 's':
                                                            if (matchName("FeedItem", "authorUsername", 8)) {
                                                                result.authorUsername = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "authorU");
                                                            continue;
                                                    }
                                                default:
                                                    skipField("FeedItem", "author");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "a");
                                        continue;
                                }
                            case 'c':
                                switch (advance()) {
                                    case 'a':
                                        switch (advance()) {
                                            case 'n':
                                                switch (advance()) {
                                                    case 'C':
                                                        if (matchName("FeedItem", "canCompose", 4)) {
                                                            result.canCompose = readBoolean();
                                                        }
                                                        continue;
                                                    case 'L':
                                                        if (matchName("FeedItem", "canLike", 4)) {
                                                            result.canLike = readBoolean();
                                                        }
                                                        continue;
                                                    case 'R':
                                                        if (matchLiteral("FeedItem", "canRe", 4)) {
                                                            switch (advance()) {
                                                                case 'a':
                                                                    if (matchName("FeedItem", "canRead", 6)) {
                                                                        result.canRead = readBoolean();
                                                                    }
                                                                    continue;
                                                                case 'p':
                                                                    if (matchName("FeedItem", "canReply", 6)) {
                                                                        result.canReply = readBoolean();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipField("FeedItem", "canRe");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 'S':
                                                        if (matchName("FeedItem", "canShare", 4)) {
                                                            result.canShare = readBoolean();
                                                        }
                                                        continue;
                                                    case 'U':
                                                        if (matchName("FeedItem", "canUnread", 4)) {
                                                            result.canUnread = readBoolean();
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("FeedItem", "can");
                                                        continue;
                                                }
                                            case 't':
                                                if (matchName("FeedItem", "categories", 3)) {
                                                    result.categories = readList();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "ca");
                                                continue;
                                        }
                                    case 'o':
                                        if (matchName("FeedItem", "count", 2)) {
                                            result.count = readInt();
                                        }
                                        continue;
                                    case 'r':
                                        if (matchName("FeedItem", "crossPosts", 2)) {
                                            result.crossPosts = readFeedItems();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "c");
                                        continue;
                                }
                            case 'd':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("FeedItem", "dateCreated", 2)) {
                                            result.dateCreated = readLong();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchName("FeedItem", "displayNative", 2)) {
                                            result.displayNative = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "d");
                                        continue;
                                }
                            case 'e':
                                switch (advance()) {
                                    case 'r':
                                        if (matchName("FeedItem", "errormessage", 2)) {
                                            result.errorMessage = readText();
                                        }
                                        continue;
                                    case 'x':
                                        if (matchName("FeedItem", "excerptText", 2)) {
                                            result.excerptText = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "e");
                                        continue;
                                }
                            case 'f':
                                if (matchLiteral("FeedItem", "feed", 1)) {
                                    switch (advance()) {
                                        case 'T':
                                            if (matchName("FeedItem", "feedTitle", 5)) {
                                                result.feedTitle = readText();
                                            }
                                            continue;
                                        case 'U':
                                            if (matchName("FeedItem", "feedUrl", 5)) {
                                                result.feedUrl = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("FeedItem", "feed");
                                            continue;
                                    }
                                }
                                continue;
                            case 'h':
                                switch (advance()) {
                                    case '2':
                                        if (matchName("FeedItem", "h264URL", 2)) {
                                            result.h264Url = readText();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchName("FeedItem", "hashCode", 2)) {
                                            result.hashCode = readInt();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("FeedItem", "hide", 2)) {
                                            switch (advance()) {
                                                case 'O':
                                                    if (matchName("FeedItem", "hideOnCover", 5)) {
                                                        result.hideOnCover = readBoolean();
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchName("FeedItem", "hideTimelineDate", 5)) {
                                                        result.hideTimelineDate = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("FeedItem", "hide");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("FeedItem", "hostDisplayName", 2)) {
                                            result.hostDisplayName = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "h");
                                        continue;
                                }
                            case 'i':
                                switch (advance()) {
                                    case 'd':
                                        if (matchName("FeedItem", "id", 2)) {
                                            result.id = readText();
                                        }
                                        continue;
                                    case 'm':
                                        if (matchName("FeedItem", "imageURL", 2)) {
                                            result.imageUrl = readText();
                                        }
                                        continue;
                                    case 'n':
                                        switch (advance()) {
                                            case 'R':
                                                if (matchName("FeedItem", "inReplyToID", 3)) {
                                                    result.inReplyToId = readText();
                                                }
                                                continue;
                                            case 'g':
                                                if (matchName("FeedItem", "ingestionTime", 3)) {
                                                    result.ingestionTime = readLong();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchLiteral("FeedItem", "inline", 3)) {
                                                    switch (advance()) {
                                                        case 'L':
                                                            if (matchLiteral("FeedItem", "inlineLarge", 7)) {
                                                                switch (advance()) {
                                                                    case 'P':
                                                                        if (matchName("FeedItem", "inlineLargePortraitURL", 12)) {
                                                                            result.inlineLargePortraitUrl = readText();
                                                                        }
                                                                        continue;
                                                                    case 'U':
                                                                        if (matchName("FeedItem", "inlineLargeURL", 12)) {
                                                                            result.inlineLargeUrl = readText();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipField("FeedItem", "inlineLarge");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'M':
                                                            if (matchLiteral("FeedItem", "inlineMedium", 7)) {
                                                                switch (advance()) {
                                                                    case 'P':
                                                                        if (matchName("FeedItem", "inlineMediumPortraitURL", 13)) {
                                                                            result.inlineMediumPortraitUrl = readText();
                                                                        }
                                                                        continue;
                                                                    case 'U':
                                                                        if (matchName("FeedItem", "inlineMediumURL", 13)) {
                                                                            result.inlineMediumUrl = readText();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipField("FeedItem", "inlineMedium");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'S':
                                                            if (matchName("FeedItem", "inlineSmallURL", 7)) {
                                                                result.inlineSmallUrl = readText();
                                                            }
                                                            continue;
                                                        case 'X':
                                                            if (matchName("FeedItem", "inlineXlargeURL", 7)) {
                                                                result.inlineXlargeUrl = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "inline");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "in");
                                                continue;
                                        }
                                    case 's':
                                        switch (advance()) {
                                            case 'L':
                                                if (matchName("FeedItem", "isLiked", 3)) {
                                                    result.isLiked = readBoolean();
                                                }
                                                continue;
                                            case 'R':
                                                if (matchName("FeedItem", "isRead", 3)) {
                                                    result.isRead = readBoolean();
                                                }
                                                continue;
                                            case 'T':
                                                if (matchName("FeedItem", "isTextHTML", 3)) {
                                                    result.isTextHtml = readBoolean();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "is");
                                                continue;
                                        }
                                    case 't':
                                        if (matchName("FeedItem", "items", 2)) {
                                            result.items = readFeedItems();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "i");
                                        continue;
                                }
                            case 'l':
                                switch (advance()) {
                                    case 'a':
                                        switch (advance()) {
                                            case 'n':
                                                if (matchName("FeedItem", "language", 3)) {
                                                    result.language = readText();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchName("FeedItem", "largeURL", 3)) {
                                                    result.largeUrl = readText();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "la");
                                                continue;
                                        }
                                    case 'i':
                                        if (matchName("FeedItem", "license", 2)) {
                                            result.license = readText();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("FeedItem", "location", 2)) {
                                            Location2 location;
                                            if (beginObject()) {
                                                location = new Location2();
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            advance();
                                                            continue;
                                                        case '"':
                                                            switch (advance()) {
                                                                case 'l':
                                                                    switch (advance()) {
                                                                        case 'a':
                                                                            if (matchName("FeedItem$Location", "lat", 2)) {
                                                                                location.lat = readDouble();
                                                                            }
                                                                            continue;
                                                                        case 'o':
                                                                            if (matchName("FeedItem$Location", "lon", 2)) {
                                                                                location.lon = readDouble();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("FeedItem$Location", "l");
                                                                            continue;
                                                                    }
                                                                case 'n':
                                                                    if (matchName("FeedItem$Location", "name", 1)) {
                                                                        location.name = readText();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    skipField("FeedItem$Location", "");
                                                                    continue;
                                                            }
                                                        case '}':
                                                            advance();
                                                            break;
                                                        default:
                                                            fail();
                                                            continue;
                                                    }
                                                    break;
                                                }
                                            } else {
                                                location = null;
                                            }
                                            result.location = location;
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "l");
                                        continue;
                                }
                            case 'm':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("FeedItem", "magnetData", 2)) {
                                            result.magnetData = readObject();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchName("FeedItem", "mediumURL", 2)) {
                                            result.mediumUrl = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "m");
                                        continue;
                                }
                            case 'n':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("FeedItem", "neverLoadMore", 2)) {
                                            result.neverLoadMore = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("FeedItem", "noItemsText", 2)) {
                                            result.noItemsText = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("FeedItem", "nsfw", 2)) {
                                            result.nsfw = readInt();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "n");
                                        continue;
                                }
                            case 'o':
                                if (matchLiteral("FeedItem", "original", 1)) {
                                    switch (advance()) {
                                        case '"':
                                            skipColon();
                                            result.original = readFeedItem();
                                            continue;
                                        case '_':
                                            switch (advance()) {
                                                case 'h':
                                                    switch (advance()) {
                                                        case 'e':
                                                            if (matchName("FeedItem", "original_height", 11)) {
                                                                result.originalHeight = readInt();
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchName("FeedItem", "original_hints", 11)) {
                                                                result.originalHints = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "original_h");
                                                            continue;
                                                    }
                                                case 'w':
                                                    if (matchName("FeedItem", "original_width", 10)) {
                                                        result.originalWidth = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("FeedItem", "original_");
                                                    continue;
                                            }
                                        default:
                                            skipField("FeedItem", "original");
                                            continue;
                                    }
                                }
                                continue;
                            case 'p':
                                switch (advance()) {
                                    case 'l':
                                        if (matchName("FeedItem", "plainText", 2)) {
                                            result.plainText = readText();
                                        }
                                        continue;
                                    case 'o':
                                        switch (advance()) {
                                            case 'r':
                                                if (matchLiteral("FeedItem", "portrait_", 3)) {
                                                    switch (advance()) {
                                                        case 'h':
                                                            if (matchName("FeedItem", "portrait_height", 10)) {
                                                                result.portraitHeight = readInt();
                                                            }
                                                            continue;
                                                        case 'w':
                                                            if (matchName("FeedItem", "portrait_width", 10)) {
                                                                result.portraitWidth = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "portrait_");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 's':
                                                if (matchName("FeedItem", "posterFrameURL", 3)) {
                                                    result.posterFrameUrl = readText();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "po");
                                                continue;
                                        }
                                    case 'r':
                                        if (matchName("FeedItem", "private", 2)) {
                                            result.isPrivate = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "p");
                                        continue;
                                }
                            case 'r':
                                switch (advance()) {
                                    case 'e':
                                        switch (advance()) {
                                            case 'a':
                                                switch (advance()) {
                                                    case 'd':
                                                        if (matchName("FeedItem", "readButtonCaption", 4)) {
                                                            result.readButtonCaption = readText();
                                                        }
                                                        continue;
                                                    case 's':
                                                        if (matchName("FeedItem", "reason", 4)) {
                                                            MediaGroup reason;
                                                            if (beginObject()) {
                                                                reason = new MediaGroup();
                                                                while (true) {
                                                                    switch (current) {
                                                                        case '\t':
                                                                        case '\n':
                                                                        case '\r':
                                                                        case ' ':
                                                                        case ',':
                                                                            advance();
                                                                            continue;
                                                                        case '"':
                                                                            switch (advance()) {
                                                                                case 's':
                                                                                    if (matchName("FeedItem$Note", "sectionLinks", 1)) {
                                                                                        reason.sectionLinks = readFeedSectionLinks();
                                                                                    }
                                                                                    continue;
                                                                                case 't':
                                                                                    if (matchName("FeedItem$Note", "text", 1)) {
                                                                                        reason.text = readText();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    skipField("FeedItem$Note", "");
                                                                                    continue;
                                                                            }
                                                                        case '}':
                                                                            advance();
                                                                            break;
                                                                        default:
                                                                            fail();
                                                                            continue;
                                                                    }
                                                                    break;
                                                                }
                                                            } else {
                                                                reason = null;
                                                            }
                                                            result.reason = reason;
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("FeedItem", "rea");
                                                        continue;
                                                }
                                            case 'f':
                                                if (matchName("FeedItem", "referredByItems", 3)) {
                                                    result.referredByItems = readFeedItems();
                                                }
                                                continue;
                                            case 'm':
                                                if (matchName("FeedItem", "remoteServiceItemID", 3)) {
                                                    result.remoteServiceItemId = readText();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "re");
                                                continue;
                                        }
                                    case 's':
                                        if (matchLiteral("FeedItem", "rss", 2)) {
                                            switch (advance()) {
                                                case 'B':
                                                    if (matchName("FeedItem", "rssBaseURL", 4)) {
                                                        result.rssBaseUrl = readText();
                                                    }
                                                    continue;
                                                case 'C':
                                                    if (matchName("FeedItem", "rssCustomClasses", 4)) {
                                                        result.rssCustomClasses = readText();
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchName("FeedItem", "rssText", 4)) {
                                                        result.rssText = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("FeedItem", "rss");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "r");
                                        continue;
                                }
                            case 's':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("FeedItem", "score", 2)) {
                                            result.score = readInt();
                                        }
                                        continue;
                                    case 'e':
                                        switch (advance()) {
                                            case 'c':
                                                if (matchLiteral("FeedItem", "section", 3)) {
                                                    switch (advance()) {
                                                        case '"': {
                                                            skipColon();
                                                            ArticleMeta section;
                                                            if (beginObject()) {
                                                                section = new ArticleMeta();
                                                                while (true) {
                                                                    switch (current) {
                                                                        case '\t':
                                                                        case '\n':
                                                                        case '\r':
                                                                        case ' ':
                                                                        case ',':
                                                                            advance();
                                                                            continue;
                                                                        case '"':
                                                                            switch (advance()) {
                                                                                case 'c':
                                                                                    if (matchName("FeedSection", "campaignTarget", 1)) {
                                                                                        section.campaignTarget = readText();
                                                                                    }
                                                                                    continue;
                                                                                case 'i':
                                                                                    if (matchName("FeedSection", "imageURL", 1)) {
                                                                                        section.imageUrl = readText();
                                                                                    }
                                                                                    continue;
                                                                                case 'p':
                                                                                    switch (advance()) {
                                                                                        case 'a':
                                                                                            if (matchName("FeedSection", "partnerId", 2)) {
                                                                                                section.partnerId = readText();
                                                                                            }
                                                                                            continue;
                                                                                        case 'r':
                                                                                            if (matchName("FeedSection", "private", 2)) {
                                                                                                section.isPrivate = readBoolean();
                                                                                            }
                                                                                            continue;
                                                                                        default:
                                                                                            skipField("FeedSection", "p");
                                                                                            continue;
                                                                                    }
                                                                                case 'r':
                                                                                    if (matchName("FeedSection", "remoteid", 1)) {
                                                                                        section.remoteId = readText();
                                                                                    }
                                                                                    continue;
                                                                                case 's':
                                                                                    if (matchName("FeedSection", "service", 1)) {
                                                                                        section.service = readText();
                                                                                    }
                                                                                    continue;
                                                                                case 't':
                                                                                    if (matchName("FeedSection", "type", 1)) {
                                                                                        section.type = readText();
                                                                                    }
                                                                                    continue;
                                                                                case 'u':
                                                                                    if (matchName("FeedSection", "unreadRemoteid", 1)) {
                                                                                        section.unreadRemoteId = readText();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    skipField("FeedSection", "");
                                                                                    continue;
                                                                            }
                                                                        case '}':
                                                                            advance();
                                                                            break;
                                                                        default:
                                                                            fail();
                                                                            continue;
                                                                    }
                                                                    break;
                                                                }
                                                            } else {
                                                                section = null;
                                                            }
                                                            result.section = section;
                                                            continue;
                                                        }
                                                        case 'I':
                                                            if (matchLiteral("FeedItem", "sectionID", 8)) {
                                                                switch (advance()) {
                                                                    case '"':
                                                                        skipColon();
                                                                        result.sectionId = readText();
                                                                        continue;
                                                                    case 'T':
                                                                        if (matchName("FeedItem", "sectionIDType", 10)) {
                                                                            result.sectionIdType = readText();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipField("FeedItem", "sectionID");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'L':
                                                            if (matchName("FeedItem", "sectionLinks", 8)) {
                                                                result.sectionLinks = readFeedSectionLinks();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "section");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'r':
                                                if (matchName("FeedItem", "service", 3)) {
                                                    result.service = readText();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "se");
                                                continue;
                                        }
                                    case 'm':
                                        if (matchName("FeedItem", "smallURL", 2)) {
                                            result.smallUrl = readText();
                                        }
                                        continue;
                                    case 'o':
                                        switch (advance()) {
                                            case 'r':
                                                if (matchName("FeedItem", "sortValue", 3)) {
                                                    result.sortValue = readLong();
                                                }
                                                continue;
                                            case 'u':
                                                if (matchLiteral("FeedItem", "source", 3)) {
                                                    switch (advance()) {
                                                        case 'M':
                                                            if (matchName("FeedItem", "sourceMagazineURL", 7)) {
                                                                result.sourceMagazineUrl = readText();
                                                            }
                                                            continue;
                                                        case 'U':
                                                            if (matchName("FeedItem", "sourceURL", 7)) {
                                                                result.sourceUrl = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "source");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "so");
                                                continue;
                                        }
                                    case 'u':
                                        if (matchName("FeedItem", "success", 2)) {
                                            result.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "s");
                                        continue;
                                }
                            case 't':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("FeedItem", "text", 2)) {
                                            result.text = readText();
                                        }
                                        continue;
                                    case 'i':
                                        switch (advance()) {
                                            case 'm':
                                                if (matchName("FeedItem", "time", 3)) {
                                                    result.time = readInt();
                                                }
                                                continue;
                                            case 't':
                                                if (matchName("FeedItem", "title", 3)) {
                                                    result.title = readText();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "ti");
                                                continue;
                                        }
                                    case 'o':
                                        switch (advance()) {
                                            case 'p':
                                                if (matchName("FeedItem", "topStory", 3)) {
                                                    result.topStory = readBoolean();
                                                }
                                                continue;
                                            case 't':
                                                if (matchName("FeedItem", "totalCount", 3)) {
                                                    result.totalCount = readInt();
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "to");
                                                continue;
                                        }
                                    case 'y':
                                        if (matchName("FeedItem", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "t");
                                        continue;
                                }
                            case 'u':
                                switch (advance()) {
                                    case 'r':
                                        if (matchName("FeedItem", "urls", 2)) {
                                            result.urls = readList();
                                        }
                                        continue;
                                    case 's':
                                        if (matchLiteral("FeedItem", "user", 2)) {
                                            switch (advance()) {
                                                case '"': {
                                                    skipColon();
                                                    ListHolder user;
                                                    if (beginObject()) {
                                                        user = new ListHolder();
                                                        while (true) {
                                                            switch (current) {
                                                                case '\t':
                                                                case '\n':
                                                                case '\r':
                                                                case ' ':
                                                                case ',':
                                                                    advance();
                                                                    continue;
                                                                case '"':
                                                                    switch (advance()) {
                                                                        case 'm':
                                                                            if (matchLiteral("UserServices", "my", 1)) {
                                                                                switch (advance()) {
                                                                                    case 'R':
                                                                                        if (matchName("UserServices", "myReadLaterServices", 3)) {
                                                                                            user.myReadLaterServices = readUserServices();
                                                                                        }
                                                                                        continue;
                                                                                    case 'S':
                                                                                        if (matchName("UserServices", "myServices", 3)) {
                                                                                            user.myServices = readUserServices();
                                                                                        }
                                                                                        continue;
                                                                                    default:
                                                                                        skipField("UserServices", "my");
                                                                                        continue;
                                                                                }
                                                                            }
                                                                            continue;
                                                                        case 'n':
                                                                            if (matchName("UserServices", "name", 1)) {
                                                                                user.name = readText();
                                                                            }
                                                                            continue;
                                                                        case 's':
                                                                            if (matchName("UserServices", "stateRevisions", 1)) {
                                                                                user.stateRevisions = readStateRevisions();
                                                                            }
                                                                            continue;
                                                                        case 'u':
                                                                            if (matchName("UserServices", "userid", 1)) {
                                                                                user.userId = readInt();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            skipField("UserServices", "");
                                                                            continue;
                                                                    }
                                                                case '}':
                                                                    advance();
                                                                    break;
                                                                default:
                                                                    fail();
                                                                    continue;
                                                            }
                                                            break;
                                                        }
                                                    } else {
                                                        user = null;
                                                    }
                                                    result.user = user;
                                                    continue;
                                                }
                                                case 'i':
                                                    if (matchName("FeedItem", "userid", 5)) {
                                                        result.userId = readText();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("FeedItem", "user");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        skipField("FeedItem", "u");
                                        continue;
                                }
                            case 'v':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("FeedItem", "version", 2)) {
                                            result.version = readText();
                                        }
                                        continue;
                                    case 'i':
                                        switch (advance()) {
                                            case 'a':
                                                if (matchName("FeedItem", "viaService", 3)) {
                                                    result.viaService = readText();
                                                }
                                                continue;
                                            case 'd':
                                                if (matchLiteral("FeedItem", "video", 3)) {
                                                    switch (advance()) {
                                                        case 'E':
                                                            if (matchName("FeedItem", "videoEmbedHtml", 6)) {
                                                                result.videoEmbedHtml = readText();
                                                            }
                                                            continue;
                                                        case 'S':
                                                            if (matchName("FeedItem", "videoSiteURL", 6)) {
                                                                result.videoSiteUrl = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("FeedItem", "video");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("FeedItem", "vi");
                                                continue;
                                        }
                                    default:
                                        skipField("FeedItem", "v");
                                        continue;
                                }
                            case 'x':
                                if (matchName("FeedItem", "xlargeURL", 1)) {
                                    result.xlargeUrl = readText();
                                }
                                continue;
                            default:
                                skipField("FeedItem", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final List<FeedItem> readFeedItems() throws IOException {
        if (beginArray()) {
            List<FeedItem> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readFeedItem());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private AlbumInfo readFeedSectionLink() throws IOException {
        if (beginObject()) {
            AlbumInfo result = new AlbumInfo();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'i':
                                if (matchName("FeedSectionLink", "imageURL", 1)) {
                                    result.imageUrl = readText();
                                }
                                continue;
                            case 'l':
                                if (matchName("FeedSectionLink", "linkType", 1)) {
                                    result.linkType = readText();
                                }
                                continue;
                            case 'p':
                                if (matchName("FeedSectionLink", "private", 1)) {
                                    result.isPrivate = readBoolean();
                                }
                                continue;
                            case 'r':
                                if (matchLiteral("FeedSectionLink", "re", 1)) {
                                    switch (advance()) {
                                        case 'f':
                                            if (matchName("FeedSectionLink", "referringText", 3)) {
                                                result.referringText = readText();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchName("FeedSectionLink", "remoteid", 3)) {
                                                result.remoteId = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("FeedSectionLink", "re");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                switch (advance()) {
                                    case 'e':
                                        if (matchName("FeedSectionLink", "service", 2)) {
                                            result.service = readText();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("FeedSectionLink", "sourceURL", 2)) {
                                            result.sourceUrl = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedSectionLink", "s");
                                        continue;
                                }
                            case 't':
                                switch (advance()) {
                                    case 'i':
                                        if (matchName("FeedSectionLink", "title", 2)) {
                                            result.title = readText();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchName("FeedSectionLink", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("FeedSectionLink", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchLiteral("FeedSectionLink", "user", 1)) {
                                    switch (advance()) {
                                        case 'I':
                                            if (matchName("FeedSectionLink", "userID", 5)) {
                                                result.userId = readText();
                                            }
                                            continue;
                                        case 'n':
                                            if (matchName("FeedSectionLink", "username", 5)) {
                                                result.username = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("FeedSectionLink", "user");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                skipField("FeedSectionLink", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<AlbumInfo> readFeedSectionLinks() throws IOException {
        if (beginArray()) {
            List<AlbumInfo> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readFeedSectionLink());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private FirstRunSection readFirstRunSection() throws IOException {
        if (beginObject()) {
            FirstRunSection result = new FirstRunSection();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'd':
                                if (matchName("FirstRunSection", "description", 1)) {
                                    result.description = readString();
                                }
                                continue;
                            case 'i':
                                if (matchName("FirstRunSection", "imageURL", 1)) {
                                    result.imageUrl = readString();
                                }
                                continue;
                            case 'k':
                                if (matchName("FirstRunSection", "keywords", 1)) {
                                    result.keywords = readString();
                                }
                                continue;
                            case 'm':
                                if (matchName("FirstRunSection", "maskImageName", 1)) {
                                    result.maskImageName = readString();
                                }
                                continue;
                            case 'p':
                                if (matchName("FirstRunSection", "preselected", 1)) {
                                    result.preselected = readBoolean();
                                }
                                continue;
                            case 'r':
                                if (matchName("FirstRunSection", "remoteid", 1)) {
                                    result.remoteId = readInt();
                                }
                                continue;
                            case 's':
                                if (matchLiteral("FirstRunSection", "selected", 1)) {
                                    switch (advance()) {
                                        case 'B':
                                            if (matchName("FirstRunSection", "selectedBackgroundColor", 9)) {
                                                result.selectedBackgroundColor = readString();
                                            }
                                            continue;
                                        case 'I':
                                            if (matchName("FirstRunSection", "selectedImageName", 9)) {
                                                result.selectedImageName = readString();
                                            }
                                            continue;
                                        case 'P':
                                            if (matchName("FirstRunSection", "selectedPhotoImageName", 9)) {
                                                result.selectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            skipField("FirstRunSection", "selected");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                if (matchName("FirstRunSection", "title", 1)) {
                                    result.title = readString();
                                }
                                continue;
                            case 'u':
                                if (matchLiteral("FirstRunSection", "unselected", 1)) {
                                    switch (advance()) {
                                        case 'I':
                                            if (matchName("FirstRunSection", "unselectedImageName", 11)) {
                                                result.unselectedImageName = readString();
                                            }
                                            continue;
                                        case 'P':
                                            if (matchName("FirstRunSection", "unselectedPhotoImageName", 11)) {
                                                result.unselectedPhotoImageName = readString();
                                            }
                                            continue;
                                        default:
                                            skipField("FirstRunSection", "unselected");
                                            continue;
                                    }
                                }
                                continue;
                            default:
                                skipField("FirstRunSection", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<FirstRunSection> readFirstRunSections() throws IOException {
        if (beginArray()) {
            List<FirstRunSection> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readFirstRunSection());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private NamedValue readFirstRunService() throws IOException {
        if (beginObject()) {
            NamedValue result = new NamedValue();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'r':
                                if (matchName("FirstRunService", "remoteid", 1)) {
                                    result.remoteId = readString();
                                }
                                continue;
                            case 't':
                                if (matchName("FirstRunService", "title", 1)) {
                                    result.title = readString();
                                }
                                continue;
                            default:
                                skipField("FirstRunService", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final StatusItem readSearchResult() throws IOException {
        if (beginObject()) {
            StatusItem result = new StatusItem();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                switch (advance()) {
                                    case 'a':
                                        if (matchLiteral("SearchResult", "category", 2)) {
                                            switch (advance()) {
                                                case '"':
                                                    skipColon();
                                                    result.category = readText();
                                                    continue;
                                                case 'L':
                                                    if (matchLiteral("SearchResult", "categoryList", 9)) {
                                                        switch (advance()) {
                                                            case '"':
                                                                skipColon();
                                                                result.categoryList = readText();
                                                                continue;
                                                            case 'W':
                                                                if (matchName("SearchResult", "categoryListWeight", 13)) {
                                                                    result.categoryListWeight = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                skipField("SearchResult", "categoryList");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchName("SearchResult", "categoryTitle", 9)) {
                                                        result.categoryTitle = readText();
                                                    }
                                                    continue;
                                                case 'W':
                                                    if (matchName("SearchResult", "categoryWeight", 9)) {
                                                        result.categoryWeight = readFloat();
                                                    }
                                                    continue;
                                                default:
                                                    skipField("SearchResult", "category");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchName("SearchResult", "count", 2)) {
                                            result.count = readLong();
                                        }
                                        continue;
                                    default:
                                        skipField("SearchResult", "c");
                                        continue;
                                }
                            case 'd':
                                if (matchName("SearchResult", "description", 1)) {
                                    result.description = readText();
                                }
                                continue;
                            case 'f':
                                if (matchName("SearchResult", "flipster", 1)) {
                                    result.flipster = readBoolean();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("SearchResult", "icon", 2)) {
                                            result.icon = readText();
                                        }
                                        continue;
                                    case 'm':
                                        if (matchName("SearchResult", "imageURL", 2)) {
                                            result.imageUrl = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("SearchResult", "isFavicon", 2)) {
                                            result.isFavicon = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("SearchResult", "i");
                                        continue;
                                }
                            case 'r':
                                if (matchName("SearchResult", "remoteid", 1)) {
                                    result.remoteId = readText();
                                }
                                continue;
                            case 's':
                                if (matchLiteral("SearchResult", "se", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("SearchResult", "sectionTitle", 3)) {
                                                result.sectionTitle = readText();
                                            }
                                            continue;
                                        case 'r':
                                            if (matchName("SearchResult", "service", 3)) {
                                                result.service = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("SearchResult", "se");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                if (matchLiteral("SearchResult", "ti", 1)) {
                                    switch (advance()) {
                                        case 'm':
                                            if (matchName("SearchResult", "time", 3)) {
                                                result.time = readLong();
                                            }
                                            continue;
                                        case 't':
                                            if (matchLiteral("SearchResult", "title", 3)) {
                                                switch (advance()) {
                                                    case '"':
                                                        skipColon();
                                                        result.title = readText();
                                                        continue;
                                                    case 'S':
                                                        if (matchName("SearchResult", "titleSuffix", 6)) {
                                                            result.titleSuffix = readText();
                                                        }
                                                        continue;
                                                    default:
                                                        skipField("SearchResult", "title");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            skipField("SearchResult", "ti");
                                            continue;
                                    }
                                }
                                continue;
                            case 'u':
                                if (matchName("SearchResult", "unreadRemoteid", 1)) {
                                    result.unreadRemoteId = readText();
                                }
                                continue;
                            case 'v':
                                if (matchLiteral("SearchResult", "ver", 1)) {
                                    switch (advance()) {
                                        case 'i':
                                            if (matchName("SearchResult", "verified", 4)) {
                                                result.verified = readBoolean();
                                            }
                                            continue;
                                        case 's':
                                            if (matchName("SearchResult", "version", 4)) {
                                                result.version = readString();
                                            }
                                            continue;
                                        default:
                                            skipField("SearchResult", "ver");
                                            continue;
                                    }
                                }
                                continue;
                            case 'w':
                                if (matchName("SearchResult", "weight", 1)) {
                                    result.weight = readFloat();
                                }
                                continue;
                            default:
                                skipField("SearchResult", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final FlatItemGroup readSectionListResult() throws IOException {
        if (beginObject()) {
            FlatItemGroup result = new FlatItemGroup();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("SectionListResult", "code", 1)) {
                                    result.code = readInt();
                                }
                                continue;
                            case 'e':
                                if (matchLiteral("SectionListResult", "error", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("SectionListResult", "errorcode", 6)) {
                                                result.errorCode = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchName("SectionListResult", "errormessage", 6)) {
                                                result.errorMessage = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("SectionListResult", "error");
                                            continue;
                                    }
                                }
                                continue;
                            case 'i':
                                if (matchName("SectionListResult", "items", 1)) {
                                    result.items = readSectionListItems();
                                }
                                continue;
                            case 'p':
                                if (matchName("SectionListResult", "pageKey", 1)) {
                                    result.pageKey = readText();
                                }
                                continue;
                            case 'r':
                                if (matchName("SectionListResult", "results", 1)) {
                                    result.results = readSectionListItems();
                                }
                                continue;
                            case 's':
                                if (matchName("SectionListResult", "success", 1)) {
                                    result.success = readBoolean();
                                }
                                continue;
                            case 't':
                                if (matchName("SectionListResult", "time", 1)) {
                                    result.time = readLong();
                                }
                                continue;
                            default:
                                skipField("SectionListResult", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private ContainerItem readSectionListItem() throws IOException {
        if (beginObject()) {
            ContainerItem result = new ContainerItem();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("SectionListResult$Item", "categoryid", 1)) {
                                    result.categoryId = readText();
                                }
                                continue;
                            case 'd':
                                if (matchName("SectionListResult$Item", "description", 1)) {
                                    result.description = readText();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("SectionListResult$Item", "icon", 2)) {
                                            result.icon = readText();
                                        }
                                        continue;
                                    case 'd':
                                        if (matchName("SectionListResult$Item", "id", 2)) {
                                            result.id = readText();
                                        }
                                        continue;
                                    case 'm':
                                        if (matchName("SectionListResult$Item", "imageURL", 2)) {
                                            result.imageUrl = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("SectionListResult$Item", "isFavicon", 2)) {
                                            result.isFavicon = readBoolean();
                                        }
                                        continue;
                                    case 't':
                                        if (matchName("SectionListResult$Item", "items", 2)) {
                                            result.items = readSectionListItems();
                                        }
                                        continue;
                                    default:
                                        skipField("SectionListResult$Item", "i");
                                        continue;
                                }
                            case 'p':
                                switch (advance()) {
                                    case 'a':
                                        if (matchName("SectionListResult$Item", "pageKey", 2)) {
                                            result.pageKey = readText();
                                        }
                                        continue;
                                    case 'r':
                                        if (matchName("SectionListResult$Item", "private", 2)) {
                                            result.isPrivate = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("SectionListResult$Item", "p");
                                        continue;
                                }
                            case 'r':
                                if (matchName("SectionListResult$Item", "remoteid", 1)) {
                                    result.remoteId = readText();
                                }
                                continue;
                            case 's':
                                switch (advance()) {
                                    case 'e':
                                        switch (advance()) {
                                            case 'c':
                                                if (matchName("SectionListResult$Item", "sectionTitle", 3)) {
                                                    result.sectionTitle = readText();
                                                }
                                                continue;
                                            case 'r':
                                                if (matchName("SectionListResult$Item", "service", 3)) {
                                                    result.service = readText();
                                                }
                                                continue;
                                            default:
                                                skipField("SectionListResult$Item", "se");
                                                continue;
                                        }
                                    case 'h':
                                        if (matchName("SectionListResult$Item", "showInline", 2)) {
                                            result.showInline = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("SectionListResult$Item", "s");
                                        continue;
                                }
                            case 't':
                                switch (advance()) {
                                    case 'i':
                                        if (matchName("SectionListResult$Item", "title", 2)) {
                                            result.title = readText();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchName("SectionListResult$Item", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("SectionListResult$Item", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchLiteral("SectionListResult$Item", "unread", 1)) {
                                    switch (advance()) {
                                        case 'C':
                                            if (matchName("SectionListResult$Item", "unreadCount", 7)) {
                                                result.unreadCount = readInt();
                                            }
                                            continue;
                                        case 'R':
                                            if (matchName("SectionListResult$Item", "unreadRemoteid", 7)) {
                                                result.unreadRemoteId = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("SectionListResult$Item", "unread");
                                            continue;
                                    }
                                }
                                continue;
                            case 'v':
                                if (matchName("SectionListResult$Item", "verified", 1)) {
                                    result.verified = readBoolean();
                                }
                                continue;
                            default:
                                skipField("SectionListResult$Item", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<ContainerItem> readSectionListItems() throws IOException {
        if (beginArray()) {
            List<ContainerItem> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readSectionListItem());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final SectionHolder readUserInfo() throws IOException {
        if (beginObject()) {
            SectionHolder result = new SectionHolder();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("UserInfo", "code", 1)) {
                                    result.code = readInt();
                                }
                                continue;
                            case 'e':
                                if (matchLiteral("UserInfo", "error", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("UserInfo", "errorcode", 6)) {
                                                result.errorCode = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchName("UserInfo", "errormessage", 6)) {
                                                result.errorMessage = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserInfo", "error");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                if (matchName("UserInfo", "success", 1)) {
                                    result.success = readBoolean();
                                }
                                continue;
                            case 't':
                                if (matchName("UserInfo", "time", 1)) {
                                    result.time = readLong();
                                }
                                continue;
                            case 'u':
                                if (matchName("UserInfo", "userInfo", 1)) {
                                    result.userInfo = readUserInfoInfo();
                                }
                                continue;
                            default:
                                skipField("UserInfo", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final SectionData readUserInfoInfo() throws IOException {
        SectionData result = null;
        if (beginObject()) {
            result = new SectionData();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("UserInfo$Info", "code", 1)) {
                                    result.code = readInt();
                                }
                                continue;
                            case 'e':
                                if (matchLiteral("UserInfo$Info", "error", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("UserInfo$Info", "errorcode", 6)) {
                                                result.errorCode = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchName("UserInfo$Info", "errormessage", 6)) {
                                                result.errorMessage = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserInfo$Info", "error");
                                            continue;
                                    }
                                }
                                continue;
                            case 'm':
                                if (matchLiteral("UserInfo$Info", "my", 1)) {
                                    switch (advance()) {
                                        case 'R':
                                            if (matchName("UserInfo$Info", "myReadLaterServices", 3)) {
                                                result.myReadLaterServices = readUserServices();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchName("UserInfo$Info", "myServices", 3)) {
                                                result.myServices = readUserServices();
                                            }
                                            continue;
                                        default:
                                            skipField("UserInfo$Info", "my");
                                            continue;
                                    }
                                }
                                continue;
                            case 'n':
                                if (matchName("UserInfo$Info", "name", 1)) {
                                    result.name = readText();
                                }
                                continue;
                            case 's':
                                switch (advance()) {
                                    case 't':
                                        if (matchName("UserInfo$Info", "states", 2)) {
                                            List<Snapshot> states;
                                            if (beginArray()) {
                                                states = new ArrayList<>();
                                                while (true) {
                                                    switch (current) {
                                                        case '\t':
                                                        case '\n':
                                                        case '\r':
                                                        case ' ':
                                                        case ',':
                                                            advance();
                                                            continue;
                                                        case ']':
                                                            advance();
                                                            break;
                                                        case 'n':
                                                        case '{':
                                                            states.add(readState());
                                                            continue;
                                                        default:
                                                            fail();
                                                            continue;
                                                    }
                                                    break;
                                                }
                                            } else {
                                                states = null;
                                            }
                                            result.states = states;
                                        }
                                        continue;
                                    case 'u':
                                        if (matchName("UserInfo$Info", "success", 2)) {
                                            result.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("UserInfo$Info", "s");
                                        continue;
                                }
                            case 't':
                                if (matchName("UserInfo$Info", "time", 1)) {
                                    result.time = readLong();
                                }
                                continue;
                            case 'u':
                                if (matchName("UserInfo$Info", "userid", 1)) {
                                    result.userId = readInt();
                                }
                                continue;
                            default:
                                skipField("UserInfo$Info", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private ProfileInfo readUserService() throws IOException {
        if (beginObject()) {
            ProfileInfo result = new ProfileInfo();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("UserService", "confirmedEmail", 1)) {
                                    result.confirmedEmail = readBoolean();
                                }
                                continue;
                            case 'e':
                                if (matchName("UserService", "email", 1)) {
                                    result.email = readText();
                                }
                                continue;
                            case 'i':
                                switch (advance()) {
                                    case 'm':
                                        if (matchName("UserService", "image", 2)) {
                                            result.image = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("UserService", "isNew", 2)) {
                                            result.isNew = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("UserService", "i");
                                        continue;
                                }
                            case 'n':
                                if (matchName("UserService", "name", 1)) {
                                    result.name = readText();
                                }
                                continue;
                            case 'p':
                                if (matchName("UserService", "profileURL", 1)) {
                                    result.profileUrl = readText();
                                }
                                continue;
                            case 'r':
                                if (matchName("UserService", "remoteid", 1)) {
                                    result.remoteId = readText();
                                }
                                continue;
                            case 's':
                                switch (advance()) {
                                    case 'c':
                                        if (matchName("UserService", "screenname", 2)) {
                                            result.screenName = readText();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchName("UserService", "service", 2)) {
                                            result.service = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("UserService", "s");
                                        continue;
                                }
                            case 'u':
                                switch (advance()) {
                                    case 'n':
                                        if (matchName("UserService", "unreadRemoteid", 2)) {
                                            result.unreadRemoteId = readText();
                                        }
                                        continue;
                                    case 's':
                                        if (matchName("UserService", "userid", 2)) {
                                            result.userId = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("UserService", "u");
                                        continue;
                                }
                            default:
                                skipField("UserService", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<ProfileInfo> readUserServices() throws IOException {
        if (beginArray()) {
            List<ProfileInfo> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readUserService());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Counts readStateRevisions() throws IOException {
        if (beginObject()) {
            Counts result = new Counts();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("UserServices$StateRevisions", "coverSections", 1)) {
                                    result.coverSections = readText();
                                }
                                continue;
                            case 'f':
                                if (matchLiteral("UserServices$StateRevisions", "flap_c", 1)) {
                                    switch (advance()) {
                                        case 'o':
                                            if (matchName("UserServices$StateRevisions", "flap_coverSections", 7)) {
                                                result.flapCoverSections = readText();
                                            }
                                            continue;
                                        case 'u':
                                            if (matchName("UserServices$StateRevisions", "flap_curation", 7)) {
                                                result.flapCuration = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserServices$StateRevisions", "flap_c");
                                            continue;
                                    }
                                }
                                continue;
                            case 'u':
                                if (matchName("UserServices$StateRevisions", "user", 1)) {
                                    result.user = readText();
                                }
                                continue;
                            default:
                                skipField("UserServices$StateRevisions", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final UserState readUserState() throws IOException {
        if (beginObject()) {
            UserState result = new UserState();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'c':
                                if (matchName("UserState", "code", 1)) {
                                    result.code = readInt();
                                }
                                continue;
                            case 'e':
                                if (matchLiteral("UserState", "error", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("UserState", "errorcode", 6)) {
                                                result.errorCode = readInt();
                                            }
                                            continue;
                                        case 'm':
                                            if (matchName("UserState", "errormessage", 6)) {
                                                result.errorMessage = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserState", "error");
                                            continue;
                                    }
                                }
                                continue;
                            case 'r':
                                if (matchName("UserState", "revision", 1)) {
                                    result.revision = readString();
                                }
                                continue;
                            case 's':
                                switch (advance()) {
                                    case 't':
                                        if (matchName("UserState", "state", 2)) {
                                            result.state = readState();
                                        }
                                        continue;
                                    case 'u':
                                        if (matchName("UserState", "success", 2)) {
                                            result.success = readBoolean();
                                        }
                                        continue;
                                    default:
                                        skipField("UserState", "s");
                                        continue;
                                }
                            case 't':
                                switch (advance()) {
                                    case 'i':
                                        if (matchName("UserState", "time", 2)) {
                                            result.time = readLong();
                                        }
                                        continue;
                                    case 'y':
                                        if (matchName("UserState", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("UserState", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchName("UserState", "userid", 1)) {
                                    result.userId = readInt();
                                }
                                continue;
                            default:
                                skipField("UserState", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private CacheKey readMutedAuthor() throws IOException {
        if (beginObject()) {
            CacheKey result = new CacheKey();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'a':
                                if (matchLiteral("UserState$MutedAuthor", "author", 1)) {
                                    switch (advance()) {
                                        case 'D':
                                            if (matchName("UserState$MutedAuthor", "authorDisplayName", 7)) {
                                                result.authorDisplayName = readText();
                                            }
                                            continue;
                                        case 'I':
                                            if (matchName("UserState$MutedAuthor", "authorID", 7)) {
                                                result.authorId = readText();
                                            }
                                            continue;
                                        case 'U':
                                            if (matchName("UserState$MutedAuthor", "authorUsername", 7)) {
                                                result.authorUsername = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserState$MutedAuthor", "author");
                                            continue;
                                    }
                                }
                                continue;
                            case 's':
                                if (matchName("UserState$MutedAuthor", "serviceName", 1)) {
                                    result.serviceName = readText();
                                }
                                continue;
                            default:
                                skipField("UserState$MutedAuthor", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private List<CacheKey> readMutedAuthors() throws IOException {
        if (beginArray()) {
            List<CacheKey> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readMutedAuthor());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    private Snapshot readState() throws IOException {
        Snapshot result = null;
        if (beginObject()) {
            result = new Snapshot();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'd':
                                if (matchLiteral("UserState$State", "dat", 1)) {
                                    switch (advance()) {
                                        case 'a':
                                            if (matchName("UserState$State", "data", 4)) {
                                                CacheIndex data;
                                                if (beginObject()) {
                                                    data = new CacheIndex();
                                                    while (true) {
                                                        switch (current) {
                                                            case '\t':
                                                            case '\n':
                                                            case '\r':
                                                            case ' ':
                                                            case ',':
                                                                advance();
                                                                continue;
                                                            case '"':
                                                                switch (advance()) {
                                                                    case 'c':
                                                                        if (matchName("UserState$Data", "coverStoriesHidden", 1)) {
                                                                            data.coverStoriesHidden = readBoolean();
                                                                        }
                                                                        continue;
                                                                    case 'h':
                                                                        if (matchName("UserState$Data", "hiddenURLStrings", 1)) {
                                                                            data.hiddenUrlStrings = readList();
                                                                        }
                                                                        continue;
                                                                    case 'm':
                                                                        if (matchLiteral("UserState$Data", "mutedAuthors", 1)) {
                                                                            switch (advance()) {
                                                                                case '"':
                                                                                    skipColon();
                                                                                    data.mutedAuthors = readMutedAuthors();
                                                                                    continue;
                                                                                case 'F':
                                                                                    if (matchName("UserState$Data",
                                                                                            "mutedAuthorsForSectionIdentifiers", 13)) {
                                                                                        Map<JsonValue, List<CacheKey>> mutedAuthorsForSectionIdentifiers;
                                                                                        if (beginObjectOrNull()) {
                                                                                            mutedAuthorsForSectionIdentifiers = new HashMap<>();
                                                                                            while (true) {
                                                                                                switch (current) {
                                                                                                    case '\t':
                                                                                                    case '\n':
                                                                                                    case '\r':
                                                                                                    case ' ':
                                                                                                    case ',':
                                                                                                        advance();
                                                                                                        continue;
                                                                                                    case '"': {
                                                                                                        advance();
                                                                                                        JsonValue key = readTextFrom(pos - 1);
                                                                                                        // Skip whitespace and the colon before the value
                                                                                                        while (current == ' ' || current == '\t' || current == '\r'
                                                                                                                || current == '\n' || current == ':') {
                                                                                                            advance();
                                                                                                        }
                                                                                                        mutedAuthorsForSectionIdentifiers.put(key, readMutedAuthors());
                                                                                                        continue;
                                                                                                    }
                                                                                                    case '}':
                                                                                                        advance();
                                                                                                        break;
                                                                                                    default:
                                                                                                        fail();
                                                                                                        continue;
                                                                                                }
                                                                                                break;
                                                                                            }
                                                                                        } else {
                                                                                            mutedAuthorsForSectionIdentifiers = null;
                                                                                        }
                                                                                        data.mutedAuthorsForSectionIdentifiers = mutedAuthorsForSectionIdentifiers;
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    skipField("UserState$Data", "mutedAuthors");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    case 't':
                                                                        if (matchName("UserState$Data", "tocSections", 1)) {
                                                                            data.tocSections = readTocSections();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipField("UserState$Data", "");
                                                                        continue;
                                                                }
                                                            case '}':
                                                                advance();
                                                                break;
                                                            default:
                                                                fail();
                                                                continue;
                                                        }
                                                        break;
                                                    }
                                                } else {
                                                    data = null;
                                                }
                                                result.data = data;
                                            }
                                            continue;
                                        case 'e':
                                            if (matchName("UserState$State", "dateModified", 4)) {
                                                result.dateModified = readLong();
                                            }
                                            continue;
                                        default:
                                            skipField("UserState$State", "dat");
                                            continue;
                                    }
                                }
                                continue;
                            case 'r':
                                if (matchName("UserState$State", "revision", 1)) {
                                    result.revision = readString();
                                }
                                continue;
                            case 't':
                                if (matchName("UserState$State", "type", 1)) {
                                    result.type = readText();
                                }
                                continue;
                            case 'u':
                                if (matchName("UserState$State", "unmodified", 1)) {
                                    result.unmodified = readBoolean();
                                }
                                continue;
                            default:
                                skipField("UserState$State", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return result;
    }

    private ItemProperties readTocSection() throws IOException {
        if (beginObject()) {
            ItemProperties result = new ItemProperties();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // Start of an object field
                    case '"':
                        switch (advance()) {
                            case 'b':
                                if (matchName("UserState$TOCSection", "brick", 1)) {
                                    Dimensions brick;
                                    if (beginObject()) {
                                        brick = new Dimensions();
                                        while (true) {
                                            switch (current) {
                                                case '\t':
                                                case '\n':
                                                case '\r':
                                                case ' ':
                                                case ',':
                                                    advance();
                                                    continue;
                                                case '"':
                                                    switch (advance()) {
                                                        case 'h':
                                                            if (matchName("UserState$Brick", "height", 1)) {
                                                                brick.height = readInt();
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchName("UserState$Brick", "imageURL", 1)) {
                                                                brick.imageUrl = readText();
                                                            }
                                                            continue;
                                                        case 'p':
                                                            if (matchName("UserState$Brick", "perRow", 1)) {
                                                                brick.perRow = readInt();
                                                            }
                                                            continue;
                                                        case 'w':
                                                            if (matchName("UserState$Brick", "width", 1)) {
                                                                brick.width = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("UserState$Brick", "");
                                                            continue;
                                                    }
                                                case '}':
                                                    advance();
                                                    break;
                                                default:
                                                    fail();
                                                    continue;
                                            }
                                            break;
                                        }
                                    } else {
                                        brick = null;
                                    }
                                    result.brick = brick;
                                }
                                continue;
                            case 'c':
                                switch (advance()) {
                                    case 'a':
                                        switch (advance()) {
                                            case 'm':
                                                if (matchName("UserState$TOCSection", "campaignTarget", 3)) {
                                                    result.campaignTarget = readText();
                                                }
                                                continue;
                                            case 'n':
                                                if (matchName("UserState$TOCSection", "canFavorite", 3)) {
                                                    result.canFavorite = readBoolean();
                                                }
                                                continue;
                                            case 't':
                                                if (matchLiteral("UserState$TOCSection", "category", 3)) {
                                                    switch (advance()) {
                                                        case '"':
                                                            skipColon();
                                                            result.category = readText();
                                                            continue;
                                                        case 'L':
                                                            if (matchLiteral("UserState$TOCSection", "categoryList", 9)) {
                                                                switch (advance()) {
                                                                    case '"':
                                                                        skipColon();
                                                                        result.categoryList = readText();
                                                                        continue;
                                                                    case 'W':
                                                                        if (matchName("UserState$TOCSection",
                                                                                "categoryListWeight", 13)) {
                                                                            result.categoryListWeight = readFloat();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        skipField("UserState$TOCSection", "categoryList");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'T':
                                                            if (matchName("UserState$TOCSection", "categoryTitle", 9)) {
                                                                result.categoryTitle = readText();
                                                            }
                                                            continue;
                                                        case 'W':
                                                            if (matchName("UserState$TOCSection", "categoryWeight", 9)) {
                                                                result.categoryWeight = readFloat();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("UserState$TOCSection", "category");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("UserState$TOCSection", "ca");
                                                continue;
                                        }
                                    case 'o':
                                        if (matchName("UserState$TOCSection", "count", 2)) {
                                            result.count = readInt();
                                        }
                                        continue;
                                    default:
                                        skipField("UserState$TOCSection", "c");
                                        continue;
                                }
                            case 'd':
                                if (matchName("UserState$TOCSection", "description", 1)) {
                                    result.description = readText();
                                }
                                continue;
                            case 'i':
                                if (matchName("UserState$TOCSection", "imageURL", 1)) {
                                    result.imageUrl = readText();
                                }
                                continue;
                            case 'k':
                                if (matchName("UserState$TOCSection", "keywords", 1)) {
                                    result.keywords = readText();
                                }
                                continue;
                            case 'p':
                                if (matchName("UserState$TOCSection", "private", 1)) {
                                    result.isPrivate = readBoolean();
                                }
                                continue;
                            case 'r':
                                if (matchName("UserState$TOCSection", "remoteid", 1)) {
                                    result.remoteId = readText();
                                }
                                continue;
                            case 's':
                                if (matchLiteral("UserState$TOCSection", "se", 1)) {
                                    switch (advance()) {
                                        case 'c':
                                            if (matchName("UserState$TOCSection", "sectionTitle", 3)) {
                                                result.sectionTitle = readText();
                                            }
                                            continue;
                                        case 'r':
                                            if (matchName("UserState$TOCSection", "service", 3)) {
                                                result.service = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserState$TOCSection", "se");
                                            continue;
                                    }
                                }
                                continue;
                            case 't':
                                switch (advance()) {
                                    case 'i':
                                        switch (advance()) {
                                            case 'm':
                                                if (matchName("UserState$TOCSection", "time", 3)) {
                                                    result.time = readLong();
                                                }
                                                continue;
                                            case 't':
                                                if (matchLiteral("UserState$TOCSection", "title", 3)) {
                                                    switch (advance()) {
                                                        case '"':
                                                            skipColon();
                                                            result.title = readText();
                                                            continue;
                                                        case 'S':
                                                            if (matchName("UserState$TOCSection", "titleSuffix", 6)) {
                                                                result.titleSuffix = readText();
                                                            }
                                                            continue;
                                                        default:
                                                            skipField("UserState$TOCSection", "title");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                skipField("UserState$TOCSection", "ti");
                                                continue;
                                        }
                                    case 'y':
                                        if (matchName("UserState$TOCSection", "type", 2)) {
                                            result.type = readText();
                                        }
                                        continue;
                                    default:
                                        skipField("UserState$TOCSection", "t");
                                        continue;
                                }
                            case 'u':
                                if (matchLiteral("UserState$TOCSection", "unread", 1)) {
                                    switch (advance()) {
                                        case 'C':
                                            if (matchName("UserState$TOCSection", "unreadCount", 7)) {
                                                result.unreadCount = readInt();
                                            }
                                            continue;
                                        case 'R':
                                            if (matchName("UserState$TOCSection", "unreadRemoteid", 7)) {
                                                result.unreadRemoteId = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserState$TOCSection", "unread");
                                            continue;
                                    }
                                }
                                continue;
                            case 'v':
                                if (matchLiteral("UserState$TOCSection", "ver", 1)) {
                                    switch (advance()) {
                                        case 'i':
                                            if (matchName("UserState$TOCSection", "verified", 4)) {
                                                result.verified = readBoolean();
                                            }
                                            continue;
                                        case 's':
                                            if (matchName("UserState$TOCSection", "version", 4)) {
                                                result.version = readText();
                                            }
                                            continue;
                                        default:
                                            skipField("UserState$TOCSection", "ver");
                                            continue;
                                    }
                                }
                                continue;
                            case 'w':
                                if (matchName("UserState$TOCSection", "weight", 1)) {
                                    result.weight = readFloat();
                                }
                                continue;
                            default:
                                skipField("UserState$TOCSection", "");
                                continue;
                        }

                    // End of an object
                    case '}':
                        advance();
                        return result;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }

    public final List<ItemProperties> readTocSections() throws IOException {
        if (beginArray()) {
            List<ItemProperties> result = new ArrayList<>();
            while (true) {
                switch (current) {
                    // Whitespace and separators
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        advance();
                        continue;

                    // End of an array
                    case ']':
                        advance();
                        return result;

                    // Start of an array element
                    case 'n':
                    case '{':
                        result.add(readTocSection());
                        continue;

                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }
}
