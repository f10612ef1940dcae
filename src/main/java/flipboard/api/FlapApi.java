/*
 * Entry point that server requests go through: each public method creates a task bound to this api
 * and a user, starts it and usually returns it. The api owns the state those tasks share. That
 * state is the base url, kept in step with preferences by ServerUrlListener; the HTTP context
 * carrying the cookie store; and the pendingRequests list that CancelRequestsTask prunes.
 * buildRequestUrl and buildQueryUrl assemble request urls with device and user identification, and
 * both finish through appendParams.
 */
package flipboard.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.FeedItem;
import flipboard.model.UserState;
import flipboard.util.Logger;
import flipboard.util.Strings;
import flipboard.util.UrlUtil;

/** Client for the Flipboard backend API (flap) */
public class FlapApi {

	public static final Logger log = Logger.getLogger("flap");

	int requestCount;
	/**
	 * CancelRequestsTask synchronizes on this list while it scans for and removes FeedUpdateTask
	 * entries.
	 */
	final List pendingRequests = new ArrayList();
	String baseUrl;
	final FlipboardManager host;
	final Context context;
	final CookieStore cookieStore;
	final HttpContext httpContext;
	final ServerUrlListener serverUrlListener;

	FlapApi(Context context, CookieStore cookieStore) {
		// Works only when the object is a FlipboardManager; constructing a plain FlapApi fails
		// here with ClassCastException.
		this.host = (FlipboardManager) this;
		this.cookieStore = cookieStore;
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences("flipboard_settings", 0);
		// The base url comes from preferences with a fixed production default and is refreshed by
		// the listener registered below.
		this.baseUrl = prefs.getString("server_baseurl", "https://fbprod.flipboard.com");
		// Preferences hold their listeners weakly, so the api keeps its own reference.
		this.serverUrlListener = new ServerUrlListener(this);
		prefs.registerOnSharedPreferenceChangeListener(this.serverUrlListener);
		this.httpContext = new BasicHttpContext();
		if (cookieStore != null) {
			this.httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
	}

	/** change api to use specific base url */
	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** get url to send usage stats */
	public final String getUsageUrl() {
		// Passing no user makes buildRequestUrl use 0 both as the path user and as the userid
		// parameter.
		return buildRequestUrl("/v1/usage/up", null);
	}

	public final String getLoginServiceUrl(User session, String service) {
		Object[] v = new Object[] {
			"loginService", service };
		return buildRequestUrl("/v1/users/services", session, v);
	}

	public final XauthLoginTask xauthLogin(User session, Article inspect, String username, String password, ErrorCallback cb) {
		return new XauthLoginTask(this, session, inspect).xauthLogin(username, password, cb);
	}

	public final FeedUpdateTask createRequest(User session) {
		return new FeedUpdateTask(this, session);
	}

	public final StateTask fetchIndexed(User user, int pagecount, ResultListener listener) {
		return new UserRequest(this, user).fetchUserById(pagecount, listener);
	}

	public final StateTask fetchBySection(User user, UserState state, ResultListener callback) {
		return new UserRequest(this, user).fetchUser(state, callback);
	}

	public final UserInfoFetchTask fetchWithCallback(User user, ResultListener listener) {
		return new UserInfoFetchTask(this, user).fetch(listener);
	}

	/** search for content matching query */
	public final SearchTask fetchNamed(User user, String query, SearchListener listener) {
		return new SearchTask(this, user).search(query, listener);
	}

	public final LikeTask submitItem(User user, boolean share, Section source, FeedItem item, ResultCallback callback) {
		return new LikeTask(this, user, source, item).like(share, callback);
	}

	/** submit a user status (ie, make a comment) */
	public final ReplyTask submitComment(User user, Section source, FeedItem item, String comment, ResultCallback callback) {
		return new ReplyTask(this, user, source, item).reply(comment, callback);
	}

	/** share item */
	public final ShareTask submitStatus(User user, FeedItem item, Section source, ResultCallback callback) {
		return new ShareTask(this, user, source, item).shareAsync(callback);
	}

	/** submit a user action (ie, follow a user) */
	public final FollowTask submitAction(User user, Section source, FeedItem comment, ResultCallback callback) {
		return new FollowTask(this, user, source, comment).followUser(callback);
	}

	/** get user comments for an item */
	public final CommentaryRequest fetchCommentary(User user, List itemIds, ItemCallback callback) {
		return new CommentaryRequest(this, user).fetchCommentary(itemIds, callback);
	}

	public final DownloadTask uploadFile(User user, String requestUrl, File dataFile, DownloadCallback callback) {
		return new DownloadTask(this, user).downloadAsync(requestUrl, dataFile, callback);
	}

	public final ImageUploadTask uploadChunked(User user, File dataFile, String filetype, long timestamp, int size, int maxImageEdge, ResultCallback callback) {
		return new ImageUploadTask(this, user).upload(dataFile, filetype, timestamp, size, maxImageEdge, callback);
	}

	/** share item to other social services */
	public final ComposeRequest compose(User user, String comment, String serviceName, String sectionId, String itemId, ResultCallback callback) {
		return new ComposeRequest(this, user, sectionId).compose(comment, serviceName, itemId, callback);
	}

	/** resolve a named feed */
	public final SourceMagazineTask fetchByName(User user, String name, ResultCallback callback) {
		return new SourceMagazineTask(this, user).lookupAsync(name, callback);
	}

	public final void fetchPage(User user, Article article, JsonValue params, SectionCallback callback) {
		new FetchSectionTask(this, user).fetchSection(article.subsectionMethodName, params, callback);
	}

	/**
	 * An empty collection sends nothing, and the callback is never called.
	 */
	public final void addToList(User user, String listName, Collection items, ResultCallback callback) {
		if (items.size() > 0) {
			new MarkReadTask(this, user).markRead(listName, items, callback);
		}
	}

	public final void removeFromList(User user, String listName, Collection items, ResultCallback callback) {
		// As in addToList, an empty collection sends nothing and the callback is never called.
		if (items.size() > 0) {
			new MarkReadTask(this, user).markUnread(listName, items, callback);
		}
	}

	public final void postToService(User user, Section section, FeedItem item, String serviceName, ResultCallback callback) {
		// sourceUrl may be null; it is then passed on as null rather than converted to a string.
		new FlagItemTask(this, user).flagItem(section.sectionId, item.id.toString(),
			(item.sourceUrl == null ? null : item.sourceUrl.toString()), serviceName, callback);
	}

	public final void sendMessage(User user, String recipient, Section source, FeedItem item, ResultCallback callback) {
		new SaveTask(this, user).save(recipient, source, item, callback);
	}

	public final void cancelRequests(User user) {
		// Cancellation is posted to the host's handler instead of running on the caller's thread.
		host.postToHandler(new CancelRequestsTask(this, user));
	}

	/**
	 * Builds a relative url: the command, then a query with udid, version, device, language and
	 * locale, with userid only when the session has one. Unlike buildRequestUrl it adds no baseUrl
	 * and dereferences session, so a null session throws; "/x" gives
	 * "/x?udid=...&ver=1.8.1&device=...&lang=en&locale=en_US".
	 */
	public final String buildUrl(String command, User session) {
		StringBuilder url = new StringBuilder(128);
		url.append(command);
		url.append("?");
		url.append(Strings.format("udid=%s&ver=%s&device=%s&lang=%s&locale=%s", host.getUdid(), SERVER_VERSION,
			UrlUtil.urlEncode(getDeviceInfo()), "en", "en_US"));
		if (session.hasUid()) {
			url.append("&userid=");
			url.append(session.uid);
		}
		return url.toString();
	}

	/**
	 * Computed on first use and cached in deviceInfo, in the form
	 * aphone-MANUFACTURER-PRODUCT-SDK_INT; callers url-encode the whole string.
	 */
	private String getDeviceInfo() {
		String result = deviceInfo;
		if (result == null) {
			deviceInfo = result = Strings.format("%s-%s-%s-%s", "aphone",
				Build.MANUFACTURER, Build.PRODUCT, Build.VERSION.SDK_INT);
		}
		return result;
	}

	private String deviceInfo;

	public static final String SERVER_VERSION = "1.8.1";

	/**
	 * Produces baseUrl + command + "/" + uid, then the identification query, then the extra
	 * params; a null user puts 0 in both places. For /v1/usage/up with no user and no params this
	 * gives baseUrl/v1/usage/up/0?userid=0&udid=...&locale=en_US.
	 */
	String buildRequestUrl(String command, User user, Object... params) {
		command = new StringBuilder(128)
			.append(this.baseUrl).append(command).append("/")
			.append(user != null ? user.uid : 0)
			.append(Strings.format("?userid=%s&udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s",
				user != null ? user.uid : 0, host.getUdid(), host.getTuuid(), SERVER_VERSION, UrlUtil.urlEncode(getDeviceInfo()),
				"en", "en_US"
			)).toString();
		return appendParams(new StringBuilder(command), params);
	}

	/** builds a url for a command that already carries a query; content guide requests use the stored language and locale */
	String buildQueryUrl(String command, User user, Object... params) {
		// Unlike buildRequestUrl, this adds no user path segment and the query below starts with
		// &, so command must already contain a ?.
		StringBuilder url = new StringBuilder(128).append(this.baseUrl).append(command);
		String userId = String.valueOf(user != null ? user.uid : 0);
		SharedPreferences prefs = host.settings;
		// Only commands containing the content guide path with ver=1.8.1 read the stored language
		// and locale; every other command is sent with en and en_US.
		return appendParams(url.append(Strings.format("&userid=%s&udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s",
			userId, host.getUdid(), host.getTuuid(), SERVER_VERSION, UrlUtil.urlEncode(getDeviceInfo()),
			command.contains("contentGuide.json?ver=1.8.1") ? prefs.getString("content_guide_language", "en") : "en",
			command.contains("contentGuide.json?ver=1.8.1") ? prefs.getString("content_guide_locale", "en_US") : "en_US"
		)), params);
	}

	/**
	 * params is a flat sequence read in pairs of key and value. A Boolean in the key slot acts as
	 * a guard: (true, k, v) adds k=v and (false, k, v) skips the pair. A null value omits its key,
	 * an array or List repeats the key once per element, and each value is url-encoded via
	 * toString.
	 */
	private String appendParams(StringBuilder uri, Object... params) {
		for (int j = 0; j < params.length; ++j) {
			// j is moved past the key here; the loop's own ++j then moves it past the value.
			Object key = params[j++];
			if (key instanceof Boolean) {
				if (key.equals(Boolean.FALSE)) {
					// Together with the loop increment this skips the guard's key and value: for
					// [false, k, v, a, b], j goes 0 to 1, then to 2, then the loop makes it 3, and
					// processing resumes at a.
					j += 1;
					continue;
				}
				// With a true guard the real key follows it, so the value sits one slot later; for
				// [true, k, v], key is k and the value is read from index 2.
				key = params[j++];
			}
			Object e = params[j];
			// A null value drops the pair entirely rather than sending key=.
			if (e == null) {
				continue;
			}
			if (e instanceof Object[]) {
				for (Object value : (Object[]) e) {
					uri.append("&").append(key).append('=').append(UrlUtil.urlEncode(value.toString()));
				}
			} else if (e instanceof List) {
				for (Object value : ((List<?>) e)) {
					uri.append("&").append(key).append('=').append(UrlUtil.urlEncode(value.toString()));
				}
			} else {
				uri.append("&").append(key).append('=').append(UrlUtil.urlEncode(e.toString()));
			}
		}
		// Added to every url built through appendParams, after all caller params.
		if (this.host.flipster) {
			uri.append("&flipster=1");
		}
		return uri.toString();
	}
}
