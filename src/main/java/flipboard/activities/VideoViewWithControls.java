/*
 * Video view that toggles the activity's media controller on each touch event. It hides the
 * controller if it is showing, and otherwise shows it for 5000 ms.
 */
package flipboard.activities;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

final class VideoViewWithControls extends VideoView {
	final VideoActivity activity;

	VideoViewWithControls(VideoActivity video, Context context) {
		super(context);
		this.activity = video;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (this.activity.mediaController.isShowing()) {
			this.activity.mediaController.hide();
		} else {
			this.activity.mediaController.show(5000);
		}

		// Returning false leaves the touch unconsumed, so the view does not claim the rest of the
		// gesture.
		return false;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
