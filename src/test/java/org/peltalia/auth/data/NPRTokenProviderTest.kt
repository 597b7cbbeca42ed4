package org.peltalia.auth.data

import android.net.Uri
import com.peltalia.rad.appGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.nprtokenprovidertest"])
class NPRTokenProviderTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun servesTheTokenToAnAllowedCallerAndNothingToAnUnknownOne() {
        val app = RuntimeEnvironment.getApplication()
        val repo = appGraph().identityAuthGraph.newAuthRepo
        // The test polls until the repository holds a non-null Success token, so the first query
        // has a token to serve.
        awaitUntil { (repo.data.value as? StatefulResult.Success)?.data != null }
        val provider = Uri.parse("content://org.peltalia.one.provider")
        // This app is the caller that R.xml.allowed_account_callers names.
        val served = app.contentResolver.query(provider, null, null, null, null)!!.use { AccessTokenCursor.from(it) }
        // The shadow package manager maps uid 4343 to a package with no allow-list entry, and
        // ShadowBinder makes the next query appear to come from that uid.
        shadowOf(app.packageManager).setNameForUid(4343, "com.example.unknown")
        shadowOf(app.packageManager).setPackagesForUid(4343, "com.example.unknown")
        ShadowBinder.setCallingUid(4343)
        val refused = app.contentResolver.query(provider, null, null, null, null)

        // The served cursor is compared with the repository's own token data, so the provider must
        // return exactly what the repository holds.
        assertEquals((repo.data.value as StatefulResult.Success).data, served)
        assertNull(refused)
    }
}
