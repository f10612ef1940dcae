/*
 * Adds flip counts returned by a finished child activity to the section activity's totals and
 * reports both totals as analytics fields.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.util.Logger;

final class FlipCountResultListener implements ActivityResultListener {
	final SectionActivity activity;

	FlipCountResultListener(SectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 with result code 3 is handled; every other result is ignored.
		if(2 == requestCode && 3 == resultCode) {
			int flips;
			if(data.getExtras() != null && data.getExtras().containsKey("usage_intent_extra_flipcount")) {
				// The count arrives as a string extra; a non-numeric value makes parseInt throw
				// NumberFormatException.
				flips = Integer.parseInt(data.getExtras().getString("usage_intent_extra_flipcount"));
			} else {
				flips = 0;
			}

			SectionActivity sectionActivity = this.activity;
			// For offset 10, flipCount 3 and 5 returned flips, the offset becomes 18, then
			// flipCount becomes 4.
			sectionActivity.flipCountOffset += sectionActivity.flipCount + flips;
			++this.activity.flipCount;
			// values are gathered for a log call that is not made
			Logger log = FlipboardActivity.activitiesLog;
			Object[] logArgs = new Object[]{Integer.valueOf(flips), Integer.valueOf(this.activity.flipCountOffset), Integer.valueOf(this.activity.flipCount)};
			this.activity.analytics.addField("totalFlipCount", Integer.valueOf(this.activity.flipCountOffset));
			this.activity.analytics.addField("totalItemsViewed", Integer.valueOf(this.activity.flipCount));
		}

	}
}
