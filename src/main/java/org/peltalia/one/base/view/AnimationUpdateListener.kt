/*
 * Turns each Int a ValueAnimator produces into a single-colour ColorStateList and passes it to the
 * given lambda.
 */
package org.peltalia.one.base.view

import android.animation.ValueAnimator
import android.content.res.ColorStateList

class AnimationUpdateListener constructor(
        private val listener: (stateList: ColorStateList) -> Unit
                                         ) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(animator: ValueAnimator)
    {
        // The cast throws if the animator yields anything other than an Int.
        listener(ColorStateList.valueOf(animator.getAnimatedValue() as Int))
    }
}
