/*
 * Lists the sign-in failures, each with its snackbar message, snackbar duration and whether a
 * Retry action is offered.
 */
package org.peltalia.one.signin.view

import com.google.android.material.snackbar.Snackbar
import org.peltalia.R

enum class SignInError(val resourceId: Int, val duration: Int, val hasAction: Boolean = false) {
    WebViewLoadError(R.string.webview_signin_load_error, Snackbar.LENGTH_INDEFINITE, true),
    RecoverableError(R.string.webview_signin_error, Snackbar.LENGTH_INDEFINITE, true),
    UnrecoverableError(R.string.webview_signin_error, Snackbar.LENGTH_INDEFINITE, true),
    /**
     * The only short-lived value, and it keeps the default of no action.
     */
    AutoReloadError(R.string.webview_signin_social_error, Snackbar.LENGTH_SHORT)
  }
