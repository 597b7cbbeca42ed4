/*
 * Chooses the first screen from the stored onboarding flag, opens it, and then closes itself.
 */
package org.peltalia.one

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.peltalia.carbonservices.util.PreferenceUtils
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.onboard.view.OnboardActivity

/**
 * The launcher: a first run goes through onboarding, which saves OnBoardPlayed once the first
 * recommendation is in; later runs go straight home.
 */
class StartActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = if (PreferenceUtils.shouldShowOnBoard(this)) OnboardActivity::class.java else HomeActivity::class.java
        startActivity(Intent(this, next))
        // finish removes the launcher from the back stack, so Back from onboarding or home leaves
        // the app instead of returning to an empty screen.
        finish()
    }
}
