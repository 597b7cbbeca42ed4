/*
 * Drives a playback control bar that is inflated into an anchor view and wired to a
 * OneMediaPlayerControl player: play/pause, rewind, skip and a seek bar, plus a "position /
 * duration" label refreshed by a Handler loop about once a second. While the user presses the seek
 * bar, two extra non-touchable windows added through WindowManager (a mirror seek bar and an
 * enlarged copy of the label) grow into view and track the drag. An onboarding style swaps the bar
 * for a single first-play button that expands into the full controls with a circle reveal, and
 * fires onboarding cues at set playback positions. The constructor must run first, then
 * setAnchorView, which creates the views most other methods use, then setMediaPlayer; tearDown
 * removes the extra windows and stops the loop.
 */
package org.peltalia.one.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;

import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.animation.FastOutInterpolator;
import org.peltalia.carbonservices.controls.CarbonFixedWidthSpan;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.controls.CarbonTypefaceSpan;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.IOnBoardCallback;
import org.peltalia.one.OnBoardActivity;
import org.peltalia.one.R;
import org.peltalia.one.animation.WeightAnimation;
import org.peltalia.one.graphics.PlayPauseDrawable;
import org.peltalia.one.player.INPROnBoardPlayerServiceClient;
import org.peltalia.one.player.INPRPlayerServiceClient;
import org.peltalia.one.player.NPROnBoardPlayerService;

/**
 * Receives player events through both client interfaces and turns them into button, seek bar and
 * label state.
 */
public class OneMediaController extends FrameLayout implements INPRPlayerServiceClient, INPROnBoardPlayerServiceClient {

	/**
	 * Milliseconds either side of an onboarding cue time that still count as a hit; a position of
	 * 3850 is 150 from 4000, so it triggers the 4-second cue.
	 */
	private static final int INTERVAL_TOLERANCE = 200;
	public static final int SHOW_BUFFERING = 3;
	/**
	 * Message code for the progress loop run by mHandler.
	 */
	public static final int SHOW_PROGRESS = 2;
	public static final String TAG = OneMediaController.class.getName();
	private CarbonTextView mActualDuration;
	private ViewGroup mAnchor;
	/**
	 * Number of whole 300000 ms (five-minute) blocks reached at the last progress update; set back
	 * to 0 whenever the position is 0.
	 */
	private int mAudioMilestoneCheck;
	private String mCastRoute;
	private String mCastWho;
	private View mCircleReveal;
	private View mControls;
	private Context mContext;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress leaves the
	 * bar alone and the progress loop stops rescheduling.
	 */
	private boolean mDragging;
	/**
	 * Enlarged copy of the time label that lives in the overlay window; mActualDuration is the
	 * label inside the bar itself.
	 */
	private TextView mDuration;
	private RelativeLayout mDurationContainer;
	private CarbonFixedWidthSpan mDurationSpan;
	/**
	 * Mirror of mSeekBar shown in its own non-touchable window during a drag; touches still go to
	 * the real seek bar underneath.
	 */
	private SeekBar mFakeSeekBar;
	private ImageButton mFirstPlay;
	private PlayPauseDrawable mFirstPlayDrawable;
	/**
	 * Set when buffering finishes before the first-play button exists, so constructFirstPlay can
	 * reveal it straight away.
	 */
	private boolean mFirstPlayReady = false;
	private IHomeCallback mHomeCallback;
	private ImageButton mNextButton;
	private IOnBoardCallback mOnBoardCallback;
	private boolean mOnBoardStyle;
	private OnePlayPauseButton mPlayPauseButton;
	private OneMediaPlayerControl mPlayer;
	private CarbonTypefaceSpan mPositionSpan;
	private ImageButton mRewButton;
	private SeekBar mSeekBar;
    private WindowManager mWindowManager;

	/**
	 * The context must implement IHomeCallback, otherwise a ClassCastException naming the context
	 * is thrown; IOnBoardCallback is optional and mOnBoardCallback stays null when the context
	 * lacks it.
	 */
	public OneMediaController(Context context) {
		super(context);

        this.mContext = context;

        try {
			mHomeCallback = (IHomeCallback) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement IHomeCallback");
		}

		try {
			if (context instanceof IOnBoardCallback) {
				mOnBoardCallback = (IOnBoardCallback) context;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Must run before the methods that use mControls, mSeekBar, mPlayPauseButton and the buttons,
	 * because this is where they are created.
	 */
	public void setAnchorView(ViewGroup view) {
		mAnchor = view;

		removeAllViews();

		mPositionSpan = new CarbonTypefaceSpan(mContext);
		mDurationSpan = new CarbonFixedWidthSpan(mContext, "fonts/Gotham-Medium.otf");

		mControls = inflateView();

		mDuration = new TextView(mContext);

		mDuration.setText("0:00 / 0:00");
		mDuration.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		mDuration.setTextColor(getResources().getColor(R.color.gray_dark_text));
		mDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.scrub_overlay_text_size));
		// Starts fully transparent; the seek bar touch listener makes it visible on press.
		mDuration.setAlpha(0);

		mDuration.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		mActualDuration = (CarbonTextView) mControls.findViewById(R.id.ctvDuration);
		// In landscape the in-bar time label is raised above its siblings so it draws on top.
		if (!ScreenUtils.isPortrait(mContext)) {
			mActualDuration.bringToFront();
		}

		mDurationContainer = new RelativeLayout(mContext);
		mDurationContainer.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

		mDurationContainer.addView(mDuration);
		mDurationContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
		mDurationContainer.setVisibility(View.INVISIBLE);
		mDurationContainer.setAlpha(0);

        // Passing false uses the scrub container only for layout params and leaves the view
        // unattached, so it can be added to its own window below.
        mFakeSeekBar = inflateSeekbar((ViewGroup) mControls.findViewById(R.id.llScrubContainer), false);
		mFakeSeekBar.setVisibility(View.INVISIBLE);
		mFakeSeekBar.setAlpha(0);

		// Adjust paddings for duration container with play pause + skip button
		ViewTreeObserver vto = mControls.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver vto = mControls.getViewTreeObserver();
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					vto.removeGlobalOnLayoutListener(this);
				} else {
					vto.removeOnGlobalLayoutListener(this);
				}

				setDurationPadding();
			}
		});

		// The scrub window takes its size and position from mSeekBar, which is measured only after
		// layout, so the mirror bar is re-laid out here once the duration container has been laid
		// out.
		ViewTreeObserver vtoDuration = mDurationContainer.getViewTreeObserver();
		vtoDuration.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver vto = mDurationContainer.getViewTreeObserver();
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					vto.removeGlobalOnLayoutListener(this);
				} else {
					vto.removeOnGlobalLayoutListener(this);
				}

				setDurationPadding();
                mWindowManager.updateViewLayout(mFakeSeekBar, getScrubLayoutParams());
			}
		});

        // Adding a window fails with BadTokenException when the context has no valid window token;
        // the error is logged and the overlays are not shown.
        try {
			mWindowManager.addView(mDurationContainer, getDurationLayoutParams());
            mWindowManager.addView(mFakeSeekBar, getScrubLayoutParams());
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "Unable to add seekbar and/or duration container.", e);
        }
	}

    private WindowManager.LayoutParams getScrubLayoutParams() {
        return getScrubLayoutParams(0);
    }

    /**
     * Builds window params that place the mirror bar over the real seek bar. On a phone in
     * portrait the window is twice the bar height and lifted from the bottom: with a 40 px bar,
     * 300 px controls and a 30 px label, height is 80 and y = 300 - 30 - 60 = 210. The window is
     * neither focusable nor touchable. A positive dim adds FLAG_DIM_BEHIND; the callers in this
     * class pass 0.
     */
    private WindowManager.LayoutParams getScrubLayoutParams(float dim) {
        int height = mSeekBar.getHeight();
        if (ScreenUtils.isPortrait(mContext) && !ScreenUtils.isTablet(mContext)) {
            height *= 2;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(mSeekBar.getWidth(), height,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        if (ScreenUtils.isPortrait(mContext) && !ScreenUtils.isTablet(mContext)) {
            params.y = mControls.getHeight() - mActualDuration.getHeight() - (int) (mSeekBar.getHeight() * 1.5);
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            params.y = mControls.getPaddingBottom();
        }

        if (dim > 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }

        params.dimAmount = dim;
        // Aligns the window's left edge with the scrub container: its x within the controls plus
        // the controls' own left offset.
        params.x = (int) mControls.findViewById(R.id.llScrubContainer).getX() + mControls.getLeft();
        return params;
    }

    /**
     * Positions the enlarged label by padding the full-screen container from the right and bottom.
     * It returns without change when there is no window manager (tearDown sets it to null) or no
     * default display.
     */
    private void setDurationPadding() {
		Point screenSize = new Point();
		if (mWindowManager == null || mWindowManager.getDefaultDisplay() == null) {
			return;
		}

        mWindowManager.getDefaultDisplay().getSize(screenSize);

		if (ScreenUtils.isPortrait(mContext) && !ScreenUtils.isTablet(mContext)) {
			mDurationContainer.setPadding(
					0, // left
					0, // top
					getDurationPaddingRight(), // right
					getDurationPaddingBottom(screenSize)); // bottom
		} else { // landscape or tablet
			mDurationContainer.setPadding(
					0, // left
					0, // top
					getDurationPaddingRight(), // right
					getDurationPaddingBottom(screenSize)); // bottom
		}
	}

	/**
	 * Right padding is the duration_margin_right dimension plus an offset: on tablets
	 * controls_padding plus the skip button's width, on phones in landscape the skip button's
	 * width, and on phones in portrait nothing. For example, a 24 px margin with a 96 px skip
	 * button in phone landscape gives 120.
	 */
	private int getDurationPaddingRight() {
		float rightPosition = 0;
		if (ScreenUtils.isTablet(mContext)) {
			rightPosition =
					getResources().getDimensionPixelSize(R.dimen.controls_padding)
							+ (float) mNextButton.getWidth();
		} else if (!ScreenUtils.isPortrait(mContext)) {
			rightPosition = (float) mNextButton.getWidth();
		}

		float rightPadding = getResources().getDimensionPixelSize(
				R.dimen.duration_margin_right);

		return (int) (rightPosition + rightPadding);
	}

	/**
	 * In landscape the bottom padding is the in-bar label's top plus the controls' bottom padding.
	 * In portrait it is screen height minus action bar, status bar, label height and the controls'
	 * top; e.g. 1920 - 168 - 72 - 50 - 1400 = 230.
	 */
	private int getDurationPaddingBottom(Point screenSize) {
		float topPosition;
		if (!ScreenUtils.isPortrait(mContext)) {
			topPosition = mActualDuration.getTop() + mControls.getPaddingBottom();
		} else {
			topPosition = screenSize.y - ScreenUtils.getActionBarHeight(mContext)
					- ScreenUtils.getStatusBarHeight(mContext)
					- mDuration.getHeight()
					- mControls.getTop();
		}

		return (int) topPosition;
	}

    /**
     * Queued messages are removed before the handler reference is dropped, so no pending progress
     * tick runs after teardown. Both overlay windows are removed immediately, then the controls
     * are detached and their state reset.
     */
    public void tearDown() {
		mHandler.removeMessages(SHOW_BUFFERING);
		mHandler.removeMessages(SHOW_PROGRESS);

		mHandler = null;
		mPlayer = null;

		mWindowManager.removeViewImmediate(mDurationContainer);
        mWindowManager.removeViewImmediate(mFakeSeekBar);
        mWindowManager = null;

		removeAllViews();

		reset();
	}

    /**
     * Syncs the play button with the new player and, if it is playing or paused, starts the
     * progress loop.
     */
    public void setMediaPlayer(OneMediaPlayerControl player) {
		mPlayer = player;
		updatePlayPause(true);
	}

	/**
	 * Both values null hides the cast text; any other combination shows it.
	 */
	public void setCastMeta(String who, String route) {
		mCastWho = who;
		mCastRoute = route;

		if (who == null && route == null) {
			hideCastMeta();
		} else {
			showCastMeta();
		}
	}

	/**
	 * Marks the button as buffering with the given cast labels without changing the stored
	 * mCastWho and mCastRoute.
	 */
	public void setCastIsBuffering(String who, String route) {
		mPlayPauseButton.setCastMeta(who, route);
		mPlayPauseButton.setIsBuffering(true);
	}

	public void setTryingToPlay(boolean tryingToPlay) {
		mPlayPauseButton.setIsTryingToPlay(tryingToPlay);
	}

    private WindowManager.LayoutParams getDurationLayoutParams() {
        return getDurationLayoutParams(0);
    }

    /**
     * Full-screen, non-focusable, non-touchable window that holds the enlarged label; dimming
     * applies only when dim is positive.
     */
    private WindowManager.LayoutParams getDurationLayoutParams(float dim) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        if (dim > 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }

        params.dimAmount = dim;
        return params;
    }

    /**
     * With attachToRoot true, LayoutInflater.inflate returns the parent passed in, so the returned
     * view, and so mControls, is mAnchor itself.
     */
    private View inflateView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.play_controls, mAnchor, true);

		initControllerView(root);

		return root;
	}

	/**
	 * With attachToRoot true the result is the parent and the seek bar is found inside it; with
	 * false it is the inflated seek bar layout root, which findViewById also searches.
	 */
	private SeekBar inflateSeekbar(ViewGroup parent, boolean attachToRoot) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.seekbar, parent, attachToRoot);

		return (SeekBar) root.findViewById(R.id.sbScrubADub);
	}

	/**
	 * The seek bar listeners are attached only when onboarding style is off at the time of
	 * inflation.
	 */
	private void initControllerView(View v) {
		mPlayPauseButton = (OnePlayPauseButton) v.findViewById(R.id.tbPlay);
		if (mPlayPauseButton != null) {
			mPlayPauseButton.requestFocus();
			mPlayPauseButton.setOnClickListener(mPlayPauseListener);
			// mPlayer may still be null here, in which case the button is cleared to not playing,
			// not buffering and not trying to play.
			updatePlayPause(true);
		}

		mRewButton = (ImageButton) v.findViewById(R.id.ibRewind);
		if (mRewButton != null) {
			mRewButton.setOnClickListener(mRewindListener);
		}

		mNextButton = (ImageButton) v.findViewById(R.id.ibSkip);
		if (mNextButton != null) {
			mNextButton.setOnClickListener(mSkipListener);
		}

		mSeekBar = inflateSeekbar((ViewGroup) v.findViewById(R.id.llScrubContainer), true);
		if (mSeekBar != null && !mOnBoardStyle) {
			mSeekBar.setOnSeekBarChangeListener(mSeekListener);
			mSeekBar.setOnTouchListener(mTouchListener);
		}
	}

	/**
	 * Both arguments are milliseconds, as passed by setSpan, and go to the same clock-style
	 * formatter.
	 */
	private String getDurationDisplay(int positionSeconds, int durationSeconds) {
		return Constant.ConvertMillisecondsToClockStyle(positionSeconds) + " / " + Constant.ConvertMillisecondsToClockStyle(durationSeconds);
	}

    /**
     * Growing shows the mirror bar at full height, scales the enlarged label to three times its
     * size and lifts it 192 px, and fades the container in. Shrinking fades the mirror bar (also
     * halving its height on phones in portrait), returns the label to its normal size, fades the
     * container out and brings the in-bar label back. The container stays VISIBLE at alpha 0
     * afterwards.
     */
    private void transformDuration(boolean grow) {
		if (grow) {
			// Growing scrubber overlay
			mFakeSeekBar.setVisibility(View.VISIBLE);
			mFakeSeekBar.animate().scaleY(1);
			mDuration.animate().scaleX(3).scaleY(3).translationY(-192);
			mDurationContainer.setVisibility(View.VISIBLE);
			mDurationContainer.animate().alpha(1);
		} else {
			// Shrinking scrubber overlay
			if (ScreenUtils.isPortrait(mContext) && !ScreenUtils.isTablet(mContext)) {
				mFakeSeekBar.animate().scaleY(0.5f).alpha(0); // Vertical portrait shrinks vertically
			} else {
				mFakeSeekBar.animate().alpha(0);
			}
			mDuration.animate().scaleX(1).scaleY(1).translationY(0).alpha(0);

            mActualDuration.animate().alpha(1);
			mDurationContainer.animate().alpha(0);
		}
	}

    /**
     * With true, the trying-to-play state is copied from the player; togglePlayback passes false
     * so the state it has just toggled is kept.
     */
    private void updatePlayPause(boolean alsoUpdateTryingToPlay) {
		if (mPlayer != null) {
			mPlayPauseButton.setIsPlaying(mPlayer.isPlaying());
			if (alsoUpdateTryingToPlay) {
				mPlayPauseButton.setIsTryingToPlay(mPlayer.isPlaying());
			}
			if (mPlayer.isPlaying() || mPlayer.isPaused()) {
				mHandler.sendEmptyMessage(SHOW_PROGRESS);
			}
		} else {
			mPlayPauseButton.setIsPlaying(false);
			mPlayPauseButton.setIsBuffering(false);
			mPlayPauseButton.setIsTryingToPlay(false);
		}
	}

	/**
	 * With LinearLayout params the button shows the cast text and its weight animates over 250 ms
	 * to the control_button_linear_layout_weight value; with RelativeLayout params the text is
	 * only shown. The check compares exact classes, so subclasses of either params type match
	 * neither branch.
	 */
	private void showCastMeta() {
		mPlayPauseButton.setCastMeta(mCastWho, mCastRoute);

		// Specialized early animations
		if (mPlayPauseButton.getLayoutParams().getClass() == LinearLayout.LayoutParams.class) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPlayPauseButton.getLayoutParams();

			mPlayPauseButton.showCastMeta();

			// Expand play button
			TypedValue typedValue = new TypedValue();
			getResources().getValue(R.dimen.control_button_linear_layout_weight, typedValue, true);
			float newWeight = typedValue.getFloat();
			Animation animation = new WeightAnimation(mPlayPauseButton, lp.weight, newWeight);
			animation.setDuration(250);
			mPlayPauseButton.startAnimation(animation);
		} else if (mPlayPauseButton.getLayoutParams().getClass() == RelativeLayout.LayoutParams.class) {
			mPlayPauseButton.showCastMeta();
		}
	}

	/**
	 * Animates the weight back to 1 and hides the text only when that animation ends, through
	 * mCastAnimationListener.
	 */
	private void hideCastMeta() {
		mPlayPauseButton.setCastMeta(null, null);
		if (mPlayPauseButton.getLayoutParams().getClass() == LinearLayout.LayoutParams.class) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPlayPauseButton.getLayoutParams();
			Animation animation = new WeightAnimation(mPlayPauseButton, lp.weight, 1);
			animation.setDuration(250);
			animation.setAnimationListener(mCastAnimationListener);
			mPlayPauseButton.startAnimation(animation);
		} else if (mPlayPauseButton.getLayoutParams().getClass() == RelativeLayout.LayoutParams.class) {
			mPlayPauseButton.hideCastMeta();
		}
	}

	/**
	 * Creates a 2×2 circle centred on the play button and scales it by the anchor's width so it
	 * covers the anchor. The -1 margins centre the 2 px view: a button at left 100 and 80 px wide
	 * gives a left margin of 139. The first-play button is then brought above the circle. When the
	 * expansion ends, setStyle(false) shows the full controls and shrinks and removes the circle.
	 */
	private void revealControlsAnimation() {
		mCircleReveal = new View(mContext);
		mCircleReveal.setLayoutParams(mPlayPauseButton.getLayoutParams());
		mCircleReveal.setBackgroundResource(R.drawable.circle);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(2, 2);
		lp.setMargins(mPlayPauseButton.getLeft() + (mPlayPauseButton.getWidth() / 2) - 1, mAnchor.getHeight() - (mPlayPauseButton.getHeight() / 2) - 1, 0, 0);
		mAnchor.addView(mCircleReveal, mAnchor.getChildCount() - 1, lp);
		mAnchor.bringChildToFront(mCircleReveal);

		// Bring first play back to front
		mAnchor.bringChildToFront(mFirstPlay);
		mFirstPlayDrawable.setButtonState(PlayPauseDrawable.ButtonState.PLAY);
		mCircleReveal.animate().setInterpolator(FastOutInterpolator.getInterpolator()).scaleXBy(mAnchor.getWidth()).scaleYBy(mAnchor.getWidth()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				setStyle(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				super.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mFirstPlayDrawable.animateIconState(PlayPauseDrawable.ButtonState.PAUSE);
			}
		});
	}

	/**
	 * In onboarding style the callback is notified and the reveal starts before the usual toggle.
	 * The toggled trying-to-play state then decides between start with a progress tick and pause
	 * with the loop stopped, and the action is logged.
	 */
	private void togglePlayback() {
		if (mOnBoardStyle) {
			if (mOnBoardCallback != null) {
				mOnBoardCallback.onBoardPlayStart();
			}
			mPlayPauseButton.setIsPlaying(true);
			revealControlsAnimation();
		}

		mPlayPauseButton.toggleTryingToPlay();
		if (mPlayPauseButton.getIsTryingToPlay()) {
			mPlayer.start();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			Tracking.instance(mContext).buttonPress("play audio", -1);
		} else {
			mPlayer.pause();
			mHandler.removeMessages(SHOW_PROGRESS);
			Tracking.instance(mContext).buttonPress("pause audio", -1);
		}

		updatePlayPause(false);
	}

	/**
	 * Returns the player position in ms, or 0 when there is no player or a drag is in progress.
	 * The seek bar max is set to the duration, but progress only when the duration is positive.
	 * The milestone count is position / 300000, so 610000 ms gives 2.
	 */
	private int setProgress() {
		int position = 0;
		if (mPlayer != null && !mDragging) {
			position = mPlayer.getCurrentPosition();
			int duration = mPlayer.getDuration();
			if (mSeekBar != null) {
				mSeekBar.setMax(duration);
				if (duration > 0) {
					mSeekBar.setProgress(position);
				}
			}

			if (mActualDuration != null) {
				setSpan(position, duration);
			}

			if (position > 0) {
				int newMilestone = (position / 300000);
				if (newMilestone > mAudioMilestoneCheck) {
				}
				mAudioMilestoneCheck = newMilestone;
			} else {
				mAudioMilestoneCheck = 0;
			}

			if (mOnBoardCallback != null) {
				checkOnBoardProgress(position);
			}
		}
		return position;
	}

	/**
	 * The position span covers the formatted position text and the duration span covers the rest,
	 * starting with " / ". If the position text is 4 characters long, the first span covers
	 * characters 0 to 4.
	 */
	private void setSpan(int progress, int duration) {
		int firstLength = Constant.ConvertMillisecondsToClockStyle(progress).length();
		SpannableString s = new SpannableString(getDurationDisplay(progress, duration));
		s.setSpan(mPositionSpan, 0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(mDurationSpan, firstLength, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mActualDuration.setText(s);
	}

	/**
	 * Has effect only on phones in portrait; percent runs from 0 to 1. At 0.5 the label and seek
	 * bar are half transparent and the bar moves down 50 px; at exactly 1 the bar is also
	 * disabled.
	 */
	public void translateScrub(float percent) {
		boolean portrait = ScreenUtils.isPortrait(mContext);
		if (ScreenUtils.isTablet(mContext) | !portrait) {
			return;
		}
		mActualDuration.setAlpha(1 - percent);
		mSeekBar.setTranslationY(100 * percent);
		mSeekBar.setAlpha(1 - percent);
		mSeekBar.setEnabled(!(percent == 1));
	}

	/**
	 * size % 2 + size rounds an odd size up to an even one (45 becomes 46). The button gets the
	 * play button's size and left edge, is aligned to the anchor's bottom, and starts shifted down
	 * by its own height so revealFirstPlay can slide it up. It is revealed at once if buffering
	 * already finished or the player is prepared.
	 */
	private void constructFirstPlay() {
		int padding = getResources().getDimensionPixelSize(R.dimen.control_drawable_padding);
		int size = getResources().getDimensionPixelSize(R.dimen.control_drawable_size) - (padding * 2);

		mFirstPlayDrawable = new PlayPauseDrawable(
				mContext,
				getResources().getColor(R.color.blue_primary_button),
				getResources().getColor(R.color.orange_transparent),
				size % 2 + size,
				size % 2 + size,
				FastOutInterpolator.getInterpolator());

		mFirstPlay = new ImageButton(mContext);
		mFirstPlay.setLayoutParams(mPlayPauseButton.getLayoutParams());

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mPlayPauseButton.getWidth(), mPlayPauseButton.getHeight());
		lp.setMargins(mPlayPauseButton.getLeft(), mAnchor.getHeight() - mPlayPauseButton.getHeight(), 0, 0);
		mFirstPlay.setImageDrawable(mFirstPlayDrawable);
		mFirstPlay.setBackgroundColor(getResources().getColor(R.color.transparent));
		mFirstPlay.setOnClickListener(mPlayPauseListener);
		mFirstPlay.setTranslationY(mPlayPauseButton.getHeight());
		mAnchor.addView(mFirstPlay, mAnchor.getChildCount(), lp);

		if (mFirstPlayReady) {
			revealFirstPlay();
		} else if (mPlayer.isPrepared()) {
			revealFirstPlay();
		}
	}

	private void revealFirstPlay() {
		// Slides the first-play button up into place after a 500 ms delay.
		mFirstPlay.animate().translationY(0).setStartDelay(500).setInterpolator(FastOutInterpolator.getInterpolator());
	}

	/**
	 * true hides the normal controls and shows the first-play button, building it once the
	 * anchor's first child has been laid out, or replaying its PLAY icon if it already exists.
	 * false shows the controls again and shrinks mCircleReveal back, then removes the circle and
	 * the first-play button whether the animation ends or is cancelled. The false case relies on
	 * mCircleReveal having been set by revealControlsAnimation.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setStyle(boolean onBoardStyle) {
		mOnBoardStyle = onBoardStyle;
		if (onBoardStyle) {
			if (mFirstPlay == null) {
				// isLaidOut exists only from KitKat on; otherwise, or if layout hasn't happened
				// yet, construction waits for a one-shot layout listener.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mAnchor.getChildAt(0).isLaidOut()) {
					constructFirstPlay();
				} else {
					ViewTreeObserver vto = mAnchor.getChildAt(0).getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {

							ViewTreeObserver vto = mControls.getViewTreeObserver();
							if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
								vto.removeGlobalOnLayoutListener(this);
							} else {
								vto.removeOnGlobalLayoutListener(this);
							}

							constructFirstPlay();
						}
					});
				}
			} else {
				mFirstPlayDrawable.animateIconState(PlayPauseDrawable.ButtonState.PLAY);
			}

			mNextButton.setVisibility(View.INVISIBLE);
			mRewButton.setVisibility(View.INVISIBLE);
			mPlayPauseButton.setVisibility(View.INVISIBLE);
			mSeekBar.setVisibility(View.INVISIBLE);
			mActualDuration.setVisibility(View.INVISIBLE);
		} else {
			mNextButton.setVisibility(View.VISIBLE);
			mRewButton.setVisibility(View.VISIBLE);
			mPlayPauseButton.setVisibility(View.VISIBLE);
			mPlayPauseButton.setTint(Color.TRANSPARENT);
			mSeekBar.setVisibility(View.VISIBLE);
			mActualDuration.setVisibility(View.VISIBLE);

			// Puts the seek bar and label back to their untranslated, opaque state.
			translateScrub(0);

			mAnchor.invalidate();

			mCircleReveal.animate().setStartDelay(32).scaleX(1).scaleY(1).setInterpolator(FastOutInterpolator.getInterpolator()).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mAnchor.removeView(mCircleReveal);
					mAnchor.removeView(mFirstPlay);
					mFirstPlay = null;
					mFirstPlayDrawable = null;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					mAnchor.removeView(mCircleReveal);
					mAnchor.removeView(mFirstPlay);
					mFirstPlay = null;
					mFirstPlayDrawable = null;
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}
			});
		}
	}

	/**
	 * The first cue whose window contains the position wins: 4 s title, 8 s interesting, 11 s
	 * search, 17 s nav drawer, 20 s hide suggestions, 22 s history. Each window is 400 ms wide and
	 * none overlap; a position of 10850 falls within 150 of 11000 and calls showSearch.
	 */
	private void checkOnBoardProgress(int position) {
		if (isOffsetWithinTolerance(position, 4000)) {
			mOnBoardCallback.showTitle();
		} else if (isOffsetWithinTolerance(position, 8000)) {
			mOnBoardCallback.showInteresting();
		} else if (isOffsetWithinTolerance(position, 11000)) {
			mOnBoardCallback.showSearch();
		} else if (isOffsetWithinTolerance(position, 17000)) {
			mOnBoardCallback.showNavDrawer();
		} else if (isOffsetWithinTolerance(position, 18000)) {
		} else if (isOffsetWithinTolerance(position, 20000)) {
			mOnBoardCallback.hideSuggestions();
		} else if (isOffsetWithinTolerance(position, 22000)) {
			mOnBoardCallback.showHistory();
		} else if (isOffsetWithinTolerance(position, 25000)) {
		}
	}

	private boolean isOffsetWithinTolerance(int position, int offset) {
		// Strict comparison: a distance of exactly 200 does not count.
		return (Math.abs(position - offset) < INTERVAL_TOLERANCE);
	}

	@Override
	public void onBufferPlayerStart(int percent) { // 0 - 100
		// Buffering is shown until 5 percent has buffered. The max is raised to at least 100 so
		// the percentage scales; with a max of 180000 and 50 percent, secondary progress is 90000.
		mPlayPauseButton.setIsBuffering(percent < 5);
		if (mSeekBar.getMax() < 100) {
			mSeekBar.setMax(100);
		}
		mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
	}

	@Override
	public void onBufferPlayerComplete() {
		// Only the onboarding player drives the first-play button; it is revealed now if it
		// exists, otherwise it is flagged for reveal when built. mOnBoardCallback must be set in
		// this case.
		if (mPlayer instanceof NPROnBoardPlayerService) {
			if (mFirstPlay != null) {
				revealFirstPlay();
			} else {
				mFirstPlayReady = true;
			}

			mOnBoardCallback.onBoardReady();
		}
	}

	@Override
	public void onPlaybackBegin() {
		// Passes false so the trying-to-play state set by the user isn't replaced.
		updatePlayPause(false);
	}

	@Override
	public void onPlaybackPause() {
		updatePlayPause(true);
	}

	@Override
	public void onPlaybackComplete() {
		updatePlayPause(true);

		if (mPlayer instanceof NPROnBoardPlayerService) {
			mOnBoardCallback.onBoardComplete();
		}
	}

	@Override
	public void onError() {
	}

	@Override
	public void onMediaChange(Recommendation recommendation) {
		// A null recommendation resets the controls to disabled and empty.
		if (recommendation == null) { // Done playing
			reset();
		} else { // Prepare actionbar for new recommendation
			mPlayPauseButton.setEnabled(true);
			mNextButton.setEnabled(recommendation.isSkippable());
			// Unskippable items, station IDs and feature promos cannot be scrubbed; on phones in
			// portrait the bar also slides down and fades, along with the label.
			if (!recommendation.isSkippable()
					|| recommendation.getType() == Recommendation.CardType.STATION_ID
					|| recommendation.getType() == Recommendation.CardType.FEATURE_PROMO) {
				if (!ScreenUtils.isTablet(mContext) && ScreenUtils.isPortrait(mContext)) {
					mSeekBar.animate().translationY(100).alpha(0).setInterpolator(new BounceInterpolator());
					mActualDuration.animate().alpha(0);
				}
				mSeekBar.setEnabled(false);
			} else {
				mSeekBar.animate().translationY(0).alpha(1).setInterpolator(new BounceInterpolator());
				mActualDuration.animate().alpha(1);
				mSeekBar.setEnabled(true);
			}

			// Elapsed and duration are multiplied by 1000 because the bar and label use
			// milliseconds. Without a player the label is filled from the recommendation; a
			// missing rating throws NullPointerException, which is caught and printed, leaving
			// whatever was set before it.
			try {
				if (mPlayer == null) {
					int progress = recommendation.getRating().getElapsed() * 1000;
					int duration = recommendation.getDuration() * 1000;
					setSpan(progress, duration);
				}
				if (mSeekBar != null) {
					mSeekBar.setMax(recommendation.getDuration() * 1000);
					mSeekBar.setProgress(recommendation.getRating().getElapsed() * 1000);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null MediaInfo disables skip and play/pause but leaves the seek bar as it was.
	 */
	public void onMediaChange(MediaInfo info) {
		if (info == null) {
			mNextButton.setEnabled(false);
			mPlayPauseButton.setEnabled(false);
		} else {
			mPlayPauseButton.setEnabled(true);
			mNextButton.setEnabled(true);
			mSeekBar.setEnabled(true);
		}
	}

	@Override
	public void onMediaChange(boolean enableRew, boolean enableSkip, boolean enableScrub) {
		// The play/pause button follows enableRew as well as the rewind button.
		mPlayPauseButton.setEnabled(enableRew);
		mRewButton.setEnabled(enableRew);
		mNextButton.setEnabled(enableSkip);
		mSeekBar.setEnabled(enableScrub);
	}

	/**
	 * Setting max to 0 after progress leaves the bar empty until a new duration is set.
	 */
	private void reset() {
		mNextButton.setEnabled(false);
		mPlayPauseButton.setEnabled(false);

		mPlayPauseButton.setIsPlaying(false);

		mSeekBar.setEnabled(false);
		mSeekBar.setProgress(0);
		mSeekBar.setMax(0);
	}

	/**
	 * An interface to be consumed for OneMediaController
	 */
	public interface OneMediaPlayerControl extends MediaController.MediaPlayerControl {
		void rewind();

		void skipToNext();

		/**
		 * Checked by constructFirstPlay to decide whether to reveal the first-play button straight
		 * away.
		 */
		boolean isPrepared();

		/**
		 * With isPlaying, decides whether updatePlayPause starts the progress loop.
		 */
		boolean isPaused();
	}

	/**
	 * Start of a drag stops the progress loop so player ticks don't fight the finger; the end
	 * seeks to the bar's value, marks the button as trying to play and restarts the loop. Only
	 * user-made changes update the label and the mirror bar during the drag.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			if (bar != null && mPlayer != null) {
				mPlayer.seekTo(bar.getProgress());
				setTryingToPlay(true);
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(SHOW_PROGRESS);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}

			setSpan(progress, bar.getMax());
			// Copies the freshly styled in-bar text into the enlarged overlay label.
			mDuration.setText(mActualDuration.getText());
			mFakeSeekBar.setMax(bar.getMax());
			mFakeSeekBar.setProgress(progress);
		}
	};

	private View.OnClickListener mPlayPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePlayback();
		}
	};

	private View.OnClickListener mRewindListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position logged, in whole seconds, is read after the rewind call.
			if (mPlayer.canSeekBackward()) {
				setTryingToPlay(true);
				mPlayer.rewind();
				Tracking.instance(mContext).buttonPress("rewind audio", mPlayer.getCurrentPosition() / 1000);
			}
		}
	};

	private View.OnClickListener mSkipListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position is logged before skipping, then the home screen is asked to move to the
			// now-playing view.
			if (mPlayer.canSeekForward()) {
				Tracking.instance(mContext).buttonPress("skip audio", mPlayer.getCurrentPosition() / 1000);
				mPlayPauseButton.setIsTryingToPlay(true);
				mPlayer.skipToNext();
				mHomeCallback.moveToNowPlaying();
			}
		}
	};

	/**
	 * On press, shows the overlay label and mirror bar, re-applies both window layouts, sets
	 * pivots and grows the overlay, then blurs the home screen. On release or cancel the overlay
	 * shrinks and the blur ends. Returning false lets the SeekBar handle the same event, so
	 * dragging works as usual.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mDuration.setAlpha(1.0f);
				mActualDuration.setAlpha(0.f);
				mFakeSeekBar.setVisibility(View.VISIBLE);
				mFakeSeekBar.setAlpha(1.0f);
                mWindowManager.updateViewLayout(mDurationContainer, getDurationLayoutParams());
                mWindowManager.updateViewLayout(mFakeSeekBar, getScrubLayoutParams(0f));
				if (ScreenUtils.isPortrait(mContext) && !ScreenUtils.isTablet(mContext)) {
					// On phones in portrait the mirror bar scales about its vertical centre,
					// elsewhere about its top.
					mFakeSeekBar.setPivotY(mFakeSeekBar.getHeight() / 2);
				} else {
					mFakeSeekBar.setPivotY(0);
				}
				// Pivot at the text's right edge (inside padding) and bottom, so the label grows
				// up and to the left.
				mDuration.setPivotX(mDuration.getWidth() - mDuration.getPaddingRight());
				mDuration.setPivotY(mDuration.getHeight());
				transformDuration(true);
				mDuration.setText(mActualDuration.getText());
				mFakeSeekBar.setMax(mSeekBar.getMax());
				mFakeSeekBar.setProgress(mSeekBar.getProgress());

				if (mContext instanceof HomeActivity) {
					((HomeActivity) mContext).enterBlur();
				} else if (mContext instanceof OnBoardActivity) {
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mWindowManager.updateViewLayout(mDurationContainer, getDurationLayoutParams());
                mWindowManager.updateViewLayout(mFakeSeekBar, getScrubLayoutParams());
				transformDuration(false);

				if (mContext instanceof HomeActivity) {
					((HomeActivity) mContext).exitBlur();
				} else if (mContext instanceof OnBoardActivity) {
				}
			}
			return false;
		}
	};

	/**
	 * Hides the cast text only once the weight shrink has finished, so the text stays during the
	 * animation.
	 */
	private Animation.AnimationListener mCastAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hide text after animation completes
			if (mPlayPauseButton != null) {
				mPlayPauseButton.hideCastMeta();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Runs on the looper of the thread that creates the controller. Each SHOW_PROGRESS tick
	 * updates the bar and reschedules only while playing and not dragging; the delay 1000 - pos %
	 * 1000 lands the next tick on a whole second, so at 3850 ms the next tick comes 150 ms later.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
				case SHOW_PROGRESS:
					pos = setProgress();
					if (!mDragging && mPlayer != null && mPlayer.isPlaying()) {
						sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
					}
					break;
			}
		}
	};
}
