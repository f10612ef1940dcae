/*
 * Opens ServiceLoginActivity for the service named by the article's id.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.content.Intent;

import flipboard.model.Article;

final class LaunchServiceLoginListener implements DialogInterface.OnClickListener {

	LaunchServiceLoginListener(FeedActivity activity, Article article) {
		this.activity = activity;
		this.item = article;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, ServiceLoginActivity.class);
		intent.putExtra("service", item.id.toString());
		// False asks the login screen not to open the section after a successful login.
		intent.putExtra("viewSectionAfterSuccess", false);
		activity.startActivity(intent);
	}

	final FeedActivity activity;
	final Article item;
}
