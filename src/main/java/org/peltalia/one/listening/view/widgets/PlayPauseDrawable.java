/*
 * Draws a square play, pause or stop icon on a Canvas and animates between these shapes, with a
 * circle behind the icon that grows and fades and a color blend. animateIconState records a target
 * and calls start, which picks one of six transition codes and a direction, then runs three
 * animators that share one duration. The transformation animator drives mTransformationValue
 * through a Property. On each frame, draw asks the PointSupplier chosen by the transition code for
 * the corners of two quadrilaterals, plus a rotation and a shift, at that value. Forward
 * transitions run the value from 0 to 1 and reverse ones from 1 to 2, where each supplier draws
 * its first shape again; when the transformation ends, its listener makes the target the current
 * state.
 */
package org.peltalia.one.listening.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.util.TypedValue;
import android.view.animation.Interpolator;

/**
 * A drawable which contains 3 different drawing states sequently following the below order:
 * Play, Pause, Stop
 */
public class PlayPauseDrawable extends Drawable implements Animatable {
    /**
     * Always 0, since zero dip converts to 0 pixels; it is still subtracted twice from the side
     * and used as the left and top of the bounds.
     */
    public final int fPadding;
    /**
     * fWidth and fHeight both hold the smaller constructor dimension minus twice fPadding, so the
     * icon is drawn in a square and every point supplier uses them as its extent.
     */
    public final int fWidth;
    public final int fHeight;
    public final Paint fGridPaint = new Paint();
    /**
     * Fills the touch circle; setPressedProgressValue lowers its alpha from 200 toward 0 as the
     * circle grows.
     */
    public final Paint fFingerPaint = new Paint();
    public final Paint fIconPaint = new Paint();
    /**
     * start() animates from mStartColor to mTargetColor when the transformation runs from 0 to 1,
     * and the other way when it runs from 1 to 2.
     */
    public int mStartColor;
    public int mTargetColor;
    /**
     * Shape progress in the range 0 to 2: 0 to 1 for forward transitions and 1 to 2 for reverse
     * ones; draw passes it to every PointSupplier method.
     */
    public float mTransformationValue = 0f;
    /**
     * Current touch circle radius in pixels, from 0 up to 1.22 times mCircleRadius; it is reset to
     * 0 when that animation ends or is cancelled, and the color update listener recolors the
     * paints only while it is 0.
     */
    public float mPressedProgressValue = 0f;
    /**
     * Set by start() and cleared by the transformation end listener or by stop(); while it is
     * true, start() returns at once.
     */
    public boolean mTransformationRunning = false;

    /**
     * this will be the target value of the btn state as
     * soon as {@link PlayPauseDrawable#start()} is called
     */
    public ButtonState mAnimatingToState;
    /**
     * the transformation animator, all the path interpolation
     */
    public ObjectAnimator mTransformation;
    /**
     * the touch circle, expands from center to outside
     */
    public ObjectAnimator mTouchCircle;
    /**
     * Animates mTransformColor through mColorProperty; the ArgbEvaluator blends each color channel
     * separately instead of interpolating the packed int.
     */
    public ObjectAnimator mColorAnimator;
    /**
     * Half of the square side, e.g. 48 for a 96-pixel icon; the touch circle grows to 1.22 times
     * this value.
     */
    public float mCircleRadius;
    /**
     * this however will be updated at the end of the animation,
     * as the name suggests: the current btn state
     */
    public ButtonState mCurrentState = ButtonState.PLAY;
    public Interpolator mInterpolator;
    /**
     * Color last produced by mColorAnimator; it starts at 0 and reaches the paints only through
     * the color update listener.
     */
    public int mTransformColor;

    /**
     * Held by animateIconState so that ending the running animations and assigning the new target
     * happen as one step.
     */
    public final Object mLock = new Object();

    /**
     * One of the six ANIM_STATE codes, which draw uses to choose the PointSupplier; the initial
     * PLAY_PAUSE code draws play at value 0 and pause at value 1.
     */
    public int mAnimState = 1;
    /**
     * Transition codes set by start(). Each pair of opposite directions shares one PointSupplier
     * in draw: the forward code runs it from 0 to 1, the reverse code from 1 to 2.
     */
    private static final int ANIM_STATE_PLAY_PAUSE = 1;
    private static final int ANIM_STATE_PAUSE_PLAY = 2;
    private static final int ANIM_STATE_PLAY_STOP = 3;
    private static final int ANIM_STATE_STOP_PLAY = 4;
    private static final int ANIM_STATE_PAUSE_STOP = 5;
    private static final int ANIM_STATE_STOP_PAUSE = 6;

    /**
     * this interface is used for setting up the animation paths
     * for each animation state
     */
    public interface PointSupplier {
        Point getPointA(float transformationValue);

        Point getPointB(float transformationValue);

        Point getPointC(float transformationValue);

        Point getPointD(float transformationValue);

        Point getPointE(float transformationValue);

        Point getPointF(float transformationValue);

        Point getPointG(float transformationValue);

        Point getPointH(float transformationValue);

        /**
         * Degrees of rotation about the center of the square, applied before the shift.
         */
        float getRotation(float transformationValue);

        /**
         * Shift in pixels along the rotated x axis, because draw translates after it rotates.
         */
        float getTranslationX(float transformationValue);
    }

    /**
     * creates a new instance based on the given intrinsic width and height
     *
     * @param context the context, we need this for some resources
     * @param color   the color of the drawable, will be the color in the most left state
     * @param height  the height of the view
     * @param width   the width of the view
     */
    public PlayPauseDrawable(Context context,
                             int color, int targetColor, int width, int height,
                             Interpolator interpolator, ButtonState startingState) {
        Resources res = context.getResources();
        mCurrentState = startingState;
        // PAUSE and STOP starts are drawn at transformation value 1; PLAY starts at 0. With the
        // default ANIM_STATE_PLAY_PAUSE, 0 draws the play shape and 1 the pause shape; a STOP
        // start uses ANIM_STATE_PLAY_STOP, whose value 1 draws the stop shape.
        mTransformationValue = (startingState == ButtonState.PLAY) ? 0 : 1;
        if (startingState == ButtonState.STOP) {
            mAnimState = ANIM_STATE_PLAY_STOP;
        }
        // Zero dip gives 0 pixels on any display density, so this padding is 0.
        fPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, res.getDisplayMetrics());

        // take the min of height and width
        boolean heightIsSmaller = width > height;
        // True only when width exceeds height; for equal sides the else branch yields the same
        // value. Example: width 120 and height 96 give a 96-pixel square.
        if (heightIsSmaller) {
            fWidth = fHeight = height - fPadding * 2;
        } else {
            fHeight = fWidth = width - fPadding * 2;
        }

        mStartColor = color;
        mTargetColor = targetColor;
        mInterpolator = interpolator;
        // Both sides are equal at this point, so this is half the side.
        mCircleRadius = (fWidth > fHeight
                ? (fWidth / 2)
                : (fHeight / 2));

        fGridPaint.setAntiAlias(false);
        fGridPaint.setStyle(Paint.Style.STROKE);
        fGridPaint.setColor(0xFF00FF00);
        fGridPaint.setStrokeWidth(1f);

        fIconPaint.setAntiAlias(true);
        fIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fIconPaint.setStrokeWidth(1f);
        fIconPaint.setColor(color);

        fFingerPaint.setAntiAlias(true);
        fFingerPaint.setStyle(Paint.Style.FILL);
        fFingerPaint.setColor(color);
        // Paint.setColor also replaces the alpha, so setAlpha has to come after it to keep 200.
        fFingerPaint.setAlpha(200);

        // With zero padding the bounds become (0, 0, side, side); draw works in coordinates from 0
        // to fWidth and fHeight.
        setBounds(fPadding, fPadding, fWidth, fHeight);
        // init animators
        mTransformation = ObjectAnimator.ofFloat(this, mTransformationProperty, 0f);
        mTransformation.setInterpolator(mInterpolator);
        // 256 ms; the other two animators copy this duration, so all three finish together.
        mTransformation.setDuration(256);
        mTransformation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending, including through end() in animateIconState and stop(), commits the
                // target as the current state; start() reads mCurrentState to choose the next
                // transition.
                mTransformationRunning = false;
                if (mCurrentState != mAnimatingToState) {
                    mCurrentState = mAnimatingToState;
                    invalidateSelf();
                }
            }
        });

        // start() replaces these values with 0 and 1.22 times mCircleRadius before each run.
        mTouchCircle = ObjectAnimator.ofFloat(this, mPressedProgressProperty, 0, 0);
        mTouchCircle.setDuration(mTransformation.getDuration());
        mTouchCircle.setInterpolator(mInterpolator);

        mTouchCircle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting 0 lets the color update listener apply colors again; no redraw is
                // requested here.
                mPressedProgressValue = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPressedProgressValue = 0;
            }
        });

        // start() replaces these end colors with setIntValues according to the transition
        // direction.
        mColorAnimator = ObjectAnimator.ofInt(this, mColorProperty, mStartColor, mTargetColor);
        mColorAnimator.setEvaluator(new ArgbEvaluator());
        mColorAnimator.setInterpolator(mInterpolator);
        mColorAnimator.setDuration(mTransformation.getDuration());
        mColorAnimator.addUpdateListener(animation -> {
            // Paints are recolored only on frames where the touch circle radius is 0. Because
            // setColor takes the alpha from the color, the finger paint also loses the alpha that
            // setPressedProgressValue gave it.
            if (mPressedProgressValue == 0) {
                fIconPaint.setColor(mTransformColor);
                fFingerPaint.setColor(mTransformColor);
            }
        });
    }

    /**
     * changes the drawable state to the given on
     *
     * @param state the target state which needs to be invoked
     */
    public void animateIconState(ButtonState state) {
        // Comparing with mAnimatingToState rather than mCurrentState drops repeated requests for
        // the same target. The first call always passes because mAnimatingToState starts as null,
        // and start() then ignores it if it equals mCurrentState.
        if (state != mAnimatingToState) {
            synchronized (mLock) {
                // The running animations must end before the target is replaced. end() jumps to
                // the last value, and the end listener commits the old target as mCurrentState. If
                // the target were assigned first, the listener would commit the new target, and
                // start() would then return at once because target and current are equal.
                if (mTransformationRunning) {
                    mTransformation.end();
                    mTouchCircle.end();
                }
                mAnimatingToState = state;
                start();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        // The circle is centered in the icon square, and its radius is the touch animation's
        // current value.
        int halfHeight = fWidth / 2;
        int halfWidth = fHeight / 2;
        canvas.drawCircle(halfHeight, halfWidth, mPressedProgressValue, fFingerPaint);
        // paint the icon
        float progress = mTransformationValue;
        // The canvas is saved twice and both saves are restored at the end of this call, so the
        // rotation and translation do not stay on the canvas.
        canvas.save();

        // PLAY_STOP is not listed, so both it and STOP_PLAY draw with mPlayStopPoints.
        PointSupplier progressPoints = mPlayStopPoints;
        switch (mAnimState) {
            case ANIM_STATE_STOP_PLAY:
                break;
            case ANIM_STATE_PLAY_PAUSE:
            case ANIM_STATE_PAUSE_PLAY:
                progressPoints = mPlayPausePoints;
                break;
            case ANIM_STATE_PAUSE_STOP:
            case ANIM_STATE_STOP_PAUSE:
                progressPoints = mPauseStopPoints;
                break;
        }

        float rotation = progressPoints.getRotation(progress);
        Point pointA = progressPoints.getPointA(progress);
        Point pointB = progressPoints.getPointB(progress);
        Point pointC = progressPoints.getPointC(progress);
        Point pointD = progressPoints.getPointD(progress);
        Point pointE = progressPoints.getPointE(progress);
        Point pointF = progressPoints.getPointF(progress);
        Point pointG = progressPoints.getPointG(progress);
        Point pointH = progressPoints.getPointH(progress);

        // Each path is one quadrilateral, and when two of its corners coincide it is drawn as a
        // triangle; the play shape is formed this way from a top half and a bottom half.
        Path leftPath = new Path();
        leftPath.setFillType(Path.FillType.EVEN_ODD);
        leftPath.moveTo(pointA.x, pointA.y);
        leftPath.lineTo(pointB.x, pointB.y);
        leftPath.lineTo(pointC.x, pointC.y);
        leftPath.lineTo(pointD.x, pointD.y);
        leftPath.close();

        Path rightPath = new Path();
        rightPath.setFillType(Path.FillType.EVEN_ODD);
        rightPath.moveTo(pointE.x, pointE.y);
        rightPath.lineTo(pointF.x, pointF.y);
        rightPath.lineTo(pointG.x, pointG.y);
        rightPath.lineTo(pointH.x, pointH.y);
        rightPath.close();

        // Rotation is about the center of the square and comes before the translation, so the
        // shift runs along the rotated x axis. At value 2, a 180-degree turn makes the -8 shift
        // land 8 pixels to the right on screen, matching value 0.
        canvas.rotate(rotation, fWidth / 2, fHeight / 2);
        canvas.translate(progressPoints.getTranslationX(progress), 0f);
        canvas.drawPath(leftPath, fIconPaint);
        canvas.drawPath(rightPath, fIconPaint);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Moves between two bars (pause) and a full square (stop), held at 90 degrees so the
     * horizontal bars stand upright. Example with fHeight 96: corner A is at y 12 for value 0 and
     * at y 0 (the top edge) for value 1, and for value 2 it is at 12 - 24 + 24 = 12 again.
     */
    public PointSupplier mPauseStopPoints = new PointSupplier() {
        @Override
        public Point getPointA(float transformationValue) {
            Point result = new Point(0, fHeight / 8);
            result.y -= ((int) (fHeight * transformationValue / 8));

            // Above 1, the added term moves each corner back at twice the speed of the first term,
            // so the net change from 1 to 2 undoes the change from 0 to 1.
            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointB(float transformationValue) {
            Point result = new Point(0, fHeight / 2 - fHeight / 8);
            result.y += ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointC(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2 - fHeight / 8);
            result.y += ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointD(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 8);
            result.y -= ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointE(float transformationValue) {
            Point result = new Point(0, fHeight / 2 + fHeight / 8);
            result.y -= ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointF(float transformationValue) {
            Point result = new Point(0, fHeight - fHeight / 8);
            result.y += ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointG(float transformationValue) {
            Point result = new Point(fWidth, fHeight - fHeight / 8);
            result.y += ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointH(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2 + fHeight / 8);
            result.y -= ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public float getRotation(float transformationValue) {
            // Constant, so the bars and the square keep one orientation for the whole transition.
            return 90f;
        }

        @Override
        public float getTranslationX(float transformationValue) {
            return 0f;
        }
    };

    /**
     * Turns the two triangles of the play shape into two full-width bars, which the 90-degree
     * rotation at value 1 shows as pause. Example with fHeight 96 at value 1: the left quad spans
     * y 12 to 36 and the right quad spans y 60 to 84.
     */
    public PointSupplier mPlayPausePoints = new PointSupplier() {
        @Override
        public Point getPointA(float transformationValue) {
            Point result = new Point(0, 0);
            result.y += ((int) (fHeight * transformationValue / 8));

            // Example with fHeight 96 at value 2: the left quad has corners (0,48), (0,48),
            // (96,48) and (96,0), and the right quad has (0,48), (0,48), (96,96) and (96,48).
            // Together they form a triangle pointing left, which the 180-degree rotation shows as
            // play.
            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointB(float transformationValue) {
            Point result = new Point(0, fHeight / 2);
            result.y -= ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointC(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2);
            result.y -= ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointD(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2);
            // The float term plus the int cast is computed as a float, and the compound assignment
            // narrows the result back to int. D therefore moves three times as far as C, from the
            // triangle tip at 48 to 12 at value 1 with fHeight 96, which opens the tip into a bar
            // edge.
            result.y -= fHeight * transformationValue / 8 + (int) (fHeight * transformationValue / 4);

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y += ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointE(float transformationValue) {
            Point result = new Point(0, fHeight / 2);
            result.y += ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointF(float transformationValue) {
            Point result = new Point(0, fHeight);
            result.y -= ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointG(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2);
            // G mirrors D below the middle line: with fHeight 96 it moves from 48 to 84 at value
            // 1.
            result.y += fHeight * transformationValue / 8 + (int) (fHeight * transformationValue / 4);

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointH(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2);
            result.y += ((int) (fHeight * transformationValue / 8));

            if (transformationValue > 1f) {
                int extraRange = fHeight;
                result.y -= ((int) (2 * (transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public float getRotation(float transformationValue) {
            // A quarter turn per unit of value: 0 at play, 90 at pause, 180 at value 2.
            return 90f * transformationValue;
        }

        @Override
        public float getTranslationX(float transformationValue) {
            // 8 pixels to the right at value 0, none at 1, and -8 in the half-turned frame at 2;
            // these are raw pixels that are not scaled by density.
            return 8f * (1f - transformationValue);
        }
    };

    /**
     * Widens the play triangles into two half-squares that meet as a full stop square at value 1.
     * Above 1, A and F slide to the middle line while D and G stay put, giving the mirrored
     * triangle that the 180-degree rotation shows as play.
     */
    public PointSupplier mPlayStopPoints = new PointSupplier() {
        @Override
        public Point getPointA(float transformationValue) {
            Point result = new Point(0, 0);
            // Example with fHeight 96 at value 1.5: extraRange is 384, so A drops to y 24, halfway
            // to the middle line at 48 that it reaches at value 2.
            if (transformationValue > 1f) {
                int extraRange = 4 * fHeight;
                result.y += ((int) ((transformationValue - 1f) * extraRange / 8));
            }

            return result;
        }

        @Override
        public Point getPointB(float transformationValue) {
            return new Point(0, fHeight / 2);
        }

        @Override
        public Point getPointC(float transformationValue) {
            return new Point(fWidth, fHeight / 2);
        }

        @Override
        public Point getPointD(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2);

            // Above 1, D stays at the top edge, which is where it was at exactly 1, so the reverse
            // run starts without a jump.
            if (transformationValue > 1f) {
                result.y = 0;
            } else {
                // Example with fHeight 96: value 0.5 lifts D from 48 to 24.
                result.y -= (int) (transformationValue * fHeight / 2);
            }

            return result;
        }

        @Override
        public Point getPointE(float transformationValue) {
            return new Point(0, fHeight / 2);
        }

        @Override
        public Point getPointF(float transformationValue) {
            Point result = new Point(0, fHeight);
            if (transformationValue > 1f) {
                int extraRange = 4 * fHeight;
                result.y -= ((int) ((transformationValue - 1f) * extraRange / 8));
            }
            return result;
        }

        @Override
        public Point getPointG(float transformationValue) {
            Point result = new Point(fWidth, fHeight / 2);

            // G keeps the bottom edge above 1 for the same reason that D keeps the top edge.
            if (transformationValue > 1f) {
                result.y = fHeight;
            } else {
                result.y += (int) (transformationValue * fHeight / 2);
            }
            return result;
        }

        @Override
        public Point getPointH(float transformationValue) {
            return new Point(fWidth, fHeight / 2);
        }

        @Override
        public float getRotation(float transformationValue) {
            // At value 1 the square looks the same after a 90-degree turn, so the rotation shows
            // only in the triangle shapes.
            return 90f * transformationValue;
        }

        @Override
        public float getTranslationX(float transformationValue) {
            return 8f * (1f - transformationValue);
        }
    };

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void start() {
        // While a transition runs, a new target must go through animateIconState, which ends the
        // running transition before calling this method.
        if (mTransformationRunning || mAnimatingToState == null || mAnimatingToState == mCurrentState)
            // no-op if the current running target is equal to the target
            // the play pause btn is animating to
            return;
        // start animation
        mTransformationRunning = true;
        {
            boolean playing;
            // playing is true for forward runs (value 0 to 1, start color to target color): every
            // transition from PLAY, and PAUSE to STOP. Transitions toward PLAY, and STOP to PAUSE,
            // run the same supplier from 1 to 2 with the colors swapped.
            if (mCurrentState == ButtonState.PLAY) {
                playing = true;
                if (mAnimatingToState == ButtonState.PAUSE) {
                    mAnimState = ANIM_STATE_PLAY_PAUSE;
                } else if (mAnimatingToState == ButtonState.STOP) {
                    mAnimState = ANIM_STATE_PLAY_STOP;
                }
            } else if (mAnimatingToState == ButtonState.PLAY) {
                playing = false;
                if (mCurrentState == ButtonState.PAUSE) {
                    mAnimState = ANIM_STATE_PAUSE_PLAY;
                } else if (mCurrentState == ButtonState.STOP) {
                    mAnimState = ANIM_STATE_STOP_PLAY;
                }
            } else if (mAnimatingToState == ButtonState.PAUSE && mCurrentState == ButtonState.STOP) {
                playing = false;
                mAnimState = ANIM_STATE_STOP_PAUSE;
            } else if (mAnimatingToState == ButtonState.STOP && mCurrentState == ButtonState.PAUSE) {
                playing = true;
                mAnimState = ANIM_STATE_PAUSE_STOP;
            } else {
                // Given three states and the early return above, this line is reached only when
                // mCurrentState is null and the target is PAUSE or STOP.
                throw new IllegalStateException(String.format("Animating from %s to %s is not valid",
                        mCurrentState, mAnimatingToState));
            }

            // Example: PAUSE to PLAY runs the play/pause supplier from 1 to 2, turning the bars
            // into the mirrored triangle that is rotated 180 degrees.
            mTransformation.setFloatValues(playing ? 0f : 1f, playing ? 1f : 2f);
            mTransformation.start();

            if (mTouchCircle.isRunning()) {
                // Cancelling fires the cancel listener, which resets the radius to 0 before the
                // new values are set, so the circle restarts from the center.
                mTouchCircle.cancel();
            }
            mTouchCircle.setFloatValues(0f, 1.22f * mCircleRadius);
            mTouchCircle.start();

            mColorAnimator.setIntValues(playing ? mStartColor : mTargetColor, playing ? mTargetColor : mStartColor);
            mColorAnimator.start();

            // Requests the first frame at once instead of waiting for the first animator update.
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (!mTransformationRunning)
            return;

        // end() jumps to the final value and lets the end listener clear the flag and commit the
        // target. In the else branch the flag is cleared here, and mCurrentState keeps its old
        // value.
        if (mTransformation.isRunning()) {
            mTransformation.end();
        } else {
            mTransformationRunning = false;
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return mTransformationRunning;
    }

    @Override
    public int getIntrinsicHeight() {
        return fHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return fWidth;
    }

    /**
     * Lets mTransformation read mTransformationValue and write it through setTransformationValue,
     * which also requests a redraw.
     */
    public Property<PlayPauseDrawable, Float> mTransformationProperty = new Property<PlayPauseDrawable, Float>(Float.class, "transformation") {
        @Override
        public Float get(PlayPauseDrawable object) {
            return object.mTransformationValue;
        }

        @Override
        public void set(PlayPauseDrawable object, Float value) {
            object.setTransformationValue(value);
        }
    };

    /**
     * Backs mColorAnimator: each blended color is stored and a redraw is requested, and the
     * constructor's update listener copies it to the paints.
     */
    public Property<PlayPauseDrawable, Integer> mColorProperty = new Property<PlayPauseDrawable, Integer>(Integer.class, "mColorProperty") {

        @Override
        public Integer get(PlayPauseDrawable object) {
            return object.mTransformColor;
        }

        @Override
        public void set(PlayPauseDrawable object, Integer value) {
            object.mTransformColor = value;
            object.invalidateSelf();
        }
    };

    /**
     * Lets mTouchCircle drive the circle radius; each write also recomputes the finger paint
     * alpha.
     */
    public Property<PlayPauseDrawable, Float> mPressedProgressProperty = new Property<PlayPauseDrawable, Float>(Float.class, "pressedProgress") {
        @Override
        public Float get(PlayPauseDrawable object) {
            return object.mPressedProgressValue;
        }

        @Override
        public void set(PlayPauseDrawable object, Float value) {
            object.setPressedProgressValue(value);
        }
    };

    private void setPressedProgressValue(float value) {
        mPressedProgressValue = value;

        // init alpha with 200 and change it a little bit
        int startAlpha = 200;
        // Example with mCircleRadius 48: the circle ends at 58.56, so a value of 29.28 gives
        // progress 0.5 and alpha 100, and alpha reaches 0 at the final radius.
        float progress = mPressedProgressValue / (1.22f * mCircleRadius);
        // decreasing progress from current target value
        int alpha = (int) ((1f - progress) * startAlpha);
        fFingerPaint.setAlpha(alpha);
        invalidateSelf();
    }

    private void setTransformationValue(float value) {
        mTransformationValue = value;
        invalidateSelf();
    }

    /**
     * The three icon states; start() accepts a transition between any two different ones.
     */
    public enum ButtonState {
        PLAY, PAUSE, STOP
    }
}
