/*
 * Holds one user's sections, linked accounts and server-synced state in memory, and writes changes
 * to the local database through tasks passed to runInTransaction. Section and mute edits run as
 * operations given to maybeSyncState, which runs them under lock. It then copies userState into
 * pendingUserState with every section except cover stories and schedules an upload task. Server
 * state arrives through syncWithServer or refreshIfStale, and applyServerState merges it by
 * dropping sections the server lacks and adding or renumbering the rest. Cover stories is kept at
 * position 0 and is never deleted. A uid of "0" means no uid, and saving and syncing of state are
 * skipped then.
 */
package flipboard.api;

import android.content.SharedPreferences;

import flipboard.core.Analytics;
import flipboard.core.NetworkManager;
import flipboard.json.JsonValue;
import flipboard.json.JsonWriter;
import flipboard.model.CacheKey;
import flipboard.model.FeedItem;
import flipboard.model.ItemProperties;
import flipboard.model.ProfileInfo;
import flipboard.model.UserState;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.Observer;
import flipboard.util.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * In-memory section list, accounts and synced state for one user.
 */
public final class User extends Observable implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Milliseconds of the last light poll in refreshIfStale; polls are spaced at least 120000 ms
     * (two minutes) apart.
     */
    private long lastPollTime;

    /**
     * Only the show_status_updates key is handled; it is read again with a default of true, so
     * isPostMuted sees the new value.
     */
    @Override public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (key.equals("show_status_updates")) {
            showStatusUpdates = sp.getBoolean("show_status_updates", true);
        }
    }

    /**
     * The string "0" is the no-uid marker tested by hasUid; setUid replaces it at most once.
     */
    public String uid;

    /**
     * Sorted by position through sortSections, with cover stories moved to index 0 by
     * initSections; the section operations passed to maybeSyncState change it under lock.
     */
    public final List<Section> sections = new ArrayList<Section>();

    private final int sequence = 0;

    /**
     * Compared with keys of the form service:userId in hasAccount and updateAccounts.
     */
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    /**
     * True while applyServerState rebuilds the sections, so the operations it triggers do not
     * build or schedule another upload.
     */
    private boolean syncing;

    /**
     * guards syncing and access to userState/pendingUserState/sections
     */
    Object lock = new Object();

    /**
     * pending upload of the user state to the server
     */
    TimerTask syncTask;

    /**
     * last known state synced with the server
     */
    UserState userState;
    /**
     * Snapshot built by maybeSyncState for the next upload; scheduleSync creates a task only while
     * this is non-null.
     */
    UserState pendingUserState;
    public static final Logger log = Logger.getLogger("service");
    private Section selectedSection;
    /**
     * Set by SectionsLoader from the first matching row, or created in initSections; left out of
     * uploads and never deleted.
     */
    Section coverStories;
    /**
     * Milliseconds when a pending state was built; reset to 0 once a server state is applied, and
     * stored in seconds by UserStateSaver.
     */
    long syncNeededTime;
    /**
     * Milliseconds; compared against a 600000 ms (ten minute) staleness window and stored in
     * seconds.
     */
    long lastRefreshTime;

    /**
     * mirrors the "show_status_updates" preference
     */
    private boolean showStatusUpdates;

    /**
     * Attached to every loaded or added section, so an update that ends with changes saves that
     * section.
     */
    final Observer sectionListener = new SectionChangeListener(this);

    /**
     * Database work is handed to runInTransaction, so userState may still be null when the revision is
     * logged just below. The preference listener is registered last, after the initial read.
     */
    public User(String uid) {
        this.uid = uid;
        // Makes sure a userstate row exists for this uid before it is read; does nothing while the
        // uid is "0".
        ensureUserStateRow();
        if (hasUid()) {
            FlipboardManager.app.runInTransaction("userstate", new UserStateLoader(this));
            if (userState != null) {
                log.info("Revision %d", userState.getPageNumber());
            } else {
                log.info("No existing user state for: %s", this.uid);
            }
        }
        // Accounts and sections are loaded whether or not a uid is set.
        FlipboardManager.app.runInTransaction("accounts", new LoadAccountsTask(this));
        initSections();
        final SharedPreferences sp = FlipboardManager.app.settings;
        showStatusUpdates = sp.getBoolean("show_status_updates", true);
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Sets the uid once; a different uid after that is rejected.
     */
    public final void setUid(String newUid) {
        // "0" is the no-uid marker, so it can never be assigned.
        if (newUid.equals("0")) throw new IllegalArgumentException("cannot set a user's uid to 0");
        final boolean hadUidAlready = hasUid();
        // Setting the same uid again is a no-op, while a different one throws, e.g. existing "12"
        // and new "34".
        if (hadUidAlready) {
            if (uid.equals(newUid)) return;
            throw new IllegalArgumentException(Strings.format("warning new uid doesn't match existing: %s vs %s",
                                                      newUid, uid));
        } else {
            uid = newUid;
            System.currentTimeMillis();

            // The new uid goes to UpdateSectionsUidTask for the sections table; the app then
            // switches to this user, the userstate row is created and the current state is saved
            // under the new uid.
            FlipboardManager.app.runInTransaction("sections", new UpdateSectionsUidTask(this, newUid));

            FlipboardManager.app.switchUser(this);
            ensureUserStateRow();
            saveUserState();
        }
    }

    public final boolean lacksFlipboardAccount() {
        // True when no account has the service flipboard.
        return findAccount("flipboard") == null;
    }

    public final boolean hasUid() {
        return !uid.equals("0");
    }

    /**
     * @param service the service id, e.g. flipboard
     * @return null if no account for that service exists for current user
     */
    public final Account findAccount(String service) {
        // This is a linear scan over the values because a map key also holds the user id; when a
        // service has several accounts, the first one in HashMap iteration order wins.
        for (Account account : accounts.values()) {
            if (account.service.equals(service)) return account;
        }
        return null;
    }

    public final boolean hasAccount(JsonValue service, JsonValue uid) {
    	// Builds the service:uid key from the string forms of the two JsonValues through string
    	// concatenation.
    	if (accounts.get(service+":"+uid) != null) {
        	return true;
        } else {
        	return false;
        }
    }

    public final void updateAccounts(List<ProfileInfo> primaries, List<ProfileInfo> secondaries) {
        // Reconciles local accounts with the server's lists in two passes. Every local key missing
        // from both lists is removed in one transaction, then each listed profile is saved, with
        // secondaries built with the extra true flag. A null list counts as empty, so two nulls
        // remove every account.
        Set<String> serviceIds = new HashSet<String>();
        if (primaries != null) {
            for (ProfileInfo primary : primaries) {
                serviceIds.add(primary.service + ":" + primary.userId);
            }
        }
        if (secondaries != null) {
            for (ProfileInfo secondary : secondaries) {
                serviceIds.add(secondary.service + ":" + secondary.userId);
            } 
        }
        List<Account> accountsToDelete = new ArrayList<Account>();
        for (Map.Entry<String, Account> localAccount : accounts.entrySet()) {
            if (!serviceIds.contains(localAccount.getKey())) {
                accountsToDelete.add(localAccount.getValue());
            }
        }
        saveAccounts(accountsToDelete);
        if (primaries != null) {
            for (ProfileInfo primary : primaries) {
                saveAccount(new Account(primary));
            }
        }
        if (secondaries != null) {
            for (ProfileInfo secondary : secondaries) {
                saveAccount(new Account(secondary, true));
            }
        }
    }

    public final Section findSection(String sectionId) {
        // Matches either the local sectionId or the remoteId; the selected section is tried before
        // the list, and null comes back when nothing matches.
        if (selectedSection != null
            && (sectionId.equals(selectedSection.sectionId) || sectionId.equals(selectedSection.remoteId))) {
            return selectedSection;
        }
        for (Section section : sections) {
            if (sectionId.equals(section.sectionId) || sectionId.equals(section.remoteId)) {
                return section;
            }
        }
        return null;
    }

    private void saveAccount(Account account) {
        FlipboardManager.app.runInTransaction("accounts", new SaveAccountTask(this, account));
    }

    /**
     * does a runInTransaction()
     */
    public final void saveAccounts(List<Account> accounts) {
        FlipboardManager.app.runInTransaction("accounts", new RemoveAccountsTask(this, accounts));
    }

    public final void checkRevision(int revision) {
        // Starts a full sync when there is no local state or the revision differs, e.g. local 7
        // against server 8.
        if (userState == null || revision != userState.getPageNumber()) {
            log.info("revision mismatch: syncing");
            syncWithServer();
        }
    }

    /**
     * operation may be null if you just want to sync with server but there's no
     * specific operation to execute
     */
    public final void maybeSyncState(DbOperation operation) {
        boolean executed;
        // Running the operation and building the snapshot under one lock gives both the same view
        // of the sections list.
        synchronized (lock) {
            if (operation == null) {
                executed = true;
            } else {
                // execute returns whether the state changed; false leads to the return below, so
                // no upload is built.
                executed = operation.execute();
            }

            // Without a uid the operation still runs, but nothing is synced.
            if (!hasUid()) return;
            // While applyServerState is merging, changes come from the server, so no upload is
            // built.
            if (syncing) {
                return;
            }

            if (!executed) {
                return;
            }

            // With at most one section, e.g. cover stories alone, no state is uploaded.
            if (sections.size() <= 1) {
                log.warn("not sync'ng after state change: there's only %d sections on client!", sections.size());
                return;
            }

            // The pending state starts as a copy of the last synced state, then gets one request
            // item for each section except cover stories.
            pendingUserState = new UserState(userState);

            syncNeededTime = System.currentTimeMillis();

            for (Section section : sections) {
                if (section != coverStories) {
                    pendingUserState.addItem(section.toRequest());
                }
            }

            // When offline, the pending state stays set, so scheduleSyncSoon can upload it later.
            if (!NetworkManager.instance.connected) {
                return;
            }

            scheduleSync(5000);
        }
        // Reached only after an upload is scheduled, because every early return above is inside
        // the lock block.
        FlipboardManager.app.runInTransaction("userstate", new UpdateSyncTimeTask(this));
    }

    public final void scheduleSyncSoon() {
        // Moves a pending upload to 100 ms from now; does nothing when no state is pending.
        if (pendingUserState != null) scheduleSync(100);
    }

    /**
     * cancel an existing timer and schedule a new one
     */
    private void scheduleSync(long delay) {
        synchronized (lock) {
            if (syncTask != null) {
                // Cancelling first means a burst of changes ends in one upload, fired after the
                // delay of the last change.
                syncTask.cancel();
            }
            if (pendingUserState != null) {
                syncTask = new UploadPendingStateTask(this);
                FlipboardManager.app.timer.schedule(syncTask, delay);
            }
        }
    }

    /**
     * hands the given state to the api
     */
    void uploadState(UserState state, long syncTime, boolean retry) {
        // PutStateCallback gets the state, sync time and retry flag to handle the reply.
        FlipboardManager.app.getApi().fetchBySection(this, state, new PutStateCallback(this, state, syncTime, retry));
    }

    static byte[] serialize(List list) throws IOException {
        return JsonWriter.serializeList(list);
    }

    public final void syncWithServer() {
        FlapApi api = FlipboardManager.app.getApi();
        if (!hasUid()) {
            // Without a uid, observers get SYNC_FAILED at once and nothing is fetched.
            notifyObservers(SyncEvent.SYNC_FAILED, null);
        } else {
            notifyObservers(SyncEvent.SYNC_STARTED, null);
            // -1 stands for "no local revision".
            api.fetchIndexed(this, userState == null ? -1 : userState.getPageNumber(), new GetStateCallback(this));
        }
    }

    /**
     * unless forced, skips the refresh if the last one was less than 10 minutes ago
     */
    public final void refreshAll(boolean force) {
        long now = System.currentTimeMillis();
        // 600000 ms is ten minutes; e.g. an unforced call 4 minutes after the last refresh logs
        // 240 sec and does nothing.
        if (force || (now - lastRefreshTime) >= 600000L) {
            FeedUpdateTask updateTask = FlipboardManager.app.getApi().createRequest(this);
            for (Section section : sections) {
                updateTask.enqueueSection(section, null);
            }
            updateTask.start();
            // The new time is set after the update starts and is then stored in seconds.
            lastRefreshTime = now;
            FlipboardManager.app.runInTransaction("userstate", new RefreshAllTimeSaver(this));
        } else {
            log.info("not performing refresh all: only %,d sec since last", ((now - lastRefreshTime) / 1000));
        }
    }

    public final void refreshSection(Section section) {
        // Refreshes one section without any staleness check, but still moves lastRefreshTime
        // forward, which delays the next unforced refreshAll.
        long now = System.currentTimeMillis();
        FeedUpdateTask updateTask = FlipboardManager.app.getApi().createRequest(this);
        updateTask.enqueueSection(section, null);
        updateTask.start();
        lastRefreshTime = now;
        FlipboardManager.app.runInTransaction("userstate", new SectionRefreshTimeSaver(this));
    }

    public final void refreshIfStale() {
        // Two tiers: after ten minutes a forced full refresh runs. Otherwise, at most every two
        // minutes a lighter fetch runs whose SyncCallback merges state and accounts. E.g. 5
        // minutes since the last refresh and 3 since the last poll gives a poll.
        long now = System.currentTimeMillis();
        if ((now - lastRefreshTime) >= 600000L) {
            refreshAll(true);
        } else if ((now - lastPollTime) >= 120000L) {
            lastPollTime = now;
            FlapApi api = FlipboardManager.app.getApi();
            api.fetchWithCallback(this, new SyncCallback(this));
        }
    }

    public final void fetchEmptySections() {
        // Hands off a load of stored items for each section, then queues only the sections whose
        // items are still null or empty, and starts one update for all of them.
        FeedUpdateTask updateTask = FlipboardManager.app.getApi().createRequest(this);
        for (Section section : sections) {
            loadSectionItems(section);
            if (section.items == null || section.items.size() == 0) {
                updateTask.enqueueSection(section, null);
            }
        }
        updateTask.start();
    }

    void ensureUserStateRow() {
        // Skipped without a uid, like saveUserState.
        if (!hasUid()) return;
        FlipboardManager.app.runInTransaction("userstate", new UserStateCreator(this));
    }

    final void saveUserState() {
        if (!hasUid()) return;
        FlipboardManager.app.runInTransaction("userstate", new UserStateSaver(this));
    }

    /**
     * @return whether a new section was added
     */
    final boolean applyServerState(UserState serverState) {
        // -1 means no local state, so any server revision counts as new.
        int currentRevision = userState != null ? userState.getPageNumber() : -1;
        if (serverState.getPageNumber() == currentRevision) {
            log.info("sync not required: revision %d", currentRevision);
            return false;
        }
        // An unmodified reply with a different revision only adopts the revision number and keeps
        // the local state.
        if (serverState.state.unmodified && userState != null) {
            log.info("sync weirdness: got back unmodified, with different revision: old %d, new %d",
                                              currentRevision, serverState.getPageNumber());
            userState.state.revision = serverState.state.revision;
            return false;
        }

        // The server state replaces the local one and clears syncNeededTime before it is saved.
        userState = serverState;
        syncNeededTime = 0;
        saveUserState();

        Set<String> serverSectionIds = new HashSet<String>();
        for (ItemProperties section : serverState.state.data.tocSections) {
            serverSectionIds.add(section.remoteId.toString());
        }
        log.info("sync: server sections: %s", serverSectionIds);
        if (serverSectionIds.size() == 0) {
            // safety -- never remove all sections
            log.warn("refusing to nuke all my sections on a user sync: %s", serverState);
            return false;
        }

        // syncing makes maybeSyncState skip uploads while sections are rebuilt; the finally block
        // resets it even on an exception.
        syncing = true;
        boolean newSectionAdded = false;
        try {
            // remove any sections that aren't in the new state
            for (int i = sections.size() - 1; i >= 0; i--) {
                // The index runs backwards so deletions don't shift entries still to be visited; a
                // section stays if either its remoteId or its sectionId is among the server ids.
                Section section = sections.get(i);
                if (serverSectionIds.contains(section.remoteId) || serverSectionIds.contains(section.sectionId)) {
                    log.info("keep section %s", section);
                } else {
                    deleteSectionById(section.getSectionId(), false, false);
                }
            }

            // add any sections that aren't here
            int position = 1;
            boolean orderHasChanged = false;
            // Server sections are numbered from 1 in server order, leaving 0 to cover stories.
            for (ItemProperties item : serverState.state.data.tocSections) {
                Section section = new Section(item.remoteId, item.title, item.service, item.imageUrl);
                section.pinned = item.isPrivate;

                // addSectionAt returns an existing matching section when there is one, so only
                // getting back this new object counts as an addition; syncToServer false avoids
                // reordering during the merge.
                Section netPost = addSectionAt(section, -1, false, false);
                if (netPost == section) newSectionAdded = true;
                // Only sections whose position differs are saved, e.g. the third server item
                // stored at position 5 becomes 3 and forces a re-sort and a SECTIONS_CHANGED
                // event.
                if (netPost.position != position) {
                    netPost.position = position;
                    saveSection(netPost, false);
                    orderHasChanged = true;
                }
                position++;
            }
            if (orderHasChanged) {
                sortSections();
                notifyObservers(SyncEvent.SECTIONS_CHANGED, this);
            }
        } finally {
            syncing = false;
        }
        return newSectionAdded;
    }

    @SuppressWarnings("unchecked")
    private void initSections() {
        FlipboardManager.app.runInTransaction("sections", new SectionsLoader(this));

        // Only created when SectionsLoader did not find a row already. This depends on runInTransaction
        // having run by this point, since coverStories is dereferenced below.
        if (coverStories == null) {
            coverStories = new Section("auth/flipboard/coverstories", "Cover Stories", "", "");
            addSection(coverStories, false);
        }
        sortSections();

        // enforce that cover stories is always pos = 0
        if (coverStories.position != 0) {
            log.info("moving coverstores to pos = 0");
            // Moves cover stories to the front, then renumbers every section by list order, e.g.
            // positions 1, 2, 3 with cover stories third become cover stories 0, then 1 and 2.
            sections.remove(coverStories);
            sections.add(0, coverStories);
            int i = 0;
            Iterator<Section> iterator = sections.iterator();
            while (iterator.hasNext()) {
                Section section = iterator.next();
                section.position = i++;
            }
        }
    }

    /**
     * Ascending by position; Collections.sort is stable, so equal positions keep their current
     * list order.
     */
    @SuppressWarnings("unchecked")
    final void sortSections() {
        Collections.sort(sections, new SectionOrderComparator(this));
    }

    public final Section getCoverStories() {
        return coverStories;
    }

    public final List<Section> getVisibleSections() {
        List<Section> visible = new ArrayList<Section>();
        for (Section section : sections) {
            if (!section.normalizeCoverStories()) {
                visible.add(section);
            }
        }
        return visible;
    }

    /**
     * all sections of the given service
     */
    public final List<Section> getSectionsByService(String service) {
        // Initial capacity is half the list size and grows as needed.
        List<Section> result = new ArrayList<Section>(sections.size() / 2);
        for (Section section : sections) {
            if (section.service.equals(service)) {
                result.add(section);
            }
        }
        return result;
    }

    public final void loadSectionItems(Section section) {
        // Hands off a load only when items is null; an empty list counts as already loaded.
        if (section.items == null) {
            long ms = System.currentTimeMillis();
            FlipboardManager.app.runInTransaction("sections", new LoadSectionItemsTask(this, section, ms));
        }
    }

    public final void setSelectedSection(Section section) {
        selectedSection = section;
    }

    /**
     * replaces a matching section in place, or adds the section at the end
     */
    public final Section replaceSection(Section section) {
        // position counts the sections before the match; with no match it ends at sections.size(),
        // so the section is added at the end.
        int position = 0;
        Section newSection = null;
        for (Iterator<Section> iterator = sections.iterator(); iterator.hasNext(); ) {
            Section oldSection = iterator.next();
            if (oldSection.isSameSection(section)) {
                newSection = oldSection;
                break;
            }
            position++;
        }
        if (newSection != null) {
            // The old section is removed without syncing or unsubscribing; the new one is then
            // inserted at the old index and the list is reordered.
            deleteSectionById(newSection.getSectionId(), false, false);
        }
        return addSectionAt(section, position, true, false);
    }

    public final Section addSection(Section section, boolean pinned) {
        // Position -1 appends; syncToServer true reorders the list so the change is uploaded.
        return addSectionAt(section, -1, true, pinned);
    }

    /**
     * If a matching section already exists, that one is returned instead.
     */
    private Section addSectionAt(Section section, int position, boolean syncToServer, boolean pinned) {
        // Matching uses isSameSection, so adding a duplicate returns the existing object and
        // changes nothing.
        for (Section s : sections) {
            if (s.isSameSection(section)) {
                return s;
            }
        }
        if (section == selectedSection) {
            selectedSection = null;
        }

        // The in-memory insert happens inside the operation under the lock; the database row is
        // written afterwards through runInTransaction.
        maybeSyncState(new InsertSectionOp(this, section, position));
        FlipboardManager.app.runInTransaction("sections", new InsertSectionTask(this, section, pinned));
        // Items the section already holds are written too, which clears its dirty flag.
        if (section.items != null && section.items.size() > 0) {
            persistSection(section);
        }

        section.addObserver(sectionListener);

        if (syncToServer) {
            // Reordering the full list renumbers positions and always notifies observers, because
            // makeSticky is true.
            reorderSections(sections, true);
        }
        return section;
    }

    public final void removeAllSections() {
        // Walks from the end because each removal shrinks the list; deleteSectionById keeps cover
        // stories.
        for (int i = sections.size() - 1; i >= 0; i--) {
            removeSection(sections.get(i));
        }
    }

    public final void saveSection(Section section, boolean syncDirty) {
        // With syncDirty true, the section's dirty flag is cleared once the save has been handed
        // off.
        long ms = System.currentTimeMillis();
        FlipboardManager.app.runInTransaction("sections", new SaveSectionTask(this, syncDirty, section, ms));
        if (syncDirty) section.setDirty(false);
    }

    public final void persistSection(Section section) {
        // Writes the section's items and clears its dirty flag.
        long ms = System.currentTimeMillis();
        FlipboardManager.app.runInTransaction("sections", new SaveSectionItemsTask(this, section, ms));
        section.setDirty(false);
    }

    public final boolean moveSection(int begin, int end) {
        // Non-negative indexes are shifted up by one, past cover stories at 0, e.g. 0 and 2 become
        // 1 and 3 before MoveSectionOp runs.
        boolean moved = false;
        if (begin >= 0) {
            begin++;
        }
        if (end >= 0) {
            end++;
        }
        if (begin != 0 && end != 0) {
            maybeSyncState(new MoveSectionOp(this, begin, end));
            moved = true;
        }
        return moved;
    }

    public final void reorderSections(List<Section> sectionIter, boolean makeSticky) {
        // An empty list returns at once without any notification.
        if (sectionIter.size() == 0) {
            return;
        }
        List<Section> updatedSections = new ArrayList<Section>();
        // UpdatePositionsOp collects the sections it moved. If any moved, observers are told at
        // once and PositionUpdateRunnable gets them after 1000 ms on the main thread; makeSticky
        // forces the notification even when nothing moved.
        maybeSyncState(new UpdatePositionsOp(this, sectionIter, updatedSections));
        if (updatedSections.size() > 0) {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
            log.info("Syncing state: %d moved", updatedSections.size());
            FlipboardManager.app.runOnMainThreadDelayed(1000, new PositionUpdateRunnable(this, updatedSections));
        } else if (makeSticky) {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
        }
    }

    public final boolean removeSection(Section section) {
        return deleteSectionById(section.getSectionId(), true, true);
    }

    public final boolean removeSectionById(String sectionId) {
        return deleteSectionById(sectionId, true, true);
    }

    /**
     * cover stories is never deleted
     */
    private boolean deleteSectionById(String sectionId, boolean syncToServer, boolean doUnsubscribe) {
        boolean result = false;
        if (!sectionId.equals(coverStories.getSectionId())) {
            // RemoveSectionOp reports the removed section through sectionOut; null means no match,
            // so nothing is deleted from the database and false is returned.
            AtomicReference<Section> sectionOut = new AtomicReference<Section>();

            maybeSyncState(new RemoveSectionOp(this, sectionId, sectionOut, doUnsubscribe));
            if (sectionOut.get() == null) {
                log.error("failed to find section for deleting: %s", sectionId);
            } else {
                FlipboardManager.app.runInTransaction("sections", new DeleteSectionTask(this, sectionOut));

                if (syncToServer) {
                    reorderSections(sections, true);
                }
                result = true;
            }
        }
        return result;
    }

    public final void mutePost(FeedItem item, Section section) {
        // Builds the mute key from the item's own author fields and reports the mute, with its
        // duration in milliseconds, to Analytics.
        long ms = System.currentTimeMillis();
        JsonValue sectionId = section != null ? JsonValue.fromString(section.getSectionId()) : null;

        CacheKey key = new CacheKey();
        key.authorId = item.userId;
        key.authorUsername = item.authorUsername;
        key.authorDisplayName = item.authorDisplayName;
        key.serviceName = item.service;
        muteAuthor(key, sectionId);
        long duration = System.currentTimeMillis() - ms;
        Analytics.recordSocialAction("mute", duration, section, item, key);
    }

    public final void muteAuthor(CacheKey key, JsonValue sectionId) {
        // After the key is added to the state, each section's table of contents is updated.
        maybeSyncState(new AddItemOp(this, key, sectionId));
        notifySectionsChanged();
    }

    public final void unmuteAuthor(CacheKey key, JsonValue sectionId) {
        Logger.MAIN.info("Usage, unmute author: %s, sectionid: %s", key, sectionId);
        maybeSyncState(new RemoveItemOp(this, key, sectionId));
        notifySectionsChanged();
    }

    /**
     * checks the status update setting, the muted keys and the muted source
     *
     * @param sectionId may be null if the item is not from a section
     * @return true if the post is muted
     */
    public final boolean isPostMuted(FeedItem item, JsonValue sectionId) {
        // Status posts are hidden whenever the preference is off, even when there is no userState.
        if (!showStatusUpdates && item.type.equals("status")) return true;
        if (userState != null) {
            FeedItem primaryItem = item.getPrimaryItem();
            CacheKey key = new CacheKey();
            key.authorId = primaryItem.userId;
            key.authorUsername = primaryItem.authorUsername;
            key.authorDisplayName = primaryItem.authorDisplayName;
            key.serviceName = primaryItem.service;
            // Muting is checked against the primary item's author for this section, then against
            // the item's own sourceUrl.
            if (userState.containsEntry(key, sectionId)) return true;

            JsonValue sectionUrl = item.sourceUrl;
            if (sectionUrl != null && userState.containsId(sectionUrl)) {
                return true;
            }
        }
        return false;
    }

    public final void muteSectionOfPost(FeedItem item) {
        // Items without a sourceUrl cannot be muted this way.
        JsonValue sectionUrl = item.sourceUrl;
        if (sectionUrl != null) {
            maybeSyncState(new FilterOp(this, sectionUrl));
        }
    }

    private void notifySectionsChanged() {
        for (Section section : sections) {
            section.updateTableOfContents();
        }
    }

    public final UserState copyUserState() {
        return new UserState(userState);
    }

    /**
     * @return null if you're not connected to a read later service
     */
    public final String getReadLaterService() {
        // Tries instapaper, readitlater and readability in that order and returns the first
        // connected one; returns null while userState is null, even when accounts exist.
        if (userState != null) {
            Account account = findAccount("instapaper");
            if (account == null) {
                account = findAccount("readitlater");
            }
            if (account == null) {
                account = findAccount("readability");
            }
            if (account != null) {
                return account.service;
            }
        }
        return null;
    }

    /**
     * disconnect all accounts flagged as created from login, and the
     * 3 read later services, except keepService
     */
    public final void disconnectAccountsExcept(String keepService) {
        List<Account> toRemove = new ArrayList<Account>();
        for (Map.Entry<String, Account> entry : accounts.entrySet()) {
            Account account = entry.getValue();
            // An account is a candidate if it was created from login or is one of the three
            // read-later services.
            boolean remove = account.createdFromLogin ||
                    account.service.equals("instapaper") ||
                    account.service.equals("readitlater") ||
                    account.service.equals("readability");
            // keepService is kept even when its account was created from login.
            if (remove && !account.service.equals(keepService)) {
                toRemove.add(entry.getValue());
            }
        }
        // Disconnected after the loop because disconnectService may change the accounts map.
        for (Account account : toRemove) {
            FlipboardManager.app.disconnectService(account.service);
        }
    }

    public final void logSections() {
        Logger.MAIN.info("sections size: %d, sections: %s", sections.size(), sections);
    }

    @Override
    public final String toString() {
        return Strings.format("User[uid=%s: %d sections, %d accounts]",
                                        uid, sections.size(), accounts.size());
    }

    public final String toDebugString() {
        return Strings.format("User[uid=%s: %d sections, %d accounts]\n\n" +
                              "accounts=%s\n\n" +
                              "sections=%s",
                                        uid, sections.size(), accounts.size(), accounts, sections);
    }

}
