/*
 * Runs one request and reports the outcome to an ErrorCallback. execute asks the subclass for a
 * URL and an optional password, sends a GET or a form POST through NetworkManager, and reads the
 * first reply item as SectionData. cancel sets a flag and closes any open reader, and execute
 * checks that flag before passing on a result.
 */
package flipboard.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.model.SectionData;
import flipboard.util.Logger;
import flipboard.util.UrlUtil;

abstract class FlapRequest extends ApiTask {

	final FlapApi api;
	boolean canceled;
	long startTime;
	ErrorCallback callback;
	LineItemInputStream responseReader;

	FlapRequest(FlapApi api, User session) {
		super(api, session);
		this.api = api;
	}

	protected abstract String getUrl();

	/** A password to send in the form body, kept out of the URL; null sends a plain GET. */
	protected String getPassword() {
		return null;
	}

	@Override
	protected final void execute() {
		assert (callback != null);

		// create http get for url
		startTime = System.currentTimeMillis();
		String url = getUrl();
		FlapApi.log.info("flap: %s", url);
		try {
			String password = getPassword();
			// A non-null password (as from CreateAccountRequest) selects a POST, and the default
			// null selects a GET.
			HttpRequestBase request = password == null ? new HttpGet(url) : new HttpPost(url);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			if (password != null) {
				((HttpPost) request).setEntity(new ByteArrayEntity(("password=" + UrlUtil.urlEncode(password)).getBytes("UTF-8")));
			}

			// execute request
			HttpResponse httpResponse = NetworkManager.instance.execute(request, api.httpContext);
			StatusLine httpStatus = httpResponse.getStatusLine();
			// Any status other than 200, including other 2xx codes, is reported as an error
			// quoting the status line.
			if (httpStatus.getStatusCode() != 200) {
				callback.onError("unexpected response: " + httpStatus);
			} else {
				// The reader is kept in a field so cancel can close it while a read is in
				// progress.
				LineItemInputStream responseReader = this.responseReader = new FlapResponseParser(this, NetworkManager.instance.wrapContent(request, httpResponse));
				try {
					SectionData section = (SectionData) responseReader.readNext();
					if (section == null) {
						String message = "Unexpected null response from flap";
						callback.onError(message);
					} else if (canceled) {
						callback.onError("request was canceled");
					} else if (section.success) {
						callback.onResult(section);
					} else {
						String description = (section.errorMessage != null ? section.errorMessage.toString() : "");
						callback.onError(section.errorCode, description);
					}
				} finally {
					// This tests the field, not the local, so a reader that cancel already closed
					// and cleared is not closed twice.
					if (this.responseReader != null) {
						responseReader.close();
						this.responseReader = null;
					}
				}
			}
		} catch (NetworkException e) {
			// A NetworkException is only logged, and the callback hears nothing.
			FlapApi.log.info(e.getMessage());
		} catch (IOException e) {
			Logger.MAIN.error(e);
			callback.onError("unexpected exception: " + e);
		}
	}

	/**
	 * Returns true only on the first call, and later calls return false with no effect.
	 */
	public boolean cancel() {
		boolean wasCanceled;
		if (canceled) {
			wasCanceled = false;
		} else {
			// A request not yet answered is canceled too: its reply is then dropped.
			wasCanceled = true;
			canceled = true;
			if (responseReader != null) {
				responseReader.closeAsync();
				responseReader = null;
			}
		}
		return wasCanceled;
	}
}
