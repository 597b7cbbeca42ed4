package org.peltalia.one.base.animation

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.R

/**
 * The colours are interpolated as ARGB, so alpha animates along with the channels; a null
 * interpolator falls back to the animator default.
 */
fun colorAnimator(startColor: Int, endColor: Int, duration: Long = 250L, interpolator: Interpolator? = FastOutSlowInInterpolator()): ValueAnimator {
    return ValueAnimator.ofArgb(startColor, endColor)
        .setDuration(duration)
        .also { anim -> anim.interpolator = interpolator }
}

// Walks up the view hierarchy until a view tagged with a ViewModelStoreOwner is found
fun View.get(): ViewModelStoreOwner? {
    val owner = getTag(R.id.view_tree_view_model_store_owner) as ViewModelStoreOwner?
    if (owner != null) {
        return owner
    }
    // Only reached when this view carries no owner tag; the search stops at the first ancestor
    // tagged with one, or returns null once the parent chain leaves View.
    var parent = parent
    var result: ViewModelStoreOwner? = owner
    while (result == null && parent is View) {
        result = (parent as View).getTag(R.id.view_tree_view_model_store_owner) as ViewModelStoreOwner?
        parent = parent.parent
    }
    return result
}

/**
 * Runs the change in block, animating this view's bounds (and its siblings') from their present
 * size and place to those the change gives.
 */
fun View.animateBoundsStateChange(block: () -> Unit) {
    (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, ChangeBounds()) }
    block()
}

/**
 * Animates from one tint to another, handing each frame's colour to update; with no tint to start
 * from, the end one is handed over at once.
 */
fun animateTint(from: ColorStateList?, to: ColorStateList, update: (ColorStateList) -> Unit) {
    if (from == null) {
        update(to)
        return
    }
    colorAnimator(from.defaultColor, to.defaultColor).apply {
        addUpdateListener { update(ColorStateList.valueOf(it.animatedValue as Int)) }
        start()
    }
}
