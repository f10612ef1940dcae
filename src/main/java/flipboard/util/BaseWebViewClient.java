/*
 * Routes URLs that a WebView is about to load. Custom "flipmag:" and "flipboard:" links go to
 * handler methods, mail links and recognised video pages start other activities, and anything else
 * is left to the WebView. After a custom link is handled, the page's FLBridge script is told it is
 * ready again through a javascript: URL. Each page start and resource load is reported to
 * NetworkManager for byte counting. handleFlipmagUrl does nothing by default and a subclass can
 * override it, while handleFlipboardUrl opens a section for "//showSection" links.
 */
package flipboard.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import flipboard.activities.VideoActivity;
import flipboard.api.Section;
import flipboard.core.NetworkManager;

import java.net.URI;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BaseWebViewClient extends WebViewClient {
	public static final Logger log = Logger.getLogger("FLWebViewClient");
	protected Context context;
	/**
	 * find() matches anywhere in the URL: either a YouTube watch link or a Vimeo URL with at least
	 * one digit after "vimeo.com/".
	 */
	Pattern videoUrlPattern = Pattern.compile("(.*youtube.com/watch\\?v=.*)|(.*vimeo.com/.*\\d+)");
	
	public BaseWebViewClient(Context context) {
		this.context = context;
	}

	/**
	 * Returns true when the URL was dealt with here, so the WebView does not load it. The
	 * handlers' own return values are ignored, so any flipmag: or flipboard: URL counts as
	 * handled.
	 */
	public boolean shouldOverrideUrlLoading(WebView wv, String s) {
		boolean rv = true;
		if (s.startsWith("flipmag:")) {
			handleFlipmagUrl(s.substring(8), wv);
			wv.loadUrl("javascript:FLBridge.setReady(true);");
		} else if (s.startsWith("flipboard:")) {
			handleFlipboardUrl(s.substring(10), wv);
			wv.loadUrl("javascript:FLBridge.setReady(true);");
		} else if (s.startsWith("mailto:")) {
			BitmapUtil.startEmailIntent(context, Uri.parse(s));
		} else if (videoUrlPattern.matcher(s).find()) { 
			// The original URL is appended after "url=" without being encoded.
			Uri uri = Uri.parse("flvideo://video?url=" + s);
			Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("uri", uri);
			context.startActivity(intent);

		} else {
			// Returning false lets the WebView load the URL itself.
			rv = false;
		}
		return rv;
	}
	
	public void onLoadResource(WebView view, String url) {
		NetworkManager.instance.countBytes(url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		NetworkManager.instance.countBytes(url);
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	protected boolean handleFlipmagUrl(String pathString, WebView view) {
		return false;
	}
	
	protected boolean handleFlipboardUrl(String pathString, WebView wv) {
		boolean rv = true;
		if (pathString.startsWith("//showSection")) {
			String title = null;
			String imageUrl = null;
			// URI.create throws IllegalArgumentException if the path holds a character a URI
			// forbids, such as a raw space. If a parameter repeats, the last value wins.
			for (NameValuePair p : URLEncodedUtils.parse(URI.create(pathString), "UTF-8")) {
				if (p.getName().equals("title")) {
					title = p.getValue();
				} else if (p.getName().equals("imageURL")) {
					imageUrl = p.getValue();
				}
			}
			
			// The id lies between "//showSection/" (14 chars) and the first '?', so
			// "//showSection/abc?title=x" gives "abc". Without a '?' after it, the id runs to the end.
			int queryStart = pathString.indexOf("?", 14);
			String sectionId = pathString.substring(14, queryStart < 0 ? pathString.length() : queryStart);
			Section section = new Section(sectionId, title, "twitter", imageUrl);
			wv.loadUrl("javascript:FLBridge.setReady(true);");
			context.startActivity(section.toIntent(context));
		} else {
			rv = false;
		}
		
		return rv;
	}
}
