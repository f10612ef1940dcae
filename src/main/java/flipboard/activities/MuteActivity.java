/*
 * Shows the user's mute list through MuteListAdapter, built from the state returned by
 * copyUserState() on the current user. When the adapter has no items, a static empty layout is
 * shown. Otherwise a ListView uses the adapter for both rows and item clicks. Edits are applied on
 * every pause.
 */
package flipboard.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import flipboard.api.User;
import flipboard.app.ColorIds;
import flipboard.app.LayoutIds;
import flipboard.model.Snapshot;

public class MuteActivity extends FlipboardActivity {
    User dataStore;
    Snapshot muteList;


    MuteListAdapter muteAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = session.getUser();
        muteList = dataStore.copyUserState().state;

        muteAdapter = new MuteListAdapter(this);
        // The adapter is created before this check in both branches, so onPause can always reach
        // it.
        if (!muteAdapter.hasItems()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setContentView(inflater.inflate(LayoutIds.emptyMuteLayout, null));
        } else {
            ListView listView = new ListView(this);
            listView.setBackgroundResource(ColorIds.listBackground);
            listView.setCacheColorHint(getResources().getColor(ColorIds.listBackground));
            setContentView(listView);

            listView.setAdapter(muteAdapter);
            listView.setOnItemClickListener(muteAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // applyChanges runs after the base onPause on every pause, not only when the screen
        // closes.
        muteAdapter.applyChanges();
    }
}
