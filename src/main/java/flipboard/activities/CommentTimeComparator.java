/*
 * Orders comment refs by dateCreated, ascending by default and descending when the activity's
 * article sets newestCommentsFirst. The sign of the time difference (1, 0 or -1) is multiplied by
 * the direction, so equal times still compare as 0.
 */
package flipboard.activities;

import java.util.Comparator;

import flipboard.model.ExtendedRef;

final class CommentTimeComparator implements Comparator {
	final CommentaryCallback owner;

	CommentTimeComparator(CommentaryCallback callback) {
		owner = callback;
	}

	@Override
	public final int compare(Object first, Object second) {
		ExtendedRef left = (ExtendedRef)first;
		ExtendedRef right = (ExtendedRef)second;
		int order;
		if(left.dateCreated - right.dateCreated > 0) {
			order = 1;
		} else if(left.dateCreated - right.dateCreated == 0) {
			order = 0;
		} else {
			order = -1;
		}

		int direction;
		if(owner.activity.article.newestCommentsFirst) {
			direction = -1;
		} else {
			direction = 1;
		}

		return order * direction;
	}
}
