/*
 * Turns connectivity changes into showing or hiding an indefinite snackbar on the onboarding
 * screen.
 */
package org.peltalia.one.onboard.view

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import org.peltalia.one.onboard.viewmodel.OnboardViewModel

/**
 * Shows the network snackbar while offline; once back online it is dismissed and onboarding
 * retries what it waits for.
 */
class ConnectedObserver(private val activity: OnboardActivity, private val vm: OnboardViewModel) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // activity.netSb acts as the flag: retry runs only after a snackbar was showing, so
        // repeated true values do nothing.
        if (value) {
            activity.netSb?.let {
                it.dismiss()
                activity.netSb = null
                vm.retry()
            }
        } else if (activity.netSb == null) {
            val sb = Snackbar.make(activity.flRoot, "No network connection", Snackbar.LENGTH_INDEFINITE)
            activity.netSb = sb
            activity.showSnackBar(sb)
        }
    }
}
