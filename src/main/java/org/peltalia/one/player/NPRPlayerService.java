/*
 * Plays a server-chosen sequence of audio stories and sponsorship spots in a bound, sticky Android
 * service. Commands arrive as start intents, direct binder calls from a client, media-session
 * callbacks and audio-focus changes, and all of them lead into play, pause, skip and rewind. An
 * item moves from the RecommendationServer's active item through preparePlayer, which picks a
 * cached file or a URL, then through the asynchronous prepare and onPrepared to startPlayer, which
 * takes audio focus, the locks and the foreground notification. Completion and errors pass the
 * next item back into the same path, with a retry limit for each item. The fields
 * mActiveRecommendation and mTryingToPlay are shared by every path, and three handlers drive the
 * five-minute progress reports, retries when no item is available, and the sleep timer.
 */
package org.peltalia.one.player;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.peltalia.carbonservices.CarbonAdCache;
import org.peltalia.carbonservices.CarbonAudioCache;
import org.peltalia.carbonservices.RecommendationServer;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.Notifier;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.OneMediaController;

/**
 * Receives the media player's buffering, error, info, prepared and completion callbacks, the audio
 * focus changes and the media controller calls, so every playback event is handled on this one
 * object and its shared fields.
 */
public class NPRPlayerService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        OneMediaController.OneMediaPlayerControl,
        AudioManager.OnAudioFocusChangeListener {
    public static final String TAG = NPRPlayerService.class.getName();
    /**
     * Extra key for an Account parcelable; when it is present, onStartCommand builds a new
     * RecommendationServer for that account and replaces any earlier one.
     */
    public static final String CARBON_ACCOUNT = "org.peltalia.carbonservices.account";
    /**
     * Extra carrying the sleep timer choice index, which is stored as is and returned by
     * getSleepTimerSelectedItem.
     */
    public static final String EXTRA_SLEEP_TIMER_SELECTED_ITEM = "org.peltalia.one.player.SLEEP_TIMER_STRING";
    /**
     * Extra with the delay for SERVICE_SLEEP_AFTER, read as an int in milliseconds; 3600000, one
     * hour, is used when it is missing.
     */
    public static final String EXTRA_SLEEP_AFTER_MILLISECONDS = "org.peltalia.one.player.SLEEP_AFTER_MILLISECONDS";
    /**
     * Start-intent actions matched in onStartCommand; the notification buttons send the toggle,
     * previous, next and stop actions back to this service.
     */
    public static final String SERVICE_TOGGLE_PLAY = "org.peltalia.one.player.TOGGLE_PLAY";
    public static final String SERVICE_PAUSE = "org.peltalia.one.player.PAUSE";
    public static final String SERVICE_STOP = "org.peltalia.one.player.STOP";
    public static final String SERVICE_PLAY_NEXT = "org.peltalia.one.player.PLAYNEXT";
    public static final String SERVICE_PLAY_PREVIOUS = "org.peltalia.one.player.PLAYPREVIOUS";
    public static final String SERVICE_PLAY_REWIND = "org.peltalia.one.player.PLAYREWIND";
    public static final String SERVICE_RATE_INTERESTING = "org.peltalia.one.player.INTERESTING";
    public static final String SERVICE_SLEEP_AFTER_CURRENT = "org.peltalia.one.player.SLEEP_AFTER_CURRENT";
    public static final String SERVICE_SLEEP_AFTER = "org.peltalia.one.player.SLEEP_AFTER";
    public static final String SERVICE_CANCEL_SLEEP = "org.peltalia.one.player.CANCEL_SLEEP";

    private static final String SERVICE_PREFIX = "org.peltalia.one.player.";
    /**
     * Message codes for mHeartbeatHandler; any code other than HEARTBEAT_SEND stops the heartbeat
     * loop.
     */
    private static final int HEARTBEAT_SEND = 0;
    private static final int HEARTBEAT_KILL = 1;
    /**
     * Message codes for mRetryPlaybackHandler, handled the same way: anything but RETRY_AGAIN
     * kills the loop.
     */
    private static final int RETRY_AGAIN = 0;
    private static final int RETRY_KILL = 1;
    /**
     * onError increments mRetryCount and retries while it stays below this, so an item gets its
     * first attempt plus two retries; onCompletion sees the count equal to it after the last error
     * was refused.
     */
    private static final int ERROR_RETRY_LIMIT = 3;
    /**
     * Milliseconds that getAudioFocus sleeps on the calling thread between its two focus requests.
     */
    private static final int AUDIO_FOCUS_WAIT_TIME = 1000;
    /**
     * One id shared by every startForeground call, so each new notification replaces the previous
     * one.
     */
    private static final int NOTIFICATION_ID = 1;
    private final IBinder mBinder = new NPRPlayerServiceBinder();
    /**
     * Number of whole five-minute blocks of the current item already reported by the heartbeat;
     * loadRecommendation sets it back to zero for each new item.
     */
    private int mHeartbeat;
    /**
     * Last error task started, kept so onDestroy can cancel it.
     */
    private OnErrorTask mOnErrorTask;
    private INPRPlayerServiceClient mClient;
    private NPRMediaPlayer mPlayer;
    private AudioManager mAudioManager;
    private WifiManager.WifiLock mWifiLock;
    private PowerManager.WakeLock mWakeLock;
    private CarbonAudioCache mAudioCache;
    private CarbonAdCache mAdCache;
    private RecommendationServer mRecommendationServer;
    /**
     * Item being played or prepared; the server's skip, finish, timeout, defer and setElapsed
     * calls each return the new value that is written here.
     */
    private Recommendation mActiveRecommendation;
    /**
     * Ad unit chosen for the current sponsorship item; getAdView exposes its view.
     */
    private CarbonAdCache.AdUnit mCurrentAdUnit;
    /**
     * True when the data source is a cache file descriptor; startPlayer then takes no Wi-Fi lock.
     */
    private boolean mPlayingFromCache = false;
    /**
     * Error count for the current item; skip and onCompletion set it back to zero.
     */
    private int mRetryCount = 0;
    /**
     * Last buffering percent from the player, returned by getBufferPercentage.
     */
    private int mBufferPercent = 0;
    /**
     * Whether playback is wanted, as opposed to the player's actual state; the toggle action,
     * onPrepared and the notification icon all decide by it, so it is already true while an item
     * prepares and before any sound plays.
     */
    private boolean mTryingToPlay = false;
    /**
     * Set by skip and cleared once startPlayer runs, so sponsorship items that preparePlayer meets
     * in between are deferred rather than played.
     */
    private boolean mShouldDefer = false;
    /**
     * Heartbeat loop: each HEARTBEAT_SEND reschedules itself a minute later until a kill message
     * arrives.
     */
    private Handler mHeartbeatHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(TAG, "HeartbeatHandler message: " + msg.what);
            switch (msg.what) {
                case HEARTBEAT_SEND: {
                    try {
                        if (isPlaying()) {
                            // Divides the position in milliseconds by 1000 and then by 300 to
                            // count five-minute blocks; 610000 ms is 610 s and gives 2, so a
                            // report fires once as the position crosses each five-minute mark.
                            int temp = getCurrentPosition() / 1000 / 300;

                            if (temp > mHeartbeat) {
                                mHeartbeat = temp;
                                updateElapsed();
                                Log.i(TAG, "HeartbeatHandler sending updated elapsed: " + mHeartbeat);
                                // The milestone is the position rounded down to a multiple of five
                                // minutes, in minutes: 610000 / 300000 is 2, and 2 times 5 gives
                                // 10.
                                Tracking.instance(NPRPlayerService.this).audioMilestone((getCurrentPosition() / 300000) * 5);
                            }
                        }
                    } catch (IllegalStateException e) {
                        // Position queries can throw in some player states; the report is skipped
                        // for this tick but the loop goes on.
                        Log.e(TAG, "Heartbeat illegal state exception", e);
                    }

                    // Removing pending sends first leaves only one queued tick even when
                    // HEARTBEAT_SEND arrives again, as it does from startPlayer on each start.
                    mHeartbeatHandler.removeMessages(HEARTBEAT_SEND);
                    // Each tick also refreshes the sleep timer callback, so its countdown updates
                    // once a minute.
                    updateTimer();
                    mHeartbeatHandler.sendEmptyMessageDelayed(HEARTBEAT_SEND, 60000);

                    break;
                }
                case HEARTBEAT_KILL:
                default: {
                    Log.i(TAG, "HeartbeatHandler kill received.");
                    // Both codes are cleared, so a kill that arrives while a delayed send is
                    // queued stops the loop at once.
                    mHeartbeatHandler.removeMessages(HEARTBEAT_SEND);
                    mHeartbeatHandler.removeMessages(HEARTBEAT_KILL);
                    break;
                }
            }
        }
    };
    /**
     * Retry loop for when the server has no active item: loadRecommendation schedules RETRY_AGAIN
     * five seconds out, and each attempt may schedule the next.
     */
    private Handler mRetryPlaybackHandler = new Handler() {
        // Counts retries since the loop was last killed; the kill resets it, so each run of
        // failures gets three attempts before the loop stops.
        private int mCount = 0;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETRY_AGAIN: {
                    mCount++;
                    Log.d(TAG, "Retrying loadRecommendations() mCount = " + mCount);
                    mRetryPlaybackHandler.removeMessages(RETRY_AGAIN);

                    // forceActiveReloadAndPlay calls loadRecommendation, which either finds an
                    // item and sends RETRY_KILL, or queues another RETRY_AGAIN five seconds later.
                    forceActiveReloadAndPlay();

                    // On the third attempt the kill is queued at once, behind the delayed retry
                    // the attempt may have scheduled, and it removes that retry before it fires
                    // and sets the count back to zero.
                    if (mCount == 3) {
                        mRetryPlaybackHandler.sendEmptyMessage(RETRY_KILL);
                    }
                    break;
                }
                case RETRY_KILL:
                default: {
                    Log.d(TAG, "Killing retry handler");
                    mCount = 0;
                    mRetryPlaybackHandler.removeMessages(RETRY_AGAIN);
                    mRetryPlaybackHandler.removeMessages(RETRY_KILL);
                    break;
                }
            }
        }
    };
    /**
     * Set when getAudioFocus succeeds and cleared by abandonAudioFocus; pauseWithoutPosting stops
     * the service when it is false.
     */
    private boolean mHoldingAudioFocus = false;
    private MediaSession mSession;
    private MediaSession.Token mToken;
    /**
     * True while the volume is lowered for a duckable focus loss, so the next gain restores full
     * volume.
     */
    private boolean mIsDucking = false;
    /**
     * Session playback state published by updatePlaybackState; play and pause set it before
     * publishing, and an error message overrides it.
     */
    private int mState = PlaybackState.STATE_NONE;
    private Notifier mNotifier;
    private boolean mUiIsShowing = false;

    //Sleep timer related fields
    private boolean mSleepAfterCurrent = false;
    /**
     * Wall-clock time in milliseconds at which the timed sleep fires, or 0 when no timed sleep is
     * set.
     */
    private long mWillSleepAt = 0l;
    private int mSleepTimerSelectedItem = 0;
    /**
     * Any message posted here ends playback through goToSleep; sleepAfter posts with code 0, which
     * the cancel paths remove.
     */
    private Handler mSleepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            goToSleep();
        }
    };

    //Interface used by Sleep Timers
    private ISleepTimerCallback mSleepTimer;
    /**
     * Created on the first granted audio focus and reused after that; pauses, startPlayer and the
     * lock screen image thread also update it.
     */
    private RemoteControlClient mRemoteControlClient;

    /**
     * Binder returned to bound clients, giving them this service instance to call directly.
     */
    public class NPRPlayerServiceBinder extends Binder {
        public NPRPlayerService getService() {
            return NPRPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A client unbinding stops the service only when the player exists and has not been
        // started; a started player keeps the service running behind its notification.
        if ((mPlayer != null) && !mPlayer.isStarted()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent carrying an account replaces the recommendation server before its action
        // is handled, so the action already uses the new server.
        if (intent != null && intent.hasExtra(CARBON_ACCOUNT)) {
            Account account = intent.getParcelableExtra(CARBON_ACCOUNT);
            mRecommendationServer = new RecommendationServer(this, account);
        }

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals(SERVICE_TOGGLE_PLAY)) {
                // Toggles by the wish to play rather than by player state, so a tap while an item
                // is still preparing pauses instead of starting a second prepare.
                if (mTryingToPlay) {
                    pause();
                } else {
                    play();
                }
            } else if (action.equals(SERVICE_PAUSE)) {
                pause();
            } else if (action.equals(SERVICE_STOP)) {
                // Removing the notification and stopping lets the service be destroyed, and
                // onDestroy then releases the player, caches and session.
                stopForeground(true);
                stopSelf();
            } else if (action.equals(SERVICE_PLAY_NEXT)) {
                skip();
            } else if (action.equals(SERVICE_PLAY_PREVIOUS) || action.equals(SERVICE_PLAY_REWIND)) {
                rewind();
            } else if (action.equals(SERVICE_SLEEP_AFTER)) {
                mSleepTimerSelectedItem = intent.getIntExtra(EXTRA_SLEEP_TIMER_SELECTED_ITEM, 0);
                // When the delay extra is missing the timer is set for one hour; updateTimer then
                // pushes the new remaining time to the callback.
                sleepAfter(intent.getIntExtra(EXTRA_SLEEP_AFTER_MILLISECONDS, 3600000));
                updateTimer();
            } else if (action.equals(SERVICE_SLEEP_AFTER_CURRENT)) {
                mSleepTimerSelectedItem = intent.getIntExtra(EXTRA_SLEEP_TIMER_SELECTED_ITEM, 0);
                // Sleep after the current item replaces any timed sleep: the wall-clock time is
                // cleared and the pending sleep message removed, so only onCompletion triggers the
                // sleep.
                mSleepAfterCurrent = true;
                mWillSleepAt = 0l;
                mSleepHandler.removeMessages(0);
                updateTimer();
            } else if (action.equals(SERVICE_CANCEL_SLEEP)) {
                // Cancelling clears both sleep modes and the selected item before the callback is
                // refreshed.
                mSleepTimerSelectedItem = 0;
                mSleepAfterCurrent = false;
                mWillSleepAt = 0l;
                mSleepHandler.removeMessages(0);
                updateTimer();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the null checks above allow for.
        return Service.START_STICKY;
    }

    /**
     * Called when the service is created, sets up the mediaplayer
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The player and, on Lollipop and later, the media session are built before the caches.
        setupPlayer();

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A cache that cannot be created is only logged; its field then stays null, every use of
        // it checks for null, and playback streams from URLs instead.
        try {
            mAudioCache = new CarbonAudioCache(this, "audioCache", 200);
        } catch (IOException e) {
            Log.e(TAG, "Unable to create audio cache", e);
        }

        try {
            mAdCache = new CarbonAdCache(this, "dfpCache", 10);
        } catch (IOException e) {
            Log.e(TAG, "Unable to create ad cache", e);
        }
    }

    @Override
    public void onDestroy() {
        // Releases focus, both locks, the pending error task and the player before stopping the
        // caches and the session, then queues kills for both handler loops, which clear their
        // pending messages.
        abandonAudioFocus();
        setPowerLocked(false);
        setWifiLocked(false);
        if (mOnErrorTask != null) {
            mOnErrorTask.cancel(true);
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        if (mAudioCache != null) {
            mAudioCache.stop();
        }
        if (mAdCache != null) {
            mAdCache.stop();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSession.release();
        }

        mHeartbeatHandler.sendEmptyMessage(HEARTBEAT_KILL);
        mRetryPlaybackHandler.sendEmptyMessage(RETRY_KILL);
    }

    /**
     * Builds a fresh player with this service as every listener; on Lollipop and later it also
     * builds a new media session and token, whose callback routes transport controls to play,
     * pause and stop.
     */
    private void setupPlayer() {
        mPlayer = new NPRMediaPlayer();
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSession = new MediaSession(this, TAG);
            mToken = mSession.getSessionToken();
            mSession.setCallback(new MediaSessionCallback());
            mSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            Bundle extras = new Bundle();

            // Session extras whose keys ask a car media host to keep the skip next and skip
            // previous slots reserved.
            extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR" +
                    ".ACTION_SKIP_TO_NEXT", true);
            extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR" +
                    ".ACTION_SKIP_TO_PREVIOUS", true);
            mSession.setExtras(extras);

            // A playback state is published to the new session at once, and mState becomes STOPPED
            // for later reports.
            updatePlaybackState(null);
            mState = PlaybackState.STATE_STOPPED;
        }
    }

    /**
     * Sets the MediaPlayer data source from the cache when the item is
     * cached, otherwise hands the player the URL for the cache miss case.
     * Then it calls the standard MediaPlayer prepareAsync method.
     */
    private void preparePlayer() {
        // Recreates the player if onDestroy or the error path left it null.
        if (mPlayer == null) {
            setupPlayer();
        }
        if (mActiveRecommendation == null || mPlayer == null) {
            Log.e(TAG, "preparePlayer called when mActiveRecommendation not set");
            return;
        }

        // Reset returns the player to idle so a new data source can be set; every prepare starts
        // from here.
        mPlayer.reset();

        FileDescriptor cacheFile = null;
        String url = null;

        // Walks the queue until an item yields a URL or the server returns null. Sponsorship items
        // are deferred while mShouldDefer is set, and any item without a usable URL, such as a
        // sponsorship with no ad cache or no ad unit, is skipped.
        while ((mActiveRecommendation != null) && (url == null)) {
            if (mActiveRecommendation.getType().equals(Recommendation.CardType.SPONSORSHIP)) {
                if (mShouldDefer) {
                    mActiveRecommendation = mRecommendationServer.defer();
                    continue;
                }
                if (mAdCache != null) {
                    mCurrentAdUnit = mAdCache.getNextAdUnit();
                    if (mCurrentAdUnit != null) {
                        if (mActiveRecommendation.isFirstAd()) {
                            url = mCurrentAdUnit.mFirstUrl;
                        } else {
                            url = mCurrentAdUnit.mAndUrl;
                        }
                        if (url != null) {
                            // Ad audio is looked up in the ad cache by its URL; a null descriptor
                            // means the ad is streamed.
                            cacheFile = mAdCache.getAdAudio(url);
                        }
                    }
                }
            } else {
                url = mActiveRecommendation.getBestAudioURL();
                if ((mAudioCache != null) && (url != null)) {
                    // A non-null descriptor means the story is held in the audio cache.
                    cacheFile = mAudioCache.getFileForUrl(url);
                }
            }

            if (url == null) {
                // Skipping asks the server for the next item; a null return ends the loop without
                // a URL.
                mActiveRecommendation = mRecommendationServer.skip(getCurrentPosition());
            }
        }

        if (url != null) {
            // The server is told the item started only once a playable URL has been found.
            mRecommendationServer.startActiveRecommendation();
            if (cacheFile != null) {
                try {
                    Log.v(TAG, "Cache hit, playing file");
                    mPlayingFromCache = true;
                    mPlayer.setDataSource(cacheFile);
                } catch (IOException e) {
                    // When the cached file cannot be opened, the player streams the same URL
                    // instead.
                    Log.e(TAG, "Error playing cache file", e);
                    mPlayingFromCache = false;
                    if (mAudioCache != null) {
                        mAudioCache.cancelAudioUrl(url);
                    }
                    mPlayer.setCurrentUrl(url);
                }
            } else {
                Log.v(TAG, "Cache miss, playing url");
                if (mAudioCache != null) {
                    // The audio cache's cancelAudioUrl is called for this URL on every path that
                    // streams it rather than playing it from a cache file.
                    mAudioCache.cancelAudioUrl(url);
                }
                mPlayingFromCache = false;
                mPlayer.setCurrentUrl(url);
            }

            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // Prepare runs asynchronously; onPrepared later starts playback only if
                // mTryingToPlay is still set.
                mPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "Exception while preparing mediaPlayer", e);
                Tracking.instance(this).loadFail("MediaPlayer exception on " + url + ", exception: " + e.getMessage());
                // A throw here goes through onError like a player error, counting toward the retry
                // limit and scheduling a retry through OnErrorTask.
                onError(mPlayer, 1, 0);
                return;
            }
            if (mClient != null) {
                // The client sees buffering begin at 0 percent and then the new item.
                mClient.onBufferPlayerStart(0);
                updateSkipScrub();
            }

        } else {
            Log.d(TAG, "preparePlayer ran out of recommendations");
        }
    }

    /**
     * Sends the active item to the client as a media change; also called when a client attaches.
     */
    private void updateSkipScrub() {
        if (mClient != null && mActiveRecommendation != null) {
            mClient.onMediaChange(mActiveRecommendation);
        }
    }

    /**
     * Keeps the foreground notification while playing or trying to play, and otherwise leaves
     * foreground and removes it; a player state exception counts as not playing.
     */
    public void setUiShowing(boolean uiShowing) {
        mUiIsShowing = uiShowing;
        try {
            if (isPlaying() || mTryingToPlay) {
                postNotification();
            } else {
                stopForeground(true);
            }
        } catch (IllegalStateException e) {
            stopForeground(true);
        }
    }

    /**
     * Prepares the active item, or, with none, resets the player, drops focus and both locks and
     * starts the five-second retry loop.
     */
    private void loadRecommendation() {
        mHeartbeat = 0;
        if (mActiveRecommendation != null) {
            // Having an item ends any running retry loop and sets its count back to zero.
            mRetryPlaybackHandler.sendEmptyMessage(RETRY_KILL);
            Tracking.instance(this).storyScreen(mActiveRecommendation);
            preparePlayer();
        } else {
            if (mPlayer != null) {
                mPlayer.reset();
            }
            abandonAudioFocus();
            setPowerLocked(false);
            setWifiLocked(false);
            mRetryPlaybackHandler.sendEmptyMessageDelayed(RETRY_AGAIN, 1000 * 5);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session metadata is refreshed for whichever item is now active, and left unchanged
            // when there is none.
            updateMetadata();
        }
    }

    /**
     * A null player or a state exception reads as not playing.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = (mPlayer != null) && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            //Do nothing
        }
        return isPlaying;
    }

    public boolean isPaused() {
        boolean isPaused = false;
        try {
            isPaused = (mPlayer != null) && mPlayer.isPaused();
        } catch (IllegalStateException e) {
            //Do nothing
        }
        return isPaused;
    }

    public boolean isPrepared() {
        return (mPlayer != null) && mPlayer.isPrepared();
    }

    /**
     * Records the wish to play, then resumes a prepared or paused player, prepares a known item,
     * or fetches the server's active item and loads it; without a RecommendationServer nothing is
     * started. The session state is set to playing on every call.
     */
    public void play() {
        mTryingToPlay = true;
        if (!isPlaying() && (mRecommendationServer != null)) {
            if ((mPlayer != null) && (mPlayer.isPrepared() || mPlayer.isPaused())) {
                startPlayer();
            } else if (mActiveRecommendation != null) {
                preparePlayer();
            } else {
                mActiveRecommendation = mRecommendationServer.getActiveRecommendation();
                loadRecommendation();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!mSession.isActive()) {
                mSession.setActive(true);
            }
            mState = PlaybackState.STATE_PLAYING;
            updatePlaybackState(null);
            updateMetadata();
        }
    }

    /**
     * Used by the retry loop: it refetches the server's active item even when one is held, and
     * loads it with the wish to play set.
     */
    public void forceActiveReloadAndPlay() {
        mTryingToPlay = true;
        mActiveRecommendation = mRecommendationServer.getActiveRecommendation();
        loadRecommendation();
    }

    /**
     * Pauses without reporting the elapsed position; goToSleep calls it directly, while pause adds
     * the report. It chokes the caches, reposts the notification, and stops the heartbeat and any
     * pending sleep message, leaving mWillSleepAt for startPlayer to reschedule.
     */
    public void pauseWithoutPosting() {
        mTryingToPlay = false;
        setWifiLocked(false);
        setPowerLocked(false);
        stopForeground(false);
        if (mPlayer != null) {
            mPlayer.pause();
        }
        updateCacheChoke(true);

        if (mClient != null) {
            mClient.onPlaybackPause();
        }

        if (mRemoteControlClient != null) {
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }

        // Without audio focus the service stops itself; a service that is still bound is destroyed
        // only after its clients unbind.
        if (!mHoldingAudioFocus) {
            stopSelf();
        }

        postNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mState = PlaybackState.STATE_PAUSED;
            updatePlaybackState(null);
        }

        // The heartbeat stops so no milestones are reported while paused.
        mHeartbeatHandler.sendEmptyMessage(HEARTBEAT_KILL);
        mSleepHandler.removeMessages(0);
    }

    public void pause() {
        // The elapsed position is reported after the pause, and the server's returned item becomes
        // the active one.
        pauseWithoutPosting();

        if (mRecommendationServer != null
                && mRecommendationServer.getActiveRecommendation() != null) {
            mActiveRecommendation = mRecommendationServer.setElapsed(getCurrentPosition());
        }
    }

    /**
     * Sets deferral of sponsorship items until the next start, clears the error count, and moves
     * the server to the next item.
     */
    public void skip() {
        mShouldDefer = true;
        mRetryCount = 0;
        // The position is read before the player is stopped, since getCurrentPosition returns 0
        // once the player is neither playing nor paused.
        mActiveRecommendation = mRecommendationServer.skip(getCurrentPosition());
        if (mPlayer != null) {
            mPlayer.stop();
        }
        mTryingToPlay = true;
        loadRecommendation();
    }

    /**
     * Seeks only when an item and a player exist; a paused player is resumed after seeking.
     */
    public void seekTo(int positionInMilliseconds) {
        if (canSeekBackward() && (mPlayer != null)) {
            mPlayer.seekTo(positionInMilliseconds);
            if (mPlayer.isPaused()) {
                play();
            }
        }
    }

    public void rewind() {
        // Seeks 15000 ms back; for example 40000 ms becomes 25000 ms. The previous action lands
        // here too.
        seekTo(getCurrentPosition() - 15000);
    }

    /**
     * Attaching a client starts ad caching and sends it the current item.
     */
    public void setClient(INPRPlayerServiceClient client) {
        mClient = client;
        if (mAdCache != null) {
            mAdCache.startCaching();
        }
        updateSkipScrub();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Updates are forwarded until a stored 100 is seen; the value is stored after the check,
        // so the first report of 100 is still forwarded and later ones are not.
        if (mBufferPercent != 100) {
            Log.d(TAG, "onBufferingUpdate: " + percent);
            if (mClient != null) {
                mClient.onBufferPlayerStart(percent);
            }
        }
        mBufferPercent = percent;
    }

    /**
     * Runs at the end of a stream and also when onError returns false, as MediaPlayer does after
     * an unhandled error; the retry count tells the two apart.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mHeartbeatHandler.sendEmptyMessage(HEARTBEAT_KILL);
        setPowerLocked(false);
        setWifiLocked(false);

        if (mClient != null) {
            mClient.onPlaybackComplete();
        }

        // An item that has used up its retries is reported to the server as a timeout instead of a
        // finish. mRetryCount is reset once the item is reported.
        if (mRetryCount == ERROR_RETRY_LIMIT) {
            if (mActiveRecommendation != null) {
                Tracking.instance(getApplicationContext()).badURL(mActiveRecommendation);
            }
            mActiveRecommendation = mRecommendationServer.timeout(getCurrentPosition());
        } else {
            if (mActiveRecommendation != null) {
                Tracking.instance(getApplicationContext()).storyComplete(mActiveRecommendation);
            }
            mActiveRecommendation = mRecommendationServer.finish(getCurrentPosition());
        }
        mRetryCount = 0;
        // Without sleep after the current item, playback goes straight on to the next one.
        if (!mSleepAfterCurrent) {
            loadRecommendation();
        } else {
            //If this is a sponsorship unit, defer
            while (mActiveRecommendation != null
                    && mActiveRecommendation.getType().equals(Recommendation.CardType.SPONSORSHIP)) {
                mActiveRecommendation = mRecommendationServer.defer();
            }

            goToSleep();

            // After sleeping the player is reset, so the next play prepares the new active item
            // instead of resuming.
            if (mPlayer != null) {
                mPlayer.reset();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.w(TAG, "MediaPlayer.onError " + what + " extra: " + extra);

        if (mClient != null) {
            mClient.onError();
        }

        // With the limit of 3, the first error makes the count 1 and retries, the second makes it
        // 2 and retries, the third makes it 3 and returns false, which leads to onCompletion.
        mRetryCount = mRetryCount + 1;
        boolean shouldRetry = mRetryCount < ERROR_RETRY_LIMIT;

        // When retrying, the reset runs on a background thread, and preparePlayer follows on the
        // main thread in onPostExecute; otherwise the next prepare resets the player.
        if (shouldRetry) {
            mOnErrorTask = new OnErrorTask(shouldRetry);
            mOnErrorTask.execute();
        }

        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion for
        // it.
        return shouldRetry;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo: " + what + " & " + extra);
        // Info events are only logged and left unhandled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // A prepare that finishes after a pause leaves the player prepared but silent; a later
        // play then starts it through startPlayer.
        if (mTryingToPlay) {
            if (mPlayer != null) {
                if (mActiveRecommendation.getRating() != null &&
                        mActiveRecommendation.getRating().getElapsed() > 0) {
                    // Resumes 2.5 seconds before the saved elapsed seconds: 30 becomes 27500 ms, 3
                    // becomes 500 ms, and 2 or less starts at 0.
                    int ms = mActiveRecommendation.getRating().getElapsed() * 1000;
                    if (ms > 2500) {
                        ms = ms - 2500;
                    } else {
                        ms = 0;
                    }

                    mPlayer.seekTo(ms);
                }
            }

            if (mClient != null) {
                Log.d(TAG, "onPrepared");
                mClient.onBufferPlayerComplete();
            }
            startPlayer();
        }
    }

    /**
     * Every start path ends here, and nothing starts unless audio focus is granted.
     */
    private void startPlayer() {
        if (getAudioFocus()) {
            if (mActiveRecommendation == null) {
                Log.e(TAG, "Active recommendation null in startPlayer");
                return;
            }
            if (mPlayer == null) {
                Log.e(TAG, "Player null in startPlayer");
                return;
            }

            // The notification and locks are in place before the player starts; the Wi-Fi lock is
            // taken only when streaming.
            postNotification();
            setPowerLocked(true);
            if (!mPlayingFromCache) {
                setWifiLocked(true);
            }
            mPlayer.start();
            // Starting unchokes the caches and ends the deferral of sponsorship items begun by
            // skip.
            updateCacheChoke(false);
            mShouldDefer = false;
            if (mRemoteControlClient != null) {
                mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }

            if (mClient != null) {
                mClient.onPlaybackBegin();
            }

            // Restarts the heartbeat, whose handler drops duplicate queued ticks.
            mHeartbeatHandler.sendEmptyMessage(HEARTBEAT_SEND);
            if (mWillSleepAt != 0l) {
                // A sleep time that passed while paused is dropped rather than stopping playback
                // at once.
                long remaining = mWillSleepAt - System.currentTimeMillis();
                if (remaining > 0) {
                    sleepAfter((int) remaining);
                } else {
                    mWillSleepAt = 0l;
                }
            }
        }
    }

    /**
     * Builds the Lollipop media-style notification bound to the session token and makes the
     * service foreground with it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void postMediaStyleNotification() {
        Context context = getApplicationContext();
        if (context == null || mActiveRecommendation == null) {
            return;
        }

        // The play or pause control follows the wish to play, not only the player's state.
        boolean isPlaying = isPlaying() || mTryingToPlay;

        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Intent rewindIntent = new Intent(this, NPRPlayerService.class);
        rewindIntent.setAction(SERVICE_PLAY_PREVIOUS);
        // All service intents here use request code 0 but stay distinct pending intents because
        // their actions differ.
        PendingIntent pendingRewindIntent = PendingIntent.getService(this, 0, rewindIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playPauseIntent = new Intent(this, NPRPlayerService.class);
        playPauseIntent.setAction(SERVICE_TOGGLE_PLAY);
        playPauseIntent.setPackage(getPackageName());
        PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 0, playPauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent skipIntent = new Intent(this, NPRPlayerService.class);
        skipIntent.setAction(SERVICE_PLAY_NEXT);
        PendingIntent pendingSkipIntent = PendingIntent.getService(this, 0, skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, NPRPlayerService.class);
        stopIntent.setAction(SERVICE_STOP);
        stopIntent.setPackage(getPackageName());
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Action action = new Notification.Action(isPlaying ? R.drawable.ic_av_pause_sm_dark
                : R.drawable.ic_av_play_sm_dark, isPlaying ? "Pause" : "Play", pendingPlayPauseIntent);

        // Actions are added as rewind, play or pause, skip and close, so compact view indices 1, 2
        // and 3 show play or pause, skip and close.
        Notification notif = new Notification.Builder(context)
                .setContentIntent(contentIntent)
                .setColor(getResources().getColor(R.color.blue_primary_button))
                .setSmallIcon(R.drawable.ic_status_notif)
                .setLargeIcon((Bitmap) null)
                .setContentTitle(mActiveRecommendation.getTitle())
                .setContentText(mActiveRecommendation.getSlug())
                .setStyle(new Notification.MediaStyle()
                        .setShowActionsInCompactView(1, 2, 3)
                        .setMediaSession(mSession.getSessionToken()))
                .setUsesChronometer(true)
                .addAction(new Notification.Action(R.drawable.ic_notif_rewind, "Rewind 15", pendingRewindIntent))
                .addAction(action)
                .addAction(new Notification.Action(R.drawable.ic_notif_skip, "Skip", pendingSkipIntent))
                .addAction(new Notification.Action(R.drawable.ic_av_close_sm_dark, "Close", pendingStopIntent))
                .build();

        // Using the shared id replaces any earlier notification from this service.
        startForeground(NOTIFICATION_ID, notif);

    }

    /**
     * Below Lollipop a custom collapsed layout is used, with an expanded layout from Jelly Bean,
     * plus a wearable action; both branches return early when there is no active item.
     */
    private void postNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postMediaStyleNotification();
        } else {
            Context context = getApplicationContext();
            if (context == null || mActiveRecommendation == null) {
                return;
            }
            boolean isPlaying = isPlaying() || mTryingToPlay;
            Intent notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.setAction(Intent.ACTION_VIEW);
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // The wearable action carries the same content intent, so it opens the home activity.
            NotificationCompat.Action action = new NotificationCompat.Action
                    .Builder(R.drawable.ic_microphone, "Interesting", contentIntent)
                    .build();

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.ic_status_notif);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.extend(new NotificationCompat.WearableExtender()
                    .addAction(action));

            Intent playPauseIntent = new Intent(this, NPRPlayerService.class);
            playPauseIntent.setAction(SERVICE_TOGGLE_PLAY);
            playPauseIntent.setPackage(getPackageName());
            PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 0, playPauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent stopIntent = new Intent(this, NPRPlayerService.class);
            stopIntent.setAction(SERVICE_STOP);
            stopIntent.setPackage(getPackageName());
            PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Using RemoteViews to bind custom layouts into Notification
            RemoteViews rv = new RemoteViews(getPackageName(),
                    R.layout.notification_controls);
            rv.setOnClickPendingIntent(R.id.playPauseView, pendingPlayPauseIntent);
            rv.setOnClickPendingIntent(R.id.removeView, pendingStopIntent);
            rv.setImageViewResource(R.id.iconView, R.drawable.ic_status_notif);
            rv.setTextViewText(R.id.titleView, mActiveRecommendation.getTitle());
            rv.setTextViewText(R.id.subTitleView, mActiveRecommendation.getSlug());
            if (isPlaying) {
                rv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_pause_sm_dark);
            } else {
                rv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_play_sm_dark);
            }

            notificationBuilder.setContent(rv);

            Notification notification = notificationBuilder.build();

            // The expanded view adds rewind and skip buttons and is attached as the big content
            // view, available from Jelly Bean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Intent rewindIntent = new Intent(this, NPRPlayerService.class);
                rewindIntent.setAction(SERVICE_PLAY_PREVIOUS);
                PendingIntent pendingRewindIntent = PendingIntent.getService(this, 0, rewindIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Intent skipIntent = new Intent(this, NPRPlayerService.class);
                skipIntent.setAction(SERVICE_PLAY_NEXT);
                PendingIntent pendingSkipIntent = PendingIntent.getService(this, 0, skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // this is the layout for devices that support the expanded layout
                RemoteViews brv = new RemoteViews(getPackageName(), R.layout.notification_expanded);
                brv.setOnClickPendingIntent(R.id.rewindView, pendingRewindIntent);
                brv.setOnClickPendingIntent(R.id.playPauseView, pendingPlayPauseIntent);
                brv.setOnClickPendingIntent(R.id.skipView, pendingSkipIntent);
                brv.setOnClickPendingIntent(R.id.removeView, pendingStopIntent);
                brv.setImageViewResource(R.id.iconView, R.drawable.ic_status_notif);
                brv.setTextViewText(R.id.titleView, mActiveRecommendation.getTitle());
                brv.setTextViewText(R.id.subTitleView, mActiveRecommendation.getSlug());
                if (isPlaying) {
                    brv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_pause_sm_dark);
                } else {
                    brv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_play_sm_dark);
                }

                notification.bigContentView = brv;
            }
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    // Test notification for wearable debugging
    private void wearableNotifTest() {
        // Needs a non-null active item for its text and posts under the same notification id,
        // replacing the player notification.
        Context context = getApplicationContext();
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Action action = new NotificationCompat.Action
                .Builder(R.drawable.btn_interesting, "Interesting", contentIntent)
                .build();
        Notification notif = new NotificationCompat.Builder(context).setSmallIcon(
                R.drawable.ic_status_notif).setContentTitle("Wearables are cool")
                .setContentText(mActiveRecommendation.getTitle()).extend(
                        new NotificationCompat.WearableExtender().addAction(action)
                ).build();

        startForeground(NOTIFICATION_ID, notif);
    }


    /**
     * Creates and acquires a new partial wake lock only when none is held, and releases only a
     * held lock, so repeated calls in either direction leave at most one lock.
     */
    private void setPowerLocked(boolean isLocked) {
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);

        if (isLocked) {
            if ((mWakeLock == null) || !mWakeLock.isHeld()) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                mWakeLock.acquire();
            }
        } else if ((mWakeLock != null) && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void setWifiLocked(boolean isLocked) {
        // Same pattern for a full Wi-Fi lock, taken by startPlayer only while streaming.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (isLocked) {
            if ((mWifiLock == null) || !mWifiLock.isHeld()) {
                mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
                mWifiLock.acquire();
            }
        } else if ((mWifiLock != null) && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * The media controller's start maps onto play.
     */
    public void start() {
        play();
    }

    /**
     * Returns the player's duration while playing or paused, 1 otherwise, and 0 if the query
     * throws.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (isPlaying() || isPaused()) {
                duration = mPlayer.getDuration();
            } else {
                duration = 1;
            }
        } catch (IllegalStateException e) {
            //Do nothing
        }
        return duration;
    }

    /**
     * Position is 0 unless the player is playing or paused, or if the query throws.
     */
    public int getCurrentPosition() {
        int curPos = 0;
        try {
            if (isPlaying() || isPaused()) {
                curPos = mPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            //Do nothing
        }
        return curPos;
    }

    public int getBufferPercentage() {
        return mBufferPercent;
    }

    public boolean canPause() {
        return true;
    }

    /**
     * Backward seeks need an item and a player; forward seeks are allowed when there is no item or
     * the item is skippable.
     */
    public boolean canSeekBackward() {
        return mActiveRecommendation != null && mPlayer != null;
    }

    public boolean canSeekForward() {
        return (mActiveRecommendation == null) || mActiveRecommendation.isSkippable();
    }

    public void skipToNext() {
        skip();
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getAudioSessionId() {
        return (mPlayer != null) ? mPlayer.getAudioSessionId() : 0;
    }

    public PublisherAdView getAdView() {
        return (mCurrentAdUnit != null) ? mCurrentAdUnit.mAdView : null;
    }

    /**
     * Requests focus, and on refusal sleeps AUDIO_FOCUS_WAIT_TIME on the calling thread and asks
     * once more. On success it registers the media button receiver and a remote control client,
     * then writes transport flags and lock screen metadata.
     */
    public boolean getAudioFocus() {
        int audioRequestResult = mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (audioRequestResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "Unable to get audio focus, so wait a bit");
            SystemClock.sleep(AUDIO_FOCUS_WAIT_TIME);
            audioRequestResult = mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (audioRequestResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e(TAG, "Unable to get audio focus, so stop");
                return false;
            }
        }

        mHoldingAudioFocus = true;
        mAudioManager.registerMediaButtonEventReceiver(
                new ComponentName(getPackageName(),
                        AudioIntentReceiver.class.getName()));

        if (mRemoteControlClient == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(new ComponentName(getPackageName(),
                    AudioIntentReceiver.class.getName()));
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this /*context*/, 0,
                    mediaButtonIntent, 0);
            mRemoteControlClient = new RemoteControlClient(mediaPendingIntent);
            mAudioManager.registerRemoteControlClient(mRemoteControlClient);
        }

        if (mRemoteControlClient != null) {
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

            // The position update flag is set only from Jelly Bean MR2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mRemoteControlClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                                RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE);
            } else {
                mRemoteControlClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
            }

            // Lock screen text is written now, while the artwork is loaded on a separate thread.
            if (mActiveRecommendation != null && mPlayer != null) {
                updateLockScreenImage(mActiveRecommendation);
                mRemoteControlClient.editMetadata(false)
                        .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION,
                                mActiveRecommendation.getDuration())
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
                                getString(R.string.app_name))
                        .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
                                mActiveRecommendation.getProvider())
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                                mActiveRecommendation.getTitle())
                        .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, mPlayer.getDuration())
                        .apply();
            }
            // The client is registered again on each granted focus request.
            mAudioManager.registerRemoteControlClient(mRemoteControlClient);
        }
        return true;
    }

    /**
     * Drops the button receiver, the client registration and the focus, and clears
     * mHoldingAudioFocus.
     */
    public void abandonAudioFocus() {
        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(this.getPackageName(),
                AudioIntentReceiver.class.getName()));
        if (mRemoteControlClient != null) {
            mAudioManager.unregisterRemoteControlClient(mRemoteControlClient);
        }

        mHoldingAudioFocus = false;
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.v(TAG, "Audio focus change.  focusChange = " + focusChange);
        switch (focusChange) {
            // Gain restores full volume after ducking, and resumes playback when focus is still
            // held and playback is still wanted, as after a transient loss.
            case AudioManager.AUDIOFOCUS_GAIN: {
                if (mIsDucking) {
                    Log.v(TAG, "Audio focus gain - stop ducking");
                    mIsDucking = false;
                    mPlayer.setVolume(1.0f, 1.0f);
                }
                if (mHoldingAudioFocus && mTryingToPlay) {
                    play();
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS: {
                if (isPlaying()) {
                    Log.v(TAG, "Audio focus lost");
                    // Focus is abandoned before pausing, so pauseWithoutPosting sees no focus held
                    // and stops the service.
                    abandonAudioFocus();
                    pause();
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                if (isPlaying()) {
                    Log.v(TAG, "Audio focus lost transient - pausing");
                    pause();
                    // The wish to play is set again after pause cleared it, and focus stays held,
                    // so the next gain resumes playback.
                    mTryingToPlay = true;
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                if (isPlaying()) {
                    Log.v(TAG, "Audio focus lost - ducking");
                    mIsDucking = true;
                    // Ducking drops both channels to a quarter of full volume until the next gain.
                    mPlayer.setVolume(0.25f, 0.25f);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Loads the item's lock screen image and writes it as artwork to the remote control client
     * and, on Lollipop and later, to the session metadata; a failed load uses the bundled default
     * image.
     */
    private void updateLockScreenImage(final Recommendation rec) {
        if (rec != null) {
            // future.get() blocks, so the image is fetched on its own thread. The metadata it
            // writes describes the story passed in, which may no longer be the active one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mRemoteControlClient != null) {
                        FutureTarget<Bitmap> future = Glide.with(getApplicationContext())
                                .load(rec.getPreferredLockScreenImageURL())
                                .asBitmap()
                                .error(R.drawable.bg_wear_default)
                                .placeholder(R.drawable.bg_wear_default)
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                        Bitmap bm = null;

                        try {
                            bm = future.get();
                        } catch (InterruptedException | ExecutionException e) {
                            bm = BitmapFactory.decodeResource(
                                    getApplicationContext().getResources(),
                                    R.drawable.bg_wear_default);
                        }

                        Glide.clear(future);

                        // After the request is cleared, a recycled bitmap is swapped for the
                        // bundled default before use.
                        if (bm.isRecycled()) {
                            Log.e(TAG, "Remote bitmap recycled, using default");
                            bm = BitmapFactory.decodeResource(
                                    getApplicationContext().getResources(),
                                    R.drawable.bg_wear_default);
                        }

                        if (!bm.isRecycled()) {
                            mRemoteControlClient.editMetadata(false)
                                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bm)
                                    .apply();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                MediaMetadata story = new MediaMetadata.Builder()
                                        .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE,
                                                rec.getTitle())
                                        .putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE,
                                                rec.getSlugProgram())
                                        .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bm)
                                        .build();

                                mSession.setMetadata(story);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updatePlaybackState(String error) {
        // Publishes mState with the player position, or an unknown position unless playing, and
        // the actions from getAvailableActions; a non-null error switches the state to
        // STATE_ERROR. Playing and paused states also post through mNotifier.
        Log.d(TAG, "updatePlaybackState, setting session playback state to " + mState);
        long position = PlaybackState.PLAYBACK_POSITION_UNKNOWN;
        if ((mPlayer != null) && isPlaying()) {
            position = mPlayer.getCurrentPosition();
        }
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
                .setActions(getAvailableActions());

        if (error != null) {
            stateBuilder.setErrorMessage(error);
            mState = PlaybackState.STATE_ERROR;
        }
        stateBuilder.setState(mState, position, 1.0f, SystemClock.elapsedRealtime());
        mSession.setPlaybackState(stateBuilder.build());

        if (mState == PlaybackState.STATE_PLAYING || mState == PlaybackState.STATE_PAUSED) {
            mNotifier.postNotification();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateMetadata() {
        // Session metadata carries the title, the program slug, the lock screen image URL and the
        // status icon as display icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mActiveRecommendation != null) {
            String imgUrl = mActiveRecommendation.getPreferredLockScreenImageURL();
            if (imgUrl != null && !imgUrl.isEmpty()) {
            }
            MediaMetadata story = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE,
                            mActiveRecommendation.getTitle())
                    .putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE,
                            mActiveRecommendation.getSlugProgram())
                    .putString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI,
                            imgUrl)
                    .putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON,
                            BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.drawable.ic_status_notif))
                    .build();
            mSession.setMetadata(story);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private final class MediaSessionCallback extends MediaSession.Callback {
        /**
         * Session transport controls map to the same play, pause and stop paths as the start
         * intents.
         */
        @Override
        public void onPlay() {
            super.onPlay();
            play();
        }

        @Override
        public void onPause() {
            super.onPause();
            pause();
        }

        @Override
        public void onStop() {
            super.onStop();
            stopForeground(true);
            stopSelf();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private long getAvailableActions() {
        // Only one of play or pause is offered, chosen from mState, which play and pause update,
        // as do setting up a session and reporting an error.
        long actions = (mState == PlaybackState.STATE_PLAYING) ? PlaybackState.ACTION_PAUSE :
                PlaybackState.ACTION_PLAY;
        // Skip and rating are offered only for skippable items, and rating not for newscasts;
        // rewind and stop are always offered.
        if ((mActiveRecommendation != null) && mActiveRecommendation.isSkippable()) {
            actions |= PlaybackState.ACTION_SKIP_TO_NEXT;
            if (!mActiveRecommendation.isNewscast()) {
                actions |= PlaybackState.ACTION_SET_RATING;
            }
        }
        return actions | PlaybackState.ACTION_REWIND | PlaybackState.ACTION_STOP;
    }

    public MediaSession.Token getSessionToken() {
        return mToken;
    }

    /**
     * Reports the position to the server, whose returned item becomes active; the heartbeat calls
     * this at every five-minute mark.
     */
    private void updateElapsed() {
        if (mRecommendationServer != null
                && mRecommendationServer.getActiveRecommendation() != null) {
            mActiveRecommendation = mRecommendationServer.setElapsed(getCurrentPosition());
        }
    }

    /**
     * Passes the choke flag to both caches: true from pauseWithoutPosting, false from startPlayer.
     */
    private void updateCacheChoke(boolean choke) {
        if (mAudioCache != null) {
            mAudioCache.setChoke(choke);
        }
        if (mAdCache != null) {
            mAdCache.setChoke(choke);
        }
    }

    public void setSleepTimerCallback(ISleepTimerCallback sleepTimer) {
        mSleepTimer = sleepTimer;
    }

    /**
     * Sends the sleep callback, when one is set, whether the player is playing and the
     * milliseconds left before sleep.
     */
    private void updateTimer() {
        if (mSleepTimer != null) {
            mSleepTimer.onSleepUpdate(isPlaying(), willSleepAfterMilliseconds());
        }
    }

    /**
     * Pauses without reporting the position, syncs ratings with the server, clears every sleep
     * setting, and tells the callback that nothing is playing and no time is left.
     */
    private void goToSleep() {
        pauseWithoutPosting();
        mRecommendationServer.syncRatings();
        mSleepAfterCurrent = false;
        mWillSleepAt = 0l;
        mSleepTimerSelectedItem = 0;
        if (mSleepTimer != null) {
            mSleepTimer.onSleepUpdate(false, 0l);
        }
    }

    /**
     * Arms a timed sleep and cancels sleep after the current item; for example 900000 at
     * wall-clock time T stores T + 900000 and posts the sleep message 900000 ms later, replacing
     * any earlier one.
     */
    private void sleepAfter(int milliseconds) {
        mSleepAfterCurrent = false;
        mWillSleepAt = System.currentTimeMillis() + milliseconds;
        mSleepHandler.removeMessages(0);
        mSleepHandler.sendEmptyMessageDelayed(0, milliseconds);
    }

    public int getSleepTimerSelectedItem() {
        return mSleepTimerSelectedItem;
    }

    /**
     * In the after-current mode the remaining time is duration minus position, so 300000 and
     * 120000 give 180000; otherwise it is the stored wall-clock time minus now, and 0 when no
     * sleep is set.
     */
    public long willSleepAfterMilliseconds() {
        long remainingTime = 0l;
        if (mSleepAfterCurrent) {
            remainingTime = getDuration() - getCurrentPosition();
        } else if (mWillSleepAt != 0) {
            remainingTime = mWillSleepAt - System.currentTimeMillis();
        }
        return remainingTime;
    }

    /**
     * Receives whether the player is playing and the milliseconds until sleep, 0 when sleep has
     * just happened or none is set.
     */
    public interface ISleepTimerCallback {
        public void onSleepUpdate(boolean playerIsPlaying, long timeUntilSleep);
    }

    /**
     * Error recovery: the player is reset on a background thread, then on the main thread a player
     * that could not be reset is rebuilt and the item is prepared again.
     */
    private class OnErrorTask extends AsyncTask<Void, Void, Void> {
        private boolean mShouldRetry;
        private boolean mRebuildPlayer = false;

        public OnErrorTask(boolean shouldRetry) {
            mShouldRetry = shouldRetry;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mPlayer != null) {
                try {
                    mPlayer.reset();
                } catch (IllegalStateException e) {
                    // A player that cannot be reset is released and rebuilt on the main thread
                    // in onPostExecute, since setupPlayer also builds a new MediaSession.
                    mRebuildPlayer = true;
                }
            } else {
                mRebuildPlayer = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mRebuildPlayer) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = null;
                setupPlayer();
            }
            if (mShouldRetry) {
                // preparePlayer resets the player again and walks the queue from the current
                // mActiveRecommendation.
                preparePlayer();
            }
        }
    }
}
