/*
 * Hosts a WebView that is held in a ViewModel, so the same instance outlives this fragment's
 * views, while subclasses supply its WebViewClient and set up the toolbar. onCreate fetches the
 * WebView and attaches the clients, onViewCreated looks up the toolbar, progress bar and activity
 * content container, and onPause and onResume detach the WebView from the layout and attach it
 * again. A private WebChromeClient animates the progress bar toward each reported load progress
 * and hides it at 100, and it shows full-screen custom views over the activity's content. That
 * client reads fields set in onViewCreated, so the page must not report progress before the view
 * exists.
 */
package org.peltalia.one.base.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout

import org.peltalia.R

/**
 * Simple Fragment that loads all Urls in an embedded webview
 */

abstract class BaseWebViewFragment : Fragment() {

    lateinit var toolbar: Toolbar
    lateinit var contentContainer: ViewGroup
    lateinit var webView: WebView
    lateinit var loadingProgressBar: ContentLoadingProgressBar

    /**
     * Called on every onCreate; the returned client replaces any earlier one on the retained
     * WebView.
     */
    abstract fun setupWebClient(): WebViewClient

    /**
     * Subclasses should always set the title of toolbar.
     */
    abstract fun setupToolbar(toolbar: Toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the WebView is kept in a ViewModel so it survives configuration changes
        val model = ViewModelProviders.of(this).get(BaseWebViewViewModel::class.java)
        // The ViewModel is scoped to this fragment, so after a configuration change this is the
        // same WebView, possibly still attached to the old layout.
        webView = model.webView
        webView.webViewClient = setupWebClient()
        webView.webChromeClient = progressChromeClient
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The inflated layout does not contain the WebView itself; onResume adds it into
        // webViewContentRoot.
        return inflater.inflate(R.layout.fragment_base_webview, container, false)
    }

    override fun onPause() {
        super.onPause()
        // A View can have only one parent, so the retained WebView is detached here to leave it
        // free for the next layout; adding it while still attached would throw.
        val webViewParent = webView.parent
        if (webViewParent is ViewGroup) {
            webViewParent.removeView(webView)
        }
    }

    override fun onResume() {
        super.onResume()
        // Now that we've backed out, if the WebView has been removed from the
        // view hierarchy then we need to re-add it.
        if (webView.parent == null) {
            view?.findViewById<ViewGroup>(R.id.webViewContentRoot)?.addView(webView)
            (webView.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).apply {
                // This behavior keeps the WebView below the AppBarLayout as the toolbar scrolls;
                // the cast needs the WebView's parent to give it CoordinatorLayout params.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Leaves any full-screen custom view when the fragment stops, on API 26 and above
            // only.
            webView.webChromeClient?.onHideCustomView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The activity's root content frame, used so a full-screen view covers the whole screen
        // rather than just this fragment.
        contentContainer = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        toolbar = view.findViewById(R.id.toolbar)
        setupToolbar(toolbar)
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar)
        // Matches the 0 to 100 range that WebChromeClient reports in onProgressChanged.
        loadingProgressBar.max = 100
    }
    private val progressChromeClient = object : WebChromeClient() {
        // Holds the WebView's callback and the view shown full screen, so onHideCustomView can
        // notify and remove the same view.
        var mCallback: CustomViewCallback? = null
        var fullScreenView: View? = null
        var animator: ObjectAnimator? = null

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            mCallback = callback
            // These flags hide the status and navigation bars while the custom view is shown.
            view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            contentContainer.addView(view)
            fullScreenView = view
        }

        override fun onHideCustomView() {
            // The WebView is told the custom view is gone before it is removed from the content
            // container.
            mCallback?.onCustomViewHidden()
            contentContainer.removeView(fullScreenView)
            fullScreenView = null
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (animator == null) {
                // Created once and reused for later progress updates; the 0, 0 values are
                // placeholders that setIntValues replaces.
                animator = ObjectAnimator.ofInt(loadingProgressBar, "progress", 0, 0).apply {
                    duration = 1000
                }
            }
            animator?.apply {
                // With a single value the animator takes its start from the bar's current
                // progress, e.g. from 40 to 70 over 1000 ms.
                setIntValues(newProgress)
                // Only a finished load adds the listener that fades out, hides and resets the bar
                // once the animation ends or is cancelled.
                if (newProgress >= 100) {
                    addListener(object : Animator.AnimatorListener {
                        fun finishAndRemove() {
                            loadingProgressBar.animate().alpha(0.0F).start()
                            loadingProgressBar.visibility = View.GONE
                            loadingProgressBar.progress = 0
                            // The listener removes itself so it does not run again on a later
                            // load.
                            this@apply.removeListener(this)
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            finishAndRemove()
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            finishAndRemove()
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
                }
                // A running animation is not restarted, so frequent progress updates do not jump
                // it back to its start.
                if (!this.isStarted) {
                    this.start()
                }

            }
        }
    }

}
