/*
 * Downloads the best audio URL of each non-sponsorship recommendation into a CarbonFileCache,
 * stopping after three such URLs per pass while choked. The constructor registers the
 * recommendations observer and starts the first update at once, and each change not flagged as a
 * self-change triggers another pass. Failed downloads reported by the file cache are retried if a
 * non-sponsorship recommendation still uses that URL. Null URLs given to addAudioUrl,
 * cancelAudioUrl or getFileForUrl are ignored or yield null.
 */
package org.peltalia.carbonservices;

import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

import org.peltalia.carbonservices.provider.CarbonDataContract;
import org.peltalia.data.models.Recommendation;

public class CarbonAudioCache implements CarbonFileCache.ICacheCallback {
    public static final String TAG = CarbonAudioCache.class.getName();

    /**
     * Maximum number of recommendations one update queues while choked.
     */
    public static final int CHOKE_LIMIT = 3;

    private final Context mContext;
    private CarbonFileCache mFileCache;
    private ContentObserver mRecommendationObserver;
    private boolean mChokeCache;

    public CarbonAudioCache(Context context, String cacheName, int cacheSize) throws IOException {
        mContext = context;
        // Choked from the start, so the first update started below queues at most CHOKE_LIMIT URLs
        // unless setChoke(false) takes effect before it reads the flag.
        setChoke(true);
        mFileCache = new CarbonFileCache(mContext, cacheName, cacheSize, this);

        mRecommendationObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (!selfChange) {
                    new update().execute();
                }
            }
        };
        mContext.getContentResolver().registerContentObserver(CarbonDataContract.Recommendations.CONTENT_URI,
                true, mRecommendationObserver);

        new update().execute();
    }

    public void stop() {
        mFileCache.stop();
        mContext.getContentResolver().unregisterContentObserver(mRecommendationObserver);
    }

    public void addAudioUrl(String url) throws IOException {
        if (url != null) {
            mFileCache.addAudioUrl(url);
        }
    }

    public void cancelAudioUrl(String url) {
        if (url != null) {
            mFileCache.cancelAudioUrl(url);
        }
    }

    public FileDescriptor getFileForUrl(String url) {
        if (url != null) {
            return mFileCache.getFileForUrl(url);
        } else {
            return null;
        }
    }

    @Override
    public void onError(String url) {
        // Reads the database on the calling thread; only the first matching recommendation
        // triggers a retry.
        List<Recommendation> recommendations = Recommendation.readAllFromDatabase(mContext
                .getContentResolver());

        for (Recommendation r : recommendations) {
            if (!r.getType().equals(Recommendation.CardType.SPONSORSHIP)
                    && r.getBestAudioURL() != null
                    && r.getBestAudioURL().equals(url)) {
                try {
                    Log.d(TAG, "Retrying audio download for url: " + url);
                    addAudioUrl(url);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to re-download recommendation for url: " + url, e);
                }
                break;
            }
        }
    }

    public void setChoke(boolean choked) {
        mChokeCache = choked;
    }

    private class update extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            List<Recommendation> recommendations =
                    Recommendation.readAllFromDatabase(mContext.getContentResolver());

            int count = 0;
            for (Recommendation r : recommendations) {
                // The choke check comes before the type check, so at most three URLs are queued,
                // in recommendation order; with the choke off, every non-sponsorship URL is
                // queued.
                if (mChokeCache && count >= CHOKE_LIMIT) {
                    break;
                }
                if (!r.getType().equals(Recommendation.CardType.SPONSORSHIP)) {
                    try {
                        // A null best-audio URL is skipped by addAudioUrl without an exception but
                        // still counts toward the limit; a failed add does not count.
                        addAudioUrl(r.getBestAudioURL());
                        count++;
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to add recommendation for url: " + r.getBestAudioURL(), e);
                    }
                }
            }

            return null;
        }
    }
}
