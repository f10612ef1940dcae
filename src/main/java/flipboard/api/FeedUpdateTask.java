/*
 * Refreshes or pages one or more sections in a single updateFeed request, then streams the reply
 * item by item to each section's listener. Callers queue sections with enqueueSection before
 * start, and start does nothing when none are queued. The task adds itself to the service's
 * pendingRequests on construction. releaseSections removes it from that list unless the task was
 * cancelled, and clears the updating flag of every queued section. cancel closes the current
 * reader asynchronously, and execute checks the cancelled flag between items. Metadata records in
 * the stream can end a section, reset the user, assign a new user id or trigger a revision check.
 */
package flipboard.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.core.Analytics;
import flipboard.core.NetworkException;
import flipboard.core.NetworkManager;
import flipboard.json.JsonValue;
import flipboard.model.FeedItem;
import flipboard.util.Logger;
import flipboard.util.StringUtils;
import flipboard.util.Strings;
import flipboard.util.UrlUtil;

public final class FeedUpdateTask extends ApiTask {
    final FlapApi service;

    /**
     * Used both as the limit query parameter and as the cap on cached item keys sent per section.
     */
    final int maxItemsPerSection;
    List sections;
    ItemListReader reader;
    boolean cancelled;
    User session;
    /**
     * Set once a paging request (non-null maxId) is queued; a second one on the same task throws.
     */
    boolean loadingMore;
    /**
     * Copied from the reader's total after a read that was not cancelled.
     */
    protected int itemsRead;

    FeedUpdateTask(FlapApi service, User session) {
        super(service, session);
        this.service = service;
        this.session = session;
        this.maxItemsPerSection = 20;
        this.sections = new ArrayList();

        synchronized (service.pendingRequests) {
            service.pendingRequests.add(this);
        }
    }

    /** @return true if the section was queued for update. */
    public final boolean enqueueSection(Section section, String maxId) {
        // End of feed blocks only paging requests; a refresh with maxId null still goes through.
        if (section.isEndOfFeed() && maxId != null) {
            FlapApi.log.info("EOS on %s: not fetching more", section.title);
        } else if (section.trySetUpdating(true)) {
            if (maxId != null) {
                if (loadingMore) {
                    throw new UnsupportedOperationException("only one 'more' request at a time is supported");
                }
                loadingMore = true;
            }
            sections.add(new SectionRequest(section, maxId, section.newListener()));
            return true;
        } else {
            FlapApi.log.info("Section %s is already in progress", section);
        }
        return false;
    }

    @Override
    public final synchronized boolean cancel() {
        if (!cancelled) {
            cancelled = true;
            if (reader != null) {
                reader.closeAsync();
                reader = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void start() {
        // With no queued sections the task is never started, so execute and releaseSections do not
        // run.
        if (sections.size() <= 0) {
            FlapApi.log.warn("No sections to update!");
        } else {
            super.start();
        }
    }

    /**
     * A cancelled task stays in pendingRequests. Every queued section has its updating flag
     * cleared, including sections already cleared when their end marker arrived.
     */
    private void releaseSections() {
        if (!cancelled) {
            // only remove from the queue if we were not canceled
            synchronized (service.pendingRequests) {
                service.pendingRequests.remove(this);
            }
        }

        for (SectionRequest s : (List<SectionRequest>) sections) {
            s.section.trySetUpdating(false);
        }
    }

    @Override
    protected final void execute() {
        // requests routes incoming items by section id, and the set keeps duplicate lookup keys
        // from being sent twice. abbrevUrlMap lets an abbreviated reply be swapped for the cached
        // item with the same id.
        Map requests = new HashMap(this.sections.size());
        HashSet lookupItems = new HashSet();
        Map abbrevUrlMap = new HashMap();
        String maxId = null;

        for (SectionRequest sectionRequest : (List<SectionRequest>) this.sections) {
            // Cached items are loaded first so their keys can be offered to the server.
            session.loadSectionItems(sectionRequest.section);

            requests.put(sectionRequest.section.sectionId, sectionRequest);

            maxId = sectionRequest.maxId;
            if (maxId == null && sectionRequest.section.hasItems()) {
                // send keys of the newest cached items so the server can abbreviate them
                int cnt = maxItemsPerSection;
                for (Object entry : sectionRequest.section.items) {
                    FeedItem u = (FeedItem) entry;
                    // Each key is the id followed by the hashCode read as unsigned 32 bits. For
                    // example, id "abc" with hashCode -1 gives "abc4294967295", which is then
                    // URL-encoded. cnt stops the loop after at most 20 items per section.
                    lookupItems.add(UrlUtil.urlEncode(u.id.toString() + (((long) u.hashCode) & 0xffffffffL)));
                    abbrevUrlMap.put(u.id, u);
                    if (--cnt <= 0) break;
                }
            }
        }

        // Section ids are joined in queue order, so sections a and b give "a,b".
        String secIds = Strings.joinMapped(",", this.sections, new SectionIdExtractor(this));
        long t0 = System.currentTimeMillis();
        String url = service.buildRequestUrl("/v1/users/updateFeed", session,
                "sections", secIds, "limit", this.maxItemsPerSection);
        // After the loop, maxId holds the last queued section's value. That value decides max_oid
        // here and the paging flag passed to onPageLoaded.
        if (maxId != null) {
            // if this is a paging request, append it
            url += "&max_oid=" + UrlUtil.urlEncode(maxId);
        }
        // Without a user id, the same section list is also sent as coverSections.
        if (!session.hasUid()) {
            url += "&coverSections=" + UrlUtil.urlEncode(secIds);
        }
        // These record what the stream reported, so the sync step after the loop can choose
        // between a revision check and a new-user sync.
        int newUserid = 0;
        int revision = 0;
        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.setHeader("Content-Encoding", "deflate");
            // The body is "item=k1&item=k2" in the set's iteration order, deflated to match the
            // Content-Encoding header.
            post.setEntity(new ByteArrayEntity(StringUtils.deflate(("item=" + Strings.join("&item=", lookupItems)).getBytes())));
            HttpResponse response = NetworkManager.instance.execute(post, service.httpContext);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                // Every listener is failed before the body is read. The loop below copies the body
                // to standard output until end of stream or a zero byte.
                failAll(new IOException("Unexpected response from flap: " + status));
                InputStream in = NetworkManager.instance.wrapContent(post, response);
                try {
                    int b;
                    while ((b = in.read()) > 0) {
                        System.out.write(b);
                    }
                } finally {
                    in.close();
                }
            } else {
                // Kept in a field so cancel can close it from another thread.
                ItemListReader reader = this.reader = new ItemListReader(service,
                        NetworkManager.instance.wrapContent(post, response));
                // Covers a cancel that ran before the reader existed: cancel found no reader to
                // close, so it is closed here.
                if (cancelled) {
                    reader.close();
                    return;
                }

                try {
                    while (!cancelled) {
                        FeedItem u = (FeedItem) reader.readNext();
                        if (u == null) break;
                        // Records other than userMetadata carry a sectionId and are routed to that
                        // section's request.
                        if (u.type == null || !u.type.equals("userMetadata")) {
                            // Each item names its section id in sectionID.
                            SectionRequest sectionRequest = (SectionRequest) requests.get(u.sectionId);
                            if (sectionRequest == null) {
                                Logger.MAIN.warn("Missing section for id: %s: %s", u.sectionId, u);
                            } else {
                                SectionListener l = sectionRequest.listener;
                                // A null type marks an abbreviated item, and any type other than
                                // metadata is treated as content. An abbreviated item with no
                                // cached match is still delivered, flagged as abbreviated.
                                // itemCount counts both kinds.
                                if (u.type == null || !u.type.equals("metadata")) {
                                    boolean abbreviated;
                                    if (abbreviated = u.type == null) {
                                        FeedItem abbreviatedItem = (FeedItem) abbrevUrlMap.get(u.id);
                                        if (abbreviatedItem == null) {
                                            Logger.MAIN.warn("missing item for abbrev item: %s", u);
                                        } else {
                                            u = abbreviatedItem;
                                        }
                                    }
                                    sectionRequest.itemCount++;
                                    l.onItemReceived(u, abbreviated);
                                } else if (u.action != null && u.action.equals("resetUser")) {
                                    releaseSections();
                                    Logger.MAIN.info("flap receives reset user: %s", u);
                                    service.host.onUserReset();
                                    return;
                                } else if (u.success) {
                                    l.onSectionMeta(u);
                                    // A section's meta with the end flag (success) ends that section's load,
                                    // clears its updating flag and logs timing and counts.
                                    sectionRequest.section.trySetUpdating(false);
                                    Analytics analytics = new Analytics("section");
                                    // Timing starts just before the URL was built, so it spans the
                                    // request, the response and parsing up to this section's end.
                                    analytics.durationMillis = System.currentTimeMillis() - t0;
                                    analytics.addField("action", "load");
                                    analytics.addField("success", true);
                                    analytics.addField("sectionType", "feed");
                                    analytics.addField("sectionIdentifier", sectionRequest.section.sectionId);
                                    analytics.addField("itemReceivedCount", sectionRequest.itemCount);
                                    analytics.addField("isLoadMore", loadingMore);
                                    analytics.submit();
                                } else {
                                    // Metadata without success is reported as a loaded page. The
                                    // flag is true when the request was a paging one.
                                    l.onPageLoaded(u, maxId != null);
                                }
                            }
                        } else {
                            // With a user id, the record may carry a state revision and account
                            // details. Without one, a positive user id is adopted and marked for a
                            // state sync.
                            if (session.hasUid()) {
                                if (u.user.stateRevisions != null && u.user.stateRevisions.user != null) {
                                    revision = Integer.parseInt(u.user.stateRevisions.user.toString());
                                }
                                session.hasAccount(u.service, JsonValue.fromString(String.valueOf(u.user.userId)));
                            } else if (u.user.userId > 0) {
                                FlapApi.log.info("got a new user id: %s", u.user.userId);
                                session.setUid(String.valueOf(u.user.userId));
                                newUserid = 1;
                            }
                        }
                    }
                } finally {
                    // After a cancel the reader was already handed to closeAsync, so it is not
                    // closed here and itemsRead keeps its old value.
                    if (!cancelled) {
                        reader.close();
                        this.itemsRead = reader.total;
                    }
                }

                // Only one sync step runs, and a reported revision takes precedence over a newly
                // assigned user id.
                if (revision != 0) {
                    FlapApi.log.info("checking server revision: %d", revision);
                    session.checkRevision(revision);
                } else if (newUserid != 0) {
                    FlapApi.log.info("syncing to server, new user id!");
                    session.maybeSyncState(null);
                } else {
                    FlapApi.log.info("no revision available from update");
                }
            }
        } catch (NetworkException e) {
            // A NetworkException is only logged. Listeners get no onError, but the finally still
            // releases the sections.
            FlapApi.log.info(e.getMessage());
        } catch (IOException e) {
            // An IOException after a cancel is not passed on, since the reader may have been
            // closed underneath the loop.
            if (!cancelled) {
                failAll(e);
            }
        } finally {
            releaseSections();
        }
    }

    /**
     * Calls onError on every queued listener, including sections that already finished earlier in
     * the stream.
     */
    private void failAll(Exception e) {
        for (SectionRequest s : (List<SectionRequest>) sections) {
            s.listener.onError(e);
        }
    }
}
