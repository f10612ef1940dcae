/*
 * Saves the manager's cookie store to cookies.json when run; saveCookiesAsync posts it to the
 * background handler.
 */
package flipboard.api;

final class SaveCookiesRunnable implements Runnable {

    SaveCookiesRunnable(FlipboardManager owner) {
        manager = owner;
    }

    @Override
    public final void run() {
        manager.getCookieStore().saveCookies();
    }

    private final FlipboardManager manager;
}
