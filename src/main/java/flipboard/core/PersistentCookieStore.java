/*
 * Keeps HTTP client cookies and persists them as a JSON list in one file. The constructor loads
 * the file when it is readable, and saveCookies rewrites it from the current in-memory cookies.
 * Only cookies that are persistent, unexpired and non-empty, and whose domain has one fixed
 * suffix, are written.
 */
package flipboard.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import flipboard.json.AvailabilityResponse;
import flipboard.json.FlipboardJsonParser;
import flipboard.json.JsonWriter;
import flipboard.util.Logger;

public final class PersistentCookieStore extends BasicCookieStore {
    final File file;

    public PersistentCookieStore(File file) {
        this.file = file;
        // A file that cannot be read is skipped silently; a load that fails partway is logged, and
        // cookies added before the failure remain in the store.
        if (file.canRead() && !loadCookies()) {
            Logger.MAIN.warn("cookies failed to load: %s", file);
        }
    }

    private boolean loadCookies() {
        try {
            FileInputStream fileInputStream = new FileInputStream(this.file);
            try {
                // Expects a list of objects with name, value, domain, path and an expiry in
                // milliseconds since the epoch, which is the shape saveCookies writes.
                for (AvailabilityResponse availabilityResponse : (List<AvailabilityResponse>) new FlipboardJsonParser(fileInputStream).readValue()) {
                    BasicClientCookie basicClientCookie = new BasicClientCookie(availabilityResponse.getString("name"), availabilityResponse.getString("value"));
                    basicClientCookie.setDomain(availabilityResponse.getString("domain"));
                    basicClientCookie.setPath(availabilityResponse.getString("path"));
                    basicClientCookie.setExpiryDate(new Date(availabilityResponse.getLong("expiry")));
                    addCookie(basicClientCookie);
                }
                return true;
            } finally {
                fileInputStream.close();
            }
        } catch (IOException e) {
            Logger.MAIN.warn(e);
            return false;
        }
    }

    /**
     * Synchronized so that cookies are not being collected while another save rewrites the file.
     */
    public final synchronized boolean saveCookies() {
        boolean saved;
        Date date = new Date();
        List arrayList = new ArrayList();
        for (Cookie cookie : getCookies()) {
            // Session cookies and cookies with empty values are left out, so they never survive a
            // restart.
            if (cookie.isPersistent() && !cookie.isExpired(date) && cookie.getValue().length() > 0 && cookie.getDomain().endsWith(".reader.example")) {
                arrayList.add(new AvailabilityResponse("name", cookie.getName(), "value", cookie.getValue(), "domain", cookie.getDomain(), "path", cookie.getPath(), "expiry", Long.valueOf(cookie.getExpiryDate().getTime())));
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.file);
            try {
                // The whole file is replaced; when no cookie qualifies, an empty list is written.
                new JsonWriter(fileOutputStream).writeValue(arrayList);
            } finally {
                fileOutputStream.close();
            }
            saved = true;
        } catch (IOException e) {
            Logger.MAIN.warn(e);
            saved = false;
        }
        return saved;
    }
}
