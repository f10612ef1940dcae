/*
 * Watches section updates during first run and, once enough sections finish, clears the
 * first-launch flag, opens TOCActivity and finishes the first-run screen. Finished sections are
 * counted toward a target of at most six. An exception on any section sets a failure flag, and
 * from then on each finished update dismisses the container and shows an account-creation error
 * instead of counting.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.AppStrings;
import flipboard.gui.FlipboardToast;
import flipboard.api.SectionUpdateEvent;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class FirstRunProgressListener implements Observer {

	FirstRunProgressListener(FirstRunActivity activity, int sectionCount) {
		this.activity = activity;
		this.total = sectionCount;
		completed = 0;
		// Caps the target at six: 10 sections gives 6, 4 sections gives 4.
		target = Math.min(this.total, 6);
	}

	@Override
	public final void update(Object obj, Object arg1, Object obj1) {
		SectionUpdateEvent event = (SectionUpdateEvent)arg1;
		// A section the user no longer has (removed when the progress was cancelled) counts no more.
		if (!activity.session.getUser().sections.contains(obj)) {
			return;
		}
		switch (event) {
		default:
			break;

		case EXCEPTION:
			failed = true;
			break;

		case IN_PROGRESS:
			// Only an IN_PROGRESS update whose Boolean is false counts as a section finishing.
			if (!((Boolean)obj1).booleanValue()) {
				if (failed) {
					activity.container.dismiss();
					FlipboardToast.showErrorToast(activity, activity.getString(AppStrings.ErrorAccountCreation));
				} else {
					completed = 1 + completed;
					Logger logger = FlipboardActivity.activitiesLog;
					Object[] progressArgs = {Integer.valueOf(completed), Integer.valueOf(target)};
					// An equality test, so the move to TOCActivity runs once, when the count
					// reaches the target.
					if (completed == target) {
						activity.session.clearFirstLaunch();
						Intent intent1 = new Intent(activity, TOCActivity.class);
						intent1.putExtra("suppressSectionUpdate", "true");
						activity.startActivity(intent1);
						activity.finish();
						activity.container.dismiss();
					}
				}
			}
			break;
		}
	}

	final FirstRunActivity activity;
	final int total;
	int completed;
	boolean failed;
	int target;
}
