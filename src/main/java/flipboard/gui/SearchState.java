/*
 * Search box states: no query, pause before querying, query running, query finished.
 */
package flipboard.gui;

enum SearchState {
	IDLE,
	DELAYING,
	SEARCHING,
	DONE,
}
