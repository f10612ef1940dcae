/*
 * Asks the server whether a username is available and reports the outcome through a
 * ResultCallback. checkUsername stores the name and callback, then calls start, so both fields are
 * set before execute runs. execute builds the checkUsername url and issues one GET. It reads a
 * single AvailabilityResponse and maps it to onSuccess or onError.
 */
package flipboard.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

final class CheckUsernameRequest extends ApiTask {

	private String username;

	ResultCallback callback;

	final FlapApi api;

	CheckUsernameRequest(FlapApi api, User request) {
		super(api, request);
		this.api = api;
	}

	public final CheckUsernameRequest checkUsername(String username, ResultCallback callback) {
		this.username = username;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		// create http get for url
		System.currentTimeMillis();
		String url = api.buildRequestUrl("/v1/flipboard/checkUsername", request, "username", username);

		try {
			HttpGet httpRequest = new HttpGet(url);
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// execute request
			HttpResponse httpResponse = NetworkManager.instance.execute(httpRequest, api.httpContext);
			StatusLine httpStatus = httpResponse.getStatusLine();
			// Any status other than 200 is reported as an error without reading the body.
			if (httpStatus.getStatusCode() != HttpStatus.SC_OK) {
				callback.onError("Unexpected response from flap: " + httpStatus);
			} else {
				ResponseReader alerts = new ResponseReader(api, NetworkManager.instance.wrapContent(httpRequest, httpResponse));
				try {
					AvailabilityResponse response = (AvailabilityResponse) alerts.readNext();
					if (response == null) {
						String error = "Unexpected null response from flap";
						callback.onError(error);
					} else if (response.getBoolean("success")) {
						callback.onSuccess(response);
					} else {
						String errorMessage = response.getString("errormessage");
						callback.onError(errorMessage);
					}
				} finally {
					// Closing in finally releases the response stream even when a callback throws.
					alerts.close();
				}
			}
		} catch (NetworkException e) {
			FlapApi.log.info(e.getMessage());
		} catch (IOException e) {
			Logger.MAIN.error(e);
			callback.onError("unexpected exception: " + e);
		}
	}
}
