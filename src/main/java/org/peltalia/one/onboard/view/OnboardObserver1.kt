package org.peltalia.one.onboard.view

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.util.PreferenceUtils

// Onboarding observer; the detail screens' branches merged with it stand in OnboardDetailObserver1.
class OnboardObserver1 private constructor(private val classId: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> {
                val activity = target as Activity
                // A null value throws here. False leaves the user on onboarding, and no finish()
                // is called after starting HomeActivity.
                if (value as Boolean) {
                    // The played flag is saved before navigating, so a later launch can skip
                    // onboarding.
                    PreferenceUtils.saveOnBoardPlayed(activity)
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }

    constructor(activity: OnboardActivity) : this(0, activity)
}
