package flipboard.activities;

import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

import flipboard.app.AppStrings;
import flipboard.gui.DelayedDialog;
import flipboard.api.ApiTask;

final class UpdateAccountClickListener implements View.OnClickListener {
	DelayedDialog dialog;
	final UpdateAccountActivity activity;

	UpdateAccountClickListener(UpdateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A click while the manager is busy is ignored, so no second update or dialog starts.
		if (!this.activity.session.isTouchMoved()) {
			String username = this.activity.nameView.getText().toString().trim();

			// The task is created after the dialog is shown, so the reference stays null until
			// updateProfile returns; a cancel in that window only dismisses.
			AtomicReference<ApiTask> taskRef = new AtomicReference<ApiTask>();
			this.dialog = new UpdateAccountProgressDialog(this, this.activity, AppStrings.updating_account, taskRef);
			this.dialog.show();

			UpdateAccountResultListener resultListener = new UpdateAccountResultListener(this);
			ApiTask updateTask = this.activity.session.updateProfile(username, this.activity.avatarUrl, resultListener);
			taskRef.set(updateTask);
		}

	}
}
