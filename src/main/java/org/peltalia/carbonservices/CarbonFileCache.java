/*
 * Downloads audio for given URLs through the system DownloadManager and copies each finished
 * download into a size-bounded DiskLruCache. Entries are keyed by a hash of the URL, and cached
 * files are handed out as file descriptors. addAudioUrl enqueues a download on a single-thread
 * executor and records its id in mScheduledDownloads. A completion broadcast for a recorded id
 * starts the addFile task, which copies the file into the cache, deletes the download, flushes,
 * and finally drops the id. Wake and Wi-Fi locks are taken when a download is enqueued and
 * released once the map empties or stop runs. The constructor registers a receiver, so stop has to
 * be called to unregister it and shut the executor down.
 */
package org.peltalia.carbonservices;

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
import android.os.PowerManager;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.peltalia.carbonservices.util.Tracking;

public class CarbonFileCache {

    public static final String TAG = CarbonFileCache.class.getName();
    /**
     * Converts the configured size to bytes for the cache limit, so 50 gives 52,428,800 bytes, and
     * converts downloaded byte counts back to megabytes for tracking.
     */
    private static final int MB_SIZE = 1024 * 1024;
    /**
     * clear() replaces this instance, so code here reads the field each time instead of keeping
     * its own reference.
     */
    private DiskLruCache mCache;
    private String mActiveKey = null; //must keep reference to current file so
                                        //it doesn't get deleted during playback.
    /**
     * The snapshot whose descriptor getFileForUrl last handed out, held so that its stream stays
     * open until the next call closes it.
     */
    private DiskLruCache.Snapshot mActiveSnapshot = null;
    private ICacheCallback mCacheCallback;
    /**
     * Stays null when SHA-256 is unavailable, and convertToKey then uses its text fallback.
     * digest() resets the object after each call, so keys never mix input.
     */
    private MessageDigest mDigest;
    private final ExecutorService mExecutorService;
    private final DownloadManager mDownloadManager;
    private final BroadcastReceiver mDownloadReceiver;
    /**
     * Maps a DownloadManager id to the cache key it fills. It is used to skip URLs already in
     * flight, to ignore completion broadcasts for other apps' downloads, and to decide when the
     * locks can go.
     */
    private final HashMap<Long, String> mScheduledDownloads;

    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;

    private final Context mContext;

    public CarbonFileCache(Context context, String directoryName, int sizeInMB, ICacheCallback cacheCallback) throws IOException {

        mContext = context;
        mCacheCallback = cacheCallback;

        mDownloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mScheduledDownloads = new HashMap<>();

        // App version 1 and one value per entry; an IOException here propagates out of the
        // constructor, leaving nothing registered.
        mCache = DiskLruCache.open(getDiskCacheDir(directoryName), 1, 1, MB_SIZE * sizeInMB);
        try {
            mDigest = MessageDigest.getInstance("SHA-256");
            mDigest.reset();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Unable to get SHA-256 digest", e);
        }

        mExecutorService = Executors.newSingleThreadExecutor();
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra yields 0, which is only acted on if 0 happens to
                // be a scheduled id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (mScheduledDownloads.containsKey(downloadId)) {
                    // The copy runs off the main thread, and the id stays in mScheduledDownloads
                    // until the task's onPostExecute.
                    new addFile().execute(downloadId);
                }
            }
        };
        // The filter matches every completed download on the device, hence the id check in
        // onReceive.
        mContext.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Locks are released even if downloads are still pending. Completions arriving after the
     * receiver is unregistered are not copied into the cache, and addAudioUrl stops scheduling
     * once the executor reports shutdown.
     */
    public void stop() {
        setPowerAndWifiLocked(false);
        mExecutorService.shutdown();
        mContext.unregisterReceiver(mDownloadReceiver);
    }

    private String getCachePath() {
        final String cachePath;
        // External cache is used when storage is mounted or built in, but getExternalCacheDir can
        // still return null, so internal cache is the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if(mContext.getExternalCacheDir() == null){
                cachePath = mContext.getCacheDir().getPath();
            }else {
                cachePath = mContext.getExternalCacheDir().getPath();
            }
        } else {
            cachePath = mContext.getCacheDir().getPath();
        }
        return cachePath;
    }

    private File getDiskCacheDir(String uniqueName) {
        return new File(getCachePath() + File.separator + uniqueName);
    }

    /**
     * The temporary download sits next to the cache directory, named by the key rather than the
     * URL.
     */
    private File getTempDownloadDir(String key) {
        return new File(getCachePath() + File.separator + key);
    }

    /**
     * Always internal storage, used as the retry destination when DownloadManager refuses the
     * external path.
     */
    private File getLocalCacheDir(String key) {
        return new File(mContext.getCacheDir().getPath() + File.separator + key);
    }

    private void removeFromScheduled(long downloadId) {
        mScheduledDownloads.remove(downloadId);
        // Locks are dropped only when no download remains, so cancelling one of several keeps the
        // device awake for the rest.
        if (mScheduledDownloads.isEmpty()) {
            setPowerAndWifiLocked(false);
        }
    }

    public void addAudioUrl(final String urlToAdd) throws IOException {

        try {
            if(urlToAdd != null && urlToAdd.length() > 0) {

                final String key = this.convertToKey(urlToAdd);
                final DiskLruCache.Snapshot entry = mCache.get(key);
                // Only uncached URLs are downloaded; a cached one is left untouched.
                if (entry == null) {

                    // A linear scan over pending keys, so a URL already enqueued is not enqueued a
                    // second time.
                    if (!mScheduledDownloads.values().contains(key)) {
                        Log.v(TAG, "UrlToAdd: " + urlToAdd);
                        if (!mExecutorService.isShutdown()) {
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlToAdd));
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                                        request.setVisibleInDownloadsUi(false);
                                        request.setDestinationUri(Uri.fromFile(getTempDownloadDir(key)));

                                        // Locks are taken before enqueueing so the device stays
                                        // awake with Wi-Fi on. The id returned by enqueue becomes
                                        // the map key that the receiver later matches.
                                        setPowerAndWifiLocked(true);
                                        mScheduledDownloads.put(mDownloadManager.enqueue(request), key);
                                    } catch (IllegalArgumentException e) {
                                        //unsupported scheme.  Log and continue.
                                        Log.e(TAG, "No cache due to invalid scheme in url: " + urlToAdd, e);
                                    } catch (SecurityException e) {
                                        //Only allowed on certain filesystems/partitions
                                        Log.w(TAG, "Security exception, retry locally", e);
                                        try {
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlToAdd));
                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                                            request.setVisibleInDownloadsUi(false);
                                            // Same request as above except the destination, now
                                            // under the internal cache directory.
                                            request.setDestinationUri(Uri.fromFile(getLocalCacheDir(key)));

                                            setPowerAndWifiLocked(true);
                                            mScheduledDownloads.put(mDownloadManager.enqueue(request), key);
                                        } catch(SecurityException error) {
                                            //if both fail, something is *really* wrong.
                                            Tracking.instance(mContext).loadFail(error.getMessage());
                                            Log.e(TAG, "Unable to create a local file, aborting", error);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        Log.v(TAG, "UrlToAdd: " + urlToAdd + " already scheduled for download");
                    }
                }
            }
        } catch(IllegalStateException e) {
            Log.e(TAG, "addAudioUrl error, probably cache closed", e);
            Tracking.instance(mContext).loadFail(e.getClass().getName());
        } catch(RejectedExecutionException e) {
            Log.e(TAG, "RejectedExecutionException, probably cache closed", e);
            Tracking.instance(mContext).loadFail(e.getClass().getName());
        }
    }

    public void cancelAudioUrl(String urlToAdd) {
        if (urlToAdd != null && urlToAdd.length() > 0) {
            String key = this.convertToKey(urlToAdd);
            // The break after removal is needed: removeFromScheduled changes the map being
            // iterated, which would otherwise throw on the next step. As a result only the first
            // matching download is cancelled.
            for (Map.Entry<Long, String> entry : mScheduledDownloads.entrySet()) {
                if (entry.getValue().equals(key)) {
                    // DownloadManager.remove stops the download and deletes any partial file.
                    mDownloadManager.remove(entry.getKey());
                    removeFromScheduled(entry.getKey());
                    break;
                }
            }
        }
    }

    /**
     * Returns null when the url is null, not cached, or unreadable. The previous snapshot is
     * closed only when a new one is found, so a miss leaves the descriptor handed out earlier
     * usable.
     */
    public FileDescriptor getFileForUrl(String url) {

        if(url != null) {
            try {
                final String key = this.convertToKey(url);
                final DiskLruCache.Snapshot snapshot = mCache.get(key);
                if (snapshot != null) {
                    mActiveKey = key;
                    if (mActiveSnapshot != null) {
                        mActiveSnapshot.close();
                    }
                    mActiveSnapshot = snapshot;
                    // getFD needs a FileInputStream, so this cast relies on the snapshot's stream
                    // being one.
                    final FileInputStream fs = (FileInputStream) snapshot.getInputStream(0);
                    return fs.getFD();
                }
            } catch (IOException | IllegalStateException e) {
                Log.e(TAG, "Unable to get file for url" + url, e);
            }
        }
        return null;
    }


    public void clear() {
        try {
            File dir = mCache.getDirectory();
            long maxSize = mCache.getMaxSize();

            // delete closes the cache and removes all of its files, and reopening with the same
            // directory and limit gives an empty cache. If open throws, mCache stays closed and
            // later calls hit the IllegalStateException handlers.
            mCache.delete();
            mCache = DiskLruCache.open(dir, 1, 1, maxSize);

        } catch (IOException e) {
            Log.e(TAG, "Unable to clear the cache", e);
        }
    }

    /**
     * Reading an entry marks it most recently used, so the playing file is the last candidate for
     * eviction when new files push the cache over its limit. The returned snapshot is not kept.
     */
    private void touch(String activeID) {
        try {
            mActiveKey = activeID;
            if (mActiveKey != null) {
                mCache.get(mActiveKey);
            }
        } catch(IOException | IllegalStateException e) {
            Log.d(TAG, "Cache touch threw an Exception", e);
        }
    }

    private String convertToKey(String input) {

        String key = null;
        if (input != null) {

            if (mDigest != null) {
                byte[] digest = mDigest.digest(input.getBytes());
                // For a 32-byte digest the format becomes "%064X", padding to 64 hex digits before
                // lowercasing, so the key is always 64 characters.
                key = String.format("%0" + (digest.length * 2) + 'X', new BigInteger(1, digest)).toLowerCase();
            } else {
                String temp = (input.length() > 64) ? input.substring(input.length() - 64,
                        input.length()) : input;
                key = temp.toLowerCase().replaceAll("[^a-z0-9]", "_");
            }
        }
        return key;
    }

    /**
     * Returns the download id so onPostExecute, on the main thread, can drop it from the map after
     * the copy finishes.
     */
    private class addFile extends AsyncTask<Long, Void, Long> {

        @Override
        protected Long doInBackground(Long... params) {
            long downloadId = params[0];
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            Cursor c = mDownloadManager.query(query);
            if (c != null) {
                // Filtering by id gives at most this download's row. A row that is not successful
                // is skipped, but its id is still removed in onPostExecute.
                while (c.moveToNext()) {
                    if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                        // Byte total over MB_SIZE, so 5,242,880 bytes is reported as 5.0.
                        float sizeMb = (float) c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) / MB_SIZE;
                        Tracking.instance(mContext).cached(url, sizeMb);
                        addFile(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)), c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
                        // Re-marks the playing entry as most recent after each add, so the newly
                        // added file does not outrank it.
                        touch(mActiveKey);
                    }
                }
                c.close();
                try {
                    // Touches the playing entry once more so it is the most recent entry when
                    // flush writes the journal.
                    if (mActiveKey != null) {
                        mCache.get(mActiveKey);
                    }
                    mCache.flush();
                } catch (IOException e) {
                    Log.e(TAG, "Unable to flush to disk", e);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Illegal state when flushing to disk.  Cache probably closed.", e);
                }

            }
            return downloadId;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            removeFromScheduled(aLong);
        }
    }

    /**
     * Synchronized so two copies never edit the cache at once. edit returns null while another
     * edit of the same key is open, and that case is only logged.
     */
    private synchronized void addFile(String url, String pathToFile) {

        if (pathToFile != null) {
            final String key = convertToKey(url);
            DiskLruCache.Editor editor = null;

            try {
                editor = mCache.edit(key);
                if (editor != null) {
                    FileInputStream fileStream = new FileInputStream(pathToFile);
                    OutputStream outputStream = editor.newOutputStream(0);
                    int read = 0;
                    // Copies in 1 KB chunks into value 0, the only value an entry has.
                    byte[] buffer = new byte[1024];
                    // write contents of file
                    while ((read = fileStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }
                    fileStream.close();
                    outputStream.close();
                    editor.commit();

                    // The download is deleted only after commit, so its contents are already in
                    // the cache.
                    File file = new File(pathToFile);
                    boolean deleted = file.delete();
                    if (!deleted) {
                        Log.e(TAG, "Unable to delete downloaded file at path: " + pathToFile);
                    }
                } else {
                    Log.e(TAG, "Unable to edit cache for url: " + url);
                }
            } catch (IOException e) {
                // A failed copy releases the entry, so a later download of the url can edit it.
                if (editor != null) {
                    editor.abortUnlessCommitted();
                }
                Tracking.instance(mContext).loadFail(e.getMessage());
                if (mCacheCallback != null) {
                    Log.d(TAG, "Unable to write to cache, calling onError for " + pathToFile, e);
                    //remove the url from the downloads queue
                    for (Iterator<Map.Entry<Long, String>> it = mScheduledDownloads.entrySet().iterator(); it.hasNext();) {
                        Map.Entry<Long, String> entry = it.next();
                        if (entry.getValue().equals(key)) {
                            it.remove();
                        }
                    }
                    // Called with the original url rather than the key, so the caller can match it
                    // to what it requested.
                    mCacheCallback.onError(url);
                } else {
                    Log.e(TAG, "Unable to write to cache, file path: " + pathToFile, e);
                }

            } catch(IllegalStateException e) {
                Log.e(TAG, "Illegal state in cache.  Probably closed.", e);
            }
        }
    }

    private void setPowerAndWifiLocked(boolean locked) {
        PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);

        // New locks are created only when none is held, so repeated calls during several downloads
        // do not stack acquisitions.
        if (locked) {
            if (mWakeLock == null || !mWakeLock.isHeld()) {
                // A partial wake lock keeps the CPU running with the screen off, and the full
                // Wi-Fi lock keeps the radio up while DownloadManager transfers.
                mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                mWakeLock.acquire();
            }
            if (mWifiLock == null || !mWifiLock.isHeld()) {
                mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
                mWifiLock.acquire();
            }
        } else {
            // Release checks isHeld, so calling with false when nothing is held is harmless.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            if (mWifiLock != null && mWifiLock.isHeld()) {
                mWifiLock.release();
            }
        }
    }

    /**
     * Notified only when copying a completed download into the cache fails with an IOException.
     */
    public interface ICacheCallback {
        void onError(String url);
    }
}
