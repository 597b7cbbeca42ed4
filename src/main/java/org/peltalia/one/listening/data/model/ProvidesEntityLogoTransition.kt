package org.peltalia.one.listening.data.model

import android.view.View
import androidx.core.util.Pair

/**
 * Callers use only the first value of the pair, cast to ImageView. If the view is not an
 * ImageView, the cast gives null.
 */
interface ProvidesEntityLogoTransition {
    /** get the view and the transition name for the logo. */
    fun transitionLogoPair(): Pair<View, String>
}
