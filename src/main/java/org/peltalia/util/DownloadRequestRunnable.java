/*
 * Builds and enqueues one DownloadManager request, on the cache's executor thread, for a url that
 * is neither cached nor scheduled. The file is written straight into the cache directory under the
 * url's key, and the power and Wi-Fi locks are taken before enqueueing. The returned id is
 * recorded against the key in mScheduledDownloads so the cache's receiver recognizes the
 * download's completion. If the request is refused with a SecurityException, a second request
 * targets the internal cache directory with its notification hidden.
 */
package org.peltalia.util;

import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;

import org.peltalia.core.R;

/**
 * Holds one url, the title shown in the notification and the precomputed cache key. It reads the
 * context and download manager from CarbonFileCache's static fields, so getInstance must have run
 * first.
 */
class DownloadRequestRunnable implements Runnable {
    @NonNull
    private final CarbonFileCache owner;
    private final String urlToAdd;
    private final String title;
    private final String key;

    public DownloadRequestRunnable(@NonNull final CarbonFileCache owner, final String urlToAdd, final String title, final String key) {
        this.owner = owner;
        this.urlToAdd = urlToAdd;
        this.title = title;
        this.key = key;
    }

    @Override
    public void run() {
        DownloadManager.Request req;
        try {
            // The Request constructor throws IllegalArgumentException for a url that is not http
            // or https, and that exception is caught below.
            req = new DownloadManager.Request(Uri.parse(urlToAdd));
            req.setTitle(String.format(CarbonFileCache.mContext.getString(R.string.download_notification_format), title));
            req.setVisibleInDownloadsUi(false);

            // Hiding the notification needs this permission; without it, the download shows the
            // formatted title.
            boolean hasPermission = ContextCompat.checkSelfPermission(CarbonFileCache.mContext, "android.permission.DOWNLOAD_WITHOUT_NOTIFICATION") == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }
            req.setDestinationUri(Uri.fromFile(CarbonFileCache.getDiskCacheDir(key)));
            // The locks are taken before enqueueing and are released by AddFileTask once no
            // scheduled download remains.
            owner.setPowerAndWifiLocked(true);
            try {
                CarbonFileCache.mScheduledDownloads.put(CarbonFileCache.mDownloadManager.enqueue(req), key);
            } catch (NullPointerException e) {
                Tracking.instance(CarbonFileCache.mContext).loadFail(e.getMessage() + " when queueing " + urlToAdd);
                Log.e(CarbonFileCache.class.getName(), "NPE when enqueueing request for " + urlToAdd, e);
                Log.e(CarbonFileCache.class.getName(), "NPE when enqueueing request for " + urlToAdd, e);
            }
        } catch (IllegalArgumentException e) {
            Log.e(CarbonFileCache.class.getName(), "No cache due to invalid scheme in url: " + urlToAdd, e);
            Log.e(CarbonFileCache.class.getName(), "No cache due to invalid scheme in url: " + urlToAdd, e);
        } catch (SecurityException e) {
            Log.w(CarbonFileCache.class.getName(), "Security exception, retry locally", e);
            try {
                req = new DownloadManager.Request(Uri.parse(urlToAdd));
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                req.setVisibleInDownloadsUi(false);
                // This retry writes to the internal cache directory, not to the external path that
                // getDiskCacheDir may choose.
                req.setDestinationUri(Uri.fromFile(new File(CarbonFileCache.mContext.getCacheDir().getPath() + File.separator + key)));
                owner.setPowerAndWifiLocked(true);
                CarbonFileCache.mScheduledDownloads.put(CarbonFileCache.mDownloadManager.enqueue(req), key);
            } catch (SecurityException e1) {
                Tracking.instance(CarbonFileCache.mContext).loadFail(e1.getMessage() + " when locally queueing " + urlToAdd);
                Log.e(CarbonFileCache.class.getName(), "Unable to create a local file, aborting", e1);
                Log.e(CarbonFileCache.class.getName(), "Unable to create a local file, aborting", e1);
            }
        }
    }
}
