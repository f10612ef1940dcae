package flipboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;

import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.core.Analytics;
import flipboard.gui.DelayedDialog;
import flipboard.util.Logger;

import java.util.List;

/**
 * Plays the video link passed in the <code>uri</code> extra: <code>h264</code> streams in an in-app player,
 * YouTube links in the YouTube app when possible, anything else through an <code>ACTION_VIEW</code>.
 */
public class VideoActivity extends FlipboardActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {
	/**
	 * Logger for playback failures and setup exceptions in this activity.
	 */
	public static final Logger videoLog = Logger.getLogger("video");
	public static final Logger usageLog = Logger.getLogger("usage");

	Uri videoUri;

	/**
	 * The view used for in-app playback.
	 */
	private VideoViewWithControls videoSurface;

	/**
	 * The container layout managing the video surface.
	 */
	LinearLayout container;

	/**
	 * Android controller to show while playing video.
	 */
	MediaController mediaController;

	/**
	 * Video height as reported by the player.
	 */
	int videoHeight;

	/**
	 * Video width as reported by the player.
	 */
	int videoWidth;

	/**
	 * Progress dialog shown until the player is prepared.
	 */
	DelayedDialog progressDialog;

	/**
	 * Player handed over when prepared; released in onStop.
	 */
	private MediaPlayer mediaPlayer;

	long startTime;

	private Analytics usageEvent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The usage event is built before anything else so onDestroy can always send it with the
		// elapsed time.
		usageEvent = new Analytics("viewed");
		usageEvent.addField("itemType", "video");
		startTime = System.currentTimeMillis();

		// requestWindowFeature must run before any content is set, so it comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public final void updateContent( ) {
	}


	@Override
	public void onClick(View v) {
		// Taps are ignored while the manager is busy; otherwise the controller shows for 5000 ms.
		if (!session.isTouchMoved()) {
			if (mediaController != null) {
				mediaController.show(5000);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finishPlayback();
	}

	/**
	 * Returning false lets the player also report completion, which finishes the activity again
	 * harmlessly.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoLog.error("Error playing video: %d, %d", what, extra);
		finishPlayback();
		return false;
	}

	/**
	 * Only the in-app h264 path registers this listener, so mediaController and videoSurface are
	 * set when it runs.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		mediaPlayer = mp;
		videoHeight = mp.getVideoHeight();
		videoWidth = mp.getVideoWidth();
		mp.setOnVideoSizeChangedListener(this);
		mediaController.setEnabled(true);
		mp.setScreenOnWhilePlaying(true);
		videoSurface.start();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoHeight = height;
		videoWidth = width;
	}

	private void finishPlayback() {
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Playback setup lives in onStart, so it reruns each time the activity becomes visible
		// again.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Uri uri = (Uri) extras.get("uri");
			if (uri != null) {
				// The real video address is the url query parameter of the passed uri; the passed
				// uri's host names the video type. Without that parameter there is nothing to play.
				String url = uri.getQueryParameter("url");
				if (url == null) {
					videoLog.error("no video url in %s", uri);
					finish();
					return;
				}
				Uri videoUri = Uri.parse(Uri.decode(url));
				String videoType = uri.getHost();

				// A matching uri means this onStart follows a return from a player already
				// launched, so the activity closes instead of relaunching.
				if (videoUri.equals(this.videoUri)) {
					// we already did this don't do it again.
					finish();
				} else {
					this.videoUri = videoUri;

					if ("h264".equals(videoType)) {
						progressDialog = new VideoProgressDialog(this, this, AppStrings.loadingVideo);

						try {
							// Landscape is requested before the layout is set so the video
							// container is inflated in landscape.
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							setContentView(LayoutIds.videoActivity);
							progressDialog.show();

							container = (LinearLayout) this.findViewById(ViewIds.videoContainer);
							videoSurface = new VideoViewWithControls(this, this);
							container.addView(videoSurface);
							videoSurface.setOnCompletionListener(this);
							videoSurface.setOnErrorListener(this);
							videoSurface.setOnPreparedListener(this);
							videoSurface.setOnClickListener(this);

							mediaController = new MediaController(this);
							mediaController.setAnchorView(videoSurface);
							mediaController.setMediaPlayer(videoSurface);

							videoSurface.setMediaController(mediaController);

							// Setting the uri starts preparing; onPrepared later dismisses the
							// dialog and starts playback.
							videoSurface.setVideoURI(videoUri);
						} catch (Exception e) {
							videoLog.error(e);
						}

					} else if (this.videoUri.getHost().indexOf("youtube.com") != -1) {
						String videoID = null;

						List<String> videoIDs = this.videoUri.getQueryParameters("v");
						if (videoIDs != null && !videoIDs.isEmpty()) {
							videoID = videoIDs.get(0);
						}

						try {
							if (videoID != null) {
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoID)));
									// Returning skips the plain-URL fallback once the YouTube app
									// accepted the intent.
									return;
								} catch (ActivityNotFoundException e) {
									// nothing handles vnd.youtube, so fall back to the plain URL
								}
							}

							startActivity(new Intent(Intent.ACTION_VIEW, this.videoUri));

						} catch (Exception e) {
							videoLog.error(e);
						}
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW, this.videoUri));
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forced fullscreen is applied on every resume because another activity may have changed
		// the window flags.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}


	@Override
	public void onStop() {
		// The player is released here and nulled so a later onStop does not release it twice.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				videoLog.error(e);
			}
			mediaPlayer = null;
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		if (usageEvent != null) {
			// Duration covers the whole activity lifetime from onCreate, including loading time.
			usageEvent.durationMillis = System.currentTimeMillis() - startTime;
			usageEvent.submit();
		}

		super.onDestroy();
	}
}
