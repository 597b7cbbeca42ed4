/*
 * Plays one fixed onboarding audio clip in an Android service that can be both bound and started,
 * and holds audio focus plus wake and Wi-Fi locks while the clip plays. It also shows a foreground
 * notification whenever no UI is showing. onCreate wires the service as every listener on the
 * player and starts preparing the clip. When no account of the app's type exists, it also posts a
 * request for a temporary login and stores the resulting account. Control arrives from the bound
 * client through the binder, from notification buttons as start intents, and from player and
 * audio-focus callbacks. All of these meet in play, pause and onCompletion, which share the
 * mTryingToPlay, mHoldingAudioFocus and mUiIsShowing flags. Finishing or skipping the clip records
 * that onboarding was played, opens the home screen with auto-play and stops the service.
 */
package org.peltalia.one.player;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.sample.castcompanionlibrary.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.data.models.Recommendation;
import org.peltalia.data.models.User;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.OnBoardActivity;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.OneMediaController;

/**
 * The service registers itself as the buffering, error, info, prepared and completion listener of
 * its player, and as the audio-focus listener, so every callback lands on the fields below.
 */
public class NPROnBoardPlayerService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, OneMediaController.OneMediaPlayerControl, AudioManager.OnAudioFocusChangeListener{

    public static final String TAG            = NPROnBoardPlayerService.class.getName();
    private static final String SERVICE_PREFIX = "org.peltalia.one.player.";
    /**
     * Each action string is matched by onStartCommand and carried by the pending intents that the
     * notification buttons fire.
     */
    public static final String SERVICE_TOGGLE_PLAY = SERVICE_PREFIX + "TOGGLE_PLAY";
    public static final String SERVICE_PAUSE       = SERVICE_PREFIX + "PAUSE";
    public static final String SERVICE_STOP        = SERVICE_PREFIX + "STOP";
    public static final String SERVICE_PLAY_NEXT   = SERVICE_PREFIX + "PLAYNEXT";
    public static final String SERVICE_PLAY_PREVIOUS = SERVICE_PREFIX + "PLAYPREVIOUS";
    public static final String SERVICE_PLAY_REWIND   = SERVICE_PREFIX + "PLAYREWIND";
    /**
     * Both notification paths post under this one id, so each startForeground call replaces the
     * notification shown before it.
     */
    private static final int NOTIFICATION_ID       = 1;
    /**
     * onError pre-increments the count before comparing it with this limit. The first two errors
     * give counts 1 and 2, which are below 3, so they retry; the third gives 3 and stops retrying.
     */
    private static final int ERROR_RETRY_LIMIT     = 3;
    /**
     * Milliseconds that getAudioFocus sleeps on the calling thread before its second focus
     * request.
     */
    private static final int AUDIO_FOCUS_WAIT_TIME = 1000;
    private static final String ONBOARD_AUDIO_URL = "http://audio-cdn.example/onboard/android_onboard_tbyb.mp4";

    /**
     * Created in onCreate, possibly replaced by a new instance inside OnErrorTask, and set to null
     * in onDestroy.
     */
    private NPRMediaPlayer mPlayer;
    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock  mWifiLock;

    /**
     * Counts every player error since the service was created; compared with ERROR_RETRY_LIMIT in
     * onError.
     */
    private int mRetryCount = 0;
    /**
     * Last percent passed to onBufferingUpdate; getBufferPercentage returns it and
     * onBufferingUpdate checks it against 100.
     */
    private int mBufferPercent = 0;

    private AudioManager         mAudioManager;
    private RemoteControlClient  mRemoteControlClient;
    private boolean mTryingToPlay = false; //true while playback is wanted, also kept across a transient focus loss
    /**
     * Set to true by getAudioFocus once focus is granted, and to false by abandonAudioFocus; when
     * it is false, pause stops the service.
     */
    private boolean mHoldingAudioFocus = false;
    private boolean mIsDucking = false;  //.25 volume while ducking

    /**
     * Set on the first getAccount call so that later calls skip both the account lookup and the
     * login request.
     */
    private boolean mFetchingAccount = false;

    /**
     * Receives playback and buffering callbacks; it may be null, and every use checks for that.
     */
    private INPROnBoardPlayerServiceClient mClient;
    /**
     * Holds the latest error-recovery task so that onDestroy can cancel it.
     */
    private OnErrorTask      mOnErrorTask;
    /**
     * While false, play and pause post a notification so that playback stays controllable without
     * the UI.
     */
    private boolean mUiIsShowing = false;

    /**
     * Created lazily the first time getAccount needs to send a login request.
     */
    private RequestQueue mRequestQueue;

    private final IBinder mBinder = new NPROnBoardPlayerServiceBinder();

    /**
     * Returns the service instance itself, so a component bound in the same process calls its
     * public methods directly.
     */
    public class NPROnBoardPlayerServiceBinder extends Binder {
        public NPROnBoardPlayerService getService() {
            return NPROnBoardPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder instance.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the service on unbind only when the player has not started, so audio that is
        // already running keeps going after the UI unbinds.
        if (mPlayer != null && !mPlayer.isStarted()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an intent with no action does nothing here, which also covers the
        // restart that START_STICKY allows.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals(SERVICE_TOGGLE_PLAY)) {
                // The toggle tests mTryingToPlay rather than isPlaying, so pressing it while the
                // clip is still preparing pauses instead of preparing again.
                if (mTryingToPlay) {
                    pause();
                } else {
                    play();
                }
            } else if (action.equals(SERVICE_PAUSE)) {
                pause();
            } else if (action.equals(SERVICE_STOP)) {
                stopSelf();
            } else if (action.equals(SERVICE_PLAY_NEXT)) {
                skip();
            } else if (action.equals(SERVICE_PLAY_PREVIOUS) || action.equals(SERVICE_PLAY_REWIND)) {
                // The previous and rewind actions both map to the same 15-second rewind.
                rewind();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All listeners are attached before play() below, because prepareAsync reports back only
        // through them.
        mPlayer = new NPRMediaPlayer();
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);

        // Must be fetched before any focus request and before onDestroy, because getAudioFocus and
        // abandonAudioFocus dereference it.
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // Marks playback as wanted and, for a player that is neither prepared nor paused, starts
        // asynchronous preparation.
        play();
        getAccount();
    }

    @Override
    public void onDestroy() {
        // Teardown drops the notification, releases focus, cancels any pending error recovery and
        // releases the locks before releasing the player.
        stopForeground(true);
        abandonAudioFocus();
        if (mOnErrorTask != null) {
            mOnErrorTask.cancel(true);
        }
        setCPUandWifiLocked(false);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Removing both message codes ends the 100 ms delivery loop of mPreparedHander.
        mPreparedHander.removeMessages(0);
        mPreparedHander.removeMessages(1);
    }

    private void preparePlayer() {
        // Reset returns the player to its idle state, so the same instance can load the source
        // again after an error or a second prepare.
        mPlayer.reset();


        // The fixed onboarding URL is the only source this service ever plays.
        mPlayer.setCurrentUrl(ONBOARD_AUDIO_URL);


        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // The result arrives later, in onPrepared or in onError.
            mPlayer.prepareAsync(); // perform asynchronous loading of the media source
        } catch (Exception e) {
            Log.e(TAG, "Exception while preparing mediaPlayer", e);
            // A synchronous failure is routed through onError with what=1, so it counts toward the
            // retry limit and schedules OnErrorTask; the return value is ignored here.
            onError(mPlayer, 1, 0);
            return;
        }

        if (mClient != null) {
            // Tells the client that buffering starts at 0 percent and then refreshes its media
            // controls.
            mClient.onBufferPlayerStart(0);
            updateSkipScrub();
        }
    }

    private void updateSkipScrub() {
        if (mClient != null) {
            // Always passes the same three true flags, whatever state the player is in.
            mClient.onMediaChange(true, true, true);
        }
    }

    /**
     * Hiding the UI while audio plays moves the service into the foreground with a notification.
     * Any other combination removes the foreground state and its notification.
     */
    public void setUiShowing(boolean uiIsShowing) {
        mUiIsShowing = uiIsShowing;

        try {
            if (!uiIsShowing && isPlaying()) {
                postNotification();
            } else {
                stopForeground(true);
            }
        } catch (IllegalStateException e) {
            // If building the notification throws, the notification is removed instead.
            stopForeground(true);
        }
    }

    private void loadRecommendation() {
        // No recommendation is read; this only prepares the fixed source.
        preparePlayer();
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mPlayer != null && mPlayer.isPlaying(); // isPlaying means Running really (not paused)
        } catch (IllegalStateException e) {
            isPlaying = false;
        }

        return isPlaying;
    }

    public boolean isPaused() {
        boolean isPaused = false;
        try {
            isPaused = mPlayer != null && mPlayer.isPaused();
        } catch (IllegalStateException e) {
            isPaused = false;
        }

        return isPaused;
    }

    public void play() {

        // Set before anything else so that onPrepared and onStartCommand see that playback is
        // wanted even while preparation is still running.
        mTryingToPlay = true;

        if (!isPlaying()) {
            // A prepared or paused player starts at once; any other player is prepared first, and
            // an already playing player is left alone.
            if (!mPlayer.isPrepared() && !mPlayer.isPaused()) {   //not prepared and not paused
                preparePlayer();
            } else {
                startPlayer();
            }
        }
    }

    public void pause() {
        mTryingToPlay = false;

        // Locks are released and the foreground state is dropped without removing the
        // notification, so it can be dismissed while paused.
        setCPUandWifiLocked(false);

        stopForeground(false);

        mPlayer.pause();
        if (mClient != null) {
            mClient.onPlaybackPause();
        }

        if (mRemoteControlClient != null) {
            // Keeps the lock-screen controls showing the paused state.
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }

        //if we don't have audio focus we lost it from another app, so let's get cleaned up
        if (mHoldingAudioFocus == false) {
            // This is reached after a permanent focus loss, because onAudioFocusChange calls
            // abandonAudioFocus before pause.
            stopSelf();
        }

        // The notification is reposted so that its button switches to Play.
        if (mUiIsShowing == false) {
            postNotification();
        }
    }

    public void skip() {
        // Skipping runs the same path as natural completion, so it also marks onboarding as played
        // and opens the home screen.
        onCompletion(mPlayer);
    }

    public void seekTo(int seekTime) {
        // canSeekBackward only checks that a player exists. A paused player resumes after the
        // seek.
        if (canSeekBackward()) {
            mPlayer.seekTo(seekTime);
            if (mPlayer.isPaused()) {
                play();
            }
        }
    }

    public void rewind() {
        int position = getCurrentPosition();
        // At 40,000 ms this seeks to 25,000 ms; at 10,000 ms the target of -5,000 is passed to the
        // player unchanged.
        seekTo(position - 15000);
    }

    public void setClient(INPROnBoardPlayerServiceClient client) {
        // A newly set client gets its media controls refreshed at once; null is accepted and
        // silences callbacks.
        mClient = client;
        updateSkipScrub();
    }

    // --- MediaPlayer.OnBufferingUpdateListener ----

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mBufferPercent != 100) {  //don't tell client more buffering if done
            if (mClient != null) {
                mClient.onBufferPlayerStart(percent);
            }
        } else {
            // Once an earlier update reported 100, each further update posts a check to the
            // delivery handler instead of forwarding the percent.
            mPreparedHander.sendEmptyMessage(1);
        }
        // Stored after the check, so the update that reports 100 is still forwarded. For example,
        // updates of 40, 100 and 100 reach the client as 40 and 100, and the third one triggers
        // the handler.
        mBufferPercent = percent;
    }

    // --- MediaPlayer.OnCompletionListener ----

    @Override
    public void onCompletion(MediaPlayer onBoardMediaPlayer) {
        // Saved first, so that both skip and natural completion record onboarding as played before
        // anything else can fail.
        PreferenceUtils.saveOnBoardPlayed(this);

        mPlayer.stop();
        setCPUandWifiLocked(false);

        stopForeground(true);

        if (mClient != null) {
            mClient.onPlaybackComplete();
        }

        // The home screen is opened before the service stops; onDestroy then releases the player
        // and the locks.
        launchFlow();
        stopSelf();
    }

    private void launchFlow() {
        Intent i = new Intent(this, HomeActivity.class);
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("shouldAutoPlay", true);
        startActivity(i);
    }

    // --- MediaPlayer.onErrorListener ----

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Called by the player and also directly from preparePlayer when prepareAsync throws.
        Log.w(TAG, "MediaPlayer.onError " + what + " extra: " + extra);
        if (mClient != null) {
            mClient.onError();
        }

        // Returning true tells the player that the error was handled. Returning false, on the
        // third error, makes the player call onCompletion, which finishes onboarding.
        boolean shouldRetry = ++mRetryCount < ERROR_RETRY_LIMIT;

        //This case is semi-special because the old mediaPlayer is still handling the old media source,
        //so we need to reinitialize/reset it.
        mOnErrorTask = new OnErrorTask(shouldRetry);
        // Runs once per error; only the newest task is kept for cancellation in onDestroy.
        mOnErrorTask.execute();

        return shouldRetry;
    }

    /**
     * Resets the player on a background thread, then on the main thread prepares again only while
     * retries remain.
     */
    private class OnErrorTask extends AsyncTask<Void, Void, Void> {
        private boolean mShouldRetry;

        public OnErrorTask (boolean shouldRetry) {
            mShouldRetry = shouldRetry;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mPlayer.reset();
            } catch (IllegalStateException e) { //player has been messed up
                mPlayer.release();
                // The replacement player must get the same five listeners as in onCreate, or its
                // callbacks would be lost.
                mPlayer = null;

                mPlayer = new NPRMediaPlayer();
                mPlayer.setOnBufferingUpdateListener(NPROnBoardPlayerService.this);
                mPlayer.setOnErrorListener(NPROnBoardPlayerService.this);
                mPlayer.setOnInfoListener(NPROnBoardPlayerService.this);
                mPlayer.setOnPreparedListener(NPROnBoardPlayerService.this);
                mPlayer.setOnCompletionListener(NPROnBoardPlayerService.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (mShouldRetry) {
                // Re-preparing also resets the player and tells the client that buffering has
                // restarted.
                preparePlayer();
            }
        }
    }

    // --- MediaPlayer.onInfoListener ----

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // No info event is handled, so the player goes on with its default behavior.
        return false;
    }

    // --- MediaPlayer.OnPreparedListener ----

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The delivery loop starts only when playback is wanted, so a paused preparation does not
        // notify the client.
        if (mTryingToPlay) {
            mPreparedHander.sendEmptyMessage(1);
        }
    }

    public boolean isPrepared() {
        // Asking while the player is not ready clears the delivered flag and restarts the loop, so
        // the client later gets exactly one onBufferPlayerComplete.
        if (!mPlayer.isPrepared()) {
            mPreparedDelivered = false;
            mPreparedHander.sendEmptyMessage(1);
        }
        return mPlayer.isPrepared();
    }

    /**
     * Polls every 100 ms to deliver the prepared event to the client once.
     * Message 1 checks and delivers, message 0 clears pending checks.
     */
    private boolean mPreparedDelivered = false;
    /**
     * Handler that delivers onBufferPlayerComplete to the client at most once per round. Message 1
     * checks and, if a client is set, the player is prepared and nothing was delivered yet, delivers and switches the next
     * tick to code 0. Message 0 clears both queued codes and then still reposts itself, so the
     * loop keeps ticking every 100 ms until onDestroy removes codes 0 and 1.
     */
    private Handler mPreparedHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nextCode = msg.what;
            switch (msg.what) {
                case 0:
                    removeMessages(0);
                    removeMessages(1);
                    break;
                default:
                    // A started or paused player also counts as ready, so delivery still happens
                    // if the player moved past the prepared state before the tick.
                    if (!mPreparedDelivered && null != mClient && mPlayer != null
                            && (mPlayer.isPrepared() || mPlayer.isStarted() || mPlayer.isPaused())) {
                        mClient.onBufferPlayerComplete();
                        mPreparedDelivered = true;
                        nextCode = 0; // delivered, switch to clearing
                    }
                    break;
            }
            sendEmptyMessageDelayed(nextCode, 100);
        }
    };
    // -----------------------------

    private void startPlayer() {
        // getAudioFocus can block for up to AUDIO_FOCUS_WAIT_TIME; if focus is still denied,
        // nothing starts and the client is not told.
        if (getAudioFocus()) {

            if (mUiIsShowing == false) {
                postNotification();
            }

            // The CPU and Wi-Fi locks are taken before start so that streaming continues with the
            // screen off.
            setCPUandWifiLocked(true);

            mPlayer.start();
            if (mRemoteControlClient != null) {
                mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            if (mClient != null) {
                mClient.onPlaybackBegin();
            }
        }
    }

    /**
     * Uses the platform MediaStyle notification, which needs API 21; it is only called from
     * postNotification.
     */
    @TargetApi(21)
    private void postMediaStyleNotification() {


        Context ctx = getApplicationContext();

        if (ctx == null) {
            return;
        }

        // Also counts as playing while preparation is wanted, so the button shows Pause during
        // buffering.
        boolean isPlaying = isPlaying() || mTryingToPlay;

        //notification intent - take us to OnBoardActivity
        Intent notificationIntent = new Intent(this, OnBoardActivity.class);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        Intent rewindIntent = new Intent(this, NPROnBoardPlayerService.class);
        rewindIntent.setAction(SERVICE_PLAY_PREVIOUS);
        // Every service pending intent uses request code 0. Their different actions still keep
        // them apart, because the action is part of Intent equality.
        PendingIntent pendingRewindIntent = PendingIntent.getService(this, 0, rewindIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playPauseIntent = new Intent(this, NPROnBoardPlayerService.class);
        playPauseIntent.setAction(SERVICE_TOGGLE_PLAY);
        playPauseIntent.setPackage(getPackageName());
        PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 0, playPauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent skipIntent = new Intent(this, NPROnBoardPlayerService.class);
        skipIntent.setAction(SERVICE_PLAY_NEXT);
        PendingIntent pendingSkipIntent = PendingIntent.getService(this, 0, skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, NPROnBoardPlayerService.class);
        stopIntent.setAction(SERVICE_STOP);
        stopIntent.setPackage(getPackageName());
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Action rewindAction = new Notification.Action(R.drawable.ic_notif_rewind, "Rewind 15", pendingRewindIntent);
        // The icon and label are fixed when the notification is built, so the notification must be
        // reposted after every play or pause.
        Notification.Action playPauseAction = new Notification.Action(isPlaying ? R.drawable.ic_av_pause_sm_dark : R.drawable.ic_av_play_sm_dark,isPlaying? "Pause" : "Play" ,pendingPlayPauseIntent);
        Notification.Action skipAction = new Notification.Action(R.drawable.ic_notif_skip,"Skip",pendingSkipIntent);
        Notification.Action closeAction = new Notification.Action (R.drawable.ic_av_close_sm_dark, "Close", pendingStopIntent);

        Notification notif = new Notification.Builder(ctx)
                .setContentIntent(contentIntent)
                .setColor(getResources().getColor(R.color.blue_primary_button))
                .setSmallIcon(R.drawable.ic_status_notif)
                .setLargeIcon((Bitmap)null)
                .setContentTitle("Northwind One")
                .setContentText("Public Radio Made Personal")
                .setStyle(new Notification.MediaStyle()
                        .setShowActionsInCompactView(1,2,3))
                .addAction(rewindAction)
                .addAction(playPauseAction)
                .addAction(skipAction)
                .addAction(closeAction)
                .build();

        // Moves the service into the foreground and replaces any notification already shown with
        // the same id.
        startForeground(NOTIFICATION_ID, notif);
    }

    private void postNotification() {
        // On API 21 and above the MediaStyle path is used and the RemoteViews layouts below are
        // skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            postMediaStyleNotification();
            return;
        }


        Context ctx = getApplicationContext();

        if (ctx == null) {
            return;
        }

        boolean isPlaying = isPlaying() || mTryingToPlay;

        //notification intent - take us to OnBoardActivity
        Intent notificationIntent = new Intent(this, OnBoardActivity.class);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // This action only appears on wearables and opens the same activity as the notification
        // body.
        NotificationCompat.Action interestingAction= new NotificationCompat.Action.Builder(R.drawable.ic_microphone,
                "Interesting", contentIntent).build();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_status_notif);
        notificationBuilder.setContentIntent(contentIntent);
        // Ongoing, so the user cannot swipe the notification away; it can only be closed through
        // the Close button, which fires SERVICE_STOP.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.extend(new NotificationCompat.WearableExtender().addAction(interestingAction));


        Intent playPauseIntent = new Intent(this, NPROnBoardPlayerService.class);
        playPauseIntent.setAction(SERVICE_TOGGLE_PLAY);
        playPauseIntent.setPackage(getPackageName());
        PendingIntent pendingPlayPauseIntent = PendingIntent.getService(this, 0, playPauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent stopIntent = new Intent(this, NPROnBoardPlayerService.class);
        stopIntent.setAction(SERVICE_STOP);
        stopIntent.setPackage(getPackageName());
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The compact layout holds only play/pause and close; rewind and skip are wired into the
        // expanded layout.
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_controls);
        rv.setOnClickPendingIntent(R.id.playPauseView, pendingPlayPauseIntent);
        rv.setOnClickPendingIntent(R.id.removeView, pendingStopIntent);

        rv.setImageViewResource(R.id.iconView, R.drawable.ic_status_notif);
        rv.setTextViewText(R.id.titleView, "Northwind One");
        rv.setTextViewText(R.id.subTitleView, "Public Radio Made Personal");

        if (isPlaying) {
            rv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_pause_sm_dark);
        } else {
            rv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_play_sm_dark);
        }

        notificationBuilder.setContent(rv);

        Notification notification = notificationBuilder.build();

        // Expanded content views exist from API 16, so older devices get only the compact layout.
        if (Build.VERSION.SDK_INT >= 16) {


            Intent rewindIntent = new Intent(this, NPROnBoardPlayerService.class);
            rewindIntent.setAction(SERVICE_PLAY_PREVIOUS);
            PendingIntent pendingRewindIntent = PendingIntent.getService(this, 0, rewindIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent skipIntent = new Intent(this, NPROnBoardPlayerService.class);
            skipIntent.setAction(SERVICE_PLAY_NEXT);
            PendingIntent pendingSkipIntent = PendingIntent.getService(this, 0, skipIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            RemoteViews bigrv = new RemoteViews(getPackageName(), R.layout.notification_expanded);

            bigrv.setOnClickPendingIntent(R.id.rewindView, pendingRewindIntent);
            bigrv.setOnClickPendingIntent(R.id.playPauseView, pendingPlayPauseIntent);
            bigrv.setOnClickPendingIntent(R.id.skipView, pendingSkipIntent);
            bigrv.setOnClickPendingIntent(R.id.removeView, pendingStopIntent);

            bigrv.setImageViewResource(R.id.iconView, R.drawable.ic_status_notif);
            bigrv.setTextViewText(R.id.titleView, "Northwind One");
            bigrv.setTextViewText(R.id.subTitleView, "Public Radio Made Personal");

            if (isPlaying) {
                bigrv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_pause_sm_dark);
            } else {
                bigrv.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_play_sm_dark);
            }

            notification.bigContentView = bigrv;

        }

        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * A lock is created and acquired only when none is held, and released only when held, so
     * repeated calls in the same direction do not stack acquisitions. For example, locking twice
     * acquires once, and unlocking before any lock does nothing.
     */
    private void setCPUandWifiLocked (boolean lock) {
        Context ctx = getApplicationContext();
        PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
        WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
        if (lock) {
            if (mWakeLock == null || !mWakeLock.isHeld()) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                mWakeLock.acquire();
            }

            if (mWifiLock == null || !mWifiLock.isHeld()) {
                mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
                mWifiLock.acquire();
            }
        } else { // remove locks
            if (mWakeLock != null && mWakeLock.isHeld()) { // just in case we never acquired it
                mWakeLock.release();
            }

            if (mWifiLock != null && mWifiLock.isHeld()) { // just in case we never acquired it
                mWifiLock.release();
            }
        }
    }

    // OneMediaPlayerControl implementation

    @Override
    public void start() {
        play();
    }

    public int getDuration() {
        int duration = 0;
        try {
            if (isPlaying() || isPaused()) {
                duration = mPlayer.getDuration();
            } else { //nothing playing yet, report 1
                // A positive placeholder duration is reported while nothing is loaded, for example
                // during preparation.
                duration = 1;
            }
        } catch (IllegalStateException e) {
            //ignored, keep the default
        }

        return duration;
    }

    public int getCurrentPosition() {
        int position = 0;
        try {
            if (isPlaying() || isPaused()) {
                // The position is read only while the player is playing or paused; otherwise, or
                // when the player throws, 0 is returned.
                position = mPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException e) {
            //ignored, keep the default
        }

        return position;
    }


    public int getBufferPercentage() {
        return mBufferPercent;
    }

    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // True whenever a player exists; seekTo relies on this check.
        return mPlayer != null;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    public void skipToNext() {
        // Goes through the same completion path as skip.
        skip();
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    public boolean getAudioFocus() {
        // Tries twice, sleeping on the calling thread between tries. The rest of the method runs
        // only after a grant.
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        //on failure wait and try once more
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            SystemClock.sleep(AUDIO_FOCUS_WAIT_TIME);
            int result2 = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (result2 != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e(TAG, "Unable to get audio focus, so stop");
                return false;
            }
        }

        mHoldingAudioFocus = true;

        // The button receiver is registered on every successful focus request; abandonAudioFocus
        // unregisters it.
        mAudioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), AudioIntentReceiver.class.getName()));

        // The remote control client is created and registered only once per service, then reused.
        if (mRemoteControlClient == null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(new ComponentName(getPackageName(), AudioIntentReceiver.class.getName()));
            mRemoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, intent, 0));
            mAudioManager.registerRemoteControlClient(mRemoteControlClient);
        }

        if (mRemoteControlClient != null) {
            mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            // The position-update transport flag is included only from API 18.
            if (Build.VERSION.SDK_INT >= 18) {
                mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE);
            } else {
                mRemoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
            }


            if (mPlayer != null) {
                /*** Set metadata other than artwork on lockscreen ***/
                RemoteControlClient.MetadataEditor lsMetaData = mRemoteControlClient.editMetadata(false)
                        .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, 30000L)
                        .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, getString(R.string.app_name))
                        .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "Northwind")
                        .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, "Public Radio Made Personal")
                        .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, mPlayer.getDuration());
                lsMetaData.apply();
            }
            mAudioManager.registerRemoteControlClient(mRemoteControlClient);
        }

        return true;
    }

    public void abandonAudioFocus() {
        // The flag is cleared before focus is abandoned, so a pause that follows sees the service
        // as no longer holding focus.
        mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), AudioIntentReceiver.class.getName()));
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
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    Log.v(TAG, "Audio focus lost - ducking");
                    mIsDucking = true;
                    // Volume drops to a quarter only if audio is playing; the gain case restores
                    // full volume.
                    mPlayer.setVolume(.25f, .25f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlaying()) {
                    Log.v(TAG, "Audio focus lost");

                    // Focus is abandoned before pause, so pause then finds no focus and stops the
                    // service.
                    abandonAudioFocus();

                    pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    Log.v(TAG, "Audio focus lost transient - pausing");
                    pause();
                    // pause clears mTryingToPlay, so it is set again here to let the gain case
                    // resume, because focus is still held after a transient loss.
                    mTryingToPlay = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mIsDucking) {
                    Log.v(TAG, "Audio focus gain - stop ducking");
                    mIsDucking = false;
                    mPlayer.setVolume(1.0f, 1.0f);
                }

                //start again if we were playing before
                if (mHoldingAudioFocus && mTryingToPlay) {
                    play();
                }
                break;
        }
    }

    // Loads the artwork in the background and sets it on the lock screen
    private void updateLockScreenImage(final Recommendation rec) {
        if (rec != null) {
            // The image may be downloaded from the network, so it is fetched off the main thread.
            // It is applied only if a remote control client exists when the thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mRemoteControlClient != null) {
                        try {
                            Bitmap bm = getBitmapForLockScreen(rec);
                            if (bm != null) {
                                mRemoteControlClient.editMetadata(false)
                                        .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bm)
                                        .apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns null for a null recommendation, a malformed URL or a failed download, so the caller
     * sets no artwork. Without a URL, it decodes a bundled drawable.
     */
    private Bitmap getBitmapForLockScreen (Recommendation rec) {
        Bitmap bitmap = null;

        if (rec == null) {
            return bitmap;
        }

        if (rec.getPreferredLockScreenImageURL() == null) {
            if (Build.VERSION.SDK_INT > 18) {
                bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_wear_default);
            } else {
                bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_wear_default);
            }
        } else {
            URL imgUrl = null;
            Uri imgUri = Uri.parse(rec.getPreferredLockScreenImageURL());
            try {
                imgUrl = new URL(imgUri.toString());
            } catch (MalformedURLException e) {
                LogUtils.LOGE(TAG, "Failed to get the url for images", e);
            }
            if (imgUrl != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(imgUrl.openStream());
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "Failed to decoded a bitmap for url: " + imgUrl, e);
                }
            }
        }

        return bitmap;
    }

    private void getAccount() {
        // Runs only once per service. An existing account of the app's type means nothing is sent.
        if (!mFetchingAccount) {
            mFetchingAccount = true;
            final AccountManager am = AccountManager.get(getBaseContext());
            final Account[] accounts = am
                    .getAccountsByType("org.peltalia");

            // A temporary login is created only when no account of type org.peltalia exists yet.
            if (accounts.length == 0) {

                //No login exists yet, so create a temporary one

                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(this);
                }

                String nprTempLoginUrl = "https://api.radio-service.example/identity/v1/login/temporary?token=YOUR_TEMP_LOGIN_TOKEN&platform=ANDROID";

                // A POST that creates a temporary login; its listeners run on the main thread.
                StringRequest nprLoginRequest = new StringRequest(Request.Method.POST, nprTempLoginUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, "Northwind login response received");

                                try {
                                    // A response that cannot be parsed is logged and otherwise
                                    // ignored, leaving no account.
                                    User nprUser = new User(response);
                                    // Without a user id nothing is stored, so a later service
                                    // start will request a login again.
                                    if (nprUser.getUserId() != null) {
                                        PreferenceUtils.saveLoginType(NPROnBoardPlayerService.this, PreferenceUtils.LoginType.NPR_TEMP);
                                        nprUser.writeToDatabase(getContentResolver());
                                        Bundle accountData = new Bundle();
                                        accountData.putString(AccountManager.KEY_ACCOUNT_NAME, "TEMP_LOGIN");
                                        accountData.putString(AccountManager.KEY_ACCOUNT_TYPE, "org.peltalia");
                                        accountData.putString(AccountManager.KEY_AUTHTOKEN, nprUser.getAuthToken());
                                        accountData.putString("NPR_USER_ID", nprUser.getUserId());

                                        Account account = new Account("TEMP_LOGIN", "org.peltalia");
                                        PreferenceUtils.saveLoginType(NPROnBoardPlayerService.this, PreferenceUtils.LoginType.NPR_TEMP);
                                        PreferenceUtils.saveTempSessionTimeStamp(NPROnBoardPlayerService.this);
                                        Bundle extras = new Bundle();
                                        extras.putString("NPR_USER_ID", nprUser.getUserId());
                                        // The account has no password; its user id goes in the
                                        // extras, and its auth token is stored under the CARBON
                                        // token type.
                                        am.addAccountExplicitly(account, null, extras);
                                        am.setAuthToken(account, "CARBON", nprUser.getAuthToken());
                                        if (account != null) {
                                            Bundle settingsBundle = new Bundle();
                                            settingsBundle.putBoolean(
                                                    ContentResolver.SYNC_EXTRAS_MANUAL, true);
                                            settingsBundle.putBoolean(
                                                    ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                                            settingsBundle.putInt("ListeningHandlingServiceAction",
                                                    11);
                                            // Requests an expedited manual sync for the new
                                            // account on the app's provider, passing the service
                                            // action extra through unchanged.
                                            ContentResolver.requestSync(account,
                                                    "org.peltalia.carbonservices.provider",
                                                    settingsBundle);
                                        }


                                    } else {
                                        Log.e(TAG, "No userId found in response");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                try {
                                    // Only an error that carries a response body is logged,
                                    // decoded as UTF-8; an error without one is dropped silently.
                                    if (volleyError != null && volleyError.networkResponse != null) {
                                        String json = new String(volleyError.networkResponse.data, "utf-8");
                                        Log.e(TAG, "Northwind Login error body: " + json);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // Retries beyond this policy are not made; on failure the service simply runs
                // without an account.
                nprLoginRequest.setRetryPolicy(Constant.defaultRetryPolicy());
                mRequestQueue.add(nprLoginRequest);


            }
        }

    }
}
