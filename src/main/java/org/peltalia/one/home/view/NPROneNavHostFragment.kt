package org.peltalia.one.home.view

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

class NPROneNavHostFragment : NavHostFragment() {
    /**
     * Runs the super call first so the saved navigation state exists before it is stripped; during
     * configuration changes it is kept, otherwise every new controller starts empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // if the activity is actually being recreated (e.g., due to a configuration change), don't
        // actually change the state as we'll want to reuse it.
        if ((activity?.isChangingConfigurations) == true) return

        // clear the saved instance state so that callers that use the 'navController' property of
        // this don't inherit the state of previous controllers if the previous controller was in
        // a recreated fragment.
        @Suppress("SpellCheckingInspection")
        // this is private so we have to use this hardcoded value of the class's private KEY_NAV_CONTROLLER_STATE
        outState.remove("android-support-nav:fragment:navControllerState")
    }
}
