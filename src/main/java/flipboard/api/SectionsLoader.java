/*
 * Reads every stored section row for the user's uid, rebuilds a Section from each, appends it to
 * the user's section list and attaches the user's section listener. The first row with the cover
 * stories id becomes user.coverStories, and later rows with that id are skipped. A stored
 * table-of-contents item is parsed from JSON; if parsing fails, the error is logged and the
 * section is kept without it.
 */
package flipboard.api;

import flipboard.json.FlipboardJsonParser;

import java.io.IOException;

	final class SectionsLoader extends DbTable {

		final User user;

		SectionsLoader(User user) {
	        this.user = user;
        }

		@Override
		public final void initialize() {
            query("SELECT sectionId,title,service,image,tocItem,id,pos,remoteId,private,unreadRemoteId FROM sections WHERE uid = ?", user.uid);
            while (cursor.moveToNext()) {
                Section section = new Section(getString("sectionId"), getString("title"),
                                              getString("service"), getString("image"));
                if (section.sectionId.equals("auth/flipboard/coverstories")) {
					// only the first cover stories row is used
					if (user.coverStories != null) {
						continue;
					} else {
						user.coverStories = section;
					}
                }
                byte[] blob = getBlob("tocItem");
                if (blob != null) {
                    try {
                        FlipboardJsonParser jp = new FlipboardJsonParser(blob);
                        section.tocItem = jp.readFeedItem();
                    } catch (IOException e) {
                        User.log.error("couldn't parse toc items for %s: dropping: %E",
                                          section.title, e);
                    }
                }
                // Id, position, flags and unread id are read after the duplicate check, so a
                // skipped cover stories row never reaches the list.
                section.databaseId = getInt("id");
                section.position = getInt("pos");
                section.remoteId = getString("remoteId");
                section.pinned = getBoolean("private");
                section.unreadRemoteId = getString("unreadRemoteId");
                user.sections.add(section);
                // The listener is attached at load time, so an update that finishes with changes
                // saves the section.
                section.addObserver(user.sectionListener);
            }
        }
	
}
