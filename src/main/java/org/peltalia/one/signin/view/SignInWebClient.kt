/*
 * Drives the sign-in web view by watching its navigations and load failures and turning them into
 * calls on SignInViewModel. shouldOverrideUrlLoading intercepts a Google start path, the nprone
 * callback carrying code and state, URLs on a remote-config blocklist, and a 404 page; all other
 * URLs load normally. Resource errors are logged to the crash reporter. They reach the view model
 * only when the device has no active connection. HTTP errors pass through a few host and status
 * exemptions, then are reported with 5xx flagged.
 */
package org.peltalia.one.signin.view

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.peltalia.rad.appGraph

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonPrimitive

import org.peltalia.base.data.model.JsonConfig
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.di.RemoteConfig
import org.peltalia.one.signin.viewmodel.GoogleSignInAction
import org.peltalia.one.signin.viewmodel.SignInViewModel

class SignInWebClient(
    private val ctx: Context,
    private val signInViewModel: SignInViewModel,
    private val remoteConfig: RemoteConfig
) : WebViewClient(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Runs after every finished page, including the about:blank page loaded on a connection
        // failure.
        view?.applyPlayerPadding()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // We received an error when loading a resource on the page
        // Log it for debugging
        val reason = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            "Webview resource ${request.url} failed with error code ${error.errorCode}"
        } else {
            "Webview resource ${request.url} failed with error code $error"
        }
        appGraph().crashReporter.log(reason)
        appGraph().crashReporter.logException(Exception("debug"))

        // See if we're really not connected to the internet
        val context = view.context
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A missing network counts the same as a network that is present but not connected.
        val noInternet = (activeNetwork == null || !activeNetwork.isConnected)

        // Only give up on the page when there is no connection
        if (noInternet) {
            // Clears the half-loaded page before the view model is told, so the failed content is
            // not left on screen.
            view.loadUrl("about:blank")
            signInViewModel.handleWebViewLoadError(SignInError.WebViewLoadError)
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // These statuses from this host are ignored, and no sign-in error is raised.
        if (request.url.host?.contains("appleid.apple.com") == true
            && (errorResponse.statusCode == 409 || errorResponse.statusCode == 400)) {
            return
        }
        // A 403 or 500 on the callback URL asks the view model to reload instead of showing a
        // sign-in error.
        if ((errorResponse.statusCode == 403 || errorResponse.statusCode == 500)
            && request.url.toString().contains("apple/callback")) {
            signInViewModel.handleWebViewLoadError(SignInError.AutoReloadError)
            return
        }
        if (errorResponse.statusCode == 404
            && request.url.toString().contains("peltalia.org/proxy/identity/v2/users/status?email=")) {
            return
        }

        // The flag is true for server errors, so 502 gives true and 401 gives false.
        signInViewModel.handleSignInError(errorResponse.statusCode >= 500)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.d("WebViewClient", "shouldOverrideUrl: ${request?.url}")
        // Returning true stops the web view from loading the path, and native Google sign-in takes
        // over.
        if (request?.url?.path?.startsWith("/googleplus/start") == true) {
            signInViewModel._googleSignIn.postValue(GoogleSignInAction.SignIn)
            return true
        }
        // A code with a state is exchanged. A code without a state reports an error with true. No
        // code at all reports an error with false. Every case consumes the URL.
        if (request?.url?.scheme == "nprone") {
            val code = request.url.getQueryParameter("code")
            if (code != null) {
                val state = request.url.getQueryParameter("state")
                if (state != null) {
                    signInViewModel.convertTempCode(code, state)
                } else {
                    signInViewModel.handleSignInError(true)
                }
            } else {
                signInViewModel.handleSignInError(false)
            }
            return true
        }
        // URLs on the remote blocklist are opened outside the web view
        if (request?.url?.toString()?.let { urlAsString ->
                JsonConfig.unstrict
                    .decodeFromString(JsonArray.serializer(), remoteConfig.stringValue("webview_signin_blocklist"))
                    .any { urlAsString.contains(it.jsonPrimitive.content) }
            } == true) {
            // The blocklist JSON array is decoded again on each navigation. A URL matches if it
            // contains any entry as a substring, and it is then handed to an external app via
            // ACTION_VIEW.
            val intent = Intent()
            intent.data = request.url
            intent.action = Intent.ACTION_VIEW
            ContextCompat.startActivity(ctx, intent, null)
            return true
        }
        if (request?.url?.toString()?.contains("peltalia.org/404") == true) {
            signInViewModel.handleWebViewLoadError(SignInError.AutoReloadError)
            return true
        }
        // Any URL not matched above is left to the base class to load in the web view.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
