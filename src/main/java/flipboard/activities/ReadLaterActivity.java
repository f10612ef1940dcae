/*
 * Lists read-later entries in a ListView, with ReadLaterAdapter serving as both the row source and
 * the item-click handler. onActivityResult refreshes the list after request 1 or 2. After a
 * successful request 1 it first disconnects the other accounts, keeping the pending one, and may
 * finish the screen.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import flipboard.api.User;
import flipboard.app.ColorIds;

public class ReadLaterActivity extends FlipboardActivity {
    User dataStore;
    ReadLaterAdapter readLaterAdapter;
    String pendingItemId;
    boolean finishOnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = session.getUser();

        // The finishOnSuccessfulLogin extra defaults to false, which keeps the screen open after a
        // login.
        finishOnLogin = getIntent().getBooleanExtra("finishOnSuccessfulLogin", false);

        ListView listView = new ListView(this);
        listView.setBackgroundResource(ColorIds.listBackground);
        listView.setCacheColorHint(getResources().getColor(ColorIds.listBackground));
        setContentView(listView);

        readLaterAdapter = new ReadLaterAdapter(this);
        listView.setAdapter(readLaterAdapter);
        listView.setOnItemClickListener(readLaterAdapter);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only acts when pendingItemId was set before request 1 was launched. The id is
        // cleared after use, so a repeated result does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (pendingItemId != null) {
                dataStore.disconnectAccountsExcept(pendingItemId);
                pendingItemId = null;
                readLaterAdapter.notifyDataSetChanged();
                if (finishOnLogin) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else if (requestCode == 2) {
            readLaterAdapter.notifyDataSetChanged();
        }
    }
}
