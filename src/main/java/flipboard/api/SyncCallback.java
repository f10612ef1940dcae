/*
 * Handles the light poll started by refreshIfStale. A reply that carries any user states becomes a
 * UserState and is merged through applyServerState. On every successful reply, the accounts are
 * reconciled with the reply's own services and read-later services. Errors are only logged.
 */
package flipboard.api;

import flipboard.model.SectionHolder;
import flipboard.model.UserState;
import flipboard.util.Logger;

final class SyncCallback implements ResultListener {
	
		final User user;
	
		SyncCallback(User user) {
	        this.user = user;
        }

		@Override
		public final void onResult(Object resultObject) {
            SectionHolder account = (SectionHolder) resultObject;
            if (account.userInfo.states != null && account.userInfo.states.size() > 0) {
                UserState serverState = new UserState(account);
                user.applyServerState(serverState);
            }

            // sync accounts
            user.updateAccounts(account.userInfo.myServices, account.userInfo.myReadLaterServices);
        }

		@Override
		public final void onError(String errorMsg) {
            Logger.MAIN.info("failure: %s", errorMsg);
        }
	
}
