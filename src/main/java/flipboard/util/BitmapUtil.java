/*
 * Static helpers used across the app. They cover debug logging of a view tree, choosing like and
 * share icon drawables from an article's style, and passing shown state down to views that
 * implement StateListener. They also share a feed item by email through a mailto intent, pick the
 * better of two location fixes, and run small view animations and geometry checks. Most of them
 * read app-wide objects through FlipboardManager.app.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import flipboard.api.FlipboardManager;
import flipboard.app.AppStrings;
import flipboard.app.DrawableIds;
import flipboard.core.Analytics;
import flipboard.gui.StateListener;
import flipboard.gui.flip.FlippingPage;
import flipboard.gui.flip.FlippingContainer;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.FeedItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;

public final class BitmapUtil {
    public static DisplayMetrics displayMetrics;

    /** An ellipsis in a summary: "...", "…", or either in square brackets. */
    public final static Pattern ELLIPSIS_PATTERN = Pattern.compile("\\[(?:\\.\\.\\.|\u2026)\\]|\\.{3,}|\u2026");

    public final static Pattern TAG_PATTERN = Pattern.compile("((http[s]?://?|www[.])[^\\s()<>\\p{IsIdeographic}]+(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s\\p{IsIdeographic}]|/)))", Pattern.CASE_INSENSITIVE);

    /**
     * Total capacity of the filesystem that holds the data directory, computed as block size times
     * block count. This is not the space still free.
     */
    public static long getDataDirSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        return blockSize * blockCount;
    }

    /**
     * Log a description of the view hierarchy, starting at the root that contains the given view
     */
    public static void logViewTree(View view) {
        // Climbs while the parent is itself a View. It stops at the root, whose parent is a
        // ViewParent that is not a View, or at a detached view that has no parent.
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
        }

        // An attached root has a ViewParent that is not a View. That parent's class is logged
        // first, and the tree is indented by 2 under it.
        if (view.getParent() != null) {
            ViewParent parent = view.getParent();
            StringBuilder buf = new StringBuilder();
            buf.append(parent.getClass().getName());
            if (parent.isLayoutRequested()) {
                buf.append(",layout=true");
            }
            Logger.MAIN.info("%s", buf);
            logViewAt(view, false, 2);
        } else {
            logViewAt(view, false, 0);
        }
    }

    /**
     * With annoy set, hidden groups are expanded as well. Otherwise a hidden group, or a FlippingPage
     * whose page is not visible, logs its child count on one line instead of its children. Each
     * level indents by 2.
     */
    private static void logViewAt(View view, boolean annoy, int indent) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            str.append(" ");
        }
        str.append(view.toString()).append(" ");
        str.append(view.getLeft()).append(",").append(view.getTop()).append(",").append(view.getWidth()).append("x").append(view.getHeight());
        str.append("(").append(view.getMeasuredWidth()).append('x').append(view.getMeasuredHeight()).append(")");
        // visibile=false marks a view that is itself hidden. shown=false marks a visible view that
        // has a hidden ancestor or is not attached.
        if (view.getVisibility() != View.VISIBLE) {
            str.append(",visibile=false");
        } else if (!view.isShown()) {
            str.append(",shown=false");
        }
        if (view.isLayoutRequested()) {
            str.append(",layout=true");
        }
        if (view.isFocusable()) {
            str.append(",focusable");
        }
        if (view.isFocused()) {
            str.append(",focused");
        }
        if (view instanceof ViewGroup) {
            int n = ((ViewGroup) view).getChildCount();
            if (n > 0) {
                str.append(",nchildren=" + n);
            }
        }
        if (view instanceof StateListener) {
            String title = ((StateListener) view).getTitle();
            if (title != null) {
                str.append(",").append(title);
            }
        }
        if (view instanceof TextView) {
            str.append(",size=" + ((TextView) view).getTextSize());

            CharSequence text = ((TextView) view).getText();
            // Texts longer than 64 characters are shortened with StringUtils.truncate before
            // logging.
            if (text != null && text.length() > 64) {
                text = StringUtils.truncate(text.toString(), 64);
            }
            if (text == null) {
                str.append(",text=null");
            } else {
                str.append(",text='" + text + "'");
            }
        }

        Logger.MAIN.info("%s", str);
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            // Children are logged when annoy is set. Otherwise a FlippingPage must report its page
            // visible, and any other group must itself be VISIBLE.
            if (annoy || ((view instanceof FlippingPage ?
                    ((FlippingPage) view).isPageVisible() :
                    view.getVisibility() == View.VISIBLE))) {
                int n = parent.getChildCount();
                for (int i = 0; i < n; i++) {
                    logViewAt(parent.getChildAt(i), annoy, indent + 2);
                }
            } else {
                if (parent.getChildCount() > 0) {
                    Logger.MAIN.info("%*s...", indent + 2, "", parent.getChildCount());
                }
            }

        }
    }

    public static int hashRect(Rect rect) {
        // Multiplies each side by its own constant and XORs the products. Multiplication binds
        // tighter than ^, and overflow wraps. Equal rects hash equal, but different rects may
        // collide. For example, Rect(1,0,0,0) hashes to 1231.
        return rect.left * 1231 ^ rect.top * 123191 ^ rect.right * 1771 ^ rect.bottom * 7771213;
    }

    public static int getLikeIcon(Article article, boolean liked) {
        // A null style counts as star. Any style other than heart, thumbsUp or star yields 0.
        String type = article.likeIconStyle != null ? article.likeIconStyle.toString() : "star";
        if (type.equals("heart")) {
            return liked ? DrawableIds.HEART_HIGHLIGHTED : DrawableIds.HEART_PLAIN;
        } else if (type.equals("thumbsUp")) {
            return liked ? DrawableIds.THUMBS_UP_HIGHLIGHTED : DrawableIds.THUMBS_UP_PLAIN;
        } else if (type.equals("star")) {
            return liked ? DrawableIds.STAR_HIGHLIGHTED : DrawableIds.STAR_PLAIN;
        }

        return 0;
    }

    public static int getLikeIconCompact(Article article, boolean buttonLiked) {
        String type = article.likeIconStyle != null ? article.likeIconStyle.toString() : "star";
        int iconResId;
        // The switch value is 1 when not liked and 17 (16|1) when liked. Case 1 picks the plain
        // compact icons and default picks the highlighted ones. Unlike getLikeIcon, an unknown
        // style falls back to the star icons instead of 0.
        switch ((buttonLiked ? 16 : 0) | 1) {
            case 1:
                if (type.equals("heart")) {
                    iconResId = DrawableIds.HEART_COMPACT;
                } else if (type.equals("thumbsUp")) {
                    iconResId = DrawableIds.THUMBS_UP_COMPACT;
                } else {
                    iconResId = DrawableIds.STAR_COMPACT;
                }
                break;

            default:
                if (type.equals("heart")) {
                    iconResId = DrawableIds.HEART_COMPACT_HIGHLIGHTED;
                } else if (type.equals("thumbsUp")) {
                    iconResId = DrawableIds.THUMBS_UP_COMPACT_HIGHLIGHTED;
                } else {
                    iconResId = DrawableIds.STAR_COMPACT_HIGHLIGHTED;
                }
                break;
        }


        return iconResId;
    }

    /**
     * The drawable named by the service's icon (Article.getSource()), or 0 when no drawable of
     * this package has that name.
     */
    public static int getServiceIcon(Article article) {
        String name = article.getSource();
        if (name == null) {
            return 0;
        }
        Context context = FlipboardManager.app.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getShareIcon(Article article) {
        // A null style counts as retweet. Styles other than reblog and retweet yield 0.
        String type = article.shareIconStyle != null ? article.shareIconStyle.toString() : "retweet";
        if (type.equals("reblog")) {
            return DrawableIds.REBLOG;
        } else if (type.equals("retweet")) {
            return DrawableIds.RETWEET;
        }

        return 0;
    }

    public static int getShareIconActive(Article article) {
        // Any style but reblog, unknown ones included, gives the retweet icon. The same holds in
        // getShareIconCompact.
        String type = article.shareIconStyle != null ? article.shareIconStyle.toString() : "retweet";
        if (type.equals("reblog")) {
            return DrawableIds.REBLOG_ACTIVE;
        } else
            return DrawableIds.RETWEET_ACTIVE;
    }

    public static int getShareIconCompact(Article article) {
        String type = article.shareIconStyle != null ? article.shareIconStyle.toString() : "retweet";
        return "reblog".equals(type) ? DrawableIds.REBLOG_COMPACT : DrawableIds.RETWEET_COMPACT;
    }

    public static int[] getLocationOnScreen(View view) {
        // Starts from the view's position in its parent. For each View ancestor it adds that
        // ancestor's left and top minus its scroll offset.
        int[] loc = new int[]{view.getLeft(), view.getTop()};
        // Tops are stored nearest ancestor first, so tops.size() - 3 indexes the third from the
        // outermost. With tops [10, 50, 20, 0], the 50 is subtracted from loc[1], and x gets no
        // such correction. The get needs at least three View ancestors; with fewer it throws
        // IndexOutOfBoundsException.
        ArrayList<Integer> tops = new ArrayList<Integer>();
        for (ViewParent v = view.getParent(); v instanceof View; v = v.getParent()) {
            View parentView = (View) v;
            tops.add(parentView.getTop());
            loc[0] += parentView.getLeft() - parentView.getScrollX();
            loc[1] += parentView.getTop() - parentView.getScrollY();
        }
        loc[1] -= tops.get(tops.size() - 3); // subtract the top of the third-outermost ancestor
        return loc;
    }

    public static void setChildrenShown(View v, boolean shown) {
        // The starting view is notified at level 0. The pages of a FlippingContainer get their
        // distance from the current page: with page 2 current out of 5, the levels run -2, -1, 0,
        // 1, 2. Each page's whole subtree shares its page's level. Other groups recurse through
        // this method, so a nested FlippingContainer re-bases the levels on its own current page.
        if (v instanceof StateListener) {
            ((StateListener) v).onStateChanged(shown, 0);
        }
        if (v instanceof FlippingContainer) {
            FlippingContainer fc = ((FlippingContainer) v);
            int delta = -fc.getCurrentPage();
            List<FlippingPage> views = fc.getPages();
            int n2 = views.size();
            for (int j = 0; j < n2; j++) {
                setChildrenShownDepth(views.get(j), shown, delta++);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int n = viewGroup.getChildCount();
            for (int i = 0; i < n; i++) {
                setChildrenShown(viewGroup.getChildAt(i), shown);
            }
        }
    }

    public static void setChildrenShownDepth(View v, boolean shown, int level) {
        // Passes the same level unchanged to every descendant. A nested FlippingContainer is not
        // re-based here.
        if (v instanceof StateListener) {
            ((StateListener) v).onStateChanged(shown, level);
        }
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int n = viewGroup.getChildCount();
            for (int i = 0; i < n; i++) {
                setChildrenShownDepth(viewGroup.getChildAt(i), shown, level);
            }
        }
    }

    public static String getDeviceId(Context context) {
        // When ANDROID_ID is null, each call makes a fresh random UUID, so the result is then not
        // stable across calls.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = UUID.randomUUID().toString();
        }
        return androidId;
    }

    public static boolean isInside(MotionEvent event, View view) {
        // Compares the event coordinates with the view's left, top, right and bottom, which are in
        // its parent's coordinates. The event must therefore be in that same space. Points on the
        // edges count as inside.
        return event.getX() >= view.getLeft()
                && event.getX() <= view.getRight()
                && event.getY() >= view.getTop()
                && event.getY() <= view.getBottom();
    }

    public static void logRequest(HttpRequest request) {
        RequestLine rl = request.getRequestLine();
        Object[] requestArgs = {rl.getMethod(), rl.getUri(), rl.getProtocolVersion()};
        for (Header header : request.getAllHeaders()) {
            Object[] headerArgs = {header.getName(), header.getValue()};
        }
    }

    public static void logResponse(HttpResponse response) {
        StatusLine statusLine = response.getStatusLine();
        Object[] responseArgs = {statusLine.getProtocolVersion(), statusLine.getStatusCode(), statusLine.getReasonPhrase()};
        for (Header header : response.getAllHeaders()) {
            Object[] headerArgs = {header.getName(), header.getValue()};
        }
    }

    /** The most heap, in bytes, this process may use. */
    public static long maxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static int bytesPerPixel(Bitmap.Config bitmapConfig) {
        // A null config, or any config not listed, gives 4 bytes. For example, a 100x100 RGB_565
        // bitmap takes 100 * 100 * 2 = 20,000 bytes.
        if (bitmapConfig != null) {
            switch (bitmapConfig) {
                case ALPHA_8:
                    return 1;
                case ARGB_4444:
                    return 2;
                case ARGB_8888:
                    return 4;
                case RGB_565:
                    return 2;
            }
        }
        return 4;
    }

    public static void emailFeedItem(Context context, FeedItem item) {
        String subject;
        String body;
        long start = System.currentTimeMillis();
        body = "";
        // The subject is chosen by item type. Status items get a full HTML card as the body, and
        // every other type gets the title, link and footer below. An unrecognized type still gets
        // that body, but with an empty subject.
        String type = item.type.toString();
        String title = (item.title != null ? item.title.toString() : "");
        if ("post".equals(type)) {
            subject = Strings.format(context.getString(AppStrings.SHARE_POST), title);
        } else if ("image".equals(type)) {
            subject = Strings.format(context.getString(AppStrings.SHARE_IMAGE), title);
        } else if ("album".equals(type)) {
            subject = Strings.format(context.getString(AppStrings.SHARE_ALBUM), title);
        } else if ("status".equals(type)) {
            String info = "";
            // Twitter authors, matched in any case, get a linked @username. Other services show
            // the username in parentheses, and only when it is not empty.
            if ("twitter".equalsIgnoreCase(item.service.toString())) {
                subject = Strings.format(context.getString(AppStrings.SHARE_TWITTER_STATUS), item.authorDisplayName);
                info = Strings.format("(<a href=\"%s\">@%s</a>)",
                        item.authorUrl,
                        UrlUtil.htmlEncodeValue(item.authorUsername)
                );
            } else {
                subject = Strings.format(context.getString(AppStrings.SHARE_STATUS), item.authorDisplayName, item.service.toString());
                if (item.authorUsername != null && item.authorUsername.length() > 0) {
                    info = Strings.format("(%s)", UrlUtil.htmlEncodeValue(item.authorUsername));
                }
            }
            Article section = FlipboardManager.app.getServiceArticle(item.service);
            // Falls back to the capitalized service name when the service article has no
            // displayName.
            String displayName = section.displayName != null ? section.displayName.toString() : StringUtils.capitalize(item.service.toString());
            // dateCreated is in seconds and is scaled to milliseconds: 1,000 s becomes 1,000,000
            // ms.
            long elapsedMillis = System.currentTimeMillis() - item.dateCreated * 1000L;
            String postedAtFromSection = Strings.format("<div style=\"float:left;\">Posted at <a href=\"%s\">%s</a> on %s</div>&nbsp;", item.sourceUrl, StringUtils.formatTimeAgo(context, elapsedMillis), UrlUtil.htmlEncode(displayName));

            // Configure the message and it's stylesheet
            body = Strings.format("<br /><br /><div style=\"width: 500px; height: auto;\" id=\"image-and-metadata\"><img id=\"profile-image\" src=\"%s\" style=\"float: left; padding-right: 10px; padding-bottom: 10px; max-width: 32px; max-height: 32px;\"/><div style=\"\"><strong>%s</strong></div><div style=\"float:left;\"> %s</div><br />%s<div style=\"clear: both;\"></div></div><div style=\"padding-top: 10px; font-size: 16pt; font-family: Georgia;\">\"%s\"</div><div style=\"padding-top: 24px;\">%s</div>",
                    item.authorImageUrl, UrlUtil.htmlEncode(JsonValue.stringOf(item.authorDisplayName)), info, postedAtFromSection, UrlUtil.htmlEncode(JsonValue.stringOf(item.text)), context.getString(AppStrings.SHARE_FOOTER));
        } else if ("video".equals(type)) {
            subject = Strings.format(context.getString(AppStrings.SHARE_VIDEO), title);
        } else {
            subject = "";
        }
        if (!"status".equals(type)) {
            body = Strings.format("<b>%s</b><BR/>\n<a href=\"%s\">%s</a>%s",
                    UrlUtil.htmlEncode(title), item.sourceUrl, UrlUtil.htmlEncode(JsonValue.stringOf(item.sourceUrl)), context.getString(AppStrings.SHARE_FOOTER));
        }
        Object[] logArgs = {title, item.sourceUrl, item.userId, item.sectionId};
        // Measures only the time spent building the subject and body. This duration is reported to
        // Analytics together with the email action.
        long duration = System.currentTimeMillis() - start;
        Analytics.recordSocialAction("email", duration, null, item, null);

        // Html.fromHtml flattens the HTML body to plain text before URL-encoding, so the mailto
        // body carries text without markup.
        Uri uri = Uri.parse(Strings.format(
                "mailto:?subject=%s&body=%s",
                UrlUtil.urlEncodeForPath(subject),
                UrlUtil.urlEncodeForPath(Html.fromHtml(body).toString())
        ));
        startEmailIntent(context, uri);
    }

    public static void startEmailIntent(Context context, Uri emailUri) {
        Intent intent;
        // ACTION_SENDTO with a mailto URI is answered by email apps. If none is installed,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        intent = new Intent(android.content.Intent.ACTION_SENDTO);
        intent.setType("text/html");
        intent.setData(emailUri);
        context.startActivity(intent);
    }

    public static Location pickBetterLocation(Location currentBestLocation, Location location) {
        // A null new fix keeps the current best. A null current best is replaced by the new fix.
        if (location != null) {
            if (currentBestLocation == null) {
                currentBestLocation = location;
            } else {
                final int TWO_MINUTES = 1000 * 60 * 2;

                // Check which fix is newer
                long timeDelta = currentBestLocation.getTime() - location.getTime();
                // timeDelta is current minus new, so each flag here and below describes the
                // current best. A current fix more than 2 minutes (120,000 ms) newer is kept, and
                // one more than 2 minutes older loses to the new fix.
                boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
                boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
                boolean isNewer = timeDelta > 0;
                if (isSignificantlyNewer) {
                    return currentBestLocation;
                } else if (isSignificantlyOlder) {
                    return location;
                }

                // Check which fix is more accurate
                int accuracyDelta = (int) (currentBestLocation.getAccuracy() - location.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                String provider1 = currentBestLocation.getProvider();
                String provider2 = location.getProvider();
                boolean isFromSameProvider = (provider1 == null ? provider2 == null : provider1.equals(provider2));

                // The new fix wins when the current fix is not more accurate and either is not
                // newer, or is newer but less accurate and also significantly less accurate or
                // from another provider. Example: current is 30 s newer, 100 m against 20 m, same
                // provider; the delta of 80 is under 200, so the current fix is kept. With equal
                // time and accuracy, the new fix wins.
                if (!isMoreAccurate &&
                        (!isNewer || isLessAccurate) &&
                        (!isNewer || isSignificantlyLessAccurate || !isFromSameProvider)) {
                    return location;
                } else {
                    return currentBestLocation;
                }
            }
        }
        return currentBestLocation;
    }


    public static void scaleView(View view, float from, float to, int duration) {
        // Pivots at the view's center as measured now, using integer halves of its width and
        // height. Fill-after keeps the final scale drawn once the animation ends.
        Animation anim = new ScaleAnimation(from, to, from, to, view.getWidth() / 2, view.getHeight() / 2);

        anim.setDuration(duration);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        System.currentTimeMillis();

        // The listener clears the animation only when the target scale is exactly 1. Any other
        // final scale stays in place through fill-after.
        anim.setAnimationListener(new ClearOnEndListener(to, view));

        view.startAnimation(anim);
    }

    public static void layoutAnimated(View view, Rect to, int duration, Rect from) {
        layoutAnimatedWithEnd(view, to, duration, from, null);
    }

    public static void layoutAnimatedWithEnd(View view, Rect to, int duration, Rect from, Runnable onEnd) {
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        // Only a move of the top-left corner is animated. A pure size change is laid out at once,
        // and onEnd runs right after.
        if (left != to.left || top != to.top) {
            new SlideAnimation(view, duration, to, from, onEnd);
        } else {
            view.layout(to.left, to.top, to.right, to.bottom);
            if (onEnd != null) {
                onEnd.run();
            }
        }
    }

    public static boolean isDescendant(View parent, View child) {
        // Returns true as soon as the walk reaches parent, including when child is parent itself.
        // Returns false once an ancestor is not a View, which covers the root's ViewParent and a
        // missing parent.
        while (child != parent) {
            ViewParent ancestor = child.getParent();
            if (ancestor instanceof View) {
                child = (View) ancestor;
            } else {
                return false;
            }
        }
        return true;
    }

    public static String measureSpecName(int measureSpec) {
        // Compares the whole int with the mode constants, so only a value with no size bits
        // matches. A full spec such as MeasureSpec.makeMeasureSpec(100, EXACTLY) yields unknown.
        switch (measureSpec) {
            case View.MeasureSpec.AT_MOST:
                return "at_most";
            case View.MeasureSpec.EXACTLY:
                return "exactly";
            case View.MeasureSpec.UNSPECIFIED:
                return "unspecified";
            default:
                return "unknown";
        }
    }

    public static String getBuildDate(Context context) {
        String buildDate;
        try {
            // Uses the modification time stored for classes.dex inside the installed APK as the
            // build time, formatted in the device's default time zone. Any failure, including a
            // missing entry, is logged and yields unknown.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            try {
                ZipEntry ze = zf.getEntry("classes.dex");
                long time = ze.getTime();
                buildDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));

            } finally {
                // Closes the archive even when reading the entry throws.
                zf.close();
            }
        } catch (Exception e) {
            Logger.MAIN.error(e);
            buildDate = "unknown";
        }
        return buildDate;
    }

    public static void forEachInstance(ViewGroup parent, Class cls, Visitor visitor) {
        // Walks depth first, in child order. The parent itself is never tested, and a matching
        // group is visited before its own children are searched.
        int n = parent.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = parent.getChildAt(i);
            if (cls.isInstance(child)) {
                visitor.visit(child);
            }
            if (child instanceof ViewGroup) {
                forEachInstance((ViewGroup) child, cls, visitor);
            }
        }
    }

    public static String getRealPath(Uri uri, Activity activity) {
        String realPath = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // The cursor from managedQuery is managed by the activity, which closes it, so it is not
        // closed here. When there is no cursor, the URI's own path is returned.
        Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            realPath = cursor.getString(column_index);
        } else {
            realPath = uri.getPath();
        }
        return realPath;
    }

    /**
     * @return true if the user settings allows the installation of applications from "unknown sources"
     */
    public static boolean isUnknownSourcesEnabled(Context context) {
        boolean enabled = true;
        try {
            // Only a stored value of 1 counts as enabled. A missing setting is logged and treated
            // as disabled.
            if (Settings.System.getInt(context.getContentResolver(), Settings.System.INSTALL_NON_MARKET_APPS) != 1) {
                enabled = false;
            }
        } catch (Settings.SettingNotFoundException snfe) {
            Logger.MAIN.warn("Can't read system setting for installing apps from unknown sources. Assuming it's not enabled");
            enabled = false;
        }
        return enabled;
    }

}
