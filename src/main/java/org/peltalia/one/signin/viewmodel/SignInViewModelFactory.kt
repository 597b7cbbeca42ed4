/*
 * Builds a SignInViewModel from the launching Intent. Its data URI becomes the intent URI, and the
 * KEY_SIGN_OUT extra, defaulting to false, selects sign-out.
 */
package org.peltalia.one.signin.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SignInViewModelFactory(val context: Context, val intent: Intent): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val signOut = intent.getBooleanExtra("KEY_SIGN_OUT", false)
        return SignInViewModel(StateCodeManager(context), intent.data, signOut) as T
    }
}
