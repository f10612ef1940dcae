/*
 * Error callback for logging in with a Flipboard account. A result is installed as the current
 * user before the observer hears SUCCEEDED. An error never changes the user; it is sorted by its
 * code, and the server's message is passed on in both error cases.
 */
package flipboard.api;

import flipboard.model.SectionData;
import flipboard.util.Observer;

/**
 * Finishes a login with a Flipboard account: makes the logged-in user current and tells the
 * observer SUCCEEDED, SWITCHAROO (the server asks before dropping the device's current account)
 * or FAILED with the error message.
 */
final class LoginCallback extends ErrorCallback {
    /** Error code of a login refused because the device's current account would be dropped. */
    static final int ERROR_SWITCH_ACCOUNT = 1101;

    final FlipboardManager manager;
    final Observer onComplete;

    LoginCallback(FlipboardManager manager, Observer onComplete) {
        this.manager = manager;
        this.onComplete = onComplete;
    }

    @Override
    public final void onResult(Object result) {
        manager.useLoggedInUser((SectionData) result);
        onComplete.update(manager, ReportStatus.SUCCEEDED, null);
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // For example, code 1101 gives SWITCHAROO, and any other code, such as 500, gives FAILED.
        if (errorCode == ERROR_SWITCH_ACCOUNT) {
            onComplete.update(manager, ReportStatus.SWITCHAROO, errorMessage);
        } else {
            onComplete.update(manager, ReportStatus.FAILED, errorMessage);
        }
    }
}
