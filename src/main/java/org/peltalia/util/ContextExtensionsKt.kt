/*
 * Context extensions that route navigation toward HomeActivity and locate the hosting Activity or
 * FragmentManager. Both navigate overloads resolve the Activity through getActivity. Inside
 * HomeActivity they drive its NavController directly; otherwise they start HomeActivity with a
 * new-task Intent that carries the destination. handleInternalDeeplink instead tests only the
 * receiver itself. playerPeekHeight sums three dimension resources into one pixel height.
 */
package org.peltalia.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.findNavController
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity

/**
 * Returns true after navigating in place or launching HomeActivity. In the launch case, the id
 * goes under "navigation_destination" and the args are merged in as extras. It returns false only
 * outside HomeActivity when shouldLaunchHomeActivity is false. On the launch path, navOptions and
 * navigatorExtras are not passed on.
 */
fun Context.navigate(
    @IdRes destRes: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
    shouldLaunchHomeActivity: Boolean = true
): Boolean {
    val activity = this.getActivity()
    return when {
        activity is HomeActivity -> {
            val navController = activity.findNavController(R.id.nav_host_fragment_activity_main)
            navController.navigate(destRes, args, navOptions, navigatorExtras)
            true
        }
        shouldLaunchHomeActivity -> {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("navigation_destination", destRes)
            if (args != null) {
                intent.putExtras(args)
            }
            // Starting an activity from a context that is not an Activity requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ContextCompat.startActivity(this, intent, null)
            true
        }
        else -> false
    }
}

/**
 * The matchDeepLink check keeps navController.navigate(uri) from being called with a URI the graph
 * cannot resolve, which would throw. Every other case falls back to launching HomeActivity with
 * the uri as intent data.
 */
fun Context.navigate(uri: Uri) {
    val activity = this.getActivity()
    if (activity is HomeActivity &&
        activity.navController.graph.matchDeepLink(NavDeepLinkRequest(uri, null, null)) != null
    ) {
        activity.navController.navigate(uri)
    } else {
        // not inside HomeActivity, or its graph cannot handle the uri.
        val intent = Intent(this, HomeActivity::class.java)
        intent.data = uri
        // As above, this context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}

// turn a deep link into a navigation action, or return false if not possible
fun Context.handleInternalDeeplink(intent: Intent, navOptions: NavOptions?): Boolean {
    // The receiver is not unwrapped here, so a ContextWrapper around HomeActivity returns false.
    val activity = this
    return when (activity) {
        is HomeActivity -> {
            val navController = activity.findNavController(R.id.nav_host_fragment_activity_main)
            val request = NavDeepLinkRequest(intent)
            val match = navController.graph.matchDeepLink(request)
            if (match != null) {
                val args = Bundle().also {
                    // This is the key NavController uses to store a deep-link intent, so the
                    // destination can read the intent as it would for a normal deep link.
                    val key = "android-support-nav:controller:deepLinkIntent"
                    it.putParcelable(key, intent)
                    // Matched arguments are added after the intent, so they win on any key clash.
                    it.putAll(match.matchingArgs)
                }
                navController.navigate(match.destination.id, args, navOptions)
                true
            } else {
                false
            }
        }
        else -> false
    }
}

/**
 * Example: with a mini-player height of 64px, a top margin of 8px and a bottom nav of 56px, the
 * result is 128px. canAutoPlay only selects which mini-player dimension is used.
 */
fun Context.playerPeekHeight(canAutoPlay: Boolean): Int {
    val miniPlayerHeight = if (canAutoPlay) {
        resources.getDimensionPixelSize(R.dimen.mini_player_sponsorship_height)
    } else {
        resources.getDimensionPixelSize(R.dimen.mini_player_height)
    }
    val topMargin = resources.getDimensionPixelSize(R.dimen.mini_player_top_margin)
    val bottomNavHeight = resources.getDimensionPixelSize(R.dimen.bottom_nav_bar_height)

    return miniPlayerHeight + topMargin + bottomNavHeight
}

/**
 * Returns null when no FragmentActivity is found within 10 unwraps, or when a context that is not
 * a wrapper is reached first.
 */
fun Context.supportFragmentManager(): FragmentManager? {
    return if (this is FragmentActivity) {
        this.supportFragmentManager
    } else {
        var unwrappedContext: Context? = this
        var maxUnwrapDepth = 10
        // unwrap context wrappers until a FragmentActivity is reached
        while (maxUnwrapDepth-- > 0 && unwrappedContext !is FragmentActivity && unwrappedContext is ContextWrapper) {
            unwrappedContext = (unwrappedContext as ContextWrapper).baseContext
        }
        if (unwrappedContext is FragmentActivity) {
            unwrappedContext.supportFragmentManager
        } else {
            null
        }
    }
}

/**
 * The Activity behind this context, unwrapping at most 10 ContextWrappers like
 * supportFragmentManager; null when there is none.
 */
fun Context.getActivity(): Activity? {
    var unwrappedContext: Context? = this
    var maxUnwrapDepth = 10
    while (maxUnwrapDepth-- > 0 && unwrappedContext !is Activity && unwrappedContext is ContextWrapper) {
        unwrappedContext = unwrappedContext.baseContext
    }
    // The safe cast returns null when the walk stops on something other than an Activity,
    // including after the tenth unwrap.
    return unwrappedContext as? Activity
}
