/*
 * Fetches social commentary for a list of item ids and hands the parsed ChildList to an
 * ItemCallback. fetchCommentary stores the ids and callback, and start leads to execute. execute
 * sends one GET whose oid parameter repeats once per id and reads a single result with
 * CommentaryResultReader.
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

public final class CommentaryRequest extends ApiTask {

	final FlapApi api;

	List ids;

	ItemCallback callback;

	CommentaryRequest(FlapApi api, User session) {
		super(api, session);
		this.api = api;
	}

	public final CommentaryRequest fetchCommentary(List ids, ItemCallback callback) {
		this.ids = ids;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		// create http get for url
		String url = api.buildRequestUrl("/v1/social/commentary", request, "oid", this.ids);
		try {
			HttpGet httpRequest = new HttpGet(url);
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// execute request
			HttpResponse httpResponse = NetworkManager.instance.execute(httpRequest, api.httpContext);
			StatusLine httpStatus = httpResponse.getStatusLine();
			if (httpStatus.getStatusCode() != HttpStatus.SC_OK) {
				String message = "Unexpected response from flap: " + httpStatus;
				callback.onError(message);
			} else {
				CommentaryResultReader opmls = new CommentaryResultReader(api, NetworkManager.instance.wrapContent(httpRequest, httpResponse));
				try {
					ChildList o = (ChildList) opmls.readNext();
					// No null or success check is made; whatever readNext returns reaches
					// onResult.
					callback.onResult(o);
				} finally {
					opmls.close();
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
