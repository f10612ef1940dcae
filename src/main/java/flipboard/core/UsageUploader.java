/*
 * Background thread that turns queued events into batch files and uploads them. Events wait in a
 * linked queue guarded by the CrashReporter monitor, which also carries flush requests, and run
 * takes either one event or one flush per pass. Each user's events are appended to
 * "current-<user>.json" as a form value "json=" holding a header object and a usageData array.
 * After more than 100 events, a user change or an explicit flush, the array is closed and the file
 * is renamed "pending-<n>.json". A flush uploads pending files in index order as deflated POST
 * bodies and deletes each one after a 200 response.
 */
package flipboard.core;

import android.os.Process;

import flipboard.api.FlipboardManager;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class UsageUploader extends Thread {
	final CrashReporter owner;

	/**
	 * Set by requestFlush and cleared by run when it starts an upload pass.
	 */
	boolean flushRequested;
	/**
	 * When true, uploads proceed even while the network manager reports open connections.
	 */
	boolean forceUpload;

	Analytics queueHead;
	Analytics queueTail;
	
	UsageUploader(CrashReporter owner) {
		super("usage uploader");
		this.owner = owner;
	}
	
	/**
	 * Appends at the tail and wakes both the uploader and any awaitQueueEmpty callers.
	 */
	final void enqueue(Analytics a) {
		synchronized (owner) {
			if (this.queueTail == null) {
				this.queueTail = this.queueHead = a;
			} else {
				this.queueTail.next = a;
				this.queueTail = a;
			}
			owner.notifyAll();
		}
	}
	
	/**
	 * Returns when the queue is empty, or silently when the waiting thread is interrupted. The
	 * uploader notifies after each pass.
	 */
	final void awaitQueueEmpty() {
		synchronized (this.owner) {
			try {
				while (this.queueHead != null) {
					this.owner.wait();
				}
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Does nothing when no pending files exist. Each call replaces the previous force value.
	 */
	final void requestFlush(boolean force) {
		synchronized (owner) {
			if (owner.pendingCount > 0) {
				flushRequested = true;
				forceUpload = force;
				owner.notify();
			}
		}
	}

	/**
	 * Closes the usageData array and the object with an endTime, renames the file to the next
	 * pending index and resets the event count. The file is reopened for appending if it was
	 * closed, for example after a restart.
	 */
	final synchronized void flushCurrentFile() {
		if (owner.currentEventCount > 0) {
			try {
				if (owner.currentFile == null) {
					owner.currentFile = new RandomAccessFile(owner.currentUsageFile, "rw");
					owner.currentFile.seek(owner.currentFile.length());
				}
				RandomAccessFile fileWriter = owner.currentFile;

				long timeMillis = System.currentTimeMillis();
				ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream(1024);
				Utf8Writer ww = new Utf8Writer(byteArrayStream);
				ww.writeFormatted("],\"endTime\":%d.%03d}", timeMillis / 1000L, timeMillis % 1000L);
				byte[] data = byteArrayStream.toByteArray();
				// The closing bytes are escaped like the rest, so the file stays one form value.
				writeEscaped(fileWriter, data);

				owner.currentFile.close();
				owner.currentFile = null;
				// The length is added before the rename, which does not change the size.
				owner.pendingBytes += owner.currentUsageFile.length();
				// The current index is used and then advanced. With 3 files already pending, this
				// one becomes pending-3.json.
				owner.currentUsageFile.renameTo(new File(owner.directory, Strings.format("pending-%d.json", owner.pendingCount++)));

				owner.currentEventCount = 0;
			} catch (IOException e) {
				Logger.MAIN.warn(e);
			}
		}
	}

	
	/**
	 * Once pending files exceed 2 MB, deletes them from index 0 upward until the total is at or
	 * below 1.5 MB. Missing indexes are skipped.
	 */
	final synchronized void trimPending() {
		if (owner.pendingBytes > 2 * 1024 * 1024L / 1) {
			long before = owner.pendingBytes;
			for (int i = 0; i <= owner.pendingCount; i++) {
				if (owner.pendingBytes > 1536 * 1024L / 1) {
					File file = new File(owner.directory, Strings.format("pending-%d.json", i));
					if (file.exists()) {
						CrashReporter.logger.warn("trimming: %s", file);
						this.owner.pendingBytes -= file.length();
						file.delete();
					}
				} else {
					break;
				}
			}
			CrashReporter.logger.warn("trimmed %,d bytes", before - owner.pendingBytes);
		}
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

		NetworkManager nm = NetworkManager.instance;

		busy_loop: for (;;) {
			try {
				boolean doFlush = false;
				Analytics a = null;

				synchronized (this.owner) {
					// Wakes awaitQueueEmpty callers before waiting for more work.
					this.owner.notifyAll();
					while (this.queueHead == null && !flushRequested) {
						this.owner.wait();
					}
					// Queued events take priority over a flush request, which stays set until the
					// queue is empty.
					if (this.queueHead != null) {
						a = this.queueHead;
						this.queueHead = this.queueHead.next;
						if (this.queueHead == null) {
							this.queueTail = null;
						}
					} else if (flushRequested) {
						doFlush = true;
						flushRequested = false;
					}
				}

				if (a != null) {
					synchronized (this) {
						CrashReporter.logger.info("append: %s", a.toString());

						// Each file holds one user's events, so a different user closes out the
						// previous user's file first.
						if (!a.userId.equals(this.owner.currentUserId)) {
							flushCurrentFile();
							owner.currentUserId = a.userId;
							owner.currentUsageFile = new File(owner.directory, "current-" + owner.currentUserId + ".json");
						}
						
						// Opens lazily and seeks to the end, so new events follow any earlier
						// content, including content written before a restart.
						if (owner.currentFile == null) {
							owner.currentFile = new RandomAccessFile(owner.currentUsageFile, "rw");
							owner.currentFile.seek(owner.currentFile.length());
						}
						RandomAccessFile fileWriter = owner.currentFile;

						// The first event of a file writes the header and opens usageData. Later
						// events are preceded by a comma.
						if (owner.currentEventCount == 0) {
							String userId = a.userId;
							long timeMillis = System.currentTimeMillis();
							FlipboardManager.app.getUser();

							final String timeStamp;
							synchronized (CrashReporter.timestampFormat) {
								timeStamp = CrashReporter.timestampFormat.format(new Date());
							}
							ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream(10240);
							Utf8Writer ww = new Utf8Writer(byteArrayStream);
							ww.writeFormatted("json={\"userId\":%s,", userId);
							ww.writeFormatted("\"deviceId\":\"%s\",", owner.deviceId);
							ww.writeFormatted("\"messageId\":\"%s\",", UUID.randomUUID().toString());
							ww.writeFormatted("\"beginTime\":%d.%03d,", timeMillis / 1000L, timeMillis % 1000L);
							ww.writeFormatted("\"createTime\":%d.%03d,", timeMillis / 1000L, timeMillis % 1000L);
							ww.writeFormatted("\"timestamp\":\"%s\",", timeStamp);
							ww.writeFormatted("\"utcOffset\":%d,", owner.utcOffset);
							ww.writeFormatted("\"locale\":\"%s\",", owner.locale);
							ww.writeFormatted("\"version\":\"%s\",", owner.appVersion);
							ww.writeFormatted("\"usageData\":[", new Object[0]);
							byte[] data = byteArrayStream.toByteArray();
							writeEscaped(fileWriter, data);
						} else {
							fileWriter.write(',');
						}
						
						owner.currentEventCount++;

						byte[] data = a.serialize();
						writeEscaped(fileWriter, data);

						// The 101st event triggers the close into a pending file.
						if (owner.currentEventCount > 100) {
							flushCurrentFile();
						}
					}
				}

				// upload pending files
				if (doFlush) {
					// The pass stops at the first index equal to pendingCount and resets the count
					// to 0. That check holds this monitor because flushCurrentFile can advance
					// pendingCount meanwhile.
					for (int i = 0; i <= owner.pendingCount; i++) {
						synchronized (this) {
							if (i == owner.pendingCount) {
								owner.pendingCount = 0;
								break;
							}
						}
						File file = new File(owner.directory, Strings.format("pending-%d.json", i));
						if (file.exists()) {
							// Without force, an upload waits while other connections are open. The
							// pass ends, and the remaining files stay for a later flush.
							if (nm.getConnectionCount() != 0 && !forceUpload) {
								break;
							}
							try {
								String uploadUrl = FlipboardManager.app.getUsageUrl();
								if (CrashReporter.logger.isEnabled()) {
									CrashReporter.dumpFile("upload", file);
								}
								
								// read pending file
								byte[] data = new byte[(int)file.length()];
								FileInputStream fis = new FileInputStream(file);
								try {
									fis.read(data, 0, data.length);
								} finally {
									fis.close();
								}
								
								// compress data
								data = StringUtils.deflate(data);
								
								// upload it
								HttpPost request = new HttpPost(uploadUrl);
								// The body is the deflated form string, so the request is marked
								// with deflate encoding.
								request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
								request.setHeader("Content-Encoding", "deflate");
								request.setEntity(new ByteArrayEntity(data));
								HttpResponse response = nm.execute(request);
								
								int statusCode = response.getStatusLine().getStatusCode();
								if (statusCode != HttpStatus.SC_OK) {
									if (response.getEntity() != null) {
										response.getEntity().consumeContent();
									}
									// A non-200 status ends the pass like any IO failure, keeping
									// this file and later ones.
									throw new IOException("unexpected response: " + statusCode + ", " + uploadUrl);
								}
								InputStream stream = nm.wrapContent(request, response);
								stream.close();

								// delete it
								owner.pendingBytes -= file.length();
								file.delete();
							} catch (IOException e) {
								CrashReporter.logger.warn("usage: upload failed: %s", file);
								break;
							}
						}
					}
					// Force applies to a single pass only.
					forceUpload = false;
				}

				synchronized (this.owner) {
					this.owner.notifyAll();
				}

			} catch (InterruptedException e) {
				// Only an interrupt ends the thread. Other errors are logged and the loop
				// continues.
				break busy_loop;
			} catch (Throwable t) {
				CrashReporter.logger.warn(t);
			}
		}
	}

	/**
	 * Percent-escapes '%', '&', '+', control bytes and bytes of 127 and above as lowercase hex, so the
	 * JSON stays one form value and a '+' is not read back as a space. Newline becomes "%0a", and
	 * UTF-8 'é' becomes "%c3%a9". Unescaped runs are written in one call.
	 */
	private static void writeEscaped(RandomAccessFile fileWriter, byte[] data) throws IOException {
		int start = 0;
		for (int i = 0, len = data.length; i < len; i++) {
			int ch = data[i] & 0xff;
			if (ch == '%' || ch == '&' || ch == '+' || ch < ' ' || ch >= 127) {
				if (i > start) {
					fileWriter.write(data, start, i - start);
				}
				fileWriter.write('%');
				fileWriter.write("0123456789abcdef".charAt(0xf & (ch >> 4)));
				fileWriter.write("0123456789abcdef".charAt(0xf & (ch >> 0)));
				start = i + 1;
			}
		}
		if (start < data.length) {
			fileWriter.write(data, start, data.length - start);
		}
	}
}
