/*
 * Hosts the app's main screen: a three-page carousel of history, now-playing and upcoming
 * fragments, a navigation drawer, animated toolbar action buttons, a media controller and a
 * blurred scrim drawn over the content. onCreate builds the views and a Cast callback object, and
 * onResume either fetches an account through AccountManager or posts mPlaybackLocationRunnable.
 * That runnable binds the local player service, or switches to the Cast device when one is
 * connected. onNPRServiceConnected then attaches the media controller and may start playback. The
 * flags mShouldPlayOnConnect and mShouldPlayAfterReload carry a request to play across these
 * asynchronous steps. While casting, remote metadata updates run matchCastingStory, and
 * castCurrentFlow loads the local queue onto the device.
 */
package org.peltalia.one;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.accounts.OperationCanceledException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.media.MediaRouter;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.BaseCastManager;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.AnimatedDialogFragment;
import org.peltalia.carbonservices.CarbonAuthenticatorActivity;
import org.peltalia.carbonservices.RecommendationServer;
import org.peltalia.carbonservices.controls.CarbonTypefaceSpan;
import org.peltalia.carbonservices.provider.CarbonDataContract;
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Link;
import org.peltalia.data.models.Recommendation;
import org.peltalia.data.models.Station;
import org.peltalia.data.models.User;
import org.peltalia.one.app.NPRServiceConnection;
import org.peltalia.one.app.OneActionBarDrawerToggle;
import org.peltalia.one.player.NPRPlayerService;
import org.peltalia.one.ui.HistoryContainerFragment;
import org.peltalia.one.ui.NewSearchHotnessActivity;
import org.peltalia.one.ui.NowPlayingContainerFragment;
import org.peltalia.one.ui.SleepTimerFragment;
import org.peltalia.one.ui.SuggestionsFragment;
import org.peltalia.one.ui.UpcomingContainerFragment;
import org.peltalia.one.ui.view.ShareDialog;
import org.peltalia.one.ui.view.SlidingTabLayout;
import org.peltalia.one.ui.widget.DrawerAdapter;
import org.peltalia.one.ui.widget.OneMediaController;
import org.peltalia.util.DrawUtils;
import org.peltalia.util.IHomeCastCallbacks;
import org.peltalia.util.NPRCastController;
import org.peltalia.util.NPRCastUtils;

/**
 * HomeActivity is the Activity that contains all of the sub Fragments and
 * various helpers. This is also the primary account manager.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, IHomeCallback,
        NPRServiceConnection.IServiceConnection,
        NPRPlayerService.ISleepTimerCallback,
        IHomeCastCallbacks, OneActionBarDrawerToggle.ActivityDelegate {
    public static final String TAG = HomeActivity.class.getName();
    /**
     * Keys shared with other screens: RECOMMENDATION and STATION are intent extras read in
     * checkForExtras and onNewIntent, while SUGGESTION and SLEEP_TIMER are the fragment-manager
     * tags for the dialogs this activity shows.
     */
    public static final String RECOMMENDATION = "RECOMMENDATION";
    public static final String SUGGESTION = "SUGGESTION";
    public static final String STATION = "STATION";
    public static final String SLEEP_TIMER = "SLEEP_TIMER";

    public static final int HISTORY_LOADER = 1;
    public static final int NOW_PLAYING_LOADER = 2;
    public static final int UPCOMING_LOADER = 3;

    private static final float sScaleFactor = 0.05f; // 5% scale for scrim animation
    /**
     * One step of 100 ms. It separates each action button in the staggered menu animation, and it
     * is also the delay before mPlaybackLocationRunnable runs after an account becomes available.
     */
    private static final long ANIMATION_DELAY_INTERVAL = 100;
    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState; HAS_SHOWCASE_CAST is instead
     * a persisted preference key that lasts across launches.
     */
    private static final String NOW_PLAYING_CONTAINER_FRAGMENT = "NowPlayingContainerFragment";
    private static final String KEY_CASTING = "IS_CASTING";
    private static final String KEY_CASTING_WHO = "KEY_WHO_CASTING";
    private static final String KEY_CASTING_ROUTE = "KEY_ROUTE_CASTING";
    private static final String KEY_SHOWCASING_CAST = "isShowcasingCast";
    public static final String HAS_SHOWCASE_CAST = "CAST_SHOWCASE";

    private AccountManager mAccountManager;
    private Account mAccount;
    /**
     * Guards against starting a second getAuthTokenByFeatures request. It is set when a fetch
     * begins and cleared in the fetch callback and in onStop.
     */
    private boolean mFetchingAccount = false;
    /**
     * Replaced whenever the account changes (onCreate, the user ContentObserver, the token
     * callback), so other code must read the field each time rather than hold an older instance.
     */
    private RecommendationServer mRecommendationServer;
    /**
     * Set only while the player service is bound (onNPRServiceConnected) and nulled on disconnect,
     * so every use below checks it for null first.
     */
    private NPRPlayerService mPlayerService;
    /**
     * Created lazily by bindToService and dropped in onStop, so the next bind after a stop builds
     * a fresh connection.
     */
    private NPRServiceConnection mNPRServiceConnection = null;
    private ListView mDrawerList;
    private DrawerAdapter mDrawerAdapter;
    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    /**
     * Full-screen ImageView that shows the blurred snapshot of mContentView; the blur methods fade
     * it against the content.
     */
    private ImageView mDrawerScrim;
    /**
     * Passed back into DrawUtils.drawViewToBitmap on each scrim refresh and replaced by what that
     * call returns.
     */
    private Bitmap mScrimBitmap;
    /**
     * Anchor for the media controller's views; cleanUp empties it when the controller is torn
     * down.
     */
    private FrameLayout mControls;
    /**
     * The three carousel fragments are created on first request by their getters, and the adapter
     * hands out these same instances.
     */
    private HistoryContainerFragment mHistoryContainerFragment;
    private NowPlayingContainerFragment mNowPlayingContainerFragment;
    private UpcomingContainerFragment mUpcomingContainerFragment;
    private CarouselPagerAdapter mPagerAdapter;

    /**
     * Per-instance page titles. Index 1 is switched between "Now Playing" and "Now Casting" by
     * updatePlaybackLocation, and the adapter and the landscape subtitle read the array each time.
     */
    private CharSequence[] mTabNames = {"History", "Now Playing", "Coming Up"};

    private OneMediaController mMediaController;
    private OneActionBarDrawerToggle mDrawerToggle;
    private View mContentView;
    /**
     * Rebuilt on every onCreateOptionsMenu; setShareIntent gives it the active recommendation, and
     * its isShareable result decides whether the share button shows.
     */
    private ShareDialog mShareDialog;
    /**
     * Registered in onResume and unregistered in onPause. When the users table changes it rebuilds
     * the server and rebinds the service.
     */
    private ContentObserver mUserObserver;
    /**
     * Set when the user cancels the account prompt; the next onResume with no account then
     * finishes the activity instead of asking again.
     */
    private boolean mBackFinish;
    /**
     * Deep-link targets held until an account exists. The token callback or
     * mPlaybackLocationRunnable consumes them and then nulls them.
     */
    private String mStashedMediaId;
    private Recommendation mStashedRec;

    private ImageButton mSleepTimerIb;
    private ImageButton mSearchIb;
    private ImageButton mShareIb;

    private MenuItem mTimerMenuItem;
    private MenuItem mShareMenuItem;

    // Cast variables
    public enum PlaybackLocation {
        LOCAL,
        GOOGLE_CAST
    }

    /**
     * Decides whether the media controller drives the local service or the Cast controller. It
     * survives recreation through KEY_CASTING.
     */
    private PlaybackLocation mPlaybackLocation = PlaybackLocation.LOCAL;
    /**
     * Together these choose the start action in onNPRServiceConnected. With both true it reloads
     * the active item and plays. With only mShouldPlayOnConnect true it calls skip().
     */
    private boolean mShouldPlayOnConnect;
    private boolean mShouldPlayAfterReload;
    private VideoCastManager mCastManager;
    private MenuItem mMediaRouteMenuItem;
    private NPRCastController mCastController;
    private IVideoCastConsumer mCastConsumer;
    private View mDrawerToggleView;
    /**
     * Limits the Cast cling to one scheduling per activity instance; the HAS_SHOWCASE_CAST
     * preference limits it across launches.
     */
    private boolean mShownCast = false;
    /**
     * Holds only the most recent match task, so onDestroy cancels that one alone.
     */
    private MatchCastStoryTask mCastStoryTask;
    /**
     * Label and device name shown in the controls while casting, such as "Connecting to:" and the
     * device's friendly name. They are saved across recreation.
     */
    private String mCastingWho;
    private String mCastingRoute;
    /**
     * When true, blurView ignores drawer slide progress, so the blur stays while a dialog opened
     * from the drawer is on screen. exitBlur clears it.
     */
    private boolean mHoldDownBlur;
    /**
     * Saved in instance state so that a rebuilt menu re-applies the cast cling.
     */
    private boolean mIsShowcasingCast = false;
    /**
     * Non-null only while a scroll is in progress. The page-change listener creates it once per
     * scroll and drops it when the page settles.
     */
    private CarouselPageTransformer mPageTransformer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the Play services availability check happens first,
        // before any layout work.
        BaseCastManager.checkGooglePlaySevices(this);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar no action bar is set up, and the drawer toggle below is built with a
        // null toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();

            // Hide, apply the typeface title, then show the ActionBar again
            actionBar.hide();
            // The custom typeface span covers the whole app name, from 0 to its length.
            SpannableString s = new SpannableString(getString(R.string.app_name));
            s.setSpan(new CarbonTypefaceSpan(this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);

            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // Kind of a hack, but if the up button exists in the Toolbar, give it a transition name
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && toolbar.getChildAt(2) instanceof ImageButton && ((ImageButton) toolbar.getChildAt(2)).getContentDescription().equals("Navigate up")) {
                // The "DrawerToggle" transition name is the one onProgramClicked pairs with this
                // view when it starts the detail screen.
                mDrawerToggleView = toolbar.getChildAt(2);
                mDrawerToggleView.setTransitionName("DrawerToggle");
            }
        }
        // Hardware volume keys adjust the music stream while this screen is in front. onKeyDown
        // intercepts them when a Cast device is connected.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mContentView = findViewById(R.id.content_frame);
        mCastManager = OneApplication.getCastManager(this);

        // -- Cast Callbacks
        mCastConsumer = new VideoCastConsumerImpl() {
            @Override
            public void onDisconnected() {
                super.onDisconnected();
                Log.d(TAG, "onDisconnected (VideoCastConsumerImpl");
                // Losing the Cast connection returns playback to the local service, and
                // updatePlaybackLocation rebinds it.
                updatePlaybackLocation(PlaybackLocation.LOCAL);
                Tracking.instance(HomeActivity.this).castConnectionChanged(false);
            }

            @Override
            public void onFailed(int resourceId, int statusCode) {
                Log.d(TAG, "onFailed resourceId: " + resourceId + " statusCode: " + statusCode);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.d(TAG, "onConnectionSuspended() was called with cause: " + cause);
            }

            @Override
            public void onConnectivityRecovered() {
                Log.d(TAG, "onConnectivityRecovered");
            }

            @Override
            public void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
                // showing the discovery dialog
                Tracking.instance(HomeActivity.this).setCastAvailable(true);
                // The cling is scheduled only if the preference has never been set and this
                // instance has not yet scheduled one. It runs a second later, and only if the
                // route button is visible by then.
                if (!Utils.getBooleanFromPreference(HomeActivity.this, HAS_SHOWCASE_CAST, false) // haven't shown this before
                        && !mShownCast) {
                    // Set before posting so that repeated device detections within the delay don't
                    // queue extra runnables.
                    mShownCast = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaRouteMenuItem.isVisible())
                                showCastCling();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onDeviceSelected(CastDevice device) {
                super.onDeviceSelected(device);
                Tracking.instance(HomeActivity.this).castConnectionChanged(true);
                if (mMediaController != null) {
                    // Temporary label while the session starts. updateCastMetaToControls replaces
                    // it once remote metadata is known.
                    mCastingWho = "Connecting to:";
                    mCastingRoute = device.getFriendlyName();
                    mMediaController.setCastIsBuffering(mCastingWho, mCastingRoute);
                }
            }

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata,
                                               String sessionId, boolean wasLaunched) {
                Log.d(TAG, "onApplicationConnected meta: " + appMetadata + " sessionId: " + sessionId + " wasLaunched: " + wasLaunched);
                super.onApplicationConnected(appMetadata, sessionId, wasLaunched);
                // Connection to the receiver application is the point where control switches to
                // the Cast controller.
                updatePlaybackLocation(PlaybackLocation.GOOGLE_CAST);
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
                Log.i(TAG, "onRemoteMediaPlayerMetadataUpdated");
                // Every remote metadata change tries to line up the cast story with the local
                // queue.
                matchCastingStory();
            }

            @Override
            public void onRemoteMediaPlayerStatusUpdated() {
                Log.i(TAG, "onRemoteMediaPlayerStatusUpdated");
                updateCastPlayerStatus();
            }

            @Override
            public void onDataMessageReceived(String message) {
                super.onDataMessageReceived(message);
                Log.i(TAG, "onDataMessageReceived " + message);
                // The raw message is handed to a background task that turns it into a rating URL
                // to sync.
                new PendCastRatingsAsyncTask().execute(message);
            }

            @Override
            public void onApplicationStatusChanged(String appStatus) {
                super.onApplicationStatusChanged(appStatus);
                // The receiver's home-screen status is treated the same way as a fresh connection
                // and shows "Connecting to:" with the current device name.
                if (appStatus != null && appStatus.equals("Chromecast Home Screen")) {
                    if (mMediaController != null) {
                        mCastingWho = "Connecting to:";
                        mCastingRoute = mCastManager.getDeviceName();
                        mMediaController.setCastIsBuffering(mCastingWho, mCastingRoute);
                    }
                }
                Log.w(TAG, "onApplicationStatusChanged " + appStatus);
            }
        };

        // Defaults before the launching intent is read; the shouldAutoPlay extra may set both play
        // flags next.
        mBackFinish = false;
        mShouldPlayOnConnect = false;
        mShouldPlayAfterReload = false;
        Crashlytics.start(this);

        // Both flags come from the one extra, so an auto-play launch reloads the active item and
        // plays when the service connects. The extra is removed so later reads of getIntent() no
        // longer see it.
        if (getIntent().hasExtra("shouldAutoPlay")) {
            mShouldPlayOnConnect = getIntent().getBooleanExtra("shouldAutoPlay", false);
            mShouldPlayAfterReload = getIntent().getBooleanExtra("shouldAutoPlay", false);
            getIntent().removeExtra("shouldAutoPlay");
        }

        // Built with mAccount, which is still null on a fresh instance. The token callback and the
        // user observer rebuild it once an account exists.
        mRecommendationServer = new RecommendationServer(this, mAccount);
        // Runs after the server exists, so a shared media id can be tried at once. It is stashed
        // instead if that throws.
        checkForExtras(getIntent());

        // Reuses the fragment instance the fragment manager restored, so that
        // getNowPlayingContainerFragment does not create a second one.
        if (savedInstanceState != null && savedInstanceState.containsKey(NOW_PLAYING_CONTAINER_FRAGMENT)) {
            mNowPlayingContainerFragment = (NowPlayingContainerFragment)
                    getSupportFragmentManager().getFragment(savedInstanceState, NOW_PLAYING_CONTAINER_FRAGMENT);
        }

        mPagerAdapter = new CarouselPagerAdapter(getSupportFragmentManager());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.drawer_scrim_white));
        // The toggle is the drawer's normal listener. logoutCurrentUser swaps in its own listener
        // for one close and then restores this one.
        mDrawerToggle = new OneActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.my_station_hint, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The adapter starts with no account and is given one later through setAccount.
        mDrawerAdapter = new DrawerAdapter(this, mAccount);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(mDrawerAdapter);
        mDrawerList.setOnItemClickListener(this);
        mDrawerScrim = (ImageView) findViewById(R.id.ivBlurScrim);
        mControls = (FrameLayout) findViewById(R.id.flPlayControls);
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.vpCarousel);
        mViewPager.setAdapter(mPagerAdapter);
        setSlidingTabLayout();
        // Page 1 is now playing; the carousel opens there rather than on history.
        mViewPager.setCurrentItem(1, true);

        updateAudioRouteDimension();

        // -- if they need to log in
        if (PreferenceUtils.shouldShowOnBoard(this)) {
            PreferenceUtils.saveLoginType(this, PreferenceUtils.LoginType.LOGGED_OUT);
            Intent onBoard = new Intent(this, OnBoardActivity.class);
            startActivity(onBoard);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            // end this activity, OnBoard takes over
            finish();
        }
    }

    private void updateAudioRouteDimension() {
        // Reports the playback route to analytics. Cast wins; otherwise the first match in the
        // order wired headset, Bluetooth A2DP, speakerphone is used, and the built-in speaker is
        // the fallback.
        if (mPlaybackLocation == PlaybackLocation.GOOGLE_CAST)
            Tracking.instance(this).setPlaybackLocation("ChromeCast");
        else {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am.isWiredHeadsetOn())
                Tracking.instance(this).setPlaybackLocation("Headphones");
            else if (am.isBluetoothA2dpOn())
                Tracking.instance(this).setPlaybackLocation("BluetoothA2DP");
            else if (am.isSpeakerphoneOn())
                Tracking.instance(this).setPlaybackLocation("BuiltInSpeaker");
            else
                Tracking.instance(this).setPlaybackLocation("BuiltInSpeaker");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first because invalidateOptionsMenu rebuilds the whole menu, and each rebuild
        // re-inflates and re-wires the action views.
        menu.clear();
        getMenuInflater().inflate(R.menu.options_menu, menu);
        final boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

        // The target scale is 0 (hidden) while the drawer is open and 1 while it is closed. Each
        // button starts at 1 - scale, so opening shrinks the buttons from 1 to 0 and closing grows
        // them from 0 to 1.
        final float scale = (drawerOpen) ? 0f : 1f;
        mShareMenuItem = menu.findItem(R.id.share);
        if (mShareMenuItem != null) {
            mShareIb = (ImageButton) mShareMenuItem.getActionView();
            mShareIb.setImageResource(R.drawable.ic_action_share);
            mShareIb.setColorFilter(getResources().getColor(R.color.blue_primary_button), PorterDuff.Mode.SRC_IN);
            mShareIb.setContentDescription(mShareMenuItem.getTitle());
            mShareIb.setLongClickable(true);
            mShareIb.setScaleX(1 - scale);
            mShareIb.setScaleY(1 - scale);

            // On the first build there is no dialog yet, so the item keeps its inflated visibility
            // until setShareIntent settles it.
            if (mShareDialog != null) mShareMenuItem.setVisible(mShareDialog.isShareable());
            mShareIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share dialog gets the current playback position, so the share can
                    // include how far into the story the listener is.
                    if (mPlayerService != null) mShareDialog.setElapsed(mPlayerService.getCurrentPosition());
                    mShareDialog.showShareDialog();
                }
            });
            // A new dialog is created on each menu build and immediately given the active
            // recommendation.
            mShareDialog = new ShareDialog(this, getLayoutInflater());
            if (mRecommendationServer != null) setShareIntent(mRecommendationServer.getActiveRecommendation());
        }
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        if (searchMenuItem != null) {
            mSearchIb = (ImageButton) searchMenuItem.getActionView();
            mSearchIb.setImageResource(R.drawable.ic_action_search);
            mSearchIb.setContentDescription(searchMenuItem.getTitle());
            mSearchIb.setLongClickable(true);
            mSearchIb.setScaleX(1 - scale);
            mSearchIb.setScaleY(1 - scale);
            mSearchIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent searchIntent = new Intent(HomeActivity.this, NewSearchHotnessActivity.class);
                    // The search screen gets the current account, which may be null before login
                    // finishes.
                    searchIntent.putExtra("NPR_ACCOUNT", mAccount);
                    startActivity(searchIntent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
        }

        mTimerMenuItem = menu.findItem(R.id.sleep_timer);
        if (mTimerMenuItem != null) {
            mSleepTimerIb = (ImageButton) mTimerMenuItem.getActionView();
            mSleepTimerIb.setImageResource(R.drawable.ic_nav_sleep);
            mSleepTimerIb.setContentDescription(mTimerMenuItem.getTitle());
            mSleepTimerIb.setLongClickable(true);
            mSleepTimerIb.setScaleX(1 - scale);
            mSleepTimerIb.setScaleY(1 - scale);
            // The timer button shows only while the service reports a non-zero time left before
            // sleep.
            mTimerMenuItem.setVisible(mPlayerService != null && mPlayerService.willSleepAfterMilliseconds() != 0);
            mSleepTimerIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sleep timer dialog with the service's current selection, or 0 when
                    // there is no service, and with the button's bounds on screen.
                    SleepTimerFragment sleepTimerFragment =
                            SleepTimerFragment.newInstance(mPlayerService != null ?
                                            mPlayerService.getSleepTimerSelectedItem() : 0,
                                    view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    sleepTimerFragment.show(getSupportFragmentManager(), SLEEP_TIMER);
                }
            });
        }

        // The cast manager adds the route button into the inflated menu item. Its action view is
        // scaled and animated like the other buttons.
        mMediaRouteMenuItem = mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        // Start the route button at the inverse of its target scale
        if (mMediaRouteMenuItem.getActionView() != null) {
            mMediaRouteMenuItem.getActionView().setScaleX(1 - scale);
            mMediaRouteMenuItem.getActionView().setScaleY(1 - scale);
        }

        // Re-applies the cling after a rebuild, for example after a restore with
        // KEY_SHOWCASING_CAST true.
        if (mIsShowcasingCast) showCastCling();

        // Staggered animation of the visible action items
        final AnticipateOvershootInterpolator interp = new AnticipateOvershootInterpolator();
        // The array order fixes the indices used below: 0 timer, 1 route, 2 share, 3 search.
        // Example with all four visible and the drawer closing: delays are timer 300, route 200,
        // share 100, search 0 ms.
        final long[] delays = getActionItemDelays(!drawerOpen, new boolean[]{
                mTimerMenuItem.isVisible(),
                mMediaRouteMenuItem.isVisible(),
                mShareMenuItem.isVisible(),
                searchMenuItem != null && searchMenuItem.isVisible()
        });

        if (mSleepTimerIb != null) {
            mSleepTimerIb.animate().scaleX(scale).scaleY(scale).setInterpolator(interp).setStartDelay(delays[0])
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Enabled state changes when each animation starts, so a button
                            // shrinking away stops taking taps right away.
                            mSleepTimerIb.setEnabled(!drawerOpen);
                        }
                    });
        }


        if (mMediaRouteMenuItem.getActionView() != null) {
            mMediaRouteMenuItem.getActionView().animate().scaleX(scale).scaleY(scale).setInterpolator(interp).setStartDelay(delays[1]).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mMediaRouteMenuItem.getActionView().setEnabled(!drawerOpen);
                }
            });
        }

        if (mShareIb != null) {
            mShareIb.animate().scaleX(scale).scaleY(scale).setInterpolator(interp).setStartDelay(delays[2]).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mShareIb.setEnabled(!drawerOpen);
                }
            });
        }

        if (mSearchIb != null) {
            mSearchIb.animate().scaleX(scale).scaleY(scale).setInterpolator(interp).setStartDelay(delays[3]).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mSearchIb.setEnabled(!drawerOpen);
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Action Bar Icons
        if (item.getItemId() == R.id.share) {
            // Opening the share dialog does not return early, so the item still falls through to
            // the super call.
            if (mPlayerService != null) mShareDialog.setElapsed(mPlayerService.getCurrentPosition());
            mShareDialog.showShareDialog();
        } else if (item.getItemId() == R.id.search) {
            Intent searchIntent = new Intent(HomeActivity.this, SearchActivity.class);
            searchIntent.putExtra("NPR_ACCOUNT", mAccount);
            startActivity(searchIntent);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent " + intent);
        // The branches are exclusive in this order: an auto-play extra, then a station change,
        // then a search result. checkForExtras still runs after any of them.
        if (intent.hasExtra("shouldAutoPlay")) {
            mShouldPlayOnConnect = intent.getBooleanExtra("shouldAutoPlay", false);
            mShouldPlayAfterReload = intent.getBooleanExtra("shouldAutoPlay", false);
        } else if (intent.hasExtra(STATION)) {
            // Local playback is paused before the station switch. mShouldPlayAfterReload makes the
            // next active-recommendation change start playback again.
            if (mPlayerService != null && mPlayerService.isPlaying()) mPlayerService.pause();
            mShouldPlayAfterReload = true;
            moveToNowPlaying();
            Station station = intent.getParcelableExtra(STATION);
            if (station != null) {
                // Asks for a manual, expedited sync on the carbonservices provider for the current
                // account, carrying the station's org id and name plus the action code as given.
                Bundle settingsBundle = new Bundle();
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                settingsBundle.putInt("ListeningHandlingServiceAction", 14);
                settingsBundle.putString("STATION_ORG_ID", station.getOrgId());
                settingsBundle.putString("STATION_NAME", station.getName());
                ContentResolver.requestSync(mAccount, "org.peltalia.carbonservices.provider", settingsBundle);
                Tracking.instance(this).completeStationChange(station.getCallLetters());
            }
        } else if (intent.hasExtra("SEARCH_RESULT")) {
            // A search result extra is only tracked here: one event when results came back and
            // another when none did, both with the search text.
            if (intent.getStringExtra("SEARCH_RESULT").equals("SEARCH_HAS_RESULTS"))
                Tracking.instance(this).searchResultsExit(intent.getStringExtra("SEARCH_TEXT"));
            else if (intent.getStringExtra("SEARCH_RESULT").equals("SEARCH_NO_RESULTS"))
                Tracking.instance(this).searchResultNone(intent.getStringExtra("SEARCH_TEXT"));
        }
        checkForExtras(intent);
        // Clears the stored intent so its extras are not handled a second time through
        // getIntent().
        setIntent(null);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Playback location is restored only when the key was saved; the cast labels are read back
        // only for the cast case.
        if (savedInstanceState.containsKey(KEY_CASTING)) {
            if (savedInstanceState.getBoolean(KEY_CASTING)) {
                mPlaybackLocation = PlaybackLocation.GOOGLE_CAST;
                Log.d(TAG, "onRestoreInstanceState to GOOGLE_CAST");
                if (savedInstanceState.containsKey(KEY_CASTING_WHO))
                    mCastingWho = savedInstanceState.getString(KEY_CASTING_WHO);
                if (savedInstanceState.containsKey(KEY_CASTING_ROUTE))
                    mCastingRoute = savedInstanceState.getString(KEY_CASTING_ROUTE);
            } else {
                mPlaybackLocation = PlaybackLocation.LOCAL;
                Log.d(TAG, "onRestoreInstanceState to LOCAL");
            }
        }
        mIsShowcasingCast = savedInstanceState.getBoolean(KEY_SHOWCASING_CAST, false);
    }

    @Override
    protected void onResume() {
        // Fetched again because the application may hand back a different manager after a pause.
        mCastManager = OneApplication.getCastManager(this);
        if (mCastManager != null) {
            // Paired with the decrement and removal in cleanUp, so the cast manager counts this
            // screen as visible only between onResume and onPause.
            mCastManager.addVideoCastConsumer(mCastConsumer);
            mCastManager.incrementUiCounter();
        }
        if (mPlayerService != null) mPlayerService.setUiShowing(true);
        super.onResume();
        Log.i(TAG, "onResume playback target: " + mPlaybackLocation);
        // -- only attempt to login if OnBoard is over
        if (!PreferenceUtils.shouldShowOnBoard(this)) {
            // With no account there are three cases: if the prompt was cancelled earlier, finish;
            // if a fetch is running, wait for it; otherwise start one.
            if (mAccount == null) {
                Log.i(TAG, "Account is null");
                if (!mBackFinish) {
                    if (!mFetchingAccount) getTokenForAccountCreateIfNeeded("org.peltalia", "CARBON");
                } else {
                    finish();
                }
            } else {
                // With an account already present, playback setup is delayed by
                // ANIMATION_DELAY_INTERVAL (100 ms), the same as after a token fetch.
                Handler handler = new Handler();
                handler.postDelayed(mPlaybackLocationRunnable, ANIMATION_DELAY_INTERVAL);
                checkForStaleRecommendations();
            }
            // A new observer is made on every resume. The true argument also reports changes under
            // descendant URIs of the users table.
            mUserObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    mRecommendationServer = new RecommendationServer(HomeActivity.this, mAccount);
                    mDrawerAdapter.setAccount(mAccount);
                    bindToService();
                }
            };
            getContentResolver().registerContentObserver(CarbonDataContract.Users.CONTENT_URI, true, mUserObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The UI counter and consumer are released first, then the observer, so the user table no
        // longer drives rebinding while paused.
        cleanUp();
        if (mUserObserver != null) getContentResolver().unregisterContentObserver(mUserObserver);
    }

    private void cleanUp() {
        // Undoes onResume's registration and tears down the media controller. The controller is
        // rebuilt by the next service connection or switch to Cast. logoutCurrentUser calls this
        // too.
        mCastManager.decrementUiCounter();
        Log.i(TAG, "decrementUiCounter");
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        if (mPlayerService != null) mPlayerService.setUiShowing(false);
        if (mMediaController != null) {
            Log.d(TAG, "tearing down MediaController");
            // The service's client is detached before the controller is torn down, so the service
            // holds no reference to the dead controller.
            if (mPlayerService != null) mPlayerService.setClient(null);
            mMediaController.tearDown();
            mMediaController = null;
            mControls.removeAllViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CASTING, mPlaybackLocation != PlaybackLocation.LOCAL);
        outState.putBoolean(KEY_SHOWCASING_CAST, mIsShowcasingCast);
        super.onSaveInstanceState(outState);

        // The fragment is stored under NOW_PLAYING_CONTAINER_FRAGMENT so onCreate can get the same
        // instance back. The cast labels go under their own keys for onRestoreInstanceState.
        if (mNowPlayingContainerFragment != null)
            getSupportFragmentManager().putFragment(outState, NOW_PLAYING_CONTAINER_FRAGMENT, mNowPlayingContainerFragment);

        outState.putBoolean(KEY_CASTING, mPlaybackLocation == PlaybackLocation.GOOGLE_CAST);
        outState.putString(KEY_CASTING_WHO, mCastingWho);
        outState.putString(KEY_CASTING_ROUTE, mCastingRoute);
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        // Clears the fetch guard so the next onResume can start a new account request even if the
        // last one never reported back.
        mFetchingAccount = false;
        if (mNPRServiceConnection != null) {
            // The connection is dropped rather than kept, so bindToService after the restart
            // creates a new NPRServiceConnection.
            mNPRServiceConnection.disconnect();
            mNPRServiceConnection = null;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (mCastManager != null) mCastManager.clearContext(this);
        // Stops a pending cast-story match from delivering results to a destroyed activity.
        if (mCastStoryTask != null) mCastStoryTask.cancel(true);
        super.onDestroy();
    }

    // -- Cast Overrides

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // While a Cast device is connected, volume keys move the device volume by 0.05 per press
        // and are consumed. Every other key, and all keys when not connected, go to the default
        // handling.
        if (mCastManager != null && mCastManager.isConnected()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    changeVolume(0.05);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    changeVolume(-0.05);
                    isHandled = true;
                    break;
                default:
                    isHandled = super.onKeyDown(keyCode, event);
                    break;
            }
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    /***
     * Handling the Cast specific volume setting
     *
     * @param volumeIncrement amount to change the cast device volume by
     */
    private void changeVolume(double volumeIncrement) {
        // Exceptions from the cast manager are logged and ignored, so a failed volume change
        // leaves the key handled.
        if (mCastManager == null) return;
        try {
            mCastManager.incrementVolume(volumeIncrement);
        } catch (Exception e) {
            Log.e(TAG, "onVolumeChange() Failed to change volume", e);
        }
    }

    // ---

    private void checkForExtras(Intent intent) {
        // A RECOMMENDATION extra wins over sharedMediaId when an intent carries both.
        if (intent.hasExtra(RECOMMENDATION)) {
            // -- deep link my story
            Recommendation recommendation = intent.getExtras().getParcelable(RECOMMENDATION);
            if (recommendation != null) {
                // Held until playback setup runs, in mPlaybackLocationRunnable or the token
                // callback. The time stamp is saved along with it.
                mStashedRec = recommendation;
                PreferenceUtils.saveTimeStamp(this);
            }
        } else if (intent.hasExtra("sharedMediaId")) {
            // -- deep link shared item
            String sharedMediaId = intent.getStringExtra("sharedMediaId");
            // Sets both play flags and tries to queue the shared item right away. An
            // AccountsException leaves it in mStashedMediaId for the token callback.
            if (mRecommendationServer != null) {
                try {
                    mShouldPlayOnConnect = true;
                    mShouldPlayAfterReload = true;
                    mRecommendationServer.onRampSharedMediaId(sharedMediaId);
                    mStashedMediaId = null;
                } catch (AccountsException e) {
                    e.printStackTrace();
                    mStashedMediaId = sharedMediaId;
                }
            } else {
                mStashedMediaId = sharedMediaId;
            }
        }
    }

    /***
     * No NPR account found, let's read the accounts we have.
     *
     * @param accountType The type of account to search for.
     * @param authTokenType  The token type to look for which will be used to further filter account.
     */
    private void getTokenForAccountCreateIfNeeded(final String accountType, final String authTokenType) {
        // The guard is set before any early return. On the sign-in branch below it stays set until
        // onStop clears it.
        mFetchingAccount = true;
        mAccountManager = AccountManager.get(getBaseContext());
        Bundle options = null;

        // Options depend on the login type. Logged-out users send TEMP_LOGIN equal to whether a
        // temporary session is still valid, temporary users send TEMP_LOGIN true, and every other
        // type sends no options.
        if (PreferenceUtils.getLoginType(this) == PreferenceUtils.LoginType.LOGGED_OUT) {
            final boolean tempAllowed = PreferenceUtils.isTempSessionValid(this);
            options = new Bundle();
            options.putBoolean("TEMP_LOGIN", tempAllowed);
        } else if (PreferenceUtils.getLoginType(this) == PreferenceUtils.LoginType.NPR_TEMP) {
            // An expired temporary session without pending auto-play goes straight to the sign-in
            // screen and makes no token request.
            if (!PreferenceUtils.isTempSessionValid(this)
                    && !mShouldPlayOnConnect) {
                // begin create account activity
                Intent signInIntent = new Intent(this, CarbonAuthenticatorActivity.class);
                startActivity(signInIntent);
                overridePendingTransition(R.anim.enter_right, R.anim.none);
                return;
            }
            options = new Bundle();
            options.putBoolean("TEMP_LOGIN", true);
        }

        // Passing this activity lets AccountManager show its own account or login UI. With a null
        // handler the callback runs on the main thread, where it touches views.
        mAccountManager.getAuthTokenByFeatures(
                accountType, authTokenType, null, this, options,
                null, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        // Cleared before anything can throw, so any outcome allows a later retry.
                        mFetchingAccount = false;
                        Bundle bnd;
                        try {
                            bnd = future.getResult();
                            // The account is built from the returned name and the requested
                            // account type.
                            mAccount = new Account(bnd.getString(AccountManager.KEY_ACCOUNT_NAME), accountType);
                            String authToken = bnd.getString(AccountManager.KEY_AUTHTOKEN);
                            mAccountManager.setAuthToken(mAccount, accountType, authToken);
                            mRecommendationServer = new RecommendationServer(HomeActivity.this, mAccount);
                            // A stashed shared media id wins over a stashed recommendation. Either
                            // one sets both play flags so the service reloads and plays once
                            // bound.
                            if (mStashedMediaId != null) {
                                mShouldPlayOnConnect = true;
                                mShouldPlayAfterReload = true;
                                mRecommendationServer.onRampSharedMediaId(mStashedMediaId);
                                mStashedMediaId = null;
                            } else if (mStashedRec != null) {
                                mShouldPlayOnConnect = true;
                                mShouldPlayAfterReload = true;
                                onRecommendationClicked(mStashedRec, false);
                                mStashedRec = null;
                            }
                            mDrawerAdapter.setAccount(mAccount);
                            setShareIntent(mRecommendationServer.getActiveRecommendation());

                            // A returned token follows the same path as onResume with an account.
                            // A null token only shows an error toast.
                            if (authToken != null) {
                                Handler handler = new Handler();
                                handler.postDelayed(mPlaybackLocationRunnable, ANIMATION_DELAY_INTERVAL);
                                checkForStaleRecommendations();
                            } else {
                                Toast.makeText(HomeActivity.this, getString(R.string.error_token), Toast.LENGTH_LONG).show();
                            }
                        } catch (OperationCanceledException e) {
                            // The user backed out of the account prompt; onResume sees this flag
                            // and finishes rather than asking again.
                            mBackFinish = true;
                        } catch (final Exception e) {
                            Toast.makeText(HomeActivity.this, getString(R.string.error_network), Toast.LENGTH_LONG).show();
                            Log.e(TAG, "Authentication exception", e);
                        }
                    }
                }, null);
    }

    /**
     * Picks the playback target once an account exists. A connected Cast session switches to Cast;
     * otherwise the local case plays any stashed recommendation and binds the service, and any
     * other location falls back to LOCAL.
     */
    private Runnable mPlaybackLocationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCastManager != null && mCastManager.isConnected()) {
                updatePlaybackLocation(PlaybackLocation.GOOGLE_CAST);
            }
            // connect to local service and bind MediaController
            else if (mPlaybackLocation == PlaybackLocation.LOCAL) {
                if (mStashedRec != null) {
                    mShouldPlayOnConnect = true;
                    mShouldPlayAfterReload = true;
                    onRecommendationClicked(mStashedRec, false);
                    mStashedRec = null;
                }
                bindToService();
            } else {
                Log.w(TAG, "Unknown playback location or no CastManager " + mPlaybackLocation + " switching to LOCAL");
                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }

        }
    };

    /***
     * Called once the Playback Service is bound.
     */
    public void onNPRServiceConnected(Service service) {
        Log.i(TAG, "onServiceConnected");
        mPlayerService = (NPRPlayerService) service;
        // -- so we can bind other views to the service if they like
        ((OneApplication) getApplication()).setServiceConnection(mPlayerService);
        mPlayerService.setSleepTimerCallback(this);
        mPlayerService.setUiShowing(true);

        Handler handler = new Handler();
        // Posted to the main thread's queue so controller setup runs after the current callback
        // returns.
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             // An existing controller is kept and only pointed at the new service;
                             // a new one is anchored, given the active item and registered as the
                             // service's client.
                             if (mMediaController == null) {
                                 mMediaController = new OneMediaController(HomeActivity.this);
                                 mMediaController.setAnchorView(mControls);
                                 if (mRecommendationServer != null)
                                     mMediaController.onMediaChange(mRecommendationServer.getActiveRecommendation());
                                 mPlayerService.setClient(mMediaController);
                             }

                             mMediaController.setMediaPlayer(mPlayerService);

                             // The start request is consumed here. Example: after an auto-play
                             // launch both flags are true, so forceActiveReloadAndPlay runs and
                             // both are cleared. If only mShouldPlayOnConnect was set, as by
                             // deferOrSkipToRecommendation with no controller, skip() runs
                             // instead.
                             if (mShouldPlayOnConnect) {
                                 mShouldPlayOnConnect = false;
                                 mMediaController.setTryingToPlay(true);
                                 if (!mShouldPlayAfterReload) mPlayerService.skip();
                                 else {
                                     mShouldPlayAfterReload = false;
                                     mPlayerService.forceActiveReloadAndPlay();
                                 }
                             }
                         }
                     }
        );
    }

    public void onNPRServiceDisconnected() {
        Log.i(TAG, "onServiceDisconnected");
        mPlayerService = null;
    }

    private void bindToService() {
        // Does nothing until an account exists. An existing connection is given the current
        // account before it reconnects.
        if (mAccount != null) {
            if (mNPRServiceConnection == null) {
                mNPRServiceConnection = new NPRServiceConnection(this, mAccount, this);
            } else {
                mNPRServiceConnection.setAccount(mAccount);
            }
            mNPRServiceConnection.connect();
        }
    }

    private void showTempUserDialog(View v, String title, String body) {
        final AnimatedDialogFragment frag =
                AnimatedDialogFragment.newInstance(title, body, getString(R.string.temp_user_dialog_cancel),
                        getString(R.string.temp_user_dialog_confirm), v);
        // Cancel only dismisses. Confirm drops the current account and opens sign-in, so the next
        // onResume fetches a new one.
        frag.setSecondaryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.dismiss();
            }
        });
        frag.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccount = null;
                Intent signInIntent = new Intent(HomeActivity.this, CarbonAuthenticatorActivity.class);
                startActivity(signInIntent);
                overridePendingTransition(R.anim.enter_right, R.anim.none);
                frag.dismiss();
            }
        });
        frag.show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drawer rows are matched by their label strings, so each branch depends on the adapter
        // returning the same resources.
        String item = (String) mDrawerAdapter.getItem(position);
        if (item.equals(getString(R.string.drawer_change_station))) {
            // -- CHANGE STATION
            mDrawerLayout.closeDrawers();
            Tracking.instance(this).changeStationFromSettings();
            onChangeStationClicked(view);
        } else if (item.equals(getString(R.string.drawer_suggestion))) {
            final SuggestionsFragment suggestionsFragment = SuggestionsFragment.newInstance(mAccount, view.getLeft(),
                    view.getTop(), view.getRight(), view.getBottom());
            suggestionsFragment.show(getSupportFragmentManager(), SUGGESTION);
            // Keeps the blur up while the suggestion dialog is open, even though the drawer
            // closes; onDialogDismiss calls exitBlur.
            mHoldDownBlur = true;
            mDrawerLayout.closeDrawers();
        } else if (item.equals(getString(R.string.drawer_sleep_timer))) {
            // -- SLEEP TIMER
            final SleepTimerFragment sleepTimerFragment =
                    SleepTimerFragment.newInstance(mPlayerService != null ? mPlayerService.getSleepTimerSelectedItem() : 0,
                            view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            sleepTimerFragment.show(getSupportFragmentManager(), SLEEP_TIMER);
            mHoldDownBlur = true;
            mDrawerLayout.closeDrawers();
        } else if (item.equals(getString(R.string.drawer_donate))) {
            // -- DONATE
            mDrawerLayout.closeDrawers();
            // Temporary users get an upgrade dialog instead of the donation flow.
            if (PreferenceUtils.getLoginType(this) == PreferenceUtils.LoginType.NPR_TEMP) {
                showTempUserDialog(view, getString(R.string.temp_user_donate_title),
                        getString(R.string.temp_user_donate_body));
            } else {
                User user = User.readFromDatabase(getContentResolver(), getUserId());
                String callLetters = "";
                if (user != null && user.getPrimaryOrg() != null) callLetters = user.getPrimaryOrg().getAbbreviation();
                // Users in the web-donation cohort open their cohort's donation URL in a browser.
                // All others go through onDonateClicked with the row view as the dialog's source.
                if (user != null && user.isInWebDonationCohort()) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(user.getCohort().getDonationUrl()));
                    startActivity(webIntent);
                    Tracking.instance(this).donateWebFromSettings(callLetters);
                } else {
                    onDonateClicked(null, view);
                    Tracking.instance(this).donateFromSettings(callLetters);
                }
            }
        } else if (item.equals(getString(R.string.drawer_feedback))) {
            // -- FEEDBACK
            mDrawerLayout.closeDrawers();
            Tracking.instance(this).feedback();
            // Google and Facebook logins open a web feedback page. Other login types compose an
            // email whose body holds the OS release, the app version name and the device maker and
            // model.
            PreferenceUtils.LoginType loginType = PreferenceUtils.getLoginType(this);
            if (loginType == PreferenceUtils.LoginType.GOOGLE) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example/feedback")));
            } else if (loginType == PreferenceUtils.LoginType.FACEBOOK) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://groups.example/listeners/")));
            } else {
                String version = "unknown";
                try {
                    // The version name stays "unknown" if the package lookup fails.
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                String data = "OS version: " + Build.VERSION.RELEASE
                        + ", NPR One version: " + version
                        + ", Device: " + Build.MANUFACTURER + " " + Build.MODEL;
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.feedback_email_address), null))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                        .putExtra(Intent.EXTRA_TEXT, data));
            }
        } else if (item.equals(getString(R.string.drawer_terms))) {
            // -- TERMS AND CONDITIONS
            mDrawerLayout.closeDrawers();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.terms_url)));
            startActivity(i);
        } else if (item.equals(getString(R.string.drawer_privacy))) {
            // -- PRIVACY POLICY
            mDrawerLayout.closeDrawers();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.privacy_url)));
            startActivity(i);
        } else if (item.equals(getString(R.string.drawer_logout))) {
            // -- LOGOUT
            logoutCurrentUser();
        } else if (item.equals(getString(R.string.drawer_profile))) {
            mDrawerLayout.closeDrawers();
            // clear state and open the sign in screen
            mRecommendationServer.dumpAllRecommendations();
            mAccount = null;
            Intent signInIntent = new Intent(HomeActivity.this, CarbonAuthenticatorActivity.class);
            startActivity(signInIntent);
            overridePendingTransition(R.anim.enter_right, R.anim.none);
        }
    }

    /***
     * Required by IHomeCallback to provide a recommendation server to sub Fragments.
     *
     * @return RecommendationServer for this user
     */
    @Override
    public RecommendationServer getRecommendationServer() {
        // Can return null before onCreate or a different instance after an account change, so
        // callers should ask each time.
        return mRecommendationServer;
    }

    /***
     * Required by IHomeCallback to return an Ad for this device.
     *
     * @return PublisherAdView for this device
     */
    @Override
    public PublisherAdView getAdView() {
        final PublisherAdView adView;

        // Uses the bound service if there is one. Otherwise it falls back to the application's
        // weak reference, and returns null if that is unset or cleared.
        if (mPlayerService != null) {
            adView = mPlayerService.getAdView();
        } else {
            final WeakReference<NPRPlayerService> nprPlayerService =
                    ((OneApplication) getApplication()).getNprPlayerService();

            adView = nprPlayerService != null
                    && nprPlayerService.get() != null
                    ? nprPlayerService.get().getAdView()
                    : null;
        }

        return adView;
    }

    @Override
    public void onChangeStationClicked(View view) {
        // Temporary users get the upgrade dialog; other users open the station picker.
        if (PreferenceUtils.getLoginType(this) == PreferenceUtils.LoginType.NPR_TEMP) {
            showTempUserDialog(view, getString(R.string.temp_user_change_station_title),
                    getString(R.string.temp_user_change_station_body));
        } else {
            Intent myStationIntent = new Intent(this, MyStationActivity.class);
            startActivity(myStationIntent);
            this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    @Override
    public void onDonateClicked(String donateUrl) {
        // Requests an expedited manual sync carrying the action code and an optional DONATE_URL,
        // then shows a plain thank-you alert.
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        if (donateUrl != null) settingsBundle.putString("DONATE_URL", donateUrl);
        settingsBundle.putInt("ListeningHandlingServiceAction", 15);
        ContentResolver.requestSync(mAccount, "org.peltalia.carbonservices.provider", settingsBundle);
        new AlertDialog.Builder(this)
                .setTitle(R.string.donate_thank_you)
                .setMessage(R.string.donate_message)
                .setPositiveButton(R.string.dismiss, null)
                .show();
    }

    @Override
    public void onDonateClicked(String donateUrl, View view) {
        // Same sync request as the other overload, but the thank-you is an AnimatedDialogFragment
        // that animates from the given view.
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        if (donateUrl != null) settingsBundle.putString("DONATE_URL", donateUrl);
        settingsBundle.putInt("ListeningHandlingServiceAction", 15);
        ContentResolver.requestSync(mAccount, "org.peltalia.carbonservices.provider", settingsBundle);

        AnimatedDialogFragment frag = AnimatedDialogFragment.newInstance(
                getString(R.string.donate_thank_you),
                getString(R.string.donate_message),
                getString(R.string.dismiss), view);

        frag.show(getSupportFragmentManager(), AnimatedDialogFragment.TAG);
    }

    /***
     * RecommendationFragment has had an item clicked. Defer or skip to it which ever is the case
     * right now.
     *
     * @param recommendation recommendation that was clicked
     */
    @Override
    public void onRecommendationClicked(Recommendation recommendation, boolean upcoming) {
        moveToNowPlaying();
        // The clicked item always starts from 0, while the position of the item now playing goes
        // to the task as its elapsed time.
        recommendation.setElapsed(0);
        int currentPosition = 0;
        // Position comes from the local service or the Cast device. It stays 0 when there is no
        // service or the Cast query fails.
        if (mPlaybackLocation == PlaybackLocation.LOCAL) {
            if (mPlayerService != null) currentPosition = mPlayerService.getCurrentPosition();
        } else if (mPlaybackLocation == PlaybackLocation.GOOGLE_CAST) {
            try {
                currentPosition = (int) mCastManager.getCurrentMediaPosition();
            } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                e.printStackTrace();
            }
        }
        new deferOrSkipToRecommendation(recommendation, upcoming, currentPosition).execute();
    }

    @Override
    public void onActiveRecommendationChanged(Recommendation rec) {
        // Each active-item change refreshes the route dimension, the share button and the
        // controller's metadata.
        updateAudioRouteDimension();
        setShareIntent(rec);
        if (mMediaController != null) mMediaController.onMediaChange(rec);
        // A pending reload-and-play turns into a play-on-connect request and re-runs the playback
        // setup 100 ms later. mShouldPlayAfterReload stays set until onNPRServiceConnected clears
        // it.
        if (mShouldPlayAfterReload && rec != null) {
            mShouldPlayOnConnect = true;
            new Handler().postDelayed(mPlaybackLocationRunnable, ANIMATION_DELAY_INTERVAL);
        }
        // A non-null item also returns the carousel to now playing and redraws the scrim from the
        // new content.
        if (rec != null) {
            mViewPager.setCurrentItem(1, true);
            updateScrim();
        }
    }

    @Override
    public void moveToNowPlaying() {
        if (mViewPager != null) mViewPager.setCurrentItem(1, true);
        // Resets any horizontal shift left by CarouselPageTransformer on the now-playing page.
        if (mNowPlayingContainerFragment != null && mNowPlayingContainerFragment.getView() != null)
            mNowPlayingContainerFragment.getView().setTranslationX(0f);
    }


    @Override
    public void onMarkInteresting(Recommendation rec, boolean fromHistory) {
        int elapsed = 0;
        // Service position is in milliseconds and tracking gets whole seconds, e.g. 95 500 ms is
        // reported as 95.
        if (mPlayerService != null) elapsed = mPlayerService.getCurrentPosition() / 1000;
        if (fromHistory) Tracking.instance(this).trackMarkAsInterestingHistory(rec);
        else Tracking.instance(this).trackMarkAsInteresting(rec, elapsed);
    }

    @Override
    public void onProgramClicked(Recommendation recommendation, @Nullable View source, @Nullable ImageView sharedElement) {
        Intent detail = new Intent(this, ProgramDetailActivity.class);

        if (recommendation.getPreferredLogoURL() != null) {
            detail.putExtra("KeyLogoURL", recommendation.getPreferredLogoURL());
        }

        // Only the first up-link is passed on as the detail URL.
        if (recommendation.getUpLinks() != null &&
                recommendation.getUpLinks().size() > 0) {

            String detailUrl = ((Link) recommendation.getUpLinks().get(0)).getLink();

            detail.putExtra("KeyDetailUrl", detailUrl);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options;

            // On Lollipop and later the program logo is shared in the transition only when it
            // exists and is not GONE. The drawer toggle view is always paired.
            if (sharedElement != null && sharedElement.getVisibility() != View.GONE) {
                options = ActivityOptions.makeSceneTransitionAnimation(this, new Pair<View, String>(sharedElement, "ProgramLogo"), new Pair<View, String>(mDrawerToggleView, "DrawerToggle"));
            } else {
                options = ActivityOptions.makeSceneTransitionAnimation(this, new Pair<View, String>(mDrawerToggleView, "DrawerToggle"));
            }

            startActivity(detail, options.toBundle());
        } else {
            startActivity(detail);
        }

    }

    @Override
    public void onDialogDismiss() {
        // Dialogs opened from the drawer end here: the blur is lifted and the timer button's
        // visibility follows the service's remaining sleep time.
        exitBlur();
        if (mTimerMenuItem != null)
            mTimerMenuItem.setVisible(mPlayerService != null && mPlayerService.willSleepAfterMilliseconds() != 0);
    }

    // --

    /***
     * Returns the result of a user id. Could possibly be null.
     *
     * @return The string representation of a user id.
     */
    private String getUserId() {
        // Null until both an AccountManager (set when a token fetch starts) and an account exist.
        return (mAccountManager != null && mAccount != null) ? mAccountManager.getUserData(mAccount, "NPR_USER_ID") : null;
    }

    private String getDeviceId() {
        // The device's ANDROID_ID tags media sent to Cast and lets isPrimarySender recognise this
        // device.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void checkForStaleRecommendations() {
        Log.d(TAG, "Checking for stale Recommendations");
        // Refreshes when the preference says it is time or the server holds nothing; with no
        // account nothing happens.
        if (mAccount != null && (PreferenceUtils.isTimeToRefresh(this) || mRecommendationServer.isEmpty())) {
            Log.d(TAG, "checkForStaleRecs account not null, isTimeToRefresh");
            if (mPlayerService != null) {
                // stop the service and bind a fresh one
                Intent playerServiceIntent = new Intent(this, NPRPlayerService.class);
                stopService(playerServiceIntent);
                bindToService();
            }
            if (mRecommendationServer != null) {
                Log.d(TAG, "checkForStaleRecs mRecommendationServer is not null, dumping all");
                mRecommendationServer.dumpAllRecommendations();
                mRecommendationServer.initializeSyncAdapter();
            }
        }
    }

    /**
     * Runs the server's defer-or-skip off the main thread, then starts playback on whichever
     * target is active. The four-argument form with startPlay false moves the local queue without
     * loading anything onto the Cast device.
     */
    private class deferOrSkipToRecommendation extends AsyncTask<Void, Void, Void> {

        private Recommendation mRecommendation;
        private boolean mIsUpcoming;
        private int mElapsed;
        private boolean mStartPlayback;

        public deferOrSkipToRecommendation(Recommendation recommendation, boolean isUpcoming, int elapsed) {
            this(recommendation, isUpcoming, elapsed, true);
        }

        public deferOrSkipToRecommendation(Recommendation recommendation, boolean isUpcoming, int elapsed, boolean startPlay) {
            mRecommendation = recommendation;
            mIsUpcoming = isUpcoming;
            mElapsed = elapsed;
            mStartPlayback = startPlay;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a loading state in the now-playing fragment, creating that fragment if needed.
            getNowPlayingContainerFragment().showDoingWorkFragment("Loading Story");
        }

        @Override
        protected Void doInBackground(Void... params) {
            mRecommendationServer.deferOrSkipToRecommendation(mRecommendation, mIsUpcoming, mElapsed);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With a controller, Cast activates the next item and optionally loads it onto the
            // device, while local playback calls skip() on the service. Without a controller,
            // playback is deferred to the next service connection.
            if (mMediaController != null) {
                mMediaController.setTryingToPlay(true);
                if (mPlaybackLocation == PlaybackLocation.GOOGLE_CAST) {
                    Recommendation.activateNextRecommendation(getContentResolver());
                    if (mStartPlayback) castCurrentFlow();
                } else {
                    mPlayerService.skip();
                }
            } else {
                mShouldPlayOnConnect = true;
                Recommendation.activateNextRecommendation(getContentResolver());
            }
            // Runs on every path, so the UI moves to the clicked item whether or not playback
            // started.
            onActiveRecommendationChanged(mRecommendation);
            super.onPostExecute(aVoid);
        }
    }

    private void setShareIntent(Recommendation rec) {
        if (mShareMenuItem != null) {
            mShareDialog.setRecommendation(rec);

            if (mShareIb != null) {
                // Scale 1 when the item can be shared, 0 when not. onAnimationStart first snaps to
                // the opposite value, so the button always animates fully in or out, e.g. 0 to 1
                // for a shareable item.
                final float scale = (mShareDialog.isShareable()) ? 1f : 0f;
                final AnticipateOvershootInterpolator interp = new AnticipateOvershootInterpolator();

                mShareIb.animate().scaleX(scale).scaleY(scale).setInterpolator(interp).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mShareIb.setScaleX(1 - scale);
                        mShareIb.setScaleY(1 - scale);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Enabled state and menu visibility are updated at the end of the
                        // animation, so a hiding button stays drawn while it shrinks.
                        mShareIb.setEnabled(mShareDialog.isShareable());
                        mShareMenuItem.setVisible(mShareDialog.isShareable());
                    }
                });
            }
        }
    }

    /***
     * Stagger animations of the action items as they are shown or hidden.
     *
     * @param showing       State of showing, true is in, false is out
     * @param actionVisible whether the action item is visible
     * @return the start delay for each action item
     */
    private long[] getActionItemDelays(boolean showing, boolean[] actionVisible) {
        // Each visible item gets a multiple of ANIMATION_DELAY_INTERVAL, and hidden items keep 0.
        long[] delays = new long[actionVisible.length];
        int numberVisible = 0;
        for (boolean anActionVisible : actionVisible) if (anActionVisible) numberVisible++;

        // With zero or one item visible there is nothing to stagger, so all delays are 0.
        switch (numberVisible) {
            case 0:
            case 1:
                for (int i = 0; i < delays.length; i++) delays[i] = 0;
                break;
            default:
                // Showing counts from the last index down and hiding counts from index 0 up.
                // Example with only timer and share visible: showing gives share 0 and timer 100;
                // hiding gives timer 0 and share 100.
                if (showing) {
                    int delaysApplied = 0;
                    for (int i = delays.length - 1; i >= 0; i--) {
                        if (actionVisible[i]) {
                            delays[i] = delaysApplied * ANIMATION_DELAY_INTERVAL;
                            delaysApplied++;
                        }
                    }
                } else {
                    int delaysApplied = 0;
                    for (int i = 0; i < delays.length; i++) {
                        if (actionVisible[i]) {
                            delays[i] = delaysApplied * ANIMATION_DELAY_INTERVAL;
                            delaysApplied++;
                        }
                    }
                }
                break;
        }

        return delays;
    }

    private void setSlidingTabLayout() {
        // Phones in landscape have no tab strip: only the page listener is set, and the action bar
        // subtitle shows the page title while casting. Everywhere else the SlidingTabLayout is
        // wired to the pager and owns the listener.
        if (!ScreenUtils.isTablet(this) && !ScreenUtils.isPortrait(this)) {
            mViewPager.setOnPageChangeListener(new CarouselPageChangeListener());
            if (mPlaybackLocation == PlaybackLocation.GOOGLE_CAST) {
                Log.w(TAG, "current position of pager: " + mViewPager.getCurrentItem());
                getSupportActionBar().setSubtitle(mTabNames[mViewPager.getCurrentItem()]);
            }
        } else {
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.pager_title_strip);
            slidingTabLayout.setViewPager(mViewPager);
            slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.blue_primary_button));
            slidingTabLayout.setOnPageChangeListener(new CarouselPageChangeListener());
        }
    }

    /***
     * The user has clicked logout. Remove the account and clear out all of the local
     * user data.
     */
    private void logoutCurrentUser() {
        // The order matters: the controller is torn down, the playback position is captured before
        // pausing, and ratings are synced with that position before the account is removed.
        cleanUp(); // tears down MediaController
        int elapsed = 0;
        if (mPlayerService != null) {
            elapsed = mPlayerService.getCurrentPosition();
            mPlayerService.pauseWithoutPosting();
        }
        if (mNPRServiceConnection != null) mNPRServiceConnection.disconnect();
        // always sync up ratings with NPR
        mRecommendationServer.syncRatingsAndDump(elapsed);
        // disconnect if we are casting
        if (mPlaybackLocation == PlaybackLocation.GOOGLE_CAST && mCastManager != null)
            mCastManager.disconnect();

        try {
            // If removal throws, mAccount stays set and the error is only shown. Local user data
            // is cleared either way.
            mAccountManager.removeAccount(mAccount, null, null);
            mAccount = null;
        } catch (Exception e) {
            Log.e(TAG, "Unable to invalidate auth token", e);
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG).show();
        }
        User.clearAllData(getContentResolver());
        Tracking.instance(this).logout();
        // A Facebook session is closed only for Facebook logins and only when one is active.
        if (PreferenceUtils.getLoginType(this) == PreferenceUtils.LoginType.FACEBOOK
                && Session.getActiveSession() != null)
            Session.getActiveSession().closeAndClearTokenInformation();
        PreferenceUtils.removeTimeStamp(this);

        // -- once the Drawer is closed, fetch a new account token
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                mDrawerLayout.setDrawerListener(mDrawerToggle); // reset to toggle
                mDrawerToggle.syncState(); // reset the toggle as to not default to a up arrow
                invalidateOptionsMenu(); // -- rebuild the action items
                exitBlur(); // -- reset

                if (!mFetchingAccount) {
                    getTokenForAccountCreateIfNeeded("org.peltalia", "CARBON");
                } else {
                    Log.w(TAG, "Preventing duplicate getToken task");
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
        mDrawerLayout.closeDrawers();
    }

    private HistoryContainerFragment getHistoryContainerFragment() {
        // These getters create each fragment once and return the same instance after that, so the
        // adapter and the rest of the activity share it.
        if (mHistoryContainerFragment == null)
            mHistoryContainerFragment = new HistoryContainerFragment();
        return mHistoryContainerFragment;
    }

    private NowPlayingContainerFragment getNowPlayingContainerFragment() {
        if (mNowPlayingContainerFragment == null)
            mNowPlayingContainerFragment = NowPlayingContainerFragment.newInstance(mAccount);
        return mNowPlayingContainerFragment;
    }

    private UpcomingContainerFragment getUpcomingContainerFragment() {
        if (mUpcomingContainerFragment == null)
            mUpcomingContainerFragment = new UpcomingContainerFragment();
        return mUpcomingContainerFragment;
    }

    public View getContentView() {
        return mContentView;
    }

    public View getImageView() {
        return mDrawerScrim;
    }

    private class PendCastRatingsAsyncTask extends AsyncTask<String, Void, Void> {

        /**
         * Filled on the background thread and read in onPostExecute; null or empty means there is
         * nothing to sync.
         */
        String mRatingURL = null;

        @Override
        protected Void doInBackground(String... params) {
            Log.d(TAG, "PendCastRatings Async in Background");
            // params[0] is the raw Cast data message passed to execute.
            mRatingURL = NPRCastUtils.handleDataBusCommand(HomeActivity.this, params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mRatingURL != null && !mRatingURL.isEmpty() && mRecommendationServer != null) {
                Log.d(TAG, "PendCastRatings Async in PostExecute");
                mRecommendationServer.syncRatingsForURL(mRatingURL);
            } else {
                Log.d(TAG, "PendCastRatings Async in PostExecute, NO OP");
            }
        }
    }

    // --

    private boolean isPrimarySender() {
        try {
            // True only when the remote media's custom data carries a deviceId equal to this
            // device's ANDROID_ID. Missing data or any exception gives false.
            MediaInfo castInfo = mCastManager.getRemoteMediaInformation();
            if (castInfo != null
                    && castInfo.getCustomData() != null
                    && castInfo.getCustomData().has("deviceId")) {
                Log.i(TAG, "DEVICE ID: " + castInfo.getCustomData().toString());
                String castingDeviceId = castInfo.getCustomData().getString("deviceId");
                if (getDeviceId().equals(castingDeviceId)) return true;
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void matchCastingStory() {
        try {
            MediaInfo castInfo = mCastManager.getRemoteMediaInformation();
            if (castInfo != null) {
                // The controller gets the remote metadata and sender label at once, before the
                // background match finishes.
                if (mMediaController != null) {
                    mMediaController.onMediaChange(castInfo);
                    updateCastMetaToControls();
                }
                Log.d(TAG, "matchCastingStory " + castInfo.getContentId());
                // Each call starts a new task and replaces the field's earlier reference.
                mCastStoryTask = new MatchCastStoryTask();
                mCastStoryTask.execute(castInfo);
            } else {
                Log.d(TAG, "no story being casted to match");
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        }
    }

    private class MatchCastStoryTask extends AsyncTask<MediaInfo, Void, Boolean> {

        private MediaInfo mCastInfo;
        private Recommendation mMatchedRec;

        @Override
        protected Boolean doInBackground(MediaInfo... params) {
            mCastInfo = params[0];
            boolean matchFound = false;
            if (NPRCastUtils.doesRecommendationMatchInfo(mRecommendationServer.getActiveRecommendation(), mCastInfo)) {
                matchFound = true;
                Log.d(TAG, "hasMatch: activeRecommendation");
            }
            List<Recommendation> recs = new ArrayList<>();
            recs.addAll(mRecommendationServer.getUpcomingAudioRecommendations());
            for (Recommendation rec : recs) {
                if (NPRCastUtils.doesRecommendationMatchInfo(rec, mCastInfo)) {
                    Log.d(TAG, "hasMatch: " + rec.getTitle());
                    mMatchedRec = rec;
                    matchFound = true;
                }
            }
            return matchFound;
        }

        @Override
        protected void onPostExecute(Boolean match) {
            super.onPostExecute(match);
            // A match counts only when this device started the cast. An upcoming match moves the
            // local queue to it without reloading the device; a match on the active item alone
            // checks whether it has finished.
            if (match && isPrimarySender()) {
                // deferOrSkip to matched station if we have a match
                if (mMatchedRec != null) {
                    Log.d(TAG, "deferring/skipping to match: " + mMatchedRec.getTitle());
                    new deferOrSkipToRecommendation(mMatchedRec, true, 0, false).execute();
                } else {
                    updateCastFlow();
                }
            } else {
                // show Casting Fragment
                NowPlayingContainerFragment fragment = (NowPlayingContainerFragment) mPagerAdapter.getItem(1);
                fragment.showCastFragment(mCastInfo);
            }
        }
    }

    private void updateCastFlow() {
        // An idle remote player is taken to mean the story ended, so the active item is skipped
        // with its full duration as the elapsed time.
        if (mCastManager.getRemoteMediaPlayer().getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
            Log.i(TAG, "The story finished");
            Recommendation rec = mRecommendationServer.getActiveRecommendation();
            mRecommendationServer.skip(rec.getDuration());
        }
    }

    private String getFirstName() {
        User user = null;
        try {
            // Reads the account's user when there is a user id, otherwise the first stored user. A
            // null result or NullPointerException falls back to the first user, and then to a
            // fixed default label.
            if (getUserId() != null) {
                user = User.readFromDatabase(getContentResolver(), getUserId());
            } else {
                user = User.readFirstFromDatabase(getContentResolver());
            }
        } catch (NullPointerException ignored) {
        }

        if (user == null) user = User.readFirstFromDatabase(getContentResolver());
        return user != null && user.getFirstName() != null ? user.getFirstName() : "NPR One listener";
    }

    // Cast New Flow

    private void castCurrentFlow() {
        String deviceId = getDeviceId();
        String firstName = getFirstName();

        // Custom data to send with the loadMedia call
        try {
            // current now playing item
            MediaInfo mediaInfo = NPRCastUtils.buildMediaInfo(
                    mRecommendationServer.getActiveRecommendation(), deviceId, firstName);

            // MediaInfoPlaylist contains all the data for the loadMedia call
            JSONObject jo = NPRCastUtils.buildMediaInfoPlaylist(
                    mRecommendationServer.getUpcomingAudioRecommendations(), deviceId, firstName);

            if (mMediaController != null) mMediaController.onBufferPlayerStart(0);
            // Loads with autoplay on at position 0, with the playlist JSON as custom data.
            mCastManager.loadMedia(mediaInfo, true, 0, jo);
            mNowPlayingContainerFragment.removeCastFragment();
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Recommendation recommendation = mRecommendationServer.defer();
            if (recommendation != null) castCurrentFlow();
        }
    }

    private void updatePlaybackLocation(final PlaybackLocation location) {
        // Both branches re-run setSlidingTabLayout so the changed title in mTabNames reaches the
        // tabs or the subtitle.
        mPlaybackLocation = location;
        Tracking.instance(this).cast(location.name());
        switch (location) {
            case LOCAL:
                mTabNames[1] = "Now Playing";
                setSlidingTabLayout();
                // Local playback clears the cast labels, pushes the blank labels to any controller
                // and rebinds the service.
                mCastingWho = null;
                mCastingRoute = null;
                if (mMediaController != null) pushCastMetaToControls();
                bindToService();
                break;
            case GOOGLE_CAST:
                mTabNames[1] = "Now Casting";
                setSlidingTabLayout();
                // Anything playing locally is paused and loaded onto the device, so playback
                // continues on Cast.
                if (mPlayerService != null && mPlayerService.isPlaying()) {
                    mPlayerService.pause();
                    // hand the current playback to the cast device
                    castCurrentFlow();
                }
                matchCastingStory();
                // A new Cast controller becomes the controller's media player. The controller is
                // created first if cleanUp or a restart left none.
                mCastController = new NPRCastController();
                mCastController.setCallbacks(this);
                if (mMediaController == null) {
                    mMediaController = new OneMediaController(this);
                    mMediaController.setAnchorView(mControls);
                    pushCastMetaToControls();
                }
                mMediaController.setMediaPlayer(mCastController);
                updateCastMetaToControls();
                break;
        }
        updateAudioRouteDimension();
    }

    private void updateCastMetaToControls() {
        // Who is controlling the stream?
        String sender = "Ready to cast to:";
        try {
            if (mCastManager.isRemoteMoviePlaying()) {
                if (isPrimarySender()) {
                    sender = "You are casting to:";
                } else {
                    MediaInfo castInfo = mCastManager.getRemoteMediaInformation();
                    sender = castInfo.getCustomData().getString("firstName") + " is casting to:";
                }
            }
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            sender = "Casting to:";
        }

        mCastingWho = sender;
        mCastingRoute = mCastManager.getDeviceName();
        pushCastMetaToControls();
    }

    private void pushCastMetaToControls() {
        Log.w(TAG, "pushCastMetaToControls: " + mCastingWho + " " + mCastingRoute);
        // The controller must exist here; every caller checks or creates it first.
        mMediaController.setCastMeta(mCastingWho, mCastingRoute);
    }

    private void updateCastPlayerStatus() {
        int mediaStatus = mCastManager.getPlaybackStatus();
        Log.d(TAG, "updateCastPlayerStatus, playback status: " + mediaStatus);
        // Playing, paused and buffering map to controller calls; every other state, idle included,
        // is ignored.
        switch (mediaStatus) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                mMediaController.setTryingToPlay(true);
                mMediaController.onPlaybackBegin();
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                mMediaController.onPlaybackPause();
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mMediaController.onBufferPlayerStart(0);
                break;
            default:
                break;
        }
    }

    private class CarouselPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The scrub bar moves only for skippable items that are not station IDs. Example: on
            // page 1 with offset 0.3 it gets 0.3; on page 0 with offset 0.3, heading toward now
            // playing, it gets 0.7.
            if (mMediaController != null && mRecommendationServer != null) {
                Recommendation recommendation = mRecommendationServer.getActiveRecommendation();
                if (recommendation != null) {
                    if (recommendation.isSkippable() && recommendation.getType() != Recommendation.CardType.STATION_ID) {
                        switch (position) {
                            case 0: // History
                            case 2: // Upcoming
                                mMediaController.translateScrub(1f - positionOffset);
                                break;
                            case 1: // Now Playing
                                mMediaController.translateScrub(positionOffset);
                                break;
                            default: // This shouldn't ever be set
                                break;
                        }
                    }
                }
            }

            // A transformer is chosen once per scroll, at the first callback that has none, and
            // kept until onPageSelected or a settled offset drops it.
            if (mPageTransformer == null) {
                mPageTransformer = new CarouselPageTransformer();

                if (positionOffset == 0f) {
                    // -- no offset, drop the transformer
                    mPageTransformer = null;
                    mViewPager.setPageTransformer(false, null);
                } else if (position == 1 && positionOffset > 0f) {
                    // -- now playing on the left (hide now playing), history / upcoming on right
                    mViewPager.setPageTransformer(true, mPageTransformer);
                } else if (position == 0 && positionOffset < 1f) {
                    // -- history is now playing
                    mViewPager.setPageTransformer(false, mPageTransformer);
                } else {
                    mPageTransformer = null;
                    mViewPager.setPageTransformer(false, null);
                }
            }

            // An offset of exactly 0 means the pager has settled on a page, so the scrim is
            // redrawn from the new content.
            if (positionOffset == 0f) {
                // on page change
                Log.w(TAG, "offset 0.0f");
                updateScrim();
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Dropping the transformer lets the next scroll choose again.
            mPageTransformer = null;
            mViewPager.setPageTransformer(false, null);

            // Phones in landscape show the page title as the subtitle, because that layout has no
            // tab strip.
            if (!ScreenUtils.isTablet(HomeActivity.this) && !ScreenUtils.isPortrait(HomeActivity.this)) {
                getSupportActionBar().setSubtitle(mTabNames[position]);
            }
            Tracking.instance(HomeActivity.this).carousel(position);
        }
    }

    private void updateScrim() {
        // isLaidOut needs KitKat, and the snapshot needs a laid-out view with non-zero width and
        // height; otherwise the previous scrim stays.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mContentView.isLaidOut() && mContentView.getWidth() > 0 && mContentView.getHeight() > 0) {
                // The content is drawn into the reused bitmap with the factor 8 as given, blurred,
                // then tinted with the overlay color in DST_ATOP mode.
                mScrimBitmap = DrawUtils.drawViewToBitmap(mScrimBitmap, mContentView, mContentView.getWidth(), mContentView.getHeight(), 8);
                DrawUtils.blurBitmap(this, mScrimBitmap);
                mDrawerScrim.setColorFilter(getResources().getColor(R.color.scrub_overlay_white), PorterDuff.Mode.DST_ATOP);
                mDrawerScrim.setImageBitmap(mScrimBitmap);
            }
        }
    }


    private class CarouselPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Only the now-playing page is moved, and it is brought to the front so it draws over
            // its neighbours.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                // do nothing
            } else if (position <= 1) {
                // do transform
                if (page == mNowPlayingContainerFragment.getView()) {
                    page.bringToFront();
                    int abHeight = ScreenUtils.getActionBarHeight(HomeActivity.this);
                    int pageWidth = page.getWidth();
                    // The shift is capped at the action bar height. Example: width 1080 and bar
                    // 168 give minScale 912/1080, about 0.844. At position 0.5, scaleFactor is
                    // 0.844, margin is 168, and translationX is -84. At position 0.1 the margin is
                    // 108 and translationX is -10.8.
                    float minScale = (float) (pageWidth - abHeight) / (float) pageWidth;
                    float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
                    float horzMargin = pageWidth * (1 - scaleFactor);
                    page.setTranslationX(-horzMargin * position);
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                // do nothing
            }
        }
    }

    private class CarouselPagerAdapter extends FragmentPagerAdapter {

        public CarouselPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            switch (i) {
                case 0: // History
                    fragment = getHistoryContainerFragment();
                    break;
                case 1: // Now Playing
                    fragment = getNowPlayingContainerFragment();
                    break;
                case 2: // Upcoming
                    fragment = getUpcomingContainerFragment();
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always three pages: history, now playing and upcoming. Any other index gets an empty
            // Fragment.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads mTabNames on each call, so a renamed page shows its new title the next time
            // the strip asks.
            return (position < mTabNames.length) ? mTabNames[position] : null;
        }

        @Override
        public float getPageWidth(int position) {
            // Every page takes the full pager width.
            final float pageWidth;
            switch (position) {
                default:
                    pageWidth = 1f;
                    break;
            }
            return pageWidth;
        }
    }

    /***
     * Enter Blur state. The background is now animated into the background and an ImageView is scaled
     * in from 1.05 and faded in.
     */
    public void enterBlur() {
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        final float ivScale;
        final float cvScale;
        // Tablets and landscape screens keep the content at full size and settle the image at
        // 1.05. Phones in portrait settle the image at 1.0 and shrink the content to 0.95.
        if (!ScreenUtils.isPortrait(this) || ScreenUtils.isTablet(this)) {
            ivScale = 1.05f;
            cvScale = 1.0f;
        } else {
            ivScale = 1.0f;
            cvScale = 0.95f;
        }

        // The image is set to 1.05 and made visible before animating, so it always scales from the
        // same starting point.
        getImageView().setScaleX(1.05f);
        getImageView().setScaleY(1.05f);
        getImageView().setVisibility(View.VISIBLE);

        getImageView().animate().setInterpolator(interpolator).alpha(1f).scaleX(ivScale).scaleY(ivScale);
        getContentView().animate().setInterpolator(interpolator).alpha(0f).scaleX(cvScale).scaleY(cvScale);
    }

    /***
     * Exit Blur state. The content is animated back to full size and the ImageView is scaled
     * to 1.05 and faded out.
     */
    public void exitBlur() {
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Returns the image to 1.05 and fades it out while the content comes back to full size and
        // opacity. It also releases the hold set by drawer dialogs.
        getImageView().animate().setInterpolator(interpolator).alpha(0f).scaleX(1.05f).scaleY(1.05f);
        getContentView().animate().setInterpolator(interpolator).alpha(1f).scaleX(1f).scaleY(1f);
        mHoldDownBlur = false;
    }

    /***
     * Blend the main UI with the blurred scrim.
     *
     * @param percent 0f to 1f amount to fade in and out
     */
    public void blurView(float percent) {
        // Skipped while a dialog from the drawer holds the blur.
        if (!mHoldDownBlur) {
            if (percent > 0f) {
                getImageView().setVisibility(View.VISIBLE);
                getImageView().setAlpha(percent);
                getContentView().setAlpha(1f - percent);

                // Example with percent 0.4: image alpha 0.4, content alpha 0.6, image scale 1 +
                // 0.6 × 0.05 = 1.03, content scale 1 - 0.4 × 0.05 = 0.98.
                final float imageScale = (1f + (1f - percent) * sScaleFactor);
                final float scale = (1f - percent * sScaleFactor);
                getImageView().setScaleX(imageScale);
                getImageView().setScaleY(imageScale);
                getContentView().setScaleX(scale);
                getContentView().setScaleY(scale);
            } else {
                // At 0 the image is hidden and the content scale is reset to 1.
                getImageView().setVisibility(View.GONE);
                getContentView().setScaleX(1f);
                getContentView().setScaleY(1f);
            }
        }
    }

    @Override
    public void onSleepUpdate(boolean isPlaying, long millisecondsRemaining) {
        // The drawer row always gets the update; the timer button animates only when its shown
        // state differs from the remaining time.
        if (mDrawerAdapter != null) mDrawerAdapter.updateSleepTimer(isPlaying, millisecondsRemaining);
        if (mTimerMenuItem != null) {
            // Time running out while the item is visible shrinks the button and disables it. New
            // time while the item is hidden grows and enables it; the item's own visibility is
            // reset later by onDialogDismiss or a menu rebuild.
            if (mTimerMenuItem.isVisible() && millisecondsRemaining == 0) {
                final AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator();
                mSleepTimerIb.animate().scaleX(0).scaleY(0).setInterpolator(interpolator).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mSleepTimerIb.setEnabled(false);
                    }
                });
            } else if (!mTimerMenuItem.isVisible() && millisecondsRemaining != 0) {
                final AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator();
                mSleepTimerIb.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mSleepTimerIb.setEnabled(true);
                    }
                });
            }
        }
    }

    @Override
    public VideoCastManager getCastManager() {
        return mCastManager;
    }

    @Override
    public void initiateCast() {
        // Called by the Cast controller to load the current queue onto the device.
        castCurrentFlow();
    }

    @Override
    public void skipToNextRecommendation() {
        // The first skip passes the Cast controller's position as elapsed time.
        Recommendation newRec = mRecommendationServer.skip(mCastController.getCurrentPosition());
        // Keeps skipping, from position 0, until a castable story comes up or the queue runs out.
        while (true) {
            if (newRec == null || NPRCastUtils.isRecommendationCastable(newRec)) break;
            newRec = mRecommendationServer.skip(0);
        }
    }

    /***
     * Marks the Cast discovery cling as shown.
     */
    private void showCastCling() {
        // Sets the flag that is saved in instance state and re-checked on menu rebuilds. The
        // preference is written only once the route item exists, and after that
        // onCastDeviceDetected never schedules the cling again.
        mIsShowcasingCast = true;
        if (mMediaRouteMenuItem != null)
            Utils.saveBooleanToPreference(this, HAS_SHOWCASE_CAST, true);
    }
}
