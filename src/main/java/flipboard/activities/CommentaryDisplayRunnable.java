/*
 * Runs the display step of CommentaryCallback on the main thread. It hides the loading indicator,
 * adds one links section per contributor label with that label's count, then adds the sorted
 * comments with the overall comment total.
 */
package flipboard.activities;

import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import flipboard.app.ViewIds;

final class CommentaryDisplayRunnable implements Runnable {
	final List comments;
	final Map commentsByCategory;
	final Map countsByCategory;
	final int totalCount;

    final CommentaryCallback owner;

	CommentaryDisplayRunnable(CommentaryCallback callback, Map contributors, Map counts, List commentList, int total) {
	    this.owner = callback;
		commentsByCategory = contributors;
		countsByCategory = counts;
		comments = commentList;
		totalCount = total;
	}

	@Override
	public final void run() {
		owner.activity.findViewById(ViewIds.loadingIndicator).setVisibility(View.GONE);
		Iterator iterator = commentsByCategory.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = (String)entry.getKey();
			// Only labels present in the contributor map are shown, so a count stored under a
			// label with no contributors is not read here.
			owner.activity.addLinksSection(key, (List)entry.getValue(), (Integer)countsByCategory.get(key));
		}
		owner.activity.addComments(comments, totalCount);

	}

}
