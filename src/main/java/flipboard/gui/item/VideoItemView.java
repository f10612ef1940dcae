/*
 * Shows a video's poster frame with a play button and, when the button is tapped, opens the video
 * screen. The playback URI is built on the first tap and cached in videoUri. It comes from the
 * item's video site URL, or its source URL as a fallback, and Vimeo player links are rewritten to
 * a plain Vimeo page. Taps that follow a touch move are ignored, and clicks on other views are
 * handed to the base class.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flipboard.activities.VideoActivity;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.api.FlipboardManager;
import flipboard.util.Logger;
import flipboard.gui.DownloadImageView;
import flipboard.gui.ImageScaleMode;
import flipboard.model.FeedItem;

public final class VideoItemView extends ItemViewBase implements View.OnClickListener {
    public static final Logger USAGE_TAG;
    final Context context;
    View playView;
    Uri videoUri;

    static {
        USAGE_TAG = Logger.getLogger("usage");
    }

    public VideoItemView(Context context, FeedItem feedItem) {
        super(context, feedItem);
        this.context = context;
    }

    @Override
    protected final int getLayoutId(int pos) {
        return LayoutIds.videoItem;
    }

    @Override
    public final void onBind(int position, int num) {
        super.onBind(position, num);
        // playView stays null until onBind runs, so getClickableView returns null before the first
        // bind.
        this.playView = findViewById(ViewIds.playButton);
        DownloadImageView imageView = (DownloadImageView) findViewById(ViewIds.videoThumbnail);
        // Without a poster frame URL, the thumbnail is left as the layout set it.
        if (this.item.posterFrameUrl != null) {
            imageView.setUrl(this.item.posterFrameUrl.toString());
            imageView.setScaleType(ImageScaleMode.FILL);
        }
    }

    @Override
    protected final View getClickableView() {
        return this.playView;
    }

    @Override
    public final void onClick(View v) {
        if (!FlipboardManager.app.isTouchMoved()) {
            if (v == this.playView) {
                v.performHapticFeedback(1);
                // The URI is built only once per view; later taps reuse the cached value even if
                // the item's URLs change.
                if (this.videoUri == null) {
                    String uriString;
                    if (this.item.videoSiteUrl != null) {
                        uriString = this.item.videoSiteUrl.toString();
                    } else {
                        uriString = this.item.sourceUrl.toString();
                    }
                    if (uriString.contains("player.vimeo.com")) {
                        int start = uriString.indexOf("video/");
                        if (start != -1) {
                            String vimeoID = uriString.substring(start + 6);
                            int end = vimeoID.indexOf(63);
                            if (end != -1) {
                                vimeoID = vimeoID.substring(0, end);
                            }
                            uriString = "http://vimeo.com/" + vimeoID;
                        }
                    }
                    String scheme = uriString.endsWith(".mp4") ? "h264" : "video";
                    Logger logger = USAGE_TAG;
                    this.videoUri = Uri.parse("flvideo://" + scheme + "?url=" + Uri.encode(uriString));
                }
                Logger logger2 = USAGE_TAG;
                Intent intent = new Intent(this.context, VideoActivity.class);
                intent.putExtra("uri", this.videoUri);
                getContext().startActivity(intent);
                return;
            }
            super.onClick(v);
        }
    }
}
