/*
 * Delays showing a snackbar until the root view has been laid out, then applies window inset
 * padding and shows it.
 */
package org.peltalia.one.onboard.view

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.snackbar.Snackbar
import org.peltalia.util.ScreenUtils

/**
 * Shows a snackbar after the next layout pass, once window insets can be applied to it.
 */
class AfterLayoutListener(
    private val root: View,
    private val sb: Snackbar,
    private val context: Context
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first means one registration shows the snackbar only once.
        root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        ScreenUtils.applySnackbarWindowInsetPadding(sb, context)
        sb.show()
    }
}
