/*
 * Forwards a Retry click to the onboarding view model.
 */
package org.peltalia.one.base.view

import android.view.View
import org.peltalia.one.onboard.viewmodel.OnboardViewModel

/**
 * The snackbar's Retry action: asks again for what onboarding still waits for.
 */
class ToolbarRetryAction(private val vm: OnboardViewModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        vm.retry()
    }
}
