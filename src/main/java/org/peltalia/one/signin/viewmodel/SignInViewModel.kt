/*
 * Runs a web-based OAuth sign-in: it builds the authorize URL with a stored state value and checks
 * the state that comes back with a code before exchanging the code for tokens. Sign-in errors are
 * published through LiveData for the view. When created, it either clears stored identity data
 * (sign-out) or watches the user repo until an authenticated user appears, then clears the error.
 * observeAuth must subscribe before tokenByCode runs. A successful exchange deletes the stored
 * state, so the next sign-in gets a new one.
 */
package org.peltalia.one.signin.viewmodel

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import org.peltalia.identity.data.models.isUnauthenticated
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.peltalia.authorization.data.repo.remote.AuthorizationService
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.identity.data.UserDataRepo
import org.peltalia.identity.data.models.UserModel
import org.peltalia.one.base.data.model.isHttp
import org.peltalia.one.signin.view.SignInError

class SignInViewModel(
    val stateCodeManager: StateCodeManager,
    var intentUri: Uri?,
    val shouldSignOut: Boolean = false,
    userDataRepo: UserDataRepo = appGraph().identityAuthGraph.userRepo
) : ViewModel() {

    /**
     * Holds the current error, where null means none. Both authenticated-user paths post null
     * here. getRetryUrl reads this value to choose which URL to reload.
     */
    private val _error = MutableLiveData<SignInError>()
    val signinError: LiveData<SignInError>
        get() = _error

    val _googleSignIn = MutableLiveData<GoogleSignInAction>()
    val googleSignIn: LiveData<GoogleSignInAction>
        get() = _googleSignIn

    /**
     * Read once, from the repo's value at construction time. It is null when that value is not a
     * Success holding a UserModel with a user.
     */
    val userId = ((userDataRepo.data.value as? StatefulResult.Success)?.data as? UserModel)?.user?.userId

    /**
     * A state that does not match the stored one is reported as unrecoverable, and no exchange is
     * attempted.
     */
    fun convertTempCode(code: String, state: String) {
        if (state == stateCodeManager.state()) {
            // observeAuth subscribes before returning, so the result of the exchange launched next
            // cannot be missed.
            observeAuth()
            viewModelScope.launch(Dispatchers.Default) {
                appGraph().identityAuthGraph.newAuthRepo.tokenByCode(code)
            }
        } else {
            handleSignInError(false)
        }
    }

    fun handleGoogleToken(token: String) {
        viewModelScope.launch(Dispatchers.Default) {
            appGraph().identityAuthGraph.newAuthRepo.socialSignIn(token, AuthorizationService.SocialLogin.Google)
        }
    }

    /**
     * Lazy, so the state value is read or created when the URL is first needed, then reused for
     * the life of this view model.
     */
    val loginUrl by lazy {
        val loginUrlBuilder = Uri.parse("${AuthorizationService.url}authorize").buildUpon()
            .appendQueryParameter("scope", "identity.write listening.write localactivation")

        loginUrlBuilder.appendQueryParameter("client_id", HttpClient.config.clientId)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", "nprone://complete_login_callback")
            .appendQueryParameter("state", stateCodeManager.state())
            .appendQueryParameter("renderPlatform", "nprone_android")
            .appendQueryParameter("user_id", userId)

        loginUrlBuilder.build().toString()
    }

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // The sign-out path logs the event and clears stored identity data. It does not watch
            // for a user.
            if (shouldSignOut) {
                appGraph().analytics.event("sign_out", null)
                val authRepo = appGraph().identityAuthGraph.identityRepo
                authRepo.clearAll()
            } else {
                // Stop watching once an authenticated user shows up
                appGraph().identityAuthGraph.userRepo.data.collectLatest { result ->
                    when (result) {
                        is StatefulResult.Success<*> -> {
                            val userModel: UserModel? = result.data as? UserModel
                            val user = userModel?.user
                            if (user != null && !user.isUnauthenticated()) {
                                _error.postValue(null)
                                // Cancelling the launched coroutine ends collectLatest, so later
                                // user changes no longer touch the error state.
                                this@launch.cancel()
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

    }

    /**
     * An http(s) intent URI is opened first, with the login URL as returnUrl, so that page leads
     * back into login. Otherwise sign-out passes through the logout page to the login URL, and a
     * plain sign-in opens the login URL directly.
     */
    fun getInitialUrl(): String {
        if (intentUri != null && intentUri?.scheme?.isHttp() == true) {
            val firstOpenUrl = intentUri!!.buildUpon()
            firstOpenUrl.appendQueryParameter("returnUrl", "$loginUrl")
            firstOpenUrl.appendQueryParameter("renderPlatform", "nprone_android")
            return firstOpenUrl.build().toString()
        }
        return if (shouldSignOut) {
            // With a null environmentPrefix, the host begins at "secure.".
            val signOutUrl = Uri.parse("https://${HttpClient.config.environmentPrefix ?: ""}secure.peltalia.org/account/logout?immediate=1").buildUpon()
            signOutUrl.appendQueryParameter("returnUrl", loginUrl)
            signOutUrl.build().toString()
        } else {
            loginUrl
        }
    }

    fun getRetryUrl(): String {
        return when (_error.value) {
            // These two errors clear cookies and return only the login URL, skipping any intent or
            // logout page. Any other error, or none, repeats the initial URL.
            SignInError.UnrecoverableError, SignInError.AutoReloadError -> {
                CookieManager.getInstance().removeAllCookies(null)
                return Uri.parse(loginUrl).toString()
            }
            else -> {
                 getInitialUrl()
            }
        }
    }

    /**
     * postValue lets callers on any thread report an error.
     */
    fun handleSignInError(recoverable: Boolean) {
        if (recoverable) {
            _error.postValue(SignInError.RecoverableError)
        } else {
            _error.postValue(SignInError.UnrecoverableError)
        }
    }

    fun handleWebViewLoadError(error: SignInError) {
        _error.postValue(error)
    }

    fun observeAuth() {
        // Subscribes before returning, so the state that drop(1) skips is the one before the
        // exchange the caller starts next, never that exchange's result.
        viewModelScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            // Each collector handles one exchange and cancels itself at its first Success or
            // failure, while Loading results are ignored.
            appGraph().identityAuthGraph.newAuthRepo.data.drop(1).collect { result ->
                when (result) {
                    is StatefulResult.Success<*> -> {
                        // Removing the state code makes the next state() call generate a fresh
                        // value.
                        val prefs = stateCodeManager.context.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).edit()
                        prefs.remove("LoginStateCode")
                        prefs.apply()

                        _error.postValue(null)
                        this@launch.cancel()
                    }
                    is StatefulResult.Loading -> {
                        // Do nothing
                    }
                    else -> {
                        // Any result other than Success or Loading counts as unrecoverable.
                        handleSignInError(false)
                        this@launch.cancel()
                    }
                }
            }
        }
    }

}
