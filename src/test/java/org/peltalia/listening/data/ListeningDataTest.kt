/*
 * Decodes a fixed audio item document into a Rec and checks how its links, rating and type map
 * onto it. It then writes recs through the listening DAOs of an in-memory Room database and reads
 * them back. The doc helper varies only type and rating origin, and every test instance gets its
 * own database, closed after each test.
 */
package org.peltalia.listening.data

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.listening.data.model.ActiveRec
import org.peltalia.listening.data.model.AudioItemDocument
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.FlowRec
import org.peltalia.listening.data.model.ListenLaterRec
import org.peltalia.listening.data.model.PendedRating
import org.peltalia.listening.data.model.PlaylistRec
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.local.ListeningDb
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListeningDataTest {
    /**
     * The audio links hold an mp3 and an HLS URL in that order, alongside up, image and web links,
     * so each Rec URL field has one source to map from.
     */
    private fun doc(type: String, origin: String) = """
        {"version":"1.0","href":"h","items":[],
         "attributes":{"type":"$type","uid":"u1","title":"Title","skippable":true,"rationale":"r",
           "date":"2024-03-05T15:10:00-0500","duration":120,"program":"Prog",
           "rating":{"mediaId":"u1","origin":"$origin","rating":"START","elapsed":0,"duration":120,
             "timestamp":"t","channel":"npr","affiliations":["a1","a2"]}},
         "links":{"audio":[{"href":"https://a/x.mp3","content-type":"audio/mp3"},
                           {"href":"https://a/x.m3u8","content-type":"application/vnd.apple.mpegurl"}],
           "up":[{"href":"https://up","content-type":"application/json"}],
           "image":[{"href":"https://img/wide","content-type":"image/jpeg","rel":"wide"}],
           "web":[{"href":"https://story","content-type":"text/html","rel":"buildout","linkText":"Read"}]}}
    """.trimIndent()

    /**
     * The defaults give an audio card whose rating origin is STORY.
     */
    private fun rec(type: String = "audio", origin: String = "STORY") =
        JsonConfig.unstrict.decodeFromString(AudioItemDocument.serializer(), doc(type, origin))
            .toAppModel(standardDateFormatter())

    @Test
    fun audioDocumentBecomesRec() {
        val rec = rec()
        assertEquals(CardType.AUDIO, rec.type)
        // mp3 wins over HLS for the progressive URL; HLS is kept apart.
        assertEquals("https://a/x.mp3", rec.bestAudioUrl)
        assertEquals("https://a/x.m3u8", rec.hlsUrl)
        assertEquals("https://up", rec.upLinkUrl)
        assertEquals("https://img/wide", rec.storyImageUrl)
        assertEquals("https://story", rec.readStoryUrl)
        assertEquals(listOf("a1", "a2"), rec.rating.affiliations)
        assertTrue(rec.isPodcast)
    }

    @Test
    fun newscastOriginGetsHourSlug() {
        val rec = rec(origin = "HRNC")
        assertTrue(rec.isNewscast())
        // An HRNC origin marks the rec as a newscast and gives it an hour slug such as 3PM; the
        // pattern accepts any hour rather than one fixed value.
        assertTrue(rec.slug!!.matches(Regex("\\d{1,2}(AM|PM)")))
        // The type "stream" maps to CardType.STREAM.
        assertEquals(CardType.STREAM, rec(type = "stream").type)
    }

    /**
     * Declared after the decode tests, but built for every test instance, including those that do
     * not use it.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ListeningDb::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun daosReadBackWhatTheyWrote() = runBlocking {
        val rec = rec()
        val dao = db.recDao
        dao.insertActiveRec(ActiveRec(rec))
        assertEquals(rec, dao.activeRec()!!.rec)
        // The active rec is readable both by a one-shot query and through its flow.
        assertEquals(rec, dao.flowActiveRec().first()!!.rec)

        dao.insertFlow(listOf(FlowRec(rec), FlowRec(rec.copy(uid = "u2"))))
        // With u1 and u2 inserted in that order, the next flow rec is u1; deleting u1 moves u2 to
        // the front.
        assertEquals(rec, dao.nextFlowRec()!!.rec)
        dao.deleteFlowRec("u1")
        assertEquals("u2", dao.nextFlowRec()!!.rec.uid)

        dao.insertListenLater(ListenLaterRec(rec))
        assertEquals(rec, dao.listenLaterRec("u1")!!.rec)
        assertEquals(1, dao.listenLaterCount())
        dao.deleteListenLaterRec("u1")
        // After deletion the lookup gives null rather than throwing.
        assertNull(dao.listenLaterRec("u1"))

        dao.insertPlaylist(listOf(PlaylistRec("default", rec)))
        // resetPlaylist drops the playlist's earlier rows, so u1 is gone and only u3 remains.
        dao.resetPlaylist("default", listOf(PlaylistRec("default", rec.copy(uid = "u3"))))
        assertEquals(listOf("u3"), dao.playlistFlow("default").first().map { it.rec.uid })

        val uids = PlaylistUids("etag1", listOf("u3"), "https://uids", "h", "hb", "p", 50, null)
        db.playlistDao.insertPlaylistUids(uids)
        assertEquals(uids, db.playlistDao.playlistUids())

        db.ratingDao.insert(PendedRating(rec.rating))
        // A pended rating comes back carrying the rating it wrapped.
        assertEquals(listOf(rec.rating), db.ratingDao.pendedRatingsFlow().first().map { it.rating })
    }
}
