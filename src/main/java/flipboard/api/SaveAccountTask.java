/*
 * Saves an account for the user. If an account with the same key is already held, its row is
 * updated, but only when some stored field differs; otherwise a new row is inserted. In both
 * written cases the in-memory map then points at the new account object, and ACCOUNT_ADDED is
 * sent.
 */
package flipboard.api;

import android.content.ContentValues;

import flipboard.util.StringUtils;

final class SaveAccountTask extends DbTable {
    final User user;
    final Account account;

    SaveAccountTask(User user, Account account) {
        this.user = user;
        this.account = account;
    }

    @Override
    public void initialize() {
        // 使用 ContentValues 更新或插入
        ContentValues values = new ContentValues();
        values.put("uid", user.uid);
        values.put("service", account.service);
        values.put("serviceId", account.userId);
        values.put("name", account.name);
        values.put("screenName", account.displayName);
        values.put("email", account.email);
        values.put("image", account.image);
        values.put("profile", account.profileUrl);

        // The lookup uses getKey, so fields such as service or userId can still differ from the
        // held account and are compared below.
        Account existingAccount = user.accounts.get(account.getKey());
        if (existingAccount != null) {
            boolean deeplyEqual = true; // 假设相等

            // 比较现有账户和新账户的字段，使用 StringUtils.equalsNullSafe 处理可能的 null
            if (!StringUtils.equalsNullSafe(existingAccount.service, account.service)) {
                deeplyEqual = false;
            }
            // Each later check runs only while no difference has been found, so comparison stops
            // at the first mismatch. Nulls are compared through equalsNullSafe.
            if (deeplyEqual && !StringUtils.equalsNullSafe(existingAccount.userId, account.userId)) {
                deeplyEqual = false;
            }
            if (deeplyEqual && !StringUtils.equalsNullSafe(existingAccount.name, account.name)) {
                deeplyEqual = false;
            }
            if (deeplyEqual && !StringUtils.equalsNullSafe(existingAccount.displayName, account.displayName)) {
                deeplyEqual = false;
            }
            if (deeplyEqual && !StringUtils.equalsNullSafe(existingAccount.email, account.email)) {
                deeplyEqual = false;
            }
            if (deeplyEqual && !StringUtils.equalsNullSafe(existingAccount.image, account.image)) {
                deeplyEqual = false;
            }
            if (deeplyEqual && !StringUtils.equalsNullSafe(existingAccount.profileUrl, account.profileUrl)) {
                deeplyEqual = false;
            }


            // An unchanged account returns before any write, map replacement or event, so
            // observers hear nothing.
            if (deeplyEqual) {
                // 账户信息没有变化，不需要更新数据库
                return;
            }
            update(values, "id = ?",
                    new String[]{String.valueOf(existingAccount.id)});
            User.log.info("Updated account: %s:%s", account.service, existingAccount.id);
            // The new object takes over the existing row id, so later updates and deletes by id
            // reach the same row.
            account.id = existingAccount.id;

            user.accounts.put(account.getKey(), account);
        } else {
            // 插入新账户
            account.id = insert(values);
            user.accounts.put(account.getKey(), account);
        }
        // 发布账户添加事件
        user.notifyObservers(SyncEvent.ACCOUNT_ADDED, account);
    }
}
