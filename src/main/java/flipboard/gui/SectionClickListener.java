/*
 * Click handler for a drawer row. Users without an account are sent to one service's feed page;
 * everyone else gets a new drawer view pushed onto the drawer.
 */
package flipboard.gui;

import android.view.View;
import android.view.View.OnClickListener;

import flipboard.api.FlipboardManager;
import flipboard.app.LayoutIds;
import flipboard.json.JsonValue;
import flipboard.model.Article;
import flipboard.util.Logger;

final class SectionClickListener implements OnClickListener {
	
	final ContentDrawerView drawerView;
	
	SectionClickListener(final ContentDrawerView drawerView) {
		this.drawerView = drawerView;
	}
	
	@Override
	public final void onClick(View v) {
		// Clicks made while the touch moved are ignored.
		if (FlipboardManager.app.isTouchMoved()) {
			return;
		}

		Logger drawerLog = ContentDrawer.drawerTag;
		if (FlipboardManager.app.getUser().lacksFlipboardAccount()) {
			// The service article is looked up by a fixed key, and its id is passed as the page
			// id.
			final Article article = FlipboardManager.app.getServiceArticle(JsonValue.fromString("flipboard"));
			drawerView.openFeedPage(article, article.id, null);
		} else {
			final ContentDrawerView v2 = (ContentDrawerView) View.inflate(drawerView.getContext(),
					LayoutIds.content_drawer_view, null);

			drawerView.pushView(v2);
		}

	}
	
}
