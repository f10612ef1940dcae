/*
 * Callback contract for receiving an activity's result, keyed by the request code that started it.
 */
package flipboard.activities;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
