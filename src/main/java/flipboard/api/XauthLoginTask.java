/*
 * Builds an xauth login request for a service described by an Article. xauthLogin stores the
 * credentials and starts the request, and getUrl takes the parameter name and endpoint from that
 * account.
 */
package flipboard.api;

import flipboard.model.Article;

public final class XauthLoginTask extends FlapRequest {

    String username;
    String password;
    final FlapApi api;
    Article account;

    /**
     * svcInfo must be non-null, because getUrl reads its fields without a check.
     */
    XauthLoginTask(FlapApi api, User user, Article svcInfo) {
        super(api, user);
        this.api = api;
        this.account = svcInfo;
    }

    final XauthLoginTask xauthLogin(String username, String password, ErrorCallback callback) {
        this.callback = callback;
        this.username = username;
        this.password = password;

        start();
        return this;
    }

    protected final String getUrl() {
        String loginAttr1 = "username";
        // The service may rename the username parameter; otherwise it stays "username".
        if (account.authenticationUserNameKey != null) {
            loginAttr1 = account.authenticationUserNameKey.toString();
        }

        // A custom endpoint gets a leading "/" and no loginService parameter; without one, the
        // default endpoint also sends loginService set to account.id.
        if (account.authenticationEndPoint != null) {
            return api.buildRequestUrl("/" + account.authenticationEndPoint.toString(), request,
                    loginAttr1, username);
        }

        return api.buildRequestUrl("/v1/users/xauthLogin", request,
                loginAttr1, username, "loginService", account.id);
    }

    @Override
    protected final String getPassword() {
        return password;
    }
}
