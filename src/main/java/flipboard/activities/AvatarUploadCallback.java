package flipboard.activities;

import flipboard.json.AvailabilityResponse;
import flipboard.api.ResultCallback;
import flipboard.util.Logger;

final class AvatarUploadCallback implements ResultCallback {
	AvatarUploadCallback(ChooseAvatarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(AvailabilityResponse response) {
		Logger logger = activity.log;
		Object[] logArgs = {response.getString("result")};
		// The result field is stored as the avatar URL before the update runnable is posted.
		activity.avatarUrl = response.getString("result");
		activity.session.runOnMainThread(new AvatarUpdateRunnable(this));
	}

	@Override
	public final void onError(String error) {
		Logger logger = activity.log;
		Object[] logArgs = {error};
		// On error the avatar URL is left unchanged and DismissAvatarDialogRunnable is posted instead.
		activity.session.runOnMainThread(new DismissAvatarDialogRunnable(this));
	}

	final ChooseAvatarActivity activity;
}
