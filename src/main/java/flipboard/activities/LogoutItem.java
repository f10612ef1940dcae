package flipboard.activities;

/**
 * Settings row that logs out and closes the settings screen.
 */
final class LogoutItem extends SettingsItem {
	final SettingsActivity settingsActivity;

	LogoutItem(SettingsActivity activity, String text) {
		super(activity, text);
		settingsActivity = activity;
	}

	@Override
	public final void onClick() {
		settingsActivity.flipboardManager.logout(false);
		settingsActivity.finish();
	}
}
