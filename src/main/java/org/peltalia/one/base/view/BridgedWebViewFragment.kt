/*
 * Extends the base web view fragment with a JavaScript bridge, in-app messages, a playlist
 * snackbar and deep-link handling. onViewCreated takes the URL from a navigation deep-link intent
 * or the "contentLink" argument, then starts an activity, hands the link to a browser, or loads it
 * in the WebView. Three ViewModels registered with a BridgeRouter are reached by page script
 * through WebPlayerInterface, and the strings they publish through LiveData are run back in the
 * page as JavaScript. When the view is recreated from saved state, the page is not loaded again
 * and the URL is read back from the retained WebView.
 */
package org.peltalia.one.base.view

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import androidx.navigation.fragment.findNavController
import com.peltalia.rad.appGraph

import org.peltalia.R
import org.peltalia.jsbridge.BridgeRouter
import org.peltalia.one.StartActivity
import org.peltalia.one.di.AnalyticsInstance
import org.peltalia.one.inappmessaging.viewmodel.bindIAM
import org.peltalia.one.listening.view.ShowsPlaylistSnackbar
import org.peltalia.one.listening.view.bindPlaylistSnackbar
import org.peltalia.one.reading.view.StoryWebClient
import org.peltalia.one.reading.viewmodel.WebViewPlayerViewModel
import org.peltalia.one.reading.viewmodel.WebViewPlaylistViewModel
import org.peltalia.one.reading.viewmodel.WebViewTokenViewModel
import org.peltalia.one.signin.view.SignInActivity
import org.peltalia.util.NotificationEvent
import org.peltalia.util.ScreenUtils
import org.peltalia.util.Tracking
import org.peltalia.util.trackBNAEvent

/**
 * Base WebViewFragment that supports in-app messages and deep linking
 */
open class BridgedWebViewFragment : BaseWebViewFragment(), ShowsPlaylistSnackbar {

    /**
     * Subclasses override this to bind in-app messages under their key; null skips the binding.
     */
    open val iamEventKey: String? = null
    lateinit var webUrl: String

    override val snackbarRoot: View
        get() = requireView().parent as View

    override fun setupWebClient(): WebViewClient {
        return StoryWebClient(requireContext())
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iamEventKey?.let {
            bindIAM(it)
        }

        if (savedInstanceState != null) {
            // The retained WebView still shows the loaded page, so its URL is reused, or "" if
            // there is none.
            webUrl = webView.url ?: ""
            return // avoid reloading the page if it's just a config change
        }

        // Each ViewModel is observed with viewLifecycleOwner, so its JavaScript payloads stop
        // being delivered once this view is destroyed.
        val router = BridgeRouter()
        val provider = ViewModelProviders.of(this)
        router.registerRoute(provider.get(WebViewPlayerViewModel::class.java).also {
            it.payloadLiveData.observe(viewLifecycleOwner, Observer { result ->
                webView.evaluateJavascript(result, ValueCallback<String> {})
            })
        })
        router.registerRoute(provider.get(WebViewPlaylistViewModel::class.java).also {
            it.payloadLiveData.observe(viewLifecycleOwner, Observer { result ->
                webView.evaluateJavascript(
                        result, ValueCallback<String> {})
            })
            bindPlaylistSnackbar(this, it)
        })
        router.registerRoute(provider.get(WebViewTokenViewModel::class.java).also {
            it.tokenLiveData.observe(viewLifecycleOwner, Observer { result ->
                webView.evaluateJavascript(result, ValueCallback<String> { })
            })
        })
        // Page scripts reach the router through the global name "webPlayerInterface".
        webView.addJavascriptInterface(WebPlayerInterface(router), "webPlayerInterface")

        // The Navigation library stores the intent of a deep link under this argument key.
        val intent = arguments?.get("android-support-nav:controller:deepLinkIntent") as Intent?
        intent?.let { deeplinkIntent ->
            deeplinkIntent.getStringExtra("webPageTitle")?.let {
                toolbar.title = it
            }
            // This is 0 when the extra is absent.
            val notifId = deeplinkIntent.getIntExtra("org.peltalia.one.player.KEY_NOTIF_ID_TO_CANCEL", 0)
            val manager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            deeplinkIntent.extras?.apply {
                val bundle = getBundle("analytic_model")
                bundle?.let {
                    trackBNAEvent(NotificationEvent.open_push, bundle)
                    // The notification was posted with its deeplink, this intent's data, as the
                    // tag; the analytics bundle is then removed so it is tracked only once.
                    deeplinkIntent.dataString?.let {
                        manager.cancel(it, notifId)
                    }
                    deeplinkIntent.extras?.remove("analytic_model")
                }
            }

            // The deep link's data URI becomes the page to show.
            webUrl = deeplinkIntent.data.toString()

            // The intent is removed from the arguments so the same deep link is not handled again
            // for this fragment.
            arguments?.remove("android-support-nav:controller:deepLinkIntent")
        }
        if (intent == null) {
            // Without a deep link, the URL comes from "contentLink", or is "" when that is
            // missing.
            val link = arguments?.getString("contentLink", "") ?: ""
            webUrl = link
        }

        val target: Class<*>? = when {
            isNprHost(this.webUrl)
                    && !webUrl.contains("peltalia.org/account/oauth2/callback?code")
                    && !webUrl.contains("peltalia.org/donations") -> {
                when {
                    webUrl.contains("https://www.peltalia.org/products/npr-one/") -> StartActivity::class.java
                    // This matches any path beginning with "/account", once the OAuth callback has
                    // already been excluded.
                    Uri.parse(webUrl)?.path?.startsWith("/account") == true -> SignInActivity::class.java
                    else -> null
                }
            }
            else -> {
                // This branch always returns, so links it handles are never loaded in the WebView;
                // if forwardToBrowser gives no intent, nothing is shown.
                val uri = Uri.parse(webUrl)
                val targetIntent = forwardToBrowser(uri, view.context)
                if (targetIntent != null) {
                    view.context.startActivity(targetIntent)
                    findNavController().navigateUp()
                }
                return
            }
        }

        if (target != null) {
            // When an activity is started, the page is not loaded.
            startActivity(Intent(requireActivity(), target))
        } else {
            try {
                trackWebViewPageEvent(webUrl)
                // Both tracking and loading happen inside the try, so a failure in either is
                // logged instead of crashing the fragment.
                webView.loadUrl(addQueryParameter(webUrl, "renderPlatform", "nprone_android"))
            } catch (ex: Exception) {
                Tracking.logException("fail to load url in webview", ex)
            }
        }
    }

    override fun setupToolbar(toolbar: Toolbar) {
        toolbar.apply {
            // 4 dp elevation converted to pixels for this device.
            ViewCompat.setElevation(this, ScreenUtils.convertDipToPixels(context, 4).toFloat())
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_back)
            setNavigationOnClickListener {
                activity?.apply {
                    // The back arrow uses the activity's back handling, which may pop this
                    // fragment.
                    onBackPressed()
                }
            }
            navigationContentDescription = "Back"
            setTitleTextAppearance(context, R.style.Module_Headline3)
        }
    }

    private fun isNprHost(url: String): Boolean {
        // If the URL has no host, the result is false. Otherwise it matches the exact domain or
        // any subdomain, ignoring case: "news.Peltalia.org" matches, while "xpeltalia.org" and
        // "peltalia.org.example.com" do not.
        val host = Uri.parse(url)?.host ?: return false
        return host.equals("peltalia.org", ignoreCase = true)
                || host.endsWith(".peltalia.org", ignoreCase = true)
    }

    fun trackWebViewPageEvent(url: String?) {
        try {
            val uri = Uri.parse(url)
            val bundle = Bundle()
            // The host and path are passed through fbEvent before logging, and a missing part is
            // stored as null.
            bundle.putString("url_domain", uri.host?.let { AnalyticsInstance.run { it.fbEvent(true) } })
            bundle.putString("url_path", uri.path?.let { AnalyticsInstance.run { it.fbEvent(true) } })
            appGraph().analytics.event("web_view_page", bundle)

        } catch (exp: Exception) {
            // Analytics errors are only printed, so they never stop the page from loading.
            exp.printStackTrace()
        }
    }

}
