/*
 * Builds one usage event: the constructor stamps user, session and creation time and seeds device
 * fields into a key/value map, callers add more fields, and submit hands the event to the shared
 * uploader queue. The uploader later calls serialize, which writes a JSON object with session,
 * optional content id, interaction type, time and duration as seconds with three decimals, then
 * the field map as interactionData. The static record helpers each build, fill and submit one
 * event in a single call. The next field links queued events, and submit needs
 * CrashReporter.instance to be set.
 */
package flipboard.core;

import android.os.Build;

import flipboard.api.FlipboardManager;
import flipboard.api.Section;
import flipboard.api.User;
import flipboard.json.AvailabilityResponse;
import flipboard.json.AbstractJsonWriter;
import flipboard.model.FeedItem;
import flipboard.model.Key;
import flipboard.util.Logger;
import flipboard.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Analytics {
	static Logger logger = Logger.getLogger("usage");

	public final String userId;
	public final String sessionId;
	/**
	 * Starts at 0. serialize writes duration whenever it is zero or more, so only a negative value
	 * leaves it out.
	 */
	public long durationMillis;
	public final String interactionType;
	/**
	 * Starts as the construction time. The record helpers move it back by a positive duration so
	 * it marks when the interaction began.
	 */
	public long timeMillis;
	public final AvailabilityResponse data;
	/**
	 * Link to the following event in the uploader's queue, set by UsageUploader.enqueue while
	 * holding the CrashReporter monitor.
	 */
	Analytics next;

	/**
	 * When non-null, written as "contentid" just after sessionId.
	 */
	public String contentId = null;
	
	public Analytics(String interactionType) {
		User user = FlipboardManager.app.getUser();
		// A missing user or reporter leaves userId or sessionId null. sessionId is the reporter's
		// day-of-year and launch-count string.
		this.userId = user == null ? null : user.uid;
		this.sessionId = CrashReporter.instance == null ? null : CrashReporter.instance.getSessionDate();
		this.interactionType = interactionType;
		this.timeMillis = System.currentTimeMillis();
		this.data = new AvailabilityResponse();
		
		this.addField("OS", "android");
		// Joins the release name and the SDK level with a slash.
		this.addField("OSVersion", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK);
		this.addField("deviceModel", Build.MANUFACTURER);
		this.addField("deviceVersion", Build.MODEL);
	}

	public void addField(String k, Object v) {
		this.data.put(k, v);
	}

	public Object getField(String k) {
		// Guards against a null map and returns null instead.
		return this.data != null ? this.data.getValue(k) : null;
	}

	/**
	 * Appends one {id, serviceId} entry to the "source" list for each referring item, creating the
	 * list on first use. Without referrers it falls back to the item's own userId and service, but
	 * only when both are set. Repeated calls keep appending to the same field.
	 */
	@SuppressWarnings("unchecked")
	public void addSources(FeedItem item) {
		List<AvailabilityResponse> source;
		
		if (item != null && item.referredByItems != null && item.referredByItems.size() > 0) {
			for (FeedItem ci : item.referredByItems) {
				source = (List<AvailabilityResponse>) this.data.getList("source");
				if (source == null) {
					this.data.put("source", (source = new ArrayList<AvailabilityResponse>()));
				}
				source.add(new AvailabilityResponse("id", (Object) ci.userId, "serviceId", (Object) ci.service));
			}
		} else if (item != null && item.service != null && item.userId != null) {
			source = (List<AvailabilityResponse>) this.data.getList("source");
			if (source == null) {
				this.data.put("source", (source = new ArrayList<AvailabilityResponse>()));
			}
			source.add(new AvailabilityResponse("id", (Object) item.userId, "serviceId", (Object) item.service));
		}
	}

	public void submit() {
		// The event is only queued here. It is serialized and written on the uploader thread.
		CrashReporter.instance.uploader.enqueue(this);
	}

	/**
	 * Writes into a 1 KB buffer that grows as needed. An IOException is logged, and the bytes
	 * written so far are still returned.
	 */
	byte[] serialize() {
		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream(1024);
		try {
			Utf8Writer ww = new Utf8Writer(byteArrayStream);
			ww.writeFormatted("{\"sessionId\":\"%s\",", this.sessionId);
			if (this.contentId != null) {
				ww.writeFormatted("\"contentid\":\"%s\",", this.contentId);
			}
			ww.writeFormatted("\"interactionType\":\"%s\",", this.interactionType);
			// Splits the milliseconds into seconds and a zero-padded fraction. For example,
			// 1234567 gives "time":1234.567, and 5 ms gives 0.005.
			ww.writeFormatted("\"time\":%d.%03d,", this.timeMillis / 1000L, this.timeMillis % 1000L);
			if (durationMillis >= 0L) {
				ww.writeFormatted("\"duration\":%d.%03d,", durationMillis / 1000L, durationMillis % 1000L);
			}
			// The map bytes follow directly, so interactionData is the last member and needs no
			// trailing comma.
			ww.writeFormatted("\"interactionData\":", new Object[0]);
			ww.writeBytes(AbstractJsonWriter.toBytes(data));
			ww.writeFormatted("}", new Object[0]);
		} catch (IOException e) {
			logger.warn(e);
		}
		return byteArrayStream.toByteArray();
	}

	@Override
	public String toString() {
		// Used by the uploader's "append" log line.
		return StringUtils.decodeUtf8(this.serialize());
	}
	
	/**
	 * Back-dates the event so that time marks the start and duration its length. For example, an
	 * event created at 10000 ms with a duration of 2500 serializes as time 7.500 and duration
	 * 2.500.
	 */
	public static void recordSocialAction(String type, long durationMillis, Section section, FeedItem feedItem, Key targetService) {
		Analytics a = new Analytics("social");
		if (durationMillis > 0) {
			a.timeMillis -= durationMillis;
		}
		a.durationMillis = durationMillis;
		if (feedItem != null && feedItem.id != null) {
			a.contentId = feedItem.id.toString();
		} 
		a.addField("type", type);
		// targetId is recorded only together with a target service name.
		if (targetService != null && targetService.serviceName != null) {
			a.addField("targetService", targetService.serviceName);
			if (targetService.authorId != null) {
				a.addField("targetId", targetService.authorId);
			}
		}
		
		// The section id is preferred, with the item's sectionId as fallback. An empty
		// string is treated as absent.
		String sectionIdentifier = null;
		if (section != null && section.sectionId != null) {
			sectionIdentifier = section.sectionId;
		} else if (feedItem != null && feedItem.sectionId != null) {
			sectionIdentifier = feedItem.sectionId.toString();
		}
		// Both sources can yield an empty string, which this check drops.
		if (sectionIdentifier != null && sectionIdentifier.length() != 0) {
			a.addField("sectionIdentifier", sectionIdentifier);
		}
	
		if (feedItem != null) {
			// sourceURL is added even when the item's URL is null.
			a.addField("sourceURL", feedItem.sourceUrl);
			a.addSources(feedItem);
		}
		a.submit();
	}

	
	/**
	 * Same timing rule as recordSocialAction. Null target service or URL fields are simply
	 * omitted.
	 */
	public static void recordSocialShare(String type, long durationMillis, String targetService, String sourceURL) {
		Analytics a = new Analytics("social");
		if (durationMillis > 0) {
			a.timeMillis -= durationMillis;
		}
		a.durationMillis = durationMillis;
		a.addField("type", type);
		if (targetService != null) {
			a.addField("targetService", targetService);
		}
		if (sourceURL != null) {
			a.addField("sourceURL", sourceURL);
		}
		a.submit();
	}
	
	
	/**
	 * The type argument is stored under "serviceAction". Null or empty strings are omitted, and
	 * sectionTitle appears only when a sectionId exists.
	 */
	public static void recordConfigure(String type, String action, long durationMillis, String service, Section section, String loginType) {
		Analytics a = new Analytics("configure");
		if (durationMillis > 0) {
			a.timeMillis -= durationMillis;
		}
		a.durationMillis = durationMillis;
		if (type != null && type.length() != 0) {
			a.addField("serviceAction", type);
		}
		if (action != null && action.length() != 0) {
			a.addField("action", action);
		}
		if (service != null && service.length() != 0) {
			a.addField("service", service);
		}
		if (loginType != null && loginType.length() != 0) {
			a.addField("loginType", loginType);
		}
		if (section != null && section.sectionId != null) {
			a.addField("sectionIdentifier", section.sectionId);
			if (section.title != null) {
				a.addField("sectionTitle", section.title);
			}
		}
		
		a.submit();
	}
	

	/**
	 * Records an event with the given identifier and extra data fields.
	 * @param eventIdentifier The identifier of the event type.
	 */
	public static void recordEvent(String eventIdentifier, Map<String, Object> data) {
		Analytics a = new Analytics("event");
		// The entries from data are added after the id and device fields.
		a.addField("id", eventIdentifier);
		if (data != null)
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				a.addField(entry.getKey(), entry.getValue());
			}
		a.submit();
	}
	
	/**
	 * Records an event with the given identifier and a single data field.
	 * @param eventIdentifier The identifier of the event type.
	 */
	public static void recordEventWithData(String eventIdentifier, String key, Object value) {
		Analytics a = new Analytics("event");
		a.addField("id", eventIdentifier);
		a.addField(key, value);
		a.submit();
	}

}
