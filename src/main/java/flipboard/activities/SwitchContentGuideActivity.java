/*
 * Shows the content guide as a full-screen list and records each visible session as a "configure"
 * usage event. The adapter serves as both the list's data source and its item-click handler, and
 * it holds the chosen entry. onResume starts a fresh event. onPause adds the choice, when there is
 * one, sets the duration, submits the event, and then has the adapter apply the selection.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.ColorIds;
import flipboard.core.Analytics;
import flipboard.util.Logger;

/**
 * An {@link android.app.Activity} that displays the content guide
 * to switch between.
 */
public class SwitchContentGuideActivity extends FlipboardActivity {
    SwitchContentGuideAdapter guideAdapter;
    private Analytics usageEvent;

    public static final Logger usageKey = Logger.getLogger("usage");

    @Override
    protected void onResume() {
        super.onResume();
        // A new event is made on each resume, so each foreground period is timed and submitted on
        // its own.
        usageEvent = new Analytics("configure");
        usageEvent.addField("type", "contentGuide");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideAdapter = new SwitchContentGuideAdapter(this);
        ListView listView = new ListView(this);

        listView.setBackgroundResource(ColorIds.background);
        listView.setCacheColorHint(getResources().getColor(ColorIds.background));

        setContentView(listView);

        listView.setAdapter(guideAdapter);
        listView.setOnItemClickListener(guideAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (usageEvent != null) {
            // Selection details go into the event only if an entry was chosen; wasModified is true
            // when the chosen guide was not already the current edition.
            if (guideAdapter != null && guideAdapter.selectedEntry != null) {
                usageEvent.addField("name", guideAdapter.selectedEntry.getLabel());
                usageEvent.addField("locale", guideAdapter.selectedEntry.data.locale);
                usageEvent.addField("language", guideAdapter.selectedEntry.data.language);
                usageEvent.addField("wasModified", !guideAdapter.selectedEntry.data.currentEdition);
            }
            usageEvent.durationMillis = System.currentTimeMillis() - usageEvent.timeMillis;
            usageEvent.submit();
        }
        // Runs on every pause, after the event is submitted, whether or not an entry was chosen.
        guideAdapter.applySelection();
    }
}
