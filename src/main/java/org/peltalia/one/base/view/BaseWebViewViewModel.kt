package org.peltalia.one.base.view

import android.annotation.SuppressLint
import android.app.Application
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.AndroidViewModel

/**
 * Holds the WebView so it is kept across configuration changes.
 *
 * Also supports a cache path and ensures JavaScript and DOM storage is enabled.
 */
class BaseWebViewViewModel(application: Application): AndroidViewModel(application) {

    /**
     * The WebView is built on the application context, so keeping it in the ViewModel does not
     * hold onto an activity.
     */
    @SuppressLint("StaticFieldLeak")
    val webView: WebView = WebView(application.applicationContext)

    init {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Cached pages are stored under the app cache directory.
            setAppCacheEnabled(true)
            setAppCachePath(application.cacheDir?.path)
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }

    /**
     * The chrome client captures the fragment, so it is detached here so the fragment can be
     * released while the WebView lives on.
     */
    override fun onCleared() {
        // clear the passed in reference so it can be gc'd
        webView.webChromeClient = null
        super.onCleared()
    }
}
