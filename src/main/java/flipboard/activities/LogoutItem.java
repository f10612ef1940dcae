package flipboard.activities;

/**
 * Settings row ("Disable Flipster") that turns Flipster off and closes the settings screen.
 */
final class LogoutItem extends SettingsItem {
	final SettingsActivity settingsActivity;

	LogoutItem(SettingsActivity activity, String text) {
		super(activity, text);
		settingsActivity = activity;
	}

	@Override
	public final void onClick() {
		settingsActivity.session.setFlipster(false);
		settingsActivity.finish();
	}
}
