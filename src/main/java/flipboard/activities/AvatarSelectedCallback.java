/*
 * Observer that, when handed a section, opens it only if the login activity asked to view the
 * section after success; sender and extra are ignored.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.api.Section;
import flipboard.util.Observer;

final class AvatarSelectedCallback implements Observer {
	final ServiceLoginActivity activity;

	AvatarSelectedCallback(ServiceLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void update(Object sender, Object value, Object extra) {
		Section section = (Section)value;
		if(this.activity.viewSectionAfterSuccess) {
			Activity context = this.activity;
			context.startActivity(section.toIntent(context));
		}

	}
}
