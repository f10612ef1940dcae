/*
 * Receives the commentary for an item and, while the activity is attached, sorts it into three
 * results: comment refs, contributor items grouped under a service's plural like or share label,
 * and a count per label. Each count combines the listed contributors with whatever remains of the
 * layout's like and share totals. Comments are ordered with CommentTimeComparator. All three
 * results are then posted to the main thread in a CommentaryDisplayRunnable through
 * session.runOnMainThread.
 */
package flipboard.activities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import flipboard.api.ItemCallback;
import flipboard.api.User;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.model.ChildList;
import flipboard.model.ExtendedRef;
import flipboard.model.Layout;

final class CommentaryCallback implements ItemCallback {
	final User magazine;

	final SocialCardActivity activity;


	CommentaryCallback(SocialCardActivity socialCardActivity, User user) {
		activity = socialCardActivity;
		magazine = user;
	}

	@Override
	public final void onResult(Object result) {
		ChildList childList = (ChildList)result;
		// A result that arrives after the activity has detached is dropped, so no views are
		// touched.
		if(activity.attached) {
			Map contributorsByLabel = new HashMap();
			List comments = new ArrayList();
			Map countsByLabel = new HashMap();
			int totalComments = 0;
			for(Layout layout : (List<Layout>) childList.items) {
				// shares and likes start at the layout totals and are decremented once per listed
				// contributor, which leaves the part not covered by contributor items. For
				// example, likeCount 5 with 2 listed likes leaves 3.
				int shares = layout.shareCount;
				int likes = layout.likeCount;
				totalComments += layout.commentCount;
				Article firstArticle = null;
				for(ExtendedRef item : (List<ExtendedRef>) layout.commentary) {
					// Comments go only into the comment list, never into the label maps. Types
					// other than comment, share and like are skipped.
					if(item.type.equals("comment")) {
						comments.add(item);
						continue;
					}
					if(!item.type.equals("share") && !item.type.equals("like")) {
						continue;
					}
					Article article = activity.session.getServiceArticle(item.service);
					// The service article of the first share or like supplies the labels used for
					// the leftover counts below. It is taken even when that item is then skipped.
					if(firstArticle == null) {
						firstArticle = article;
					}
					// A googlereader like whose userId belongs to one of the user's own accounts
					// gets no contributor item, no count and no decrement of likes, so it stays
					// inside the leftover total.
					if(item.type.equals("like") && item.service.equals("googlereader") && magazine.hasAccount(item.service, item.userId)) {
						continue;
					}
					JsonValue label;
					if(item.type.equals("like")) {
						label = article.pluralLikeItemString;
					} else {
						label = article.pluralShareItemString;
					}

					String key;
					// A missing label maps to the empty-string key, so unlabeled likes and shares
					// from any service fall into one group.
					if(label != null) {
						key = label.toString();
					} else {
						key = "";
					}

					// The first item for a label creates both its contributor list and a zero
					// count, so the two maps hold the same keys up to this point.
					if(!contributorsByLabel.containsKey(key)) {
						contributorsByLabel.put(key, new ArrayList());
						countsByLabel.put(key, Integer.valueOf(0));
					}

					List contributors = (List)contributorsByLabel.get(key);
					ContributorItem contributorItem = new ContributorItem(item);
					contributors.add(contributorItem);
					countsByLabel.put(key, Integer.valueOf(((Integer)countsByLabel.get(key)).intValue() + 1));
					if(item.type.equals("like")) {
						--likes;
					} else {
						--shares;
					}
				}
				if(shares > 0 && firstArticle != null) {
					String key;
					// firstArticle is null if the layout lists no share or like, so a positive
					// remainder is only added when at least one was listed.
					if(firstArticle.pluralShareItemString != null) {
						key = firstArticle.pluralShareItemString.toString();
					} else {
						key = "";
					}

					// A leftover under a label with no listed contributor adds a key only to
					// countsByLabel, so the count map can hold keys the contributor map lacks.
					if(!countsByLabel.containsKey(key)) {
						countsByLabel.put(key, Integer.valueOf(shares));
					} else {
						countsByLabel.put(key, Integer.valueOf(((Integer)countsByLabel.get(key)).intValue() + shares));
					}
				}

				if(likes > 0 && firstArticle != null) {
					String key;
					if(firstArticle.pluralLikeItemString != null) {
						key = firstArticle.pluralLikeItemString.toString();
					} else {
						key = "";
					}

					if(!countsByLabel.containsKey(key)) {
						countsByLabel.put(key, Integer.valueOf(likes));
					} else {
						countsByLabel.put(key, Integer.valueOf(((Integer)countsByLabel.get(key)).intValue() + likes));
					}
				}
			}

			// Sorting is done before the hand-off, so the main thread receives an already ordered
			// list.
			Collections.sort(comments, new CommentTimeComparator(this));
			activity.session.runOnMainThread(new CommentaryDisplayRunnable(this, contributorsByLabel, countsByLabel, comments, totalComments));
		}
	}

	@Override
	public final void onError(String message) {
		// On failure the message is only logged and no display runnable is posted.
		activity.log.error("Failed to get commentary: %s", message);
	}

}
