/*
 * Creates an account on the server. submit stores the fields and callback, then calls start().
 * getUrl puts username, email, real name and image in the URL, while getPassword hands the
 * password to the base class, which posts it in the form body.
 */
package flipboard.api;

/** create new user account on the server */
public final class CreateAccountRequest extends FlapRequest {

	String username;
	String password;
	String email;
	String realName;
	String image;
	final FlapApi api;

	CreateAccountRequest(FlapApi api, User session) {
		super(api, session);
		this.api = api;
	}

	/**
	 * All fields are set before start() because getUrl and getPassword read them when the request
	 * runs.
	 */
	final CreateAccountRequest submit(String username, String password, String email, String realname, String localImagePath, ErrorCallback callback) {
		this.callback = callback;
		this.username = username;
		this.password = password;
		this.email = email;
		this.realName = realname;
		this.image = localImagePath;
		start();
		return this;
	}

	@Override
	protected final String getUrl() {
		return api.buildRequestUrl("/v1/flipboard/create", request,
			"username", username, "email", email,
			"realName", realName, "image", image
		);
	}

	@Override
	protected final String getPassword() {
		return password;
	}
}
