package org.peltalia.gdpr

import android.content.Context
import com.peltalia.rad.appGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.gdpr.view.GDPRActivity
import org.peltalia.one.di.RemoteConfig
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.gdprgatetest"])
class GdprGateTest {
    /**
     * Started in the field initializer, so it is already running before the test body first asks
     * for the application.
     */
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun anOlderApprovalOpensTheConsentScreenAndAgreeingRecordsTheNewVersion() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("org.peltalia.gdpr.prefs", Context.MODE_PRIVATE).edit()
            .putString(GdprPolicyRepo.LAST_APPROVED_POLICY_VERSION, "1").commit()
        // Remote config naming policy version 2, as PlayerService hands it over after a fetch.
        val rc = object : RemoteConfig by appGraph().rc {
            // Every other property falls through to the graph's own remote config, so only the
            // policy version differs.
            override fun stringValue(property: String) =
                if (property == "gdpr_policy_version") "2" else appGraph().rc.stringValue(property)
        }

        appGraph().validateGdpr(app, rc)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GDPRActivity::class.java.name, started.component!!.className)
        val consent = Robolectric.buildActivity(GDPRActivity::class.java, started).setup().get()
        consent.findViewById<android.view.View>(R.id.agreeButton).performClick()

        // Polled rather than asserted at once, since the server is reached only some time after
        // the click.
        awaitUntil { api.gdprPolicyVersion == "2" }
        assertEquals("2", GdprPolicyRepo.getInstance(app).getLastApprovedVersion())
        assertTrue(consent.isFinishing)
    }
}
