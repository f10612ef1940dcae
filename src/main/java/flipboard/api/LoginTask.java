/*
 * Builds a login request for a username and password. login stores the credentials and flags, then
 * calls the inherited start(). getUrl puts the username and any set flags into the query string,
 * and getPassword hands back the password separately.
 */
package flipboard.api;

final class LoginTask extends FlapRequest {

    String username;
    String password;

    boolean forgetCurrentAccount;

    boolean migrateCurrentAccount;
    final FlapApi api;

    LoginTask(FlapApi api, User user) {
        super(api, user);
        this.api = api;
    }

    final LoginTask login(String username, String password, boolean forgetCurrentAccount, ErrorCallback callback) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.forgetCurrentAccount = forgetCurrentAccount;
        // Reset on every call, so login never sends the migrate parameter, even when the task is
        // reused.
        this.migrateCurrentAccount = false;
        start();
        return this;
    }

    protected final String getUrl() {
        String loginUrl = api.buildRequestUrl("/v1/flipboard/login", request, "username", username);
        // Each set flag is appended in order, so with both true the URL ends
        // "&forgetCurrentAccount=true&migrateCurrentAccount=true".
        if (forgetCurrentAccount) {
            loginUrl += "&forgetCurrentAccount=true";
        }
        if (migrateCurrentAccount) {
            loginUrl += "&migrateCurrentAccount=true";
        }
        return loginUrl;
    }

    @Override
    protected final String getPassword() {
        return password;
    }
}
