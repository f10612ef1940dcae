/*
 * Reads every account row for the user and fills the user's in-memory accounts, keyed by each
 * account's getKey.
 */
package flipboard.api;

final class LoadAccountsTask extends DbTable {
    final User user;

    LoadAccountsTask(User user) {
        this.user = user;
    }

    @Override
    public void initialize() {
        query("SELECT * FROM ACCOUNTS where uid = ?", user.uid);
        while (cursor.moveToNext()) {
            // Column names differ from field names: serviceId feeds userId, screenName feeds
            // displayName, and profile feeds profileUrl.
            Account account = new Account(getInt("id"));
            account.service = getString("service");
            account.userId = getString("serviceId");
            account.name = getString("name");
            account.displayName = getString("screenName");
            account.email = getString("email");
            account.image = getString("image");
            account.profileUrl = getString("profile");
            user.accounts.put(account.getKey(), account);
        }
    }
}
