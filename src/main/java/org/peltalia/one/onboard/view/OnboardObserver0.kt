package org.peltalia.one.onboard.view

import android.widget.TextView
import androidx.lifecycle.Observer

// Onboarding observer; the detail screens' branches merged with it stand in OnboardDetailObserver0.
class OnboardObserver0 private constructor(private val classId: Int, private val target: Any) : Observer<Any?> {

    override fun onChanged(status: Any?) {
        when (classId) {
            0 -> {
                (target as TextView).text = status as String?
            }
        }
    }

    constructor(tvTopText: TextView) : this(0, tvTopText)
}
