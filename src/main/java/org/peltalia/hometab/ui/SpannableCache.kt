/*
 * Holds two text appearance spans. Each is built from the application context on first access and
 * then reused.
 */
package org.peltalia.hometab.ui

import android.text.style.TextAppearanceSpan
import com.peltalia.rad.appGraph
import org.peltalia.core.R

object SpannableCache {

    val todaySpan: TextAppearanceSpan by lazy {
        TextAppearanceSpan(appGraph().appCtx(), R.style.Module_SubTitle_Medium_Red)
    }
    val onAirSpan: TextAppearanceSpan by lazy {
        TextAppearanceSpan(appGraph().appCtx(), R.style.Module_OnAir)
    }
}
