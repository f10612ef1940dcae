/*
 * Inputs to the search controller's state machine, which handleEvent handles.
 */
package flipboard.gui;

enum SearchEvent {
	ENTER_PRESSED,
	TEXT_CHANGED,
	DELAY_TIMER_FIRED,
	SEARCH_ONE_RESULT,
	SEARCH_COMPLETE,
}
