package flipboard.activities;

import android.content.DialogInterface;

import java.util.List;

final class SelectionClickListener implements DialogInterface.OnClickListener {
	SelectionClickListener(FeedActivity activity, List list) {
		this.activity = activity;
		this.listeners = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The clicked index picks the listener, so the list needs one entry per choice, in order.
		DialogInterface.OnClickListener dst = (DialogInterface.OnClickListener)listeners.get(which);
		dst.onClick(dialog, which);
	}

	final List listeners;
	final FeedActivity activity;
}
