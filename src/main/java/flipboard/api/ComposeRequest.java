/*
 * Posts a user's text to a social service, either as a new status or as a comment on a shared
 * item, and reports the server's verdict to a ResultCallback. The target given at construction
 * decides which endpoint is used. compose fills in the remaining fields and calls start. execute
 * then builds the url, sends a GET and parses one AvailabilityResponse, recording analytics on
 * success.
 */
package flipboard.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.core.Analytics;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.AvailabilityResponse;
import flipboard.util.Logger;

public final class ComposeRequest extends ApiTask {

	/**
	 * When null, execute uses the compose endpoint; otherwise it uses shareWithComment and sends
	 * this value as the target parameter.
	 */
	private final String target;

	String text;

	private String service, url;

	ResultCallback callback;

	final FlapApi api;

	ComposeRequest(FlapApi api, User session, String target) {
		super(api, session);
		this.api = api;
		this.target = target;
		this.url = null;
	}

	public final ComposeRequest compose(String text, String service, String url, ResultCallback callback) {
		this.text = text;
		this.service = service;
		this.url = url;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		// create http get for url
		long startTime = System.currentTimeMillis();
		String url;
		// The two endpoints name the text differently: compose sends it as message,
		// shareWithComment as text.
		if (target == null) {
			// A null service or url is left out of the query by appendParams rather than sent as
			// an empty value.
			url = api.buildRequestUrl("/v1/social/compose", request, "message", this.text, "service", this.service, "url",
				this.url
			);
		} else {
			url = api.buildRequestUrl("/v1/social/shareWithComment", request,
				"text", this.text, "service", this.service, "target", this.target, "url", this.url
			);
		}
		try {
			HttpGet httpRequest = new HttpGet(url);
			httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// execute request
			HttpResponse httpResponse = NetworkManager.instance.execute(httpRequest, api.httpContext);
			StatusLine httpStatus = httpResponse.getStatusLine();
			if (httpStatus.getStatusCode() != HttpStatus.SC_OK) {
				String error = "Unexpected response from flap: " + httpStatus;
				callback.onError(error);
			} else {
				ResponseReader alerts = new ResponseReader(api, NetworkManager.instance.wrapContent(httpRequest, httpResponse));
				try {
					AvailabilityResponse response = (AvailabilityResponse) alerts.readNext();
					if (response == null) {
						String message = "Unexpected null response from flap";
						callback.onError(message);
					} else if (response.getBoolean("success")) {
						// Analytics are recorded only on a successful response, with the elapsed
						// milliseconds; a start at 1000 and success at 1450 records 450.
						Analytics.recordSocialShare("compose", System.currentTimeMillis() - startTime, this.service, this.url);
						callback.onSuccess(response);
					} else {
						String message = response.getString("errormessage");
						callback.onError(message);
					}
				} finally {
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
