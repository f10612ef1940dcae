/*
 * For each given account, deletes its row by id, drops it from the in-memory accounts and notifies
 * ACCOUNT_REMOVED. Observers get one event per account, in list order.
 */
package flipboard.api;

import java.util.List;

final class RemoveAccountsTask extends DbTable {
    final User user;
    final List<Account> accountsToRemove;

    RemoveAccountsTask(User user, List<Account> accountsToRemove) {
        this.user = user;
        this.accountsToRemove = accountsToRemove;
    }

    @Override
    public void initialize() {
        for (Account account : accountsToRemove) {
            User.log.info("removing account: %s", account);
            delete("id = ?", new String[]{String.valueOf(account.id)});
            user.accounts.remove(account.getKey());
            // 发布账户移除事件
            user.notifyObservers(SyncEvent.ACCOUNT_REMOVED, account);
        }
    }
}
