/*
 * Runs the drawer's search box as a small state machine over SearchState. Text changes, the
 * keyboard's search action, the delay timer and search callbacks each become a SearchEvent.
 * dispatchEvent posts these events to the main thread, where handleEvent changes state, starts a
 * query after a typing pause or on Enter, and files each result under its section. Results are
 * ordered by compare, which ranks sections by their weight and results within a section by their
 * own weight. searchListener marks the current query, so results from an older query are dropped.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import flipboard.activities.FlipboardActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.SearchListener;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.NetworkManager;
import flipboard.json.JsonValue;
import flipboard.model.Collection2;
import flipboard.model.Group;
import flipboard.model.Item;
import flipboard.model.Separator;
import flipboard.model.StatusItem;
import flipboard.util.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Drives the search box of the content drawer: waits for typing to pause,
 * runs the search and groups the results by section.
 */
@SuppressWarnings("rawtypes")
public final class SearchBoxController implements
		TextWatcher, OnClickListener, OnFocusChangeListener, OnEditorActionListener, Comparator {
	public static final Logger log = Logger.getLogger("drawer");

	/**
	 * Pause in milliseconds after the last text change before a query starts on its own.
	 */
	final int delayMillis = 1500;
	/**
	 * Fewest characters, after trimming, that a query needs; shorter text returns the state to
	 * IDLE.
	 */
	final int minQueryLength = 2;
	/**
	 * Number of results shown per section before the rest go behind a ResultGroup row.
	 */
	final int collapsedLimit = 5;

	/**
	 * Holds the search results. It is swapped into the drawer list while searching, and the
	 * drawer's own adapter is restored on cancel.
	 */
	ContentDrawerAdapter adapter;
	/**
	 * Maps a section category to its ResultGroup; created on the first result and emptied by
	 * resetResults.
	 */
	Map resultGroups;
	/**
	 * Maps a section category to that section's weight, which getScore reads to rank sections in
	 * compare.
	 */
	Map resultScores;
	final View defaultView;
	final View resultsView;
	final EditText searchBox;
	final Button cancelButton;
	final View searchIconView;
	final ContentDrawerView drawerView;
	/**
	 * Callback of the latest query; a result that carries any other callback is ignored.
	 */
	SearchListener searchListener;
	/**
	 * True from a tap on the box until cancel, so an IDLE state shows the suggestions only while
	 * the search is open.
	 */
	boolean searchActive;

	public SearchBoxController(final ContentDrawerView view, final ContentDrawer drawer) {
		drawerView = view;

		defaultView = view.findViewById(ViewIds.content_drawer_default);
		resultsView = view.findViewById(ViewIds.search_suggestions);

		searchBox = (EditText) view.findViewById(ViewIds.search_box);
		searchBox.setTypeface((Typeface) FlipboardManager.typefaces.get("normal"));
		searchBox.setOnEditorActionListener(this);
		searchBox.addTextChangedListener(this);
		searchBox.setOnFocusChangeListener(this);
		searchBox.setOnClickListener(this);

		searchIconView = view.findViewById(ViewIds.search_icon);

		cancelButton = (Button) view.findViewById(ViewIds.search_cancel);
		cancelButton.setOnClickListener(this);

		FlipboardManager.app.getActivity().getPackageName();
		// The adapter is built once here and reused for every query; resetResults only clears it.
		adapter = new ContentDrawerAdapter(view, drawer, null);
	}



	/**
	 * Takes the cancel button's visibility as the sign of an open search, closes it the way a
	 * cancel tap would, and reports whether it did.
	 */
	public boolean cancelSearchIfActive() {
		if (cancelButton.getVisibility() == View.VISIBLE) {
			onClick(cancelButton);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == searchBox) {
			if (hasFocus) {
				// Gaining focus acts like tapping the box, so keyboard focus alone opens the
				// search.
				onClick(searchBox);
			} else {
				InputMethodManager imm = (InputMethodManager) drawerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive while the app reports the touch moved are ignored.
		if (FlipboardManager.app.isTouchMoved()) {
			return;
		}

		if (v == searchBox) {
			if (searchIconView.getVisibility() != View.GONE) {
				searchIconView.setVisibility(View.GONE);
			}
			if (cancelButton.getVisibility() != View.VISIBLE) {
				cancelButton.setVisibility(View.VISIBLE);
			}
			// Suggestions show only when no query is pending or running.
			if (state == SearchState.IDLE) {
				showResults();
			}
			drawerView.setListAdapter(adapter);
			searchActive = true;
		} else if (v == cancelButton) {
			if (searchIconView.getVisibility() != View.VISIBLE) {
				searchIconView.setVisibility(View.VISIBLE);
			}
			if (cancelButton.getVisibility() != View.GONE) {
				cancelButton.setVisibility(View.GONE);
			}
			// Cancel undoes the open step: results are cleared, the default view and the drawer's
			// own adapter come back, and the keyboard is hidden.
			resetResults();
			showDefaultView();
			drawerView.resetAdapter();
			searchActive = false;

			InputMethodManager imm = (InputMethodManager) drawerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

			// setText fires afterTextChanged, so a TEXT_CHANGED event is queued. With empty text
			// it sets the state back to IDLE, and because searchActive is false the default view
			// stays.
			searchBox.setText(null);
			searchBox.clearFocus();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the keyboard's search action is consumed; any other action returns false.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			handled = true;
			dispatchEvent(SearchEvent.ENTER_PRESSED);
		}

		return handled;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Edits go through dispatchEvent, the same path as events raised on other threads.
		dispatchEvent(SearchEvent.TEXT_CHANGED);
	}

	private void showResults() {
		if (defaultView.getVisibility() != View.GONE) {
			defaultView.setVisibility(View.GONE);
		}
		// The suggestions are rebuilt only when the panel turns visible, so repeat calls while it
		// already shows do no work.
		if (resultsView.getVisibility() != View.VISIBLE) {
			resultsView.setVisibility(View.VISIBLE);

			Group group = FlipboardManager.app.getPopularSearches();

			if (group.title != null) {
				((TextTarget) resultsView.findViewById(ViewIds.search_suggestions_title)).setText(group.title.toString());
			}

			LinearLayout titleContainers = (LinearLayout) resultsView.findViewById(ViewIds.search_suggestion_titles);
			titleContainers.removeAllViews();
			LinearLayout resultContainer = (LinearLayout) resultsView.findViewById(ViewIds.search_suggestion_lists);
			resultContainer.removeAllViews();

			FLLabelTextView titleView;
			LinearLayout collectionContainer;
			FLLabelTextView itemView;

			// Each category of popular searches becomes a title label in one column and a row of
			// example labels in the other.
			if (group.categories != null) {
				final Resources res = drawerView.getContext().getResources();

				for (Collection2 c: (List<Collection2>) group.categories) {
					titleView = (FLLabelTextView) View.inflate(drawerView.getContext(), LayoutIds.search_suggestion_label, null);
					if (c.title != null) {
						titleView.setText(c.title.toString());
					}
					titleView.setTextColor(res.getColor(ColorIds.search_suggestion_title));
					titleContainers.addView(titleView);

					collectionContainer = (LinearLayout) View.inflate(drawerView.getContext(), LayoutIds.search_suggestion_row, null);

					if (c.examples != null) {
						for (JsonValue i: (List<JsonValue>) c.examples) {
							itemView = (FLLabelTextView) View.inflate(drawerView.getContext(), LayoutIds.search_suggestion_label, null);
							// A null example still adds a label, but with no text or click
							// listener.
							if (i != null) {
								itemView.setText(i.toString());
								itemView.setTextColor(res.getColor(ColorIds.search_suggestion_text));
								// Tapping an example runs it as a query through
								// SuggestionClickListener.
								itemView.setOnClickListener(new SuggestionClickListener(this, i));
							}
							collectionContainer.addView(itemView);
						}
					}

					resultContainer.addView(collectionContainer);
				}
			}
		}
	}

	private void showDefaultView() {
		if (defaultView.getVisibility() != View.VISIBLE) {
			defaultView.setVisibility(View.VISIBLE);
		}
		if (resultsView.getVisibility() != View.GONE) {
			resultsView.setVisibility(View.GONE);
		}
	}

	void dispatchEvent(SearchEvent event, Object... args) {
		// Timer, search and text callbacks all enter here, so handleEvent runs on the main thread
		// whichever thread raised the event.
		FlipboardManager.app.runOnMainThread(new SearchEventRunnable(this, event, args));
	}

	void handleEvent(SearchEvent event, Object... args) {
		// Kept so the state after the switch can be compared with the state before it.
		final SearchState wasState = state;

		switch (event) {
		case SEARCH_COMPLETE:
			// args[0] is the callback that raised the event. A result or end from a replaced
			// query, or one that arrives after the state has left SEARCHING, is dropped.
			if (args[0] == searchListener && state == SearchState.SEARCHING) {
				drawerView.showMessageRes(AppStrings.search_done, false);
				state = SearchState.DONE;
			}
			break;

		case SEARCH_ONE_RESULT:
			if (args[0] == searchListener && state == SearchState.SEARCHING) {
				StatusItem statusItem = (StatusItem) args[1];

				// A result flagged flipster turns that setting on once, with a toast, and is not
				// listed.
				if (statusItem.flipster) {
					Logger.MAIN.info("FLIPSTER ENABLED: currently=%s", FlipboardManager.app.flipster);
					if (!FlipboardManager.app.flipster) {
						FlipboardManager.app.setFlipster(true);
						FlipboardToast.showPlainToast((FlipboardActivity) drawerView.getContext(), "Flipster enabled. You can disable it in Settings.");
					}
				} else {
					if (resultGroups == null) {
						resultGroups = new HashMap();
					}

					if (resultScores == null) {
						resultScores = new HashMap();
					}

					// Add a separator the first time a section shows up
					ResultGroup group = (ResultGroup) resultGroups.get(statusItem.category);
					if (group == null) {
						group = new ResultGroup(this, statusItem.category);
						resultGroups.put(statusItem.category, group);
						// A section's weight is recorded once, from its first result; later
						// results do not change it.
						resultScores.put(statusItem.category, statusItem.categoryWeight);
						adapter.addItem(new Separator(statusItem.categoryTitle, statusItem.category));
					}

					final List items = group.items;
					items.add(statusItem);
					// Worked case with collapsedLimit 5: the first six results of a section go
					// straight into the adapter. The seventh is the first to pass limit + 1, so
					// the list is sorted; because the size equals limit + 2, the item at index 5
					// is taken out and the group row is added. From then on a new result is shown
					// only if it sorts within the first five, and it pushes out the item now at
					// index 5.
					if (group.collapsed && items.size() > collapsedLimit + 1) {
						Collections.sort(items, this);
						if (items.size() == collapsedLimit + 2) {
							final Item lastItem = (Item) items.get(collapsedLimit);
							adapter.removeItem(lastItem);
							adapter.addItem(group);
						}

						if (items.indexOf(statusItem) < collapsedLimit) {
							adapter.addItem(statusItem);
							final Item lastItem = (Item) items.get(collapsedLimit);
							adapter.removeItem(lastItem);
						}
					} else {
						// Expanded groups, and groups with no more than limit + 1 results, show
						// every result.
						adapter.addItem(statusItem);
					}

					// Sorts the whole adapter again so separators, results and group rows land in
					// compare order.
					adapter.sortItems(this);
				}
			}
			break;

		case ENTER_PRESSED:
			// Enter skips the rest of the pause: the timer is cancelled, and if a query was
			// waiting it starts at once, with the searching message shown and old results cleared.
			InputMethodManager imm =
					(InputMethodManager) drawerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			cancelDelay();
			// In any other state, Enter only hides the keyboard.
			if (state == SearchState.DELAYING) {
				if (!isQueryLongEnough()) {
					state = SearchState.IDLE;
				} else {
					drawerView.showMessageRes(AppStrings.searching, true);
					resetResults();
					state = SearchState.SEARCHING;
					startSearch();
				}
			}
			break;

		case TEXT_CHANGED:
			// Each edit restarts the pause: typing three letters quickly leaves one timer, which
			// fires 1500 ms after the last letter.
			cancelDelay();
			if (!isQueryLongEnough()) {
				state = SearchState.IDLE;
			} else {
				// The searching message is shown only when entering DELAYING from IDLE or DONE,
				// not on every keystroke.
				if (state != SearchState.DELAYING && state != SearchState.SEARCHING) {
					drawerView.showMessageRes(AppStrings.searching, true);
				}
				// Old results are cleared on each qualifying edit, before the new query runs.
				resetResults();
				state = SearchState.DELAYING;
				cancelDelay();
				delayTask = new DelayTimerTask(this);
				FlipboardManager.app.timer.schedule(delayTask, delayMillis);
			}
			break;

		case DELAY_TIMER_FIRED:
			// Acts only while the state is still DELAYING; once Enter has started the query the
			// state is SEARCHING and this event is ignored.
			if (state == SearchState.DELAYING) {
				if (!isQueryLongEnough()) {
					state = SearchState.IDLE;
				} else {
					state = SearchState.SEARCHING;
					startSearch();
				}
			}
			break;
		}

		// After every event the panel is chosen: the popular-search suggestions when IDLE with the
		// search open, the default view otherwise.
		if (state == SearchState.IDLE && searchActive) {
			showResults();
		} else {
			showDefaultView();
		}
		if (wasState != state) {
			Logger stateLog = log;
			Object[] transition = {wasState, state, event};
		}
	}

	SearchState state = SearchState.IDLE;

	/**
	 * Measures the trimmed text, so "  a " counts as one character and stays below minQueryLength.
	 */
	private boolean isQueryLongEnough() {
		return (searchBox.getText().toString().trim().length() >= minQueryLength);
	}

	private void startSearch() {
		if (isQueryLongEnough()) {
			// If we are offline, we shouldn't try to search. Display an error
			if (NetworkManager.instance.isConnected()) {
				// The query text is captured here, so later edits do not change this request.
				final String queryText = searchBox.getText().toString().trim();

				searchListener = new SearchCallback(this, queryText);
				FlipboardManager.app.getApi().fetchNamed(FlipboardManager.app.getUser(), queryText, searchListener);
			} else {
				// When offline only an error toast is shown, and the state set by the caller is
				// left as it is.
				FlipboardActivity context = (FlipboardActivity) drawerView.getContext();
				FlipboardToast.showErrorToast(context, context.getResources().getString(AppStrings.search_offline_error));
			}
		}
	}

	/**
	 * The pending pause timer, or null when none is scheduled.
	 */
	TimerTask delayTask;

	private void cancelDelay() {
		if (delayTask != null) {
			// A cancelled task does not run if it has not started yet; nulling the field lets the
			// next cancelDelay skip it.
			delayTask.cancel();
			delayTask = null;
		}
	}

	private void resetResults() {
		// The maps are emptied rather than dropped, so the HashMaps built on the first result are
		// reused.
		adapter.clearItems();

		if (resultGroups != null) {
			resultGroups.clear();
		}

		if (resultScores != null) {
			resultScores.clear();
		}
	}

	@Override
	public int compare(final Object itemx, final Object itemy) {
		final float scorex;
		final float scorey;
		final JsonValue keyx;
		final JsonValue keyy;
		final float weightx;
		final float weighty;

		scorex = getScore((Item) itemx);
		scorey = getScore((Item) itemy);
		if (scorey != scorex) {
			// The reversed subtraction gives descending order: scores of 3.0 for x and 1.0 for y
			// return -1, so x comes first.
			return (scorey - scorex > 0.0f) ? 1 : -1;
		}

		keyx = getSectionKey((Item) itemx);
		keyy = getSectionKey((Item) itemy);
		// Items with no section key skip straight to the weight test.
		if (keyx != null && !keyx.equals(keyy)) {
			return keyx.compareTo(keyy);
		}

		// Within a section the separator, at Float.MAX_VALUE, comes first, then results by weight,
		// then the group row, weighted -1.
		weightx = getSortWeight((Item) itemx);
		weighty = getSortWeight((Item) itemy);
		if (weighty != weightx) {
			return (weighty - weightx > 0.0f) ? 1 : -1;
		}

		return 0;
	}

	private float getScore(final Item item) {
		// An item with no section key, or a section with no recorded weight, scores 0.
		final JsonValue sectionKey = getSectionKey(item);
		if (sectionKey == null) {
			return 0.0f;
		}

		final Float score = (Float) resultScores.get(sectionKey);

		return (score != null) ? score : 0.0f;
	}

	// Item types: 1 separator, 7 status item, 9 result group
	private static JsonValue getSectionKey(final Item item) {
		return (item.getType() == 1) ? ((Separator) item).label :
				(item.getType() == 7) ? ((StatusItem) item).category :
						(item.getType() == 9) ? ((ResultGroup) item).key :
								null;
	}

	private static float getSortWeight(final Item item) {
		// Any other item type weighs 0.
		return (item.getType() == 1) ? Float.MAX_VALUE :
				(item.getType() == 7) ? ((StatusItem) item).weight :
						(item.getType() == 9) ? -1.0f :
								0.0f;
	}
}
