/*
 * Handles the result of a magazine-availability lookup for one link. On success it records the
 * link's source magazine URL in the owner's flipmagLinks, keyed by the looked-up URL; errors are
 * ignored.
 */
package flipboard.gui.item;

import flipboard.api.ResultCallback;
import flipboard.json.AvailabilityResponse;

final class FetchCallback implements ResultCallback
{
    final FlipMagView owner;
    final String key;
    
    FetchCallback(FlipMagView fmView, String magazineUrl)
    {
        owner = fmView;
        key = magazineUrl;
    }
    
    @Override
    public final void onSuccess(AvailabilityResponse response)
    {
        if (response.getBoolean("success") && response.containsKey("sourceMagazineURL") && response.getString("sourceMagazineURL") != null)
        {
            // Writes hold the map's own monitor, so they are serialized with any other code that
            // synchronizes on it.
            synchronized (owner.flipmagLinks)
            {
                owner.flipmagLinks.put(key, response.getString("sourceMagazineURL"));
            }
        }
    }
    
    @Override
    public final void onError(String e)
    {
    }
}
