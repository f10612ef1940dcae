/*
 * Base home-screen widget provider that shows one item of a section per widget; subclasses supply
 * the full and empty layouts. Update broadcasts post a WidgetUpdateTask to the app handler along
 * with the goAsync result. updateWidgets builds each widget's views: an empty view that opens the
 * table of contents when no item is available, or the item's title, cover image cropped to the
 * focus point, author avatar, byline, time and tap intents. The refresh button sends an update
 * broadcast with "refresh" set, and onReceive turns that into shouldUpdate, which makes the next
 * pass show the progress state and refresh all sections.
 */
package flipboard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.RemoteViews;

import flipboard.activities.TOCActivity;
import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.app.DrawableIds;
import flipboard.app.ViewIds;
import flipboard.core.Analytics;
import flipboard.core.CacheEntry;
import flipboard.core.DownloadCache;
import flipboard.core.NetworkManager;
import flipboard.json.JsonValue;
import flipboard.model.FeedItem;
import flipboard.util.BitmapUtil;
import flipboard.util.Logger;
import flipboard.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class FlipboardWidget extends AppWidgetProvider {
	static Logger log = Logger.getLogger("widget");

	/**
	 * SimpleDateFormat instances are shared statically, so formatTime locks each one while
	 * formatting. KK gives a 00-11 hour, so noon shows as 00:xx PM.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE KK:mm a");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("KK:mm a");

	/**
	 * Milliseconds of the last section refresh started from this instance.
	 */
	long lastRefreshTime;
	/**
	 * Set by onReceive for each broadcast. It is true only for a refresh-button update or, inside
	 * updateWidgets, once the last refresh is over twelve hours old.
	 */
	boolean shouldUpdate;

	/**
	 * 18,000,000 ms is five hours, so with the twelve-hour limit in updateWidgets, a new instance
	 * counts as stale seven hours after it is created unless a refresh happens first.
	 */
	public FlipboardWidget() {
		// Five hours ago
		this.lastRefreshTime = System.currentTimeMillis() - 18000000L;
	}

	/**
	 * Only read when the item has no author but has a referring item; it decides whether the title
	 * moves into the byline view.
	 */
	abstract boolean isFullLayout();
	abstract RemoteViews buildFullViews(final Context context);
	abstract RemoteViews buildEmptyViews(final Context context);

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// The update runs on the handler thread, after onReceive has returned: goAsync keeps the broadcast alive until
		// it is done.
		FlipboardManager.app.postToHandler(new WidgetUpdateTask(this, context, appWidgetManager, appWidgetIds, goAsync()));
	}

	/**
	 * Synchronized so that two passes do not interleave their reads and writes of shouldUpdate and
	 * lastRefreshTime.
	 */
	final synchronized void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// Populate and update all widgets with the next item.
		FlipboardWidgetManager instance = FlipboardWidgetManager.getInstance(context);
		if (!this.shouldUpdate) {
			// Refresh when the last refresh is older than twelve hours
			this.shouldUpdate = this.lastRefreshTime < System.currentTimeMillis() - 43200000L;
		} else {
			// A forced refresh stamps the manager's lastUpdate before any widget is drawn.
			instance.lastUpdate = System.currentTimeMillis();
		}

		for (int index = 0; index < appWidgetIds.length; ++index) {
			final int widgetId = appWidgetIds[index];
			// One Analytics per widget, submitted at the end of each loop pass whichever branch
			// ran.
			final Analytics analytics = new Analytics("appwidget");

			// Get a section for this widget if it already has one
			final Section section = instance.getSection();

			// Qualify that the section has content (has an item list)
			if (section == null || section.items == null || section.items.size() == 0) {
				RemoteViews views = buildEmptyViews(context);
				views.setViewVisibility(ViewIds.bf, View.INVISIBLE);

				final Intent launchLinkIntent = new Intent(context, TOCActivity.class);
				// The timestamp makes each action unique. PendingIntent matching compares the
				// action but ignores extras, so without it every widget would reuse one
				// PendingIntent with request code 0.
				launchLinkIntent.setAction("launch" + System.currentTimeMillis());
				launchLinkIntent.putExtra("appWidgetIds", new int[]{ widgetId });
				views.setOnClickPendingIntent(ViewIds.cQ, PendingIntent.getActivity(context, 0, launchLinkIntent, PendingIntent.FLAG_IMMUTABLE));

				// The launch view is sent even when offline; in that case no refresh is started
				// and lastRefreshTime is left unchanged.
				if (NetworkManager.instance.isConnected()) {
					// Bootstrap this widget through the section updater
					FlipboardManager.app.getUser().refreshSection(section);
					this.lastRefreshTime = System.currentTimeMillis();
				}

				appWidgetManager.updateAppWidget(widgetId, views);

				// Flag the manager for update so it can gather items later
				instance.pendingUpdate = !NetworkManager.instance.isConnected();
			} else {
				final FeedItem item = instance.nextItem(section);
				if (item == null) {
					// No next item
					final RemoteViews views = buildEmptyViews(context);
					views.setViewVisibility(ViewIds.bf, View.INVISIBLE);

					final Intent launchLinkIntent = new Intent(context, TOCActivity.class);
					launchLinkIntent.setAction("launch" + System.currentTimeMillis());
					launchLinkIntent.putExtra("appWidgetIds", new int[]{ widgetId });
					views.setOnClickPendingIntent(ViewIds.cQ, PendingIntent.getActivity(context, 0, launchLinkIntent, PendingIntent.FLAG_IMMUTABLE));

					appWidgetManager.updateAppWidget(widgetId, views);

					// Flag the manager for update so it can gather items later
					instance.pendingUpdate = !NetworkManager.instance.isConnected();

				} else {
					// While refreshing, bk is hidden and bf shown; the last block of this branch
					// reverses both once the item has been drawn.
					if (this.shouldUpdate) {
						final RemoteViews views = buildFullViews(context);
						views.setViewVisibility(ViewIds.bk, View.INVISIBLE);
						views.setViewVisibility(ViewIds.bf, View.VISIBLE);
						appWidgetManager.updateAppWidget(widgetId, views);
					}

					if (this.shouldUpdate) {
						// refreshAll is called inside the synchronized pass, once per widget while
						// the flag is set.
						FlipboardManager.app.getUser().refreshAll(false);
						this.lastRefreshTime = System.currentTimeMillis();
					}

					FeedItem group = null;
					Map<String, CacheEntry> images = new HashMap<String, CacheEntry>();

					final JsonValue imageUrl;
					JsonValue avatarUrl = null;

					if (item != null) {
						if ((item.referredByItems != null) && (item.referredByItems.size() > 0)) {
							group = item.referredByItems.get(0);
						}

						// The cover image is chosen by the widget manager from the item.
						imageUrl = FlipboardWidgetManager.coverImageOf(item);

						if (item.authorDisplayName != null) {
							avatarUrl = item.authorImageUrl;
						}

						if (group != null) {
							// The first referring item's author image replaces the item author's,
							// and the item's own avatar is used only when the item has a display
							// name.
							avatarUrl = group.authorImageUrl;
						}

						if (imageUrl != null) {
							// URLs go in as keys with null values; loadImages fills in the entries
							// that load.
							images.put(imageUrl.toString(), null);
						}

						if (avatarUrl != null) {
							images.put(avatarUrl.toString(), null);
						}
					} else {
						imageUrl = null;
					}

					// Returns only after the watcher's awaitReady, so the map is read after
					// loading; entries that never loaded stay null.
					loadImages(images);

					try {
						final RemoteViews views = buildFullViews(context);
						if (item != null) {
							views.setTextViewText(ViewIds.ct, (item.title == null) ? "" : item.title.toString());

							if (imageUrl != null && images.get(imageUrl.toString()) != null) {
								CacheEntry image = images.get(imageUrl.toString());

								// Crop the image around the focus point given in the original hints
								PointF focusPoint = null;
								// The hints carry a token such as "focus-300-200,..."; with an
								// original size of 1200x800 this gives x=300, y=200 and a focus
								// point of (0.25, 0.25).
								JsonValue contentUrl = item.originalHints;
								if (contentUrl != null) {
									int start = contentUrl.indexOf("focus-");
									if (start >= 0) {
										// Six is the length of "focus-", so the x digits start
										// right after it and end at the next dash.
										int dash = contentUrl.indexOf('-', start + 6);
										int comma = contentUrl.indexOf(',', dash + 1);
										float x = contentUrl.substring(start + 6, dash).toInt();
										// y runs up to the next comma, or to the end of the hints
										// when no comma follows.
										float y = contentUrl.substring(dash + 1, comma >= 0 ? comma : contentUrl.length()).toInt();
										float denomX = item.originalWidth;
										float denomY = item.originalHeight;
										// Dividing by the original size turns the focus point into
										// fractions, so it applies to the cached image at whatever
										// size it has.
										focusPoint = new PointF(x / denomX, y / denomY);
									}
								}

								if (focusPoint != null) {
									// A landscape image taller than 400 is cropped to a square
									// whose side is its height, centred on the focus x and clamped
									// to the image. For 1600x600 with focus x 0.25, 400 - 300 =
									// 100 gives columns 100 to 700; with focus 0.95, 1520 - 300 =
									// 1220 is clamped to 1000.
									if (image.getWidth() > image.getHeight() && image.getHeight() > 400) {
										float imageWidth = image.getWidth();
										int x = (int) (focusPoint.x * imageWidth - image.getHeight() / 2);
										x = Math.max(0, x);
										x = Math.min(x, image.getWidth() - image.getHeight());

										image = image.crop(new Rect(x, 0, x + image.getHeight(), image.getHeight()), 1.0f);
										// The cropped entry replaces the loaded one under the same
										// key.
										images.put(imageUrl.toString(), image);
									} else if (image.getWidth() < image.getHeight() && image.getWidth() > 400) {
										float imageHeight = image.getHeight();
										int y = (int) (focusPoint.y * imageHeight - image.getWidth() / 2);
										y = Math.max(0, y);
										y = Math.min(y, image.getHeight() - image.getWidth());

										image = image.crop(new Rect(0, y, image.getWidth(), y + image.getWidth()), 1.0f);
										images.put(imageUrl.toString(), image);
									}
								}

								Bitmap bitmap = image.getBitmap();
								if (bitmap != null) {
									final int bytesPerPixel = BitmapUtil.bytesPerPixel(bitmap.getConfig());
									// Bitmaps over 400,000 bytes are scaled by the square root of
									// the size ratio on both sides, which keeps the shape. A
									// 1000x1000 bitmap at 4 bytes per pixel is 4,000,000 bytes,
									// giving a factor of about 3.162, 316x316, and 399,424 bytes.
									if (bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel > 400000) {
										double scaleFactor = Math.sqrt(bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel) / Math.sqrt(400000.0);
										int width = (int) (bitmap.getWidth() / scaleFactor);
										int height = (int) (bitmap.getHeight() / scaleFactor);
										bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
									}
									views.setImageViewBitmap(ViewIds.am, bitmap);
								} else {
									// Drawable r stands in when the image is missing or has no
									// bitmap.
									views.setImageViewResource(ViewIds.am, DrawableIds.r);
								}
							} else {
								views.setImageViewResource(ViewIds.am, DrawableIds.r);
							}

							// The avatar is set only when it loaded; otherwise the layout's own
							// image stays.
							if (avatarUrl != null && images.get(avatarUrl.toString()) != null) {
								views.setImageViewBitmap(ViewIds.o, images.get(avatarUrl.toString()).getBitmap());
							}

							if (item.authorDisplayName != null) {
								final StringBuilder builder = new StringBuilder();
								builder.append(item.authorDisplayName.toString());
								if (item.sourceUrl != null) {
									builder.append(", ");
									String domain = UrlUtil.extractHost(item.sourceUrl.toString());
									if (domain.startsWith("www.")) {
										domain = domain.substring(4);
									}
									builder.append(domain);
								}

								views.setTextViewText(ViewIds.m, builder.toString());

								// With a referring item, the time line reads "Shared by <name>,
								// <time>", or just the time when that item has no name or
								// username.
								if (group != null) {
									final StringBuilder builder1 = new StringBuilder();
									if (group.authorDisplayName != null) {
										builder1.append("Shared by ");
										builder1.append(group.authorDisplayName.toString());
									} else if (group.authorUsername != null) {
										builder1.append("Shared by ");
										builder1.append(group.authorUsername.toString());
									}

									if (builder1.length() > 0) {
										builder1.append(", ");
									}

									builder1.append(formatTime(group.dateCreated * 1000L));

									views.setTextViewText(ViewIds.bj, builder1.toString());
								} else {
									views.setTextViewText(ViewIds.bj, formatTime(item.dateCreated * 1000L));
								}
							} else if (group != null) {
								final StringBuilder builder2 = new StringBuilder();
								if (group.authorDisplayName != null) {
									builder2.append(group.authorDisplayName.toString());
								} else if (group.authorUsername != null) {
									builder2.append(group.authorUsername.toString());
								}

								if (builder2.length() > 0) {
									builder2.append(", ");
								}
								builder2.append(formatTime(group.dateCreated * 1000L));

								views.setTextViewText(ViewIds.bj, builder2.toString());

								if (item.title != null && item.title.equals(group.text) && this.isFullLayout()) {
									views.setTextViewText(ViewIds.ct, "");
									views.setTextViewText(ViewIds.m, item.title.toString());
								} else if (group.text != null) {
									views.setTextViewText(ViewIds.m, group.text.toString());
								} else {
									views.setTextViewText(ViewIds.m, "");
								}
							}
						}

						final Intent launchLinkIntent2 = new Intent(context, TOCActivity.class);
						launchLinkIntent2.setAction("launch" + System.currentTimeMillis());
						launchLinkIntent2.putExtra("appWidgetIds", new int[]{
							widgetId
						});
						launchLinkIntent2.setFlags(67108864);
						// The section id and item id let TOCActivity open this item.
						launchLinkIntent2.putExtra("sid", section.sectionId);
						launchLinkIntent2.putExtra("item", item.id.toString());

						views.setOnClickPendingIntent(ViewIds.cQ, PendingIntent.getActivity(context, 0, launchLinkIntent2, 268435456 | PendingIntent.FLAG_IMMUTABLE));

						// Tapping the refresh button broadcasts a refresh update to this widget
						final Intent launchRefreshActivityIntent = new Intent(context, getClass());
						launchRefreshActivityIntent.putExtra("appWidgetIds", new int[]{
							widgetId
						});
						launchRefreshActivityIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						launchRefreshActivityIntent.putExtra("refresh", "true");

						// FLAG_UPDATE_CURRENT replaces the extras of an existing matching
						// PendingIntent instead of keeping the old ones.
						final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, launchRefreshActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						views.setOnClickPendingIntent(ViewIds.bk, pendingIntent);

						appWidgetManager.updateAppWidget(widgetId, views);
					} finally {
						// Runs even if building the views throws, releasing every entry left in
						// the map; null values are skipped.
						recycleBitmaps(images);
					}
					analytics.addSources(item);

					// After the item is drawn, a forced pass sends views with bk visible and bf
					// hidden again.
					if (this.shouldUpdate) {
						final RemoteViews remoteViews = buildFullViews(context);
						remoteViews.setViewVisibility(ViewIds.bk, View.VISIBLE);
						remoteViews.setViewVisibility(ViewIds.bf, View.INVISIBLE);
						appWidgetManager.updateAppWidget(widgetId, remoteViews);
					}
				}
			}

			analytics.submit();
		}
	}

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Every other broadcast, including scheduled updates, clears the flag, so only the refresh
        // button forces a refresh. The flag is set before super.onReceive, which is what
        // dispatches to onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && "true".equals(intent.getStringExtra("refresh"))) {
            this.shouldUpdate = true;
        } else {
            this.shouldUpdate = false;
        }

        super.onReceive(context, intent);

        // checkAlarm runs after every broadcast this provider receives, whatever its action.
        FlipboardWidgetManager.getInstance(context).checkAlarm();
	}

	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);
	}

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	private static String formatTime(final long time) {
		final Date now = new Date();
		final Date then = new Date(time);
		// Only the day of the month is compared. A different day shows the weekday and time; the
		// same day shows the time only.
		if (now.getDate() != then.getDate()) {
			synchronized (FlipboardWidget.dateFormat) {
				return FlipboardWidget.dateFormat.format(then);
			}
		}
		synchronized (FlipboardWidget.timeFormat) {
			return FlipboardWidget.timeFormat.format(then);
		}
	}

	private void loadImages(final Map<String, CacheEntry> images) {
		final SectionImageWatcher watcher = new SectionImageWatcher(this, images);
		watcher.setPriority(50);
		for (final String url : images.keySet()) {
			// One watcher listens to every download, at priority 50.
			DownloadCache.instance.acquire(url).addListener(watcher);
		}
		watcher.awaitReady();
	}

	private static void recycleBitmaps(final Map<String, CacheEntry> images) {
		for (final CacheEntry entry : images.values()) {
			if (entry != null) {
				// Releases each entry that loaded, including a cropped entry stored back in the
				// map.
				entry.release();
			}
		}
	}
	
}
