/*
 * Header entry in the content guide list that holds only its label text; the adapter keeps it
 * disabled.
 */
package flipboard.activities;

final class HeaderEntry {
    final SwitchContentGuideAdapter adapter;
	String label;

	HeaderEntry(SwitchContentGuideAdapter guideAdapter, String text) {
		adapter = guideAdapter;
		label = text;
	}
}
