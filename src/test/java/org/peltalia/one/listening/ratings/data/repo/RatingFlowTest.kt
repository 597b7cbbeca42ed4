/*
 * Checks RemoteRatingDataSourceImpl end to end against the server started by WebApiStandIn. The
 * first recommendation fetched through ListeningService is rated SKIP and sent with that rec's
 * recommendationsUrl. The data source's flow is then expected to offer a next batch without the
 * skipped uid. The server records every posted rating, so the test checks those records and a
 * fresh recommendations fetch against what the flow returned.
 */
package org.peltalia.one.listening.ratings.data.repo

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.di.CrashReporter
import org.peltalia.stubs.webapi.WebApiStandIn
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RatingFlowTest {
    private val api = WebApiStandIn.start()

    /**
     * The data source needs a CrashReporter, and this one ignores every call.
     */
    private val cr = object : CrashReporter {
        override fun logException(e: Throwable) {}
        override fun log(message: String) {}
        override fun log(priority: Int, tag: String, message: String) {}
        override fun userId(id: String) {}
        override fun bool(key: String, value: Boolean) {}
        override fun string(key: String, value: String) {}
    }

    @After
    fun tearDown() {
        api.shutdown()
    }

    @Test
    fun aSkippedRecIsPostedToItsRatingsLinkAndTheFlowMovesOnWithoutIt() = runBlocking {
        // A token from api.issueToken() is queued on HttpClient's channel before the first request
        // is made.
        HttpClient.accessTokenChannel.trySend(api.issueToken())
        // The first recommendation item, turned into the app model with the standard date
        // formatter; its rating and recommendationsUrl feed the send below.
        val first = (ListeningService.recommendations(null) as Success).data.items.first().toAppModel(standardDateFormatter())
        val source = RemoteRatingDataSourceImpl(this, cr)

        // Sends a copy of the rec's own rating with the rating set to SKIP and elapsed set to 4.
        source.sendRatings(listOf(PendedRating(first.rating.copy(rating = "SKIP", elapsed = 4))), first.recommendationsUrl, true)
        // The flow's first value answers that send, and its item uids are the next batch.
        val next = (source.flow.first() as StatefulResult.Success).data.items.map { it.attributes.uid }

        // Exactly one rating reached the server, for the first uid and with SKIP.
        assertEquals(listOf(first.uid to "SKIP"), api.ratings.map { it["mediaId"]!!.jsonPrimitive.content to it["rating"]!!.jsonPrimitive.content })
        // The batch must not be empty and must not contain the skipped uid.
        assertFalse(next.isEmpty() || first.uid in next)
        // A fresh fetch also leaves the uid out, so the skip holds at the server, not only in the
        // flow's answer.
        assertFalse(first.uid in (ListeningService.recommendations(null) as Success).data.items.map { it.attributes.uid })
    }
}
