/*
 * Keeps a queue of preloaded, paused ad views matched to the number of sponsorship cards in the
 * recommendations data, and caches each ad's audio through a CarbonFileCache. The private update
 * task drops queued units older than 12 hours and counts sponsorship recommendations unless
 * choked, then loads enough ads to cover the difference. It runs when caching starts, when the
 * recommendations content changes, and each time getNextAdUnit is called. The queue is shared with
 * the background task and guarded by synchronizing on it; download errors from the file cache are
 * retried when the URL belongs to a queued unit.
 */
package org.peltalia.carbonservices;

import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.List;

import org.peltalia.carbonservices.provider.CarbonDataContract;
import org.peltalia.data.models.Recommendation;

public class CarbonAdCache
    implements CarbonFileCache.ICacheCallback {
    public static final String TAG = CarbonAdCache.class.getName();

    /**
     * Oldest first: units are appended when loaded and are taken or expired from the head.
     */
    private final ArrayDeque<AdUnit> mAdQueue;
    private final CarbonFileCache mAdCache;
    private final Context mContext;
    private ContentObserver mRecommendationObserver;
    /**
     * While true, update counts zero sponsorships, so no new ads load; expired units are still
     * dropped.
     */
    private boolean mChokeCache;

    public CarbonAdCache(Context context, String cacheName, int cacheSize) throws IOException {
        mContext = context;
        // Starts choked, so no ad loads until setChoke(false) is called.
        setChoke(true);
        mAdQueue = new ArrayDeque<>();
        mAdCache = new CarbonFileCache(context, cacheName, cacheSize, this);

        // The Handler delivers callbacks on the constructing thread's looper; changes reported as
        // self-changes are ignored.
        mRecommendationObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (!selfChange) {
                    new update().execute();

                }
            }
        };
    }

    public void startCaching() {
        mAdCache.clear();

        new update().execute();

        // Registered after the first refill is started; the true flag also covers descendant URIs.
        mContext.getContentResolver().registerContentObserver(CarbonDataContract.Recommendations.CONTENT_URI,
                true, mRecommendationObserver);
    }

    public void stop() {
        mContext.getContentResolver().unregisterContentObserver(mRecommendationObserver);
        mAdCache.stop();
    }

    /**
     * Builds one ad view and queues it straight away; the ad SDK's callbacks later fill in its
     * audio URLs or remove it on failure.
     */
    public void loadAd() {
        final AdUnit adUnit = new AdUnit();
        PublisherAdView adView = new PublisherAdView(mContext);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSizes(new AdSize(260, 217));
        adView.setAppEventListener(new AppEventListener() {
            @Override
            public void onAppEvent(String key, String url) {
            try {

                // The two app-event keys carry the ad's audio URLs. Each URL is recorded on the
                // unit so onError can match it, and is queued for download; other keys are
                // ignored.
                if (key.equals("GADaudioURL")) {
                    adUnit.mFirstUrl = url;
                    mAdCache.addAudioUrl(url);
                } else if (key.equals("GADaudioAndFromURL")) {
                    adUnit.mAndUrl = url;
                    mAdCache.addAudioUrl(url);
                }
            } catch (IOException e) {
                Log.e(TAG, "Unable to cache ad url: " + url, e);
            }
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Unknown codes log an empty description.
                String err = "";
                switch (errorCode) {
                    case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                        err = "Internal error";
                        break;
                    case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                        err = "Invalid request";
                        break;
                    case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                        err = "Network Error";
                        break;
                    case PublisherAdRequest.ERROR_CODE_NO_FILL:
                        err = "No fill";
                        break;
                }

                Log.e(TAG, "ad failed to load with errorCode: " + err);
                // A failed unit leaves the queue so it is never handed out; if it was already
                // taken, remove finds nothing.
                synchronized (mAdQueue) {
                    mAdQueue.remove(adUnit);
                }
            }
        });

        adView.loadAd(new PublisherAdRequest.Builder().setManualImpressionsEnabled(true).build());

        // The unit is paused and queued while its ad request may still be loading.
        adView.pause();
        adUnit.mAdView = adView;

        synchronized (mAdQueue) {
            mAdQueue.add(adUnit);
        }
    }

    /**
     * Starts an asynchronous refill first, then removes and returns the oldest unit, or null when
     * the queue is empty.
     */
    public AdUnit getNextAdUnit() {
        new update().execute();
        synchronized (mAdQueue) {
            if (mAdQueue.size() > 0) {
                return mAdQueue.removeFirst();
            } else {
                return null;
            }
        }
    }

    public FileDescriptor getAdAudio(String url) {
        if (url != null) {
            return mAdCache.getFileForUrl(url);
        } else {
            return null;
        }
    }

    private void retryUrlLoad(String url) {
        try {
            Log.d(TAG, "Retrying ad download for url: " + url);
            mAdCache.addAudioUrl(url);
        } catch (IOException e) {
            Log.e(TAG, "Failed to add url to cache on retry", e);
        }
    }

    /**
     * The file cache calls this for a failed URL. It retries once if a queued unit owns the URL,
     * and ignores URLs of units already taken or removed.
     */
    @Override
    public void onError(String url) {
        synchronized (mAdQueue) {
            for (AdUnit adUnit : mAdQueue) {
                if (adUnit == null) {
                    continue;
                }

                if (adUnit.mFirstUrl != null && adUnit.mFirstUrl.equals(url)
                        || adUnit.mAndUrl != null && adUnit.mAndUrl.equals(url)) {
                    retryUrlLoad(url);
                    break;
                }
            }
        }
    }

    public void setChoke(boolean choked) {
        mChokeCache = choked;
    }

    /**
     * doInBackground drops expired units and counts sponsorships off the main thread;
     * onPostExecute runs on the main thread and loads the shortfall.
     */
    private class update extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Remove all ad units > 12 hours old
            long interval = 12 * DateUtils.HOUR_IN_MILLIS;
            long cutoff = System.currentTimeMillis() - interval;
            synchronized (mAdQueue) {
                AdUnit adUnit = mAdQueue.peekFirst();
                // Units get their timestamp at creation and are appended in order, so stopping at
                // the first unexpired unit removes every expired one before it.
                while (adUnit != null && adUnit.mTimestamp < cutoff) {
                    mAdQueue.removeFirst();
                    adUnit = mAdQueue.peekFirst();
                }
            }

            int count = 0;
            if (!mChokeCache) {
                List<Recommendation> recommendations = Recommendation
                        .readFromDatabase(mContext.getContentResolver(), false, false);
                for (Recommendation r : recommendations) {
                    if (r.getType().equals(Recommendation.CardType.SPONSORSHIP)) {
                        count++;
                    }
                }
            }

            return count;
        }

        @Override
        protected void onPostExecute(Integer adCount) {
            super.onPostExecute(adCount);
            Integer numberOfAdsToBeLoaded;
            synchronized (mAdQueue) {
                // For example, 3 sponsorship cards with 1 queued unit load 2 ads; a zero or
                // negative difference loads none.
                numberOfAdsToBeLoaded = adCount - mAdQueue.size();
            }
            if (numberOfAdsToBeLoaded > 0) {
                for (int i = 0; i < numberOfAdsToBeLoaded; i++) {
                    loadAd();
                }
            }
        }
    }

    public class AdUnit {
        public PublisherAdView mAdView;
        /**
         * Creation time, used for the 12-hour expiry.
         */
        public long mTimestamp = System.currentTimeMillis();
        public String mFirstUrl;
        public String mAndUrl;
    }
}
