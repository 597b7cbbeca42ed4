package org.peltalia.one.signin.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.peltalia.rad.appGraph
import org.peltalia.R
import org.peltalia.one.base.view.BaseWebViewActivity
import org.peltalia.one.signin.viewmodel.GoogleSignInAction
import org.peltalia.one.signin.viewmodel.SignInViewModel
import org.peltalia.one.signin.viewmodel.SignInViewModelFactory
import org.peltalia.one.util.CustomTabsHelper
import org.peltalia.util.ScreenUtils

/**
 * Runs sign-in in a Custom Tab when a supporting browser exists, otherwise in the in-app WebView,
 * and also handles the Google sign-in result.
 */
class SignInActivity : BaseWebViewActivity() {

	lateinit var signInViewModel: SignInViewModel
	lateinit var signinProgressBar: ContentLoadingProgressBar
	lateinit var webView: WebView
	/**
	 * True from onPause until the next onNewIntent, which is how a return from the Custom Tab is
	 * detected.
	 */
	var isPaused = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		signinProgressBar = findViewById(R.id.signinProgressBar)
		webView = findViewById(R.id.webView)

		// AutoReloadError has no Retry action, so the flow restarts here on its own; a null error is
		// a completed sign-in.
		signInViewModel.signinError.observe(this) { error: SignInError? ->
			when (error) {
				SignInError.AutoReloadError -> {
					showErrorSnackbar(error)
					loadUrl(signInViewModel.getInitialUrl())
				}
				null -> {
					setResult(Activity.RESULT_OK)
					appGraph().analytics.event("sign_in", null)
					finish()
				}
				else -> showErrorSnackbar(error)
			}
		}

		// A launch through the completion deep link skips the initial page and goes straight to
		// the code exchange.
		if (isCompleteLoginCallback(intent)) {
			handleCompleteLoginCallback(intent.data)
		} else {
			loadUrl(signInViewModel.getInitialUrl())
		}

		// Configure Google Sign In
		val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
				.requestEmail()
				.build()

		val googleSignInClient = GoogleSignIn.getClient(this, gso)
		signInViewModel.googleSignIn.observe(this) {
			when (it) {
				GoogleSignInAction.SignIn -> {
					// Clears any cached Google account first, so each sign-in request starts
					// fresh.
					googleSignInClient.signOut()
					// 2001 must match the request code checked in onActivityResult.
					startActivityForResult(googleSignInClient.signInIntent, 2001)
				}
				GoogleSignInAction.SignOut -> googleSignInClient.signOut()
			}
		}
	}

	/**
	 * Assigns signInViewModel and the web client, which onCreate reads right after super.onCreate.
	 */
	override fun setup(intent: Intent) {
		val factory = SignInViewModelFactory(application, intent)
		signInViewModel = ViewModelProvider(viewModelStore, factory).get(SignInViewModel::class.java)
		val remoteConfig = appGraph().rc
		webViewClient = SignInWebClient(this, signInViewModel, remoteConfig)

	}

	fun isCompleteLoginCallback(intent: Intent): Boolean {
		val data = intent.data
		// A null data URI or host compares as false.
		return data?.host.equals("complete_login_callback")
	}

	/**
	 * With both "code" and "state" present, it exchanges the code. With only "code", it reports
	 * handleSignInError(true). With no "code", it reports handleSignInError(false).
	 */
	fun handleCompleteLoginCallback(uri: Uri?) {
		signinProgressBar.show() //reveal!

		var token: String? = null
		uri?.getQueryParameter("code")?.let {
			uri.getQueryParameter("state")?.let { state ->
				signInViewModel.convertTempCode(it, state)
				token = state
			}
			if (token == null) {
				signInViewModel.handleSignInError(true)
			}

			token = it
		}

		if (token == null) {
			signInViewModel.handleSignInError(false)
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)

		// A new intent is not a return from the Custom Tab, so onResume must not treat it as a
		// skip, now or when the app is left and resumed again during the exchange.
		isPaused = false
		webView.visibility = View.VISIBLE
		if (isCompleteLoginCallback(intent)) {
			handleCompleteLoginCallback(intent.data)
		} else {
			signInViewModel.intentUri = intent.data
			loadUrl(signInViewModel.getInitialUrl())
		}
	}

	override fun onPause() {
		super.onPause()
		isPaused = true
	}

	override fun onResume() {
		super.onResume()

		// An INVISIBLE WebView means loadUrl used a Custom Tab. Resuming without a callback intent
		// counts as skipping sign-in.
		if (isPaused) {
			// we're coming back from the custom tab!
			if (webView.visibility == View.INVISIBLE) {
				appGraph().analytics.event("skip_sign_in", null)
				finish()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		if (requestCode == 2001) {
			// The Task returned from this call is always completed, no need to attach a listener.
			val task = GoogleSignIn.getSignedInAccountFromIntent(data)
			try {
				val account = task.getResult(ApiException::class.java)
				// With no account or no ID token, nothing further happens.
				account?.idToken?.also { idToken ->
					signinProgressBar.show() //reveal!
					signInViewModel.observeAuth()
					signInViewModel.handleGoogleToken(idToken)
				}
			} catch (e: ApiException) {
				e.printStackTrace()
			}
		}
	}

	fun loadUrl(url: String) {
		// use a custom tab when a supporting browser is installed
		val customTabsPackage = CustomTabsHelper.getPackageNameToUse(this)
		if (customTabsPackage != null) {
			// Marks the Custom Tab path, which onResume checks.
			webView.visibility = View.INVISIBLE

			// build the intent
			val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
			builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)

			val customTabsIntent = builder.build()
			customTabsIntent.intent.setPackage(customTabsPackage)
			customTabsIntent.launchUrl(this, Uri.parse(url))
		} else {
			webView.visibility = View.VISIBLE
			webView.loadUrl(url)
		}
	}

	fun showErrorSnackbar(errorState: SignInError) {
		val snackbar = Snackbar.make(webView, getString(errorState.resourceId), errorState.duration)
		// Only errors with hasAction get a Retry action, and Retry restarts from the initial URL.
		if (errorState.hasAction) {
			snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.blue_background_light))
			snackbar.setAction("Retry") { loadUrl(signInViewModel.getInitialUrl()) }
		}
		ScreenUtils.applySnackbarWindowInsetPadding(snackbar, snackbar.context)
		snackbar.view.bringToFront()
		snackbar.show()
	}
}
