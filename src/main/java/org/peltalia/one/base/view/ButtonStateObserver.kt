/*
 * Routes each LiveData emission to one of five targets fixed at construction: a button, two view
 * models, a list fragment or the sign-in screen. Each constructor stores its target in the same
 * field, and onChanged picks a branch by that target's type. It then casts the emitted value to
 * the shape that branch expects. The observed data must therefore match the constructor used, or
 * the cast throws at runtime.
 */
package org.peltalia.one.base.view

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.peltalia.rad.appGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.base.data.model.AffiliationMeta
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.aggregation.viewmodel.AggregationDetailViewModel
import org.peltalia.one.aggregation.viewmodel.syncFollowTopicStatus
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.listening.view.widgets.NPRButtonState
import org.peltalia.one.listening.viewmodel.RecDetailViewModel
import org.peltalia.one.modules.ui.ModuleListFragment
import org.peltalia.one.signin.view.SignInActivity
import org.peltalia.one.signin.view.SignInError

class ButtonStateObserver : Observer<Any?> {

    /**
     * Set once by whichever constructor ran and never reassigned, so every emission takes the same
     * branch.
     */
    private val view: Any


    constructor(view: AppCompatButton) {
        this.view = view
    }

    constructor(viewModel: AggregationDetailViewModel) {
        this.view = viewModel
    }

    constructor(viewModel: RecDetailViewModel) {
        this.view = viewModel
    }

    constructor(view: ModuleListFragment) {
        this.view = view
    }

    constructor(view: SignInActivity) {
        this.view = view
    }

    override fun onChanged(it: Any?) {
        when(view) {
            is AppCompatButton -> {
                // Only a ButtonState is accepted here; the button must also implement BindsState
                // for the following cast.
                val buttonState = it as ButtonState
                @Suppress("UNCHECKED_CAST")
                (view as BindsState<ButtonState>).bind(buttonState)
            }
            is AggregationDetailViewModel ->{
                // A null meta, or one with no notifFollowing, does nothing.
                val meta = it as AffiliationMeta?
                meta?.notifFollowing?.let { notifFollowing ->
                    view.viewModelScope.launch(Dispatchers.IO) {
                        view.syncFollowTopicStatus(notifFollowing, meta)
                    }
                }
            }
            is RecDetailViewModel -> {
                // Expects a Pair whose first is a nullable Rec and whose second is an Int color
                // used below.
                val rec = (it as Pair<*, *>).first as Rec?
                val timeString = rec?.duration?.let {
                    // Whole seconds split into minutes and seconds; 125 gives 125/60 = 2 and
                    // 125%60 = 5, shown as "Listen • 2:05".
                    val duration = it.toInt()
                    val seconds = duration % 60
                    // Pads single-digit seconds only; minutes are never padded, so 605 becomes
                    // "10:05". A missing rec or duration falls back to "Listen".
                    if (seconds in 0..9) {
                        "Listen • ${duration / 60}:0$seconds"
                    } else {
                        "Listen • ${duration/60}:${seconds}"
                    }
                } ?: "Listen"

                view.playButtonState.value = NPRButtonState(timeString, R.drawable.ic_btn_play2, ColorStateList.valueOf(it.second as Int), ColorStateList.valueOf(it.second as Int))
            }
            is ModuleListFragment -> {
                val data = it as List<*>
                // An empty list leaves the progress bar showing and the adapter data unchanged.
                if (!data.isEmpty()) {
                    view.progressBar.visibility = View.GONE
                    @Suppress("UNCHECKED_CAST")
                    (view.rvContent.adapter as NPRRecycleAdapter).data = data as List<NPRItemVM>
                }
            }
            is SignInActivity -> {
                // A null error is treated as success further below.
                val signInError = it as SignInError?
                signInError?.let {
                    with (view) {
                        signinProgressBar.hide()
                        when (it) {
                            SignInError.AutoReloadError -> {
                                // Only this error reloads the retry URL before the snackbar is
                                // shown.
                                loadUrl(signInViewModel.getRetryUrl())
                                showErrorSnackbar(it)
                            }
                            else -> {
                                showErrorSnackbar(it)
                            }
                        }
                    }
                }

                // Success path: report RESULT_OK, log the sign_in event, then close the activity.
                if (signInError == null) {
                    view.setResult(Activity.RESULT_OK)
                    appGraph().analytics.event("sign_in", null)
                    view.finish()
                }
            }
        }
    }

}
