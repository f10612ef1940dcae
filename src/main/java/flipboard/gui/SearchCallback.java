/*
 * Listener given to the search API for one query. It forwards each result, and the end of the
 * search, to its controller as events. It passes itself along so the controller can ignore a query
 * that has been replaced.
 */
package flipboard.gui;

import flipboard.api.SearchListener;
import flipboard.model.StatusItem;

final class SearchCallback implements SearchListener {
	
	final SearchBoxController owner;
	// Only for logging
	final String query;

	SearchCallback(final SearchBoxController owner, final String query) {
		this.owner = owner;
		this.query = query;
	}
	
	@Override
	public final void onResult(final StatusItem result) {
		owner.dispatchEvent(SearchEvent.SEARCH_ONE_RESULT, this, result);
	}

	@Override
	public final void onEnd() {
		SearchBoxController.log.info("search complete: %s", query);
		owner.dispatchEvent(SearchEvent.SEARCH_COMPLETE, this);
	}

	@Override
	public final void onError(final Throwable e) {
		SearchBoxController.log.warn("search error: %s", e);
		owner.dispatchEvent(SearchEvent.SEARCH_COMPLETE, this);
	}

}
