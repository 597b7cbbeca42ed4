/*
 * Extension helpers for views: pad content so it clears the player's peek height, split system
 * window insets between a view and a bottom view, find the nearest LifecycleOwner by unwrapping
 * contexts, and assemble NavOptions from a builder lambda. The functions share no state.
 */
package org.peltalia.one.base.view

import android.content.ContextWrapper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import org.peltalia.util.playerPeekHeight

/**
 * Adds the peek height on top of the existing bottom padding, so each call adds it again.
 */
fun View.applyPlayerPadding() {
  setPadding(
    paddingLeft,
    paddingTop,
    paddingRight,
    paddingBottom + context.playerPeekHeight(false)
  )
}

fun View.applyWindowInsets(bottomView: View, extraPadding: Int = 0) {
  // The side insets are added to the existing padding, but the top padding is replaced by the top
  // inset; extraPadding goes on bottomView's left, top and right, never its bottom.
  setOnApplyWindowInsetsListener { _, insets ->
    apply {
      setPadding(
        paddingLeft + insets.systemWindowInsetLeft,
        insets.systemWindowInsetTop,
        paddingRight + insets.systemWindowInsetRight,
        paddingBottom
      )
    }

    bottomView.apply {
      setPadding(
        paddingLeft + insets.systemWindowInsetLeft + extraPadding,
        paddingTop + extraPadding,
        paddingRight + insets.systemWindowInsetRight + extraPadding,
        insets.systemWindowInsetBottom
      )
    }

    // clear this listener so insets aren't re-applied
    setOnApplyWindowInsetsListener(null)

    insets.consumeSystemWindowInsets()
  }
}

/**
 * Walks at most 10 ContextWrapper layers; returns null if it reaches a context that is not a
 * wrapper, or the depth runs out, without finding an owner.
 */
tailrec fun View.lifecycleOwner(): LifecycleOwner? {
  var count = 10
  var context = context
  while (count-- > 0) {
    if (context is LifecycleOwner) {
      return context
    }
    if (context is ContextWrapper) {
      context = context.baseContext
    } else {
      return context as? LifecycleOwner
    }
  }
  return context as? LifecycleOwner
}

/**
 * The builder lambda runs twice. Only launchSingleTop, the popUpTo target and saveState are
 * carried over; restoreState is always false and popUpTo is never inclusive.
 */
fun navOptions(builder: NavOptionsBuilder.() -> Unit): NavOptions {
  val navOptionsBuilder = NavOptionsBuilder().apply(builder)
  // The builder keeps saveState to itself; the options it builds expose it.
  val saveState = androidx.navigation.navOptions(builder).shouldPopUpToSaveState()

  return androidx.navigation.NavOptions.Builder()
    .setLaunchSingleTop(navOptionsBuilder.launchSingleTop)
    .setRestoreState(false)
    .apply {
      if (navOptionsBuilder.popUpToRoute != null) {
        setPopUpTo(
          route = navOptionsBuilder.popUpToRoute,
          inclusive = false,
          saveState = saveState
        )
      } else {
        setPopUpTo(navOptionsBuilder.popUpToId, false, saveState)
      }
    }
    .build()
}

fun WebView.applyPlayerPadding() {
  val devicePixelDensity = resources.displayMetrics.density
  // Peek height is in device pixels; dividing by density gives CSS pixels for the page.
  loadUrl("javascript:(function(){ document.body.style.paddingBottom += '${context.playerPeekHeight(false) / devicePixelDensity}px'})();")
}
