/*
 * Decides, for each link the WebView tries to open, whether it stays in the WebView or is handed
 * off. shouldOverrideUrlLoading checks its cases in order, and the first match wins. Donation
 * pages go to the browser, and tapped links with a non-http scheme go to any app that can view
 * them. api.peltalia.org links become in-app deeplinks, tapped links accepted by isNprDomain open
 * the in-app story screen, and other tapped http links go out as an ACTION_VIEW intent. Anything
 * else, including a null request, returns false so the WebView loads it itself. onPageFinished
 * reapplies the player padding after each page load.
 */
package org.peltalia.one.reading.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import org.peltalia.R
import org.peltalia.one.analytics.data.Interaction
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.base.data.model.isHttp
import org.peltalia.one.base.data.model.isNprDomain
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.base.view.forwardToBrowser
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.util.handleInternalDeeplink
import org.peltalia.util.navigate
import org.peltalia.util.trackStoryInteraction

class StoryWebClient(val ctx: Context) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.applyPlayerPadding()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.d("WebViewClient", "shouldOverrideUrl: ${request?.url} ?")
        return request?.run {
            when {
                // This case is checked first and has no gesture test, so even a redirect to the
                // donations page leaves the WebView.
                this.url.toString().contains("peltalia.org/donations") -> {
                    ctx.startActivity(forwardToBrowser(this.url, ctx))
                    true
                }

                // This case needs a gesture, so a load without a tap skips it. A missing handler
                // is only logged, and true is still returned so the WebView never tries the URL.
                hasGesture() && this.url.scheme?.isHttp() != true -> {
                    try {
                        ctx.startActivity(Intent().apply {
                            this.data = this@run.url
                            this.action = Intent.ACTION_VIEW
                        })
                    } catch (e: ActivityNotFoundException) {
                        Log.w("WebViewClient", "No activity for ${this.url}", e)
                    }
                    true
                }

                this.url.host?.contains("api.peltalia.org") == true -> {
                    val deeplinkIntent = Intent().apply {
                        this.data = this@run.url
                        this.action = Intent.ACTION_VIEW
                    }
                    (ctx as? HomeActivity)?.let { activity ->
                        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main)
                        val currentDestination = navController.currentDestination
                        // Without a user gesture the current destination is replaced instead of stacked on
                        val options = if (!hasGesture() && currentDestination != null) {
                            // For example, a redirect from the current story to an api link pops
                            // that story destination inclusively, so Back skips it; a tapped link
                            // leaves options null and stacks normally.
                            NavOptions.Builder().setPopUpTo(currentDestination.id, true).build()
                        } else {
                            null
                        }
                        ctx.handleInternalDeeplink(deeplinkIntent, options)
                    }
                    true
                }

                hasGesture() && this.url.isNprDomain() -> {
                    val contentLink = this.url.toString()
                    // A read interaction with the Internal context is recorded before navigating,
                    // and the same link string is passed on as contentLink.
                    trackStoryInteraction(
                        Interaction.read,
                        InteractionCtx.Internal,
                        null,
                        contentLink
                    )
                    ctx.navigate(
                        R.id.dest_readStory,
                        bundleOf("contentLink" to contentLink)
                    )
                    true
                }

                hasGesture() && this.url.scheme?.isHttp() == true && !this.url.isNprDomain() -> {
                    ctx.startActivity(Intent().apply {
                        this.data = this@run.url
                        this.action = Intent.ACTION_VIEW
                    })
                    true
                }

                else -> {
                    false
                }
            }
        } ?: false
    }
}
