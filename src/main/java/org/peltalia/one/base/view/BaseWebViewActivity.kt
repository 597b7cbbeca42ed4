/*
 * Base activity that shows a page in a WebView under a toolbar with a back button and a progress
 * bar. onCreate calls the subclass's setup first, then inflates the layout, configures the
 * toolbar, and wires the WebView to the subclass's webViewClient and to progressChromeClient. That
 * client animates the bar toward each reported progress value. Once progress reaches 100, it fades
 * and hides the bar when the animation ends or is cancelled.
 */
package org.peltalia.one.base.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import org.peltalia.R
import org.peltalia.util.ScreenUtils

/**
 * For web URLs.
 */
@SuppressLint("WrongViewCast")
abstract class BaseWebViewActivity : AppCompatActivity()
{
    /**
     * Lazy because findViewById works only after setContentView, which runs in onCreate before the
     * first use here.
     */
    private val loadingProgressBar by lazy { findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar) }
    val progressChromeClient = object : WebChromeClient()
    {
        // Created on the first progress callback and then reused, so every later update drives
        // this same animator.
        var animator: ObjectAnimator? = null

        override fun onProgressChanged(
                view: WebView?,
                progress: Int
                                      )
        {
            super.onProgressChanged(view, progress)
            if (null == animator)
            {
                animator = ObjectAnimator.ofInt(loadingProgressBar, "progress", 0, 0)
                animator!!.setDuration(1000)
            }
            animator?.apply {
                // With a single value, the animator runs from the bar's current progress to this
                // one over one second, so the bar moves smoothly instead of jumping.
                setIntValues(progress)
                if (progress >= 100)
                {
                    addListener(object : Animator.AnimatorListener
                                {
                                    fun finishAndRemove()
                                    {
                                        loadingProgressBar.animate().alpha(0f).start()
                                        loadingProgressBar.visibility = View.GONE
                                        removeListener(this)
                                    }

                                    override fun onAnimationEnd(animation: Animator?)
                                    {
                                        finishAndRemove()
                                    }

                                    override fun onAnimationRepeat(animation: Animator?) { }
                                    override fun onAnimationCancel(animation: Animator?)
                                    {
                                        finishAndRemove()
                                    }

                                    override fun onAnimationStart(animation: Animator?) { }
                                })
                }
                if (!isStarted)
                {
                    start()
                }
            }
        }
    }
    /**
     * The subclass must assign this in setup, because onCreate reads it when wiring the WebView,
     * and an unassigned lateinit throws there.
     */
    lateinit var webViewClient: WebViewClient
    protected abstract fun setup(intent: Intent)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val intent = intent
        // setup runs before setContentView, so it can read the launching intent and set
        // webViewClient, but it cannot reach any views yet.
        setup(intent)

        setContentView(R.layout.activity_webview)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(toolbar)
        val elevation = ScreenUtils.convertDipToPixels(this, 4).toFloat()
        ViewCompat.setElevation(toolbar, elevation)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back))
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationContentDescription("Back")

        // WebChromeClient reports progress from 0 to 100, so these values map directly onto the
        // bar.
        loadingProgressBar.setMax(100)

        val webView = findViewById<WebView>(R.id.webView)
        webView.webViewClient = webViewClient
        val webSettings = webView.settings
        // JavaScript and DOM storage are enabled for pages that need them, and the app cache is
        // kept under this app's cache directory.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setAppCachePath(cacheDir.path)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.setWebChromeClient(progressChromeClient)
    }
}
