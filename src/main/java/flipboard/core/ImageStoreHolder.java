/*
 * Keeps a reference-counted cache of bitmaps, keyed by resource id or download URL, within a pixel
 * budget derived from the heap size. Callers acquire or retain an entry and later release it.
 * Entries sit in a doubly linked list that append fills at the head, so the tail holds the oldest.
 * addPixels charges bitmaps to pixelsInUse; when the budget is exceeded, cleanse frees
 * unreferenced entries from the tail, and purge then frees any entry. Bitmaps are recycled outside
 * the monitor, and start must run before post so that handler exists.
 */
package flipboard.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import flipboard.app.FlipboardApplication;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImageStoreHolder {
   public static final Logger log;
   /**
    * Shared 1x1 bitmap; the static recycle method never recycles this instance, so it stays valid
    * for every holder of it.
    */
   static final Bitmap placeholderBitmap;
   /**
    * Set by the constructor to the most recently created holder.
    */
   public static ImageStoreHolder instance;
   /**
    * Newest end of the linked list; append inserts here.
    */
   private CacheEntry head;
   Handler handler;
   /**
    * One tenth of maxPixels, e.g. 559,240 for a 64 MB heap.
    */
   final int lowWatermark;
   /**
    * Pixel budget of one twelfth of the maximum heap in bytes, so at 4 bytes per pixel bitmaps may
    * take about a third of the heap; 67,108,864 bytes gives 5,592,405 pixels.
    */
   final int maxPixels;
   /**
    * Maps an Integer resource id, a URL, or "hires:" plus a URL to its entry; an entry can remain
    * here after it has left the list.
    */
   final Map entries;
   final Context context;
   /**
    * Sum of width times height charged by addPixels, lowered whenever an entry is reclaimed;
    * updated under this monitor.
    */
   int pixelsInUse;
   /**
    * Oldest end of the list; cleanse and purge start reclaiming here.
    */
   private CacheEntry tail;

   static {
      log = Logger.getLogger("bitmaps");
      placeholderBitmap = Bitmap.createBitmap(new int[]{-65536}, 0, 1, 1, 1, Bitmap.Config.ARGB_8888);
   }

   public ImageStoreHolder(Context context) {
      instance = this;
      Runtime runtime = Runtime.getRuntime();
      this.context = context;
      this.entries = new HashMap();
      this.maxPixels = (int)(runtime.maxMemory() / 12L);
      this.lowWatermark = this.maxPixels / 10;
      FlipboardApplication.instance.addObserver(new MemoryListener(this));
   }

   // Adds the entry's pixels to the budget and frees cached bitmaps when it is exceeded.
   void addPixels(CacheEntry entry) {
      int pixels = entry.width * entry.height;
      synchronized(this) {
         this.pixelsInUse += pixels;
      }

      if(this.pixelsInUse > this.maxPixels) {
         // The target is 75% of the budget, e.g. 750,000 for a budget of 1,000,000; the long
         // multiply keeps maxPixels * 75 from overflowing int.
         this.cleanse((int)(this.maxPixels * 75L / 100L), false);
         // Entries still in use are purged only when freeing unreferenced ones was not enough.
         if(this.pixelsInUse > this.maxPixels) {
            this.purge((int)(this.maxPixels * 75L / 100L), false);
         }
      }

      // Still over only when the list ran out before the target was reached.
      if(this.pixelsInUse > this.maxPixels) {
         Logger.MAIN.warn("exceeding bitmap budget: %,d pixels of %,d (%d%%)", new Object[]{Integer.valueOf(this.pixelsInUse), Integer.valueOf(this.maxPixels), Integer.valueOf(this.pixelsInUse * 100 / this.maxPixels)});
      }
   }

   /**
    * Starts the manager thread and blocks on this monitor until handler is non-null, rechecking
    * after every wakeup, so another thread must set handler and call notify on this object. On
    * interrupt it logs and returns with handler possibly still null.
    */
   public final synchronized void start() {
      (new BitmapManagerThread(this, "bitmap-mgr")).start();

      try {
         while(true) {
            if(this.handler != null) {
               return;
            }

            this.wait();
         }
      } catch (InterruptedException e) {
         Logger.MAIN.warn(e);
      }
   }

   public final void post(Runnable runnable) {
      // Requires start to have completed; before that, handler is null and this throws
      // NullPointerException.
      this.handler.post(runnable);
   }

   public final Bitmap createBitmap(int width, int height, Bitmap.Config config) {
      Bitmap bitmap;
      try {
         bitmap = Bitmap.createBitmap(width, height, config);
      } catch (OutOfMemoryError firstError) {
         // Frees cached bitmaps and forces a collection, then retries once; a second failure is
         // logged in detail and rethrown to the caller.
         this.emergencyPurge(width * height);

         try {
            bitmap = Bitmap.createBitmap(width, height, config);
         } catch (OutOfMemoryError secondError) {
            handleOutOfMemory(width * height);
            throw secondError;
         }
      }

      return bitmap;
   }

   public final synchronized CacheEntry acquire(int resourceId) {
      // Returns the entry for this resource, creating it on first use, and counts one reference
      // that the caller must give back through release.
      Integer key = Integer.valueOf(resourceId);
      CacheEntry entry = (CacheEntry)this.entries.get(key);
      if(entry == null) {
         Map map = this.entries;
         entry = new ResourceBitmap(this, resourceId);
         map.put(key, entry);
      }

      ++entry.refCount;
      return entry;
   }

   public final CacheEntry acquire(Download download) {
      return this.acquire(download, false);
   }

   public final synchronized CacheEntry acquire(Download download, boolean hires) {
      String url = download.getUrl();
      String key = url;
      if(hires) {
         // The prefix keeps the high-resolution and normal versions of the same URL as distinct
         // entries.
         key = "hires:" + url;
      }

      CacheEntry existing = (CacheEntry)this.entries.get(key);
      CacheEntry entry;
      if(existing == null) {
         Map map = this.entries;
         entry = new DownloadBitmap(this, key, download, hires);
         map.put(key, entry);
      } else {
         // The passed download is closed when an entry already exists, because only a newly
         // created entry takes it.
         download.close();
         entry = existing;
      }

      ++entry.refCount;
      return entry;
   }

   /**
    * Adds one reference to an entry the caller already holds; null passes through unchanged.
    */
   public final synchronized CacheEntry retain(CacheEntry entry) {
      if(entry != null) {
         ++entry.refCount;
      }

      return entry;
   }

   /**
    * Pushes onto the head; the entry must not already be linked, since its own prev is not reset
    * here.
    */
   synchronized void append(CacheEntry entry) {
      if(this.head == null) {
         this.tail = entry;
         this.head = entry;
      } else {
         this.head.prev = entry;
         entry.next = this.head;
         this.head = entry;
      }

   }

   /**
    * Removes a linked entry, moving head or tail when it sat at an end, and clears its links so it
    * can be appended again.
    */
   final synchronized void unlink(CacheEntry entry) {
      if(entry.prev == null) {
         this.head = entry.next;
      } else {
         entry.prev.next = entry.next;
      }

      if(entry.next == null) {
         this.tail = entry.prev;
      } else {
         entry.next.prev = entry.prev;
      }

      entry.prev = null;
      entry.next = null;
   }

   /**
    * Drops one reference. At zero, an alpha-enabled entry with a bitmap is freed at once. An entry
    * that then has no bitmap leaves the map and is evicted after the monitor is released, while
    * one still holding a bitmap stays cached with zero references for cleanse to reclaim.
    */
   final void release(CacheEntry entry) {
      synchronized(this) {
         // A release without a matching acquire or retain is logged with a stack trace and
         // otherwise ignored.
         if(entry.refCount <= 0) {
            Logger.MAIN.warn(new RuntimeException("refcount error: " + entry));
            if(log.isEnabled()) {
               DownloadCache.instance.dumpStatus();
               instance.dump();
            }
            return;
         }

         if(--entry.refCount == 0) {
            if(entry.alphaEnabled && entry.bitmap != null) {
               log.info("reclaiming: %s", new Object[]{entry});
               entry.recycle();
               this.unlink(entry);
               this.pixelsInUse -= entry.width * entry.height;
            }

            if(entry.bitmap == null) {
               this.entries.remove(entry.getKey());
            } else {
               // Null here means nothing is evicted below.
               entry = null;
            }
         } else {
            entry = null;
         }

         if(entry == null) {
            return;
         }
      }

      // evict runs outside the synchronized block.
      entry.evict();
   }

   public static void recycle(Bitmap bitmap) {
      if(bitmap != placeholderBitmap) {
         bitmap.recycle();
      }
   }

   /**
    * Frees unreferenced entries first, then purges the rest of the list with a limit of zero.
    */
   public final void purgeAll() {
      this.cleanse(0, true);
      this.purge(0, true);
   }

   /**
    * Only logs diagnostics: it collects garbage, reports heap figures, then probes for the largest
    * byte array it can still allocate.
    */
   static void handleOutOfMemory(int pixels) {
      Runtime runtime = Runtime.getRuntime();
      runtime.gc();
      long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
      Logger.MAIN.error("totally out of memory, needed %,d pixels, max=%,d, total=%,d, free=%,d available=%,d", new Object[]{Integer.valueOf(pixels), Long.valueOf(runtime.maxMemory()), Long.valueOf(runtime.totalMemory()), Long.valueOf(runtime.freeMemory()), Long.valueOf(available)});

      // probe how much memory can still be allocated, halving the request on each failure
      for(int attempts = 0; attempts < 10 && pixels > 0; ++attempts) {
         try {
            // Uses 4 bytes per pixel; e.g. 1,000,000 pixels tries 4,000,000 bytes, then 2,000,000,
            // and so on, stopping after ten tries or when pixels reaches zero.
            byte[] probe = new byte[pixels * 4];
            Logger.MAIN.info("managed to allocate %,d bytes", new Object[]{Integer.valueOf(probe.length)});
            break;
         } catch (OutOfMemoryError e) {
            Logger.MAIN.info("could not allocate %,d bytes", new Object[]{Integer.valueOf(pixels * 4)});
            pixels /= 2;
         }
      }

   }

   /**
    * Frees every unreferenced entry, purges in-use entries down to half the budget, then forces
    * collection and finalization, logging heap and pixel figures before and after along with the
    * time taken.
    */
   final void emergencyPurge(int pixelsNeeded) {
      Runtime runtime = Runtime.getRuntime();
      Logger.MAIN.warn("emergency bitmap purge, pixels.needed=%,d, heap.total=%,d, heap.free=%,d, heap.max=%,d, pixels.total=%,d, pixels.max=%,d", new Object[]{Integer.valueOf(pixelsNeeded), Long.valueOf(runtime.totalMemory()), Long.valueOf(runtime.freeMemory()), Long.valueOf(runtime.maxMemory()), Integer.valueOf(this.pixelsInUse), Integer.valueOf(this.maxPixels)});
      this.cleanse(0, true);
      this.purge(this.maxPixels / 2, true);
      long time = System.currentTimeMillis();
      Runtime.getRuntime().gc();
      Runtime.getRuntime().runFinalization();
      time = System.currentTimeMillis() - time;
      Logger.MAIN.warn("emergency gc, tm=%,dms, heap.total=%,d, heap.free=%,d, heap.max=%,d, pixels.total=%,d, pixels.max=%,d", new Object[]{Long.valueOf(time), Long.valueOf(runtime.totalMemory()), Long.valueOf(runtime.freeMemory()), Long.valueOf(runtime.maxMemory()), Integer.valueOf(this.pixelsInUse), Integer.valueOf(this.maxPixels)});
   }

   // Drops entries from the tail, whether in use or not, until the pixel count is at most the limit.
   final void purge(int limit, boolean verbose) {
      long time = System.currentTimeMillis();
      // Entries are gathered under the lock and recycled after it is released, so freeing bitmaps
      // does not hold the monitor.
      List<CacheEntry> toRecycle = new ArrayList<CacheEntry>();
      int purged;

      synchronized(this) {
         purged = 0;
         while(this.pixelsInUse > limit && this.tail != null) {
            CacheEntry entry = this.tail;
            toRecycle.add(entry);
            int pixels = entry.width * entry.height;
            this.pixelsInUse -= pixels;
            purged += pixels;
            this.unlink(entry);
            // Only unreferenced entries leave the map and are evicted; a referenced one keeps its
            // map slot, though it is unlinked and its bitmap is recycled below.
            if(entry.refCount == 0) {
               this.entries.remove(entry.getKey());
               entry.evict();
            }
         }
      }

      for(CacheEntry entry : toRecycle) {
         entry.recycle();
      }

      if(verbose || log.isEnabled()) {
         time = System.currentTimeMillis() - time;
         Logger.MAIN.info("purged %,d pixels, total %,d pixels of %,d pixels (%d%%), %,dms", new Object[]{Integer.valueOf(purged), Integer.valueOf(this.pixelsInUse), Integer.valueOf(this.maxPixels), Integer.valueOf(this.pixelsInUse * 100 / this.maxPixels), Long.valueOf(time)});
      }

   }

   // Drops unreferenced entries, walking from the tail, until the pixel count is at most the limit.
   final void cleanse(int limit, boolean verbose) {
      long time = System.currentTimeMillis();
      List<CacheEntry> toRecycle = new ArrayList<CacheEntry>();
      int cleansed;

      synchronized(this) {
         cleansed = 0;
         // The walk from the tail runs twice, each time restarting at the current tail, and stops
         // as soon as the count is within the limit.
         for(int pass = 0; pass < 2; pass++) {
            CacheEntry entry = this.tail;
            while(entry != null && this.pixelsInUse > limit) {
               if(entry.refCount == 0) {
                  // prev is saved first because unlink clears it.
                  CacheEntry previous = entry.prev;
                  toRecycle.add(entry);
                  int pixels = entry.width * entry.height;
                  this.pixelsInUse -= pixels;
                  cleansed += pixels;
                  this.unlink(entry);
                  this.entries.remove(entry.getKey());
                  entry.evict();
                  entry = previous;
                  continue;
               }

               // Referenced entries are skipped and stay in the list.
               entry = entry.prev;
            }
         }
      }

      for(CacheEntry entry : toRecycle) {
         entry.recycle();
      }

      if(verbose || log.isEnabled()) {
         time = System.currentTimeMillis() - time;
         Logger.MAIN.info("cleansed %,d pixels, total %,d pixels of %,d pixels (%d%%), %,dms", new Object[]{Integer.valueOf(cleansed), Integer.valueOf(this.pixelsInUse), Integer.valueOf(this.maxPixels), Integer.valueOf(this.pixelsInUse * 100 / this.maxPixels), Long.valueOf(time)});
      }

   }

   /**
    * Logs heap figures before and after a collection, finalization and a second collection.
    */
   public final synchronized void dumpMemory() {
      Runtime runtime = Runtime.getRuntime();
      this.logMemory("heap before         ");
      runtime.gc();
      this.logMemory("heap gc             ");
      runtime.runFinalization();
      this.logMemory("heap finalization   ");
      runtime.gc();
      this.logMemory("heap after          ");
   }

   private synchronized void logMemory(String label) {
      Runtime runtime = Runtime.getRuntime();
      // avail is the maximum heap minus the used part, which is total minus free.
      Logger.MAIN.info("%s max=%,d, total=%,d, free=%,d, avail=%,d", new Object[]{label, Long.valueOf(runtime.maxMemory()), Long.valueOf(runtime.totalMemory()), Long.valueOf(runtime.freeMemory()), Long.valueOf(runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()))});
   }

   public final synchronized void dump() {
      int index = 0;
      // Cleanses all unreferenced entries first, so dumping changes the cache.
      this.cleanse(0, true);
      Logger.MAIN.info("---- %,d bitmaps, %,d/%,d pixels (%d%%) ---", new Object[]{Integer.valueOf(this.entries.size()), Integer.valueOf(this.pixelsInUse), Integer.valueOf(this.maxPixels), Integer.valueOf(this.pixelsInUse * 100 / this.maxPixels)});
      Set<CacheEntry> listed = new HashSet<CacheEntry>();

      // Lists the linked entries from head to tail with index, reference count and pixel count.
      for(CacheEntry entry = this.head; entry != null; ++index) {
         Logger logger = Logger.MAIN;
         Object[] args = new Object[4];
         args[0] = Integer.valueOf(index);
         args[1] = Integer.valueOf(entry.refCount);
         args[2] = Integer.valueOf(entry.width * entry.height);
         args[3] = entry;
         logger.info("%5d: %5d, %,10d, %s\n", args);
         listed.add(entry);
         entry = entry.next;
      }

      // Then lists the map entries that are not in the list.
      for(CacheEntry entry : (Collection<CacheEntry>) this.entries.values()) {
         if(!listed.contains(entry)) {
            Logger.MAIN.info("     : %5d, %,10d, %s\n", new Object[]{Integer.valueOf(entry.refCount), Integer.valueOf(entry.width * entry.height), entry});
         }
      }

   }
}
