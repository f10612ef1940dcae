/*
 * Settings entry whose tap throws an unchecked exception that propagates out of the click handler.
 */
package flipboard.activities;

final class CrashTestSettingItem extends SettingsItem {
	final SettingsActivity activity;

	CrashTestSettingItem(SettingsActivity activity, String title) {
		super(activity, title);
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		throw new RuntimeException("Test crash");
	}
}
