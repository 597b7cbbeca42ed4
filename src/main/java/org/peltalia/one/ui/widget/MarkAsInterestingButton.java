/*
 * Button that lets the user rate a recommendation "THUMBUP" once. It shows the marked label and
 * disables itself afterwards. setRecommendation syncs the label and enabled state with the
 * recommendation's existing rating, and a click writes the rating through the content resolver.
 * One callback is then notified: the home callback set by setup takes precedence over the
 * standalone one. Touch events add a small press-and-release scale bounce before normal click
 * handling.
 */
package org.peltalia.one.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.peltalia.carbonservices.controls.CarbonButton;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;

public class MarkAsInterestingButton extends CarbonButton {
    private Recommendation mRecommendation;
    private IHomeCallback mHomeCallback;
    private IInterestingCallback mInterestingCallback;
    /**
     * Passed through to the home callback to tell history entries apart; it is reset to false at
     * construction.
     */
    private boolean mIsHistoryItem;
    private Context mContext;

    public MarkAsInterestingButton(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public MarkAsInterestingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public MarkAsInterestingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }

    /**
     * All three constructors funnel here so the click handling is the same however the button is
     * inflated.
     */
    private void initialize() {
        mIsHistoryItem = false;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing without a recommendation that already has a rating object;
                // otherwise the rating is written and the button locks so it cannot be sent twice.
                if (mRecommendation != null && mRecommendation.getRating() != null) {
                    mRecommendation.setRating(mContext.getContentResolver(), "THUMBUP");
                    setText(mContext.getString(R.string.marked_as_interesting));
                    setEnabled(false);
                    // Only one callback fires per click: a set home callback suppresses the
                    // standalone one.
                    if (mHomeCallback != null) {
                        mHomeCallback.onMarkInteresting(mRecommendation, mIsHistoryItem);
                    } else if(mInterestingCallback != null){
                        mInterestingCallback.onMarkAsInteresting(mRecommendation);
                    }
                }
            }
        });
    }

    /**
     * An already-thumbed-up rating shows the marked label disabled; null, missing rating text or
     * any other value shows the enabled mark label.
     */
    public void setRecommendation(Recommendation rec) {
        mRecommendation = rec;
        if (mRecommendation != null && mRecommendation.getRating() != null
                && mRecommendation.getRating().getRatingText() != null
                && mRecommendation.getRating().getRatingText().equals("THUMBUP")) {
            setText(mContext.getString(R.string.marked_as_interesting));
            setEnabled(false);
        } else {
            setText(mContext.getString( R.string.mark_as_interesting));
            setEnabled(true);
        }
    }

    public void setup(IHomeCallback cb, boolean isHistoryItem) {
        mHomeCallback = cb;
        mIsHistoryItem = isHistoryItem;
    }

    public void setupStandAloneCallback(IInterestingCallback cb){
        mInterestingCallback = cb;
    }

    /**
     * Press grows the button to 1.05; release squeezes it to 0.95 and then returns it to 1. Every
     * other action, including ACTION_MOVE and cancel, snaps it back to 1. The superclass still
     * gets the event, so clicks keep working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                animate().scaleX(1.05f).scaleY(1.05f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // withEndAction needs API 16, so older devices skip the squeeze and reset at once.
                if (Build.VERSION.SDK_INT < 16) {
                    animate().scaleX(1f).scaleY(1f);
                } else {
                    Runnable reset = new Runnable() {
                        @Override
                        public void run() {
                            animate().scaleX(1f).scaleY(1f);
                        }
                    };
                    animate().scaleX(0.95f).scaleY(0.95f).withEndAction(reset);
                }
                break;
            }
            default: {
                animate().scaleX(1f).scaleY(1f);
            }
        }
        return super.onTouchEvent(event);
    }

    public interface IInterestingCallback{
        void onMarkAsInteresting(Recommendation rec);
    }
}
