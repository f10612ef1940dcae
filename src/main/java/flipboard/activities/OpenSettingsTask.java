/*
 * Timer task that opens SettingsActivity from the TOC activity when it fires.
 */
package flipboard.activities;

import android.content.Intent;

import java.util.TimerTask;

final class OpenSettingsTask extends TimerTask {

	final TOCActivity activity;

	OpenSettingsTask(TOCActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
	}
}
