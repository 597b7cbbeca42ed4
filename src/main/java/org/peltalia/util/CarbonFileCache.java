/*
 * Downloads audio files through the system DownloadManager and stores them in one of two
 * size-limited disk LRU caches, keyed by a hash of each url. getInstance builds the shared state
 * on first use and counts users, and stopCaching releases it when that count reaches zero.
 * addAudioUrl hands a request to a single-thread executor. The broadcast receiver picks up each
 * finished download whose id is in mScheduledDownloads, and AddFileTask copies that file into the
 * regular or large cache by size and tells every registered callback. All state is static, so
 * every instance and the runnable share it, and getInstance must run before any other method.
 */
package org.peltalia.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Executors;

public class CarbonFileCache {
    /**
     * Both caches are opened in getInstance and closed in stopCaching; files under 20 MB go to
     * mCache, and mLargeCache is checked for null before every use.
     */
    public static DiskLruCache mCache;
    public static DiskLruCache mLargeCache;
    public static BroadcastReceiver mDownloadReceiver;
    public static DownloadManager mDownloadManager;
    public static MessageDigest mDigest;
    public static Context mContext;
    /**
     * Holds the callback from each getInstance call, in order. Duplicates are kept, and
     * stopCaching removes one occurrence per call.
     */
    public static ArrayList<ICacheCallback> mCacheCallbacks = new ArrayList<ICacheCallback>();
    /**
     * Maps a DownloadManager id to the cache key of the file it writes. Entries are added on the
     * executor thread when a request is enqueued and removed on the main thread once AddFileTask
     * has handled the id; an empty map means the locks can be released.
     */
    public static final HashMap<Long, String> mScheduledDownloads = new HashMap<Long, String>();
    public static ExecutorService mExecutorService;
    public static CarbonFileCache mFileCache;
    public static PowerManager.WakeLock mWakeLock;
    public static WifiManager.WifiLock mWifiLock;
    /**
     * Counts getInstance calls not yet matched by stopCaching; the shared state is released when
     * it drops to zero.
     */
    public static int mReferenceCount;
    /**
     * Cache key re-touched by setActive after each completed download; while it is null nothing is
     * touched.
     */
    public static String mActiveKey = null;

    /**
     * Only getInstance calls this, and it runs before mContext is set, so nothing here may use the
     * context. If SHA-256 is unavailable mDigest stays null and convertToKey falls back to a
     * sanitized tail of the url.
     */
    public CarbonFileCache() {
        mReferenceCount = 0;

        try {
            mDigest = MessageDigest.getInstance("SHA-256");
            mDigest.reset();
        } catch (NoSuchAlgorithmException e) {
            Log.e(CarbonFileCache.class.getName(), "Unable to get SHA-256 digest", e);
        }

        // One worker thread, so download requests are built and enqueued one at a time in the
        // order addAudioUrl submitted them.
        mExecutorService = Executors.newSingleThreadExecutor();

        // Runs on the main thread for every download that finishes in the system, not only the
        // ones requested here.
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ids not found in mScheduledDownloads are ignored; for a scheduled id, the copy
                // into the cache is moved off the main thread into AddFileTask.
                Long downloadReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (mScheduledDownloads.containsKey(downloadReference)) {
                    new AddFileTask().execute(downloadReference);
                }
            }
        };
    }

    /**
     * Uses the first external cache directory when external storage is mounted or built in. It
     * falls back to the internal cache directory otherwise, or when that first entry is null, as
     * it is while the storage is unavailable. mContext must already be set, so this only works
     * after getInstance.
     */
    public static String getCachePath() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(mContext);
            if (externalCacheDirs != null && externalCacheDirs[0] != null) {
                cachePath = externalCacheDirs[0].getPath();
            } else {
                cachePath = mContext.getCacheDir().getPath();
            }
        } else {
            cachePath = mContext.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Names an entry directly under the cache path: download destinations use a url key here, and
     * the two caches use fixed subdirectory names.
     */
    public static File getDiskCacheDir(String uniqueName) {
        String cachePath = getCachePath();

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Only the first call, or the first one after stopCaching has cleared mFileCache, builds the
     * shared state. Every call adds its callback and increments the reference count, so each call
     * needs a matching stopCaching. Only the application context is kept in the static field.
     */
    public static CarbonFileCache getInstance(Context context, ICacheCallback callback) throws IOException {
        if (mFileCache == null) {
            mFileCache = new CarbonFileCache();
            mContext = context.getApplicationContext();
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // Each cache keeps one value per entry and at most 1024 * 1024 * 200 = 209,715,200
            // bytes, so together they can hold about 400 MB.
            mCache = DiskLruCache.open(getDiskCacheDir("audioCache"), 1, 1, 1024L * 1024L * 200L);
            mLargeCache = DiskLruCache.open(getDiskCacheDir("largeFileCache"), 2, 1, 1024L * 1024L * 200L);
            mContext.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            //cleanup any partial files which could be hanging out
            File cachePath = new File(getCachePath());
            // Download destinations are plain files named by key directly in this directory, while
            // both caches live in subdirectories. Deleting only regular files here therefore
            // removes downloads left over from an earlier run without touching cached entries.
            File[] files = cachePath.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null && files[i].isFile()) {
                        Log.d(CarbonFileCache.class.getName(), "Partial file found in temp folder, removing: " + files[i].getName());
                        if (!files[i].delete()) {
                            Log.e(CarbonFileCache.class.getName(), "Error deleting file: " + files[i].getName());
                        }
                    }
                }
            }
        }

        mCacheCallbacks.add(callback);
        ++mReferenceCount;

        return mFileCache;
    }

    /**
     * Queues a download of the url into the cache unless it is already cached or scheduled; title
     * names the download.
     */
    public void addAudioUrl(String urlToAdd, String title) {
        if (TextUtils.isEmpty(urlToAdd)) {
            return;
        }
        try {
            // The same key names the download's destination file and, later, its cache entry.
            String key = convertToKey(urlToAdd);
            // Both caches are checked because the file's size, known only after the download,
            // decides which one received it.
            DiskLruCache.Snapshot cached = mCache.get(key);
            if (cached == null && mLargeCache != null) {
                cached = mLargeCache.get(key);
            }
            if (cached != null) {
                // A Snapshot holds open streams on the entry, so it is closed at once; the url is
                // already cached and nothing is queued.
                cached.close();
            } else if (!mScheduledDownloads.containsValue(key)) {
                mExecutorService.execute(new DownloadRequestRunnable(this, urlToAdd, title, key));
            }
        } catch (IOException | IllegalStateException | RejectedExecutionException e) {
            Log.e(CarbonFileCache.class.getName(), "addAudioUrl error, probably cache closed", e);
            Tracking.instance(mContext).loadFail(e.getClass().getName());
        }
    }

    /**
     * Drops the callback added by getInstance. When no user is left, the locks, the executor, the
     * receiver and both caches are released, and the next getInstance starts afresh.
     */
    public void stopCaching(ICacheCallback callback) {
        // A callback that has stopped already holds no reference.
        if (!mCacheCallbacks.remove(callback)) {
            return;
        }
        if (--mReferenceCount > 0) {
            return;
        }
        // The locks are released here even when downloads are still scheduled. Once the receiver
        // is unregistered, their completion broadcasts no longer reach this class.
        setPowerAndWifiLocked(false);
        mExecutorService.shutdown();
        mContext.unregisterReceiver(mDownloadReceiver);
        try {
            mCache.close();
            if (mLargeCache != null) {
                mLargeCache.close();
            }
        } catch (IOException e) {
            Log.e(CarbonFileCache.class.getName(), "Unable to close the caches", e);
        }
        // Clearing the singleton makes the next getInstance open new caches, create a new executor
        // and register the receiver again.
        mFileCache = null;
    }

    /**
     * Copies a downloaded file into the large cache under the hashed key, tells every callback
     * with the unhashed key, then deletes the download. It returns false when there is no file or
     * large cache, when edit returns null because the entry is already being edited, or when
     * copying fails. Takes the key before the path, the reverse of addFileToCache, and is
     * synchronized with it on this instance so that copies run one at a time.
     */
    public synchronized boolean addLargeFile(String key, Uri pathToFile) {
        if (pathToFile == null || mLargeCache == null) {
            return false;
        }

        String cachedKey = convertToKey(key);

        try {
            DiskLruCache.Editor editor = mLargeCache.edit(cachedKey);
            if (editor == null) {
                Log.e(CarbonFileCache.class.getName(), "Unable to edit large cache for url: " + key);
                return false;
            }

            copyIntoEntry(pathToFile, editor);

            for (ICacheCallback callback : mCacheCallbacks) {
                if (null != callback) {
                    callback.onComplete(key);
                }
            }

            // The downloaded file is removed only after a successful commit. After a failure it
            // stays in place until the next first getInstance deletes it.
            if (!new File(pathToFile.getPath()).delete()) {
                Log.e(CarbonFileCache.class.getName(), "Unable to delete downloaded file at path: " + pathToFile);
            }
        } catch (IOException e) {
            Tracking.instance(mContext).loadFail(e.getMessage() + " while caching " + key);
            // Dropping every id mapped to this key lets addAudioUrl request the url again.
            for (Iterator<Map.Entry<Long, String>> iter = mScheduledDownloads.entrySet().iterator();
                 iter.hasNext(); ) {
                Map.Entry<Long, String> entry = iter.next();
                if (entry.getValue().equals(cachedKey)) {
                    iter.remove();
                }
            }

            Log.d(CarbonFileCache.class.getName(), "Unable to write to cache, calling onError for " + pathToFile, e);
            for (ICacheCallback callback : mCacheCallbacks) {
                if (null != callback) {
                    callback.onError(key);
                }
            }

            return false;
        } catch (IllegalStateException e) {
            Log.e(CarbonFileCache.class.getName(), "Illegal state in cache.  Probably closed.", e);
            return false;
        }

        return true;
    }

    /**
     * Follows the same steps as addLargeFile but writes into mCache; it is used for files under 20
     * MB or when there is no large cache. It returns false when the path is null, when the entry
     * is already being edited, or when the cache is closed.
     */
    private synchronized boolean addFileToCache(Uri pathToFile, String key) {
        if (pathToFile == null) {
            return false;
        }

        String cachedKey = convertToKey(key);

        try {
            DiskLruCache.Editor editor = mCache.edit(cachedKey);
            if (editor == null) {
                Log.e(CarbonFileCache.class.getName(), "Unable to edit cache for url: " + key);
                return false;
            }

            copyIntoEntry(pathToFile, editor);

            for (ICacheCallback callback : mCacheCallbacks) {
                if (null != callback) {
                    callback.onComplete(key);
                }
            }

            if (!new File(pathToFile.getPath()).delete()) {
                Log.e(CarbonFileCache.class.getName(), "Unable to delete downloaded file at path: " + pathToFile);
            }
        } catch (IOException e) {
            Tracking.instance(mContext).loadFail(e.getMessage() + " while caching " + key);
            for (Iterator<Map.Entry<Long, String>> iter = mScheduledDownloads.entrySet().iterator();
                 iter.hasNext(); ) {
                Map.Entry<Long, String> entry = iter.next();
                if (entry.getValue().equals(cachedKey)) {
                    iter.remove();
                }
            }
            Log.d(CarbonFileCache.class.getName(), "Unable to write to cache, calling onError for " + pathToFile, e);
            for (ICacheCallback callback : mCacheCallbacks) {
                if (null != callback) {
                    callback.onError(key);
                }
            }
        } catch (IllegalStateException e) {
            Log.e(CarbonFileCache.class.getName(), "Illegal state in cache.  Probably closed.", e);
            return false;
        }

        return true;
    }

    /**
     * Reading an entry through DiskLruCache.get marks it as most recently used. Touching the
     * active key after each added file therefore keeps it last in line for eviction when the new
     * file pushes a cache over its size. The large cache is touched only if the regular cache has
     * no such entry, and any failures are only logged.
     */
    private void setActive(String key) {
        mActiveKey = key;
        try {
            if (mActiveKey != null && mCache.get(mActiveKey) == null) {
                if (mLargeCache != null) {
                    mLargeCache.get(mActiveKey);
                }
            }
        } catch (IOException e) {
            Log.d(CarbonFileCache.class.getName(), "Cache touch threw an Exception", e);
        } catch (IllegalStateException e) {
            Log.d(CarbonFileCache.class.getName(), "Cache touch threw an Exception", e);
        }
    }

    public final String convertToKey(String url) {
        String key = null;

        if (url == null) {
            return null;
        }

        if (mDigest != null) {
            // digest resets the shared MessageDigest after each call, so the next key starts from
            // a clean state.
            byte[] bytes = mDigest.digest(url.getBytes());
            // Signum 1 makes BigInteger read the 32 bytes as unsigned, and the width of 64
            // restores the leading zeros the number would otherwise drop.
            key = String.format("%0" + (bytes.length * 2) + "X", new BigInteger(1, bytes)).toLowerCase();
        } else {
            if (url.length() > 64) {
                key = url.substring(url.length() - 64, url.length());
            } else {
                key = url;
            }

            key = key.toLowerCase();
            // replace anything other than lower case letters and digits with an underscore
            key = key.replaceAll("[^a-z0-9]", "_");
        }

        return key;
    }

    /**
     * Copies the file behind pathToFile into the editor's entry and commits it. On failure the
     * streams are closed and the edit is aborted before the exception is passed on.
     */
    private void copyIntoEntry(Uri pathToFile, DiskLruCache.Editor editor) throws IOException {
        ParcelFileDescriptor file = null;
        FileInputStream fis = null;
        OutputStream outputStream = null;
        boolean committed = false;
        try {
            // Callers pass a file Uri built from getDiskCacheDir, and it is opened through the
            // content resolver.
            file = mContext.getContentResolver().openFileDescriptor(pathToFile, "rw");
            if (file == null) {
                throw new IOException("FileDescriptor was null");
            }
            fis = new FileInputStream(file.getFileDescriptor());
            outputStream = editor.newOutputStream(0);
            int bytes;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read reports the end of the stream.
            while ((bytes = fis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytes);
            }
            // Both streams are closed before commit, so every byte is in the entry's file when
            // DiskLruCache publishes it; the later closeQuietly calls only repeat the close.
            fis.close();
            outputStream.close();
            editor.commit();
            committed = true;
        } finally {
            closeQuietly(fis);
            closeQuietly(outputStream);
            closeQuietly(file);
            // Aborting releases the editor so that the key can be edited again. Errors from abort
            // are swallowed so that the original exception is the one passed on.
            if (!committed) {
                try {
                    editor.abort();
                } catch (IOException | IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * Closes the given stream or descriptor if there is one, ignoring any error from the close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Both methods receive the url as it was given, not its hashed key. They are called from
     * AddFileTask's background thread, not the main thread.
     */
    public interface ICacheCallback {
        public void onError(String key);

        public void onComplete(String key);
    }

    /**
     * Started by the receiver with the id of a finished download. doInBackground reads the
     * download's row, copies a successful file into a cache and flushes both journals.
     * onPostExecute, on the main thread, then removes the ids from mScheduledDownloads and
     * releases the locks once none remain.
     */
    public class AddFileTask extends AsyncTask<Long, Void, Long[]> {

        @Override
        protected Long[] doInBackground(Long... params) {
            for (long downloadId : params) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = mDownloadManager.query(query);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                        // Requests made by DownloadRequestRunnable set a title but no description,
                        // so a row that has a description is not handled here.
                        if (!TextUtils.isEmpty(description)) {
                            continue;
                        }

                        String url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));

                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        boolean success = status == DownloadManager.STATUS_SUCCESSFUL;
                        if (success) {
                            int fileSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Files under 20 MB go into the regular cache, larger ones into the large file cache
                            float size = fileSize / (1024.0f * 1024.0f);

                            // The destination file is found again by hashing the url from the row,
                            // giving the same key that DownloadRequestRunnable used to name it.
                            Uri downloadLoc = Uri.fromFile(getDiskCacheDir(convertToKey(url)));
                            if (size < 20.0f || mLargeCache == null) {
                                addFileToCache(downloadLoc, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
                            } else {
                                addLargeFile(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)), downloadLoc);
                            }

                            // Re-touches the active entry after each added file; see setActive.
                            setActive(mActiveKey);
                        } else {
                            // A failed download is only reported here, and its id is still removed
                            // in onPostExecute.
                            Tracking.instance(mContext).loadFail("Download failed (code: " + status + ") for: " + url);
                        }
                    }

                    cursor.close();

                    // flush everything out
                    try {
                        // Flushing writes each cache's journal to disk, so the new entries are
                        // recorded even before the caches are closed.
                        mCache.flush();
                    } catch (IOException e) {
                        Log.e(CarbonFileCache.class.getName(), "Unable to flush to disk", e);
                    } catch (IllegalStateException e) {
                        Log.e(CarbonFileCache.class.getName(), "Illegal state when flushing to disk.  Cache probably closed.", e);
                    }
                    if (mLargeCache != null) {
                        try {
                            mLargeCache.flush();
                        } catch (IOException e) {
                            Log.e(CarbonFileCache.class.getName(), "Unable to flush to disk", e);
                        } catch (IllegalStateException e) {
                            Log.e(CarbonFileCache.class.getName(), "Illegal state when flushing to disk.  Large cache probably closed.", e);
                        }
                    }
                }
            }

            // The ids are passed on so that onPostExecute can remove them from the map on the main
            // thread.
            return (Long[]) params;
        }

        @Override
        protected void onPostExecute(Long[] result) {
            super.onPostExecute(result);
            for (long downloadId : result) {
                // With several ids, the emptiness check runs after each removal, and the locks are
                // released once no scheduled download is left.
                mScheduledDownloads.remove(downloadId);
                if (mScheduledDownloads.size() == 0) {
                    setPowerAndWifiLocked(false);
                }
            }
        }

    }

    /**
     * Acquires or releases a partial wake lock, which keeps the CPU running with the screen off,
     * and a full Wi-Fi lock, so that downloads can continue. A new lock is created only when none
     * is held, and release acts only on a held lock, so repeated calls with the same argument
     * change nothing. Locks are acquired without a timeout and stay held until a call with false.
     */
    @SuppressWarnings({"ResourceType", "deprecation"})
    public final void setPowerAndWifiLocked(boolean shouldLock) {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (shouldLock) {
            if (mWakeLock == null || !mWakeLock.isHeld()) {
                if (powerManager != null) {
                    mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CarbonFileCache.class.getName());
                    mWakeLock.acquire();
                }
            }

            if (mWifiLock == null || !mWifiLock.isHeld()) {
                if (wifiManager != null) {
                    mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, CarbonFileCache.class.getName());
                    mWifiLock.acquire();
                }
            }
        } else {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }

            if (mWifiLock != null && mWifiLock.isHeld()) {
                mWifiLock.release();
            }
        }
    }
}
