package org.peltalia.identity.data.repo

import android.accounts.AccountManager
import com.peltalia.rad.appGraph
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.StatefulResult
import org.peltalia.stubs.webapi.WebApiStandIn
import org.peltalia.testing.awaitUntil
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// A sandbox of its own, so no earlier test class's app state reaches this one.
@Config(instrumentedPackages = ["org.peltalia.sandbox.tokenrefreshtest"])
class TokenRefreshTest {
    private val api = WebApiStandIn.start()

    @After
    fun tearDown() = api.shutdown()

    @Test
    fun aTokenTheServerNoLongerTakesIsReplacedByAFreshOne() {
        val accounts = AccountManager.get(RuntimeEnvironment.getApplication())
        val graph = appGraph().identityAuthGraph
        // Reads the token held for the first account of the app's type, or null before any such
        // account exists.
        fun stored() = accounts.getAccountsByType(appGraph().accountType).firstOrNull()
            ?.let { accounts.peekAuthToken(it, "org.peltalia.oauth") }
        // Waits for start-up to store a first token, which the new one must later differ from.
        awaitUntil { stored() != null }
        val first = stored()
        // On a device the app's own authenticator makes its accounts visible to it; the shadow is told.
        shadowOf(accounts).addAccount(accounts.getAccountsByType(appGraph().accountType)[0], appGraph().appCtx().packageName)

        // Saving this token makes the next user request use it.
        graph.newAuthRepo.save(AccessTokenData("expired-token", "Bearer", 0, null))

        // The user request with it fails with 401, which clears it and fetches a new one.
        awaitUntil { stored().let { it != null && it != first && it != "expired-token" } }
        awaitUntil { (graph.newAuthRepo.data.value as? StatefulResult.Success)?.data?.accessToken == stored() }
        awaitUntil { graph.userRepo.data.value is StatefulResult.Success }
    }
}
