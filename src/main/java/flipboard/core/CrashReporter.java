/*
 * Holds the on-disk state of usage logging and schedules its flushing. The constructor scans a
 * private "usage" directory: it restores a single "current-<user>.json" file, counts
 * "pending-<n>.json" files, and closes out a stale current file. start adds a network listener, a
 * five-minute flush timer and a daily session roll, then starts the UsageUploader thread. The
 * fields from currentFile through pendingBytes are shared with the uploader, which updates them
 * while holding its own monitor. Exceptions are recorded as events, and the caller then blocks
 * until the queue has been taken.
 */
package flipboard.core;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.api.FlipboardManager;
import flipboard.util.Logger;
import flipboard.util.Strings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

public final class CrashReporter {

	public static final Logger logger = Logger.getLogger("usage");
	
	public static CrashReporter instance;
	
	final File directory;
	final UsageUploader uploader;
	
	final String deviceId;
	final String locale;
	final String appVersion;
	final int utcOffset;

	RandomAccessFile currentFile;
	File currentUsageFile;
	String currentUserId;
	/**
	 * Number of events in the current file. At 0 the next event starts a new header, and
	 * flushCurrentFile does nothing.
	 */
	int currentEventCount;

	/**
	 * One past the highest pending file index. The next pending file takes this number.
	 */
	int pendingCount;
	long pendingBytes;
	
	String sessionDate;
	final static SimpleDateFormat timestampFormat;

	static {
		// The literal "+0000" matches the UTC zone set below. The format object is shared, so
		// users synchronize on it.
		timestampFormat = new SimpleDateFormat("MM-dd-yy HH:mm:ss +0000");
		timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * Publishes instance before the fields below are set. FlipboardManager.app must already
	 * exist.
	 */
	public CrashReporter(Context context) {
		instance = this;
		directory = context.getDir("usage", Context.MODE_PRIVATE);
		uploader = new UsageUploader(this);

		long now = System.currentTimeMillis();
		FlipboardManager gm = FlipboardManager.app;
		gm.prepare();
			
		deviceId = gm.getUdid();
		appVersion = "1.8.1";
		locale = Locale.getDefault().toString();

		Calendar calendar = Calendar.getInstance();
		// Whole hours only. For example, a +5:30 offset of 19800000 ms truncates to 5.
		utcOffset = (int)((calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 3600000L);
		
		// Each construction counts as one launch and sets sessionDate.
		updateLaunchCount();
		
		for (String filename : directory.list()) {
			File file = new File(directory, filename);
			long size = file.length();
			if (filename.startsWith("current-")) {
				// Empty current files are deleted. If a second non-empty one is found, the one
				// found earlier is deleted and the later one is kept.
				if (size == 0L) {
					file.delete();
				} else {
					if (this.currentUsageFile != null) {
						Logger.MAIN.warn("multiple current usage files: %s, %s", currentUsageFile, filename);
						this.currentUsageFile.delete();
					}
					currentUsageFile = new File(directory, filename);
					// The user id runs from index 8 to the next dot, so "current-abc.json" yields
					// "abc".
					currentUserId = filename.substring(8, filename.indexOf('.', 8));
					// Estimates one event per 100 bytes plus one. For example, a 2550-byte file
					// counts as 26, which is never 0, so the file can be flushed.
					currentEventCount = (int)(size / 100L) + 1;
				}
			} else if (filename.startsWith("pending-")) {
				// "pending-7.json" raises pendingCount to at least 8, so new files never reuse an
				// existing index.
				pendingCount = Math.max(pendingCount, Integer.valueOf(filename.substring(8, filename.indexOf('.', 8))) + 1);
				pendingBytes += size;
			} else {
				logger.warn("invalid usage file: %s", file);
				file.delete();
			}
		}
		if (currentUsageFile != null) {
			logger.info("found %d usage events for user %s, %s\n", currentEventCount, currentUserId, currentUsageFile);
		}
		// the current file is closed out if it holds more than 100 events or was last modified over an hour ago
		if (currentUsageFile != null && (currentEventCount > 100 || currentUsageFile.lastModified() < (now - 1000 * 60 * 60))) {
			uploader.flushCurrentFile();
		}
	}

	public void recordThrowable(Throwable t) {
		this.recordException(Thread.currentThread(), t);
	}
	
	/**
	 * Records the throwable as an "exception" event with its formatted trace. Any failure while
	 * recording is swallowed, so the caller's crash handling goes on.
	 */
	public void recordException(Thread thread, Throwable t) {
		try {
			Analytics a = new Analytics("exception");
			a.addField("name", thread.getClass().getName());
			a.addField("message", t.getMessage());
			a.addField("thread", thread.getName());
			a.addField("trace", Strings.format("%-e", t));
			
			a.submit();
			// Blocks until the uploader has taken every queued event.
			this.uploader.awaitQueueEmpty();
		} catch (Throwable e) {
			// failures while recording are ignored
		}
	}
	
	/**
	 * Increments the stored launch count, then builds the session id from year % 100, day of year
	 * and the new count % 100. For example, day 45 with a stored count of 106 gives "YY-045-07".
	 */
	public void updateLaunchCount() {
		Calendar calendar = Calendar.getInstance();
		SharedPreferences prefs = FlipboardManager.app.settings;
		int launchCount = prefs.getInt("launchCount", 0);
		
		prefs.edit().putInt("launchCount", launchCount + 1).commit();
		sessionDate = Strings.format("%02d-%03d-%02d",
				calendar.get(Calendar.YEAR) % 100,
				calendar.get(Calendar.DAY_OF_YEAR),
				(launchCount + 1) % 100);
	}

	public String getSessionDate() {
		return sessionDate;
	}

	public void start() {
		NetworkManager.instance.addSecondaryListener(new FlushListener(this));
		
		Timer timer = new Timer("usage");
		// The first flush runs after one minute, then one runs every five minutes.
		timer.schedule(new FlushTimerTask(this), 60 * 1000, 300 * 1000);

		Calendar calendar = Calendar.getInstance();
		// millis is the time since midnight, truncated to the minute, plus one minute. At 22:30
		// that is 81060000, so the delay is 5340000 ms and the roll first fires at about 23:59,
		// then every 24 hours.
		long millis = (calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + 60) * 1000L;
		timer.schedule(new DailyRollTimerTask(this), 24*60*60*1000 - millis, 24*60*60*1000);

		uploader.start();
	}

	/**
	 * Closes the current file into a pending one, then asks for an upload that goes ahead even
	 * with other connections open.
	 */
	public void flush() {
		uploader.flushCurrentFile();
		uploader.requestFlush(true);
	}
	
	/**
	 * Holds the uploader's monitor so no event is written midway. It closes the current file,
	 * deletes every file in the directory and resets the counters.
	 */
	public void clearAll() {
		synchronized (uploader) {
			uploader.flushCurrentFile();
			for (String file : directory.list()) {
				File usageFile = new File(directory, file);
				usageFile.delete();
			}
			currentEventCount = 0;
			pendingCount = 0;
			pendingBytes = 0;
		}
	}

	/**
	 * A file that cannot be opened is logged, and the remaining files are still dumped.
	 */
	public void dumpAll() {
		synchronized (uploader) {
			uploader.flushCurrentFile();
			for (String filename : directory.list()) {
				File file = new File(directory, filename);
				try {
					dumpFile("dump usage", file);
				} catch (IOException e) {
					Logger.MAIN.warn(e);
				}
			}
		}
	}

	/**
	 * Logs the file line by line after the prefix; throws IOException if it cannot be opened.
	 */
	public static void dumpFile(String prefix, File file) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				Logger.MAIN.info("%s: %s", prefix, line);
			}
		} finally {
			reader.close();
		}
	}
}
