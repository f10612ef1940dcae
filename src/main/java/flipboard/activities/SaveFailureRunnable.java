/*
 * Shows the save-failed message, formatted with the stored title, in the action bar;
 * SaveToCallback posts it to the main thread.
 */
package flipboard.activities;

import flipboard.app.AppStrings;
import flipboard.util.Strings;

final class SaveFailureRunnable implements Runnable {

	SaveFailureRunnable(SaveToCallback callback) {
		listener = callback;
	}

	@Override
	public final void run() {
		String s = Strings.format(listener.activity.getString(AppStrings.SaveErrorMessage), listener.title);
		listener.activity.getActionBarHelper().showWithIcon(0, s);
	}

	final SaveToCallback listener;
}
