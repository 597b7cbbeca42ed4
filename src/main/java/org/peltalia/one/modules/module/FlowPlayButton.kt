/*
 * A play button whose background image spins endlessly at one turn per three seconds while
 * attached, and shrinks to half size with a quick spin while a flow plays. bind swaps the icon for
 * the state's drawable and, when leaving the flow state, grows the background back and restarts
 * the endless spin once that animation ends.
 */
package org.peltalia.one.modules.module

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import org.peltalia.R
import org.peltalia.carbonservices.animation.FastOutInterpolator
import org.peltalia.one.base.view.BindsState
import org.peltalia.one.base.view.PlayButtonState

class FlowPlayButton(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, R.attr.cardViewStyle),
    BindsState<PlayButtonState> {
    private val interpolator = LinearInterpolator()
    private val fastOut = FastOutInterpolator()

    init {
        inflate(context, R.layout.flow_primary_play_button, this)
    }

    private val playIcon: ImageView = findViewById(R.id.playIcon)
    private val backgroundImage: ImageView = findViewById(R.id.backgroundImage)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rotateBg()
    }

    /**
     * Resets rotation to 0 and animates linearly to 360 over 3000 ms, then calls itself from the
     * end action, so it keeps looping until another animation on the image replaces it.
     */
    private fun rotateBg() {
        backgroundImage.rotation = 0f
        backgroundImage.animate()
            .rotation(360f)
            .setDuration(3000)
            .setInterpolator(interpolator)
            .withEndAction { rotateBg() }
            .start()
    }

    @SuppressLint("CheckResult")
    override fun bind(state: PlayButtonState) {
        playIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                state.drawable
            )
        )

        if (state.isPlayingFlow) {
            backgroundImage.animate()
                .rotation(360f)
                .setDuration(500)
                .setInterpolator(fastOut)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .start()
        } else {
            // Only a shrunken background (scale below 1) is grown back, so repeated non-flow binds
            // do not restart the spin; rotation is reset first so the 500 ms turn covers a full
            // 360 degrees.
            if (backgroundImage.scaleX < 1) {
                backgroundImage.rotation = 0f
                backgroundImage.animate()
                    .rotation(360f)
                    .setDuration(500)
                    .setInterpolator(fastOut)
                    .scaleX(1f)
                    .scaleY(1f)
                    .withEndAction { rotateBg() }
                    .start()
            }
        }
    }
}
