/*
 * Opens the station action panel once an animation ends: a circular reveal centred on the panel
 * grows from the floating button's radius to the panel's full width. As the reveal starts, it
 * hides the button and shows the panel. When the reveal ends, it sets the fragment's panelOpen,
 * enables the panel, and makes a tap on the panel call hideActionsPanel2, which runs the reverse.
 */
package org.peltalia.one.station.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class FabToPanelAnimatorListener(private val fragment: StationDetailFragment)
    : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        ViewAnimationUtils.createCircularReveal(
            fragment.cvProgramActions,
            fragment.cvProgramActions.width / 2,
            fragment.cvProgramActions.height / 2,
            fragment.fabActions.width.toFloat() / 2,
            fragment.cvProgramActions.width.toFloat()
        ).apply {
            interpolator = FastOutSlowInInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    fragment.fabActions.hide()
                    fragment.cvProgramActions.run { visibility = View.VISIBLE }
                    // The close animation fades this first child to zero alpha, so it has to be
                    // restored here before the panel shows again.
                    fragment.cvProgramActions.getChildAt(0).alpha = 1F
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    fragment.panelOpen = true
                    fragment.cvProgramActions.isEnabled = true
                    fragment.cvProgramActions.run { setOnClickListener { fragment.hideActionsPanel2() } }
                }
            })
        }.start()
    }
}
