/*
 * Fetches social activity for a list of object ids and passes the parsed ChildList to an
 * ItemCallback. fetchActivity stores the ids and callback and calls start. execute then sends one
 * GET to the activity endpoint, reads a single item with CommentaryResultReader, and always closes
 * the reader.
 */
package flipboard.api;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.model.ChildList;
import flipboard.util.Logger;

final class SocialActivityRequest extends ApiTask {

	final FlapApi api;

	List ids;

	ItemCallback callback;

	SocialActivityRequest(FlapApi api, User session) {
		super(api, session);
		this.api = api;
	}

	public final SocialActivityRequest fetchActivity(List ids, ItemCallback callback) {
		this.ids = ids;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		// create http get for url
		String url = api.buildRequestUrl("/v1/social/activity", request, "oid", this.ids);
		try {
			HttpGet httpRequest = new HttpGet(url);
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// execute request
			HttpResponse httpResponse = NetworkManager.instance.execute(httpRequest, api.httpContext);
			StatusLine httpStatus = httpResponse.getStatusLine();
			// Non-200 replies go to onError without the body being read.
			if (httpStatus.getStatusCode() != HttpStatus.SC_OK) {
				String message = "Unexpected response from flap: " + httpStatus;
				callback.onError(message);
			} else {
				CommentaryResultReader responseReader = new CommentaryResultReader(api, NetworkManager.instance.wrapContent(httpRequest, httpResponse));
				try {
					ChildList o = (ChildList) responseReader.readNext();
					// The result reaches onResult with no null or success check.
					callback.onResult(o);
				} finally {
					responseReader.close();
				}
			}
		} catch (NetworkException e) {
			FlapApi.log.info(e.getMessage());
		} catch (IOException e) {
			Logger.MAIN.error(e);
			callback.onError("Unexpected exception: " + e);
		}
	}
}
