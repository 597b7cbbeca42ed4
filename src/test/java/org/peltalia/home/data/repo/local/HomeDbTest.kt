/*
 * Runs the home Room database in memory and saves module lists through ModuleLocalSource. It
 * checks that a later save replaces the earlier list with all its items, that each module's audio
 * or text items come back with it, and that widget headline inserts replace earlier rows. The
 * helpers build fixed values, so rec and text give equal results for equal uids, which the
 * assertions rely on.
 */
package org.peltalia.home.data.repo.local

import androidx.room.Room
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.home.data.model.ContentModule
import org.peltalia.home.data.model.ModuleDisplayType
import org.peltalia.home.data.model.ModuleItemType
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.reading.data.model.HeadlineWidgetTextRec
import org.peltalia.reading.data.model.RenderType
import org.peltalia.reading.data.model.TextRec
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeDbTest {
    private val rating = Rating("m1", "HOME", "START", 0, 120, listOf("a1"), "home", "2024-01-05T09:30:00-0500", null, null)

    /**
     * Only the id, list id and item type vary; callers fill each module's items afterwards.
     */
    private fun module(id: String, listId: String, itemType: ModuleItemType) = ContentModule(
        id, listId, "featured", "Title $id", itemType, ModuleDisplayType.primary, rating, "https://ratings",
        null, null, null, null, null, null, listOf("https://img/1"), null, null, null, null, null, null, null, null,
    )

    private fun rec(uid: String) = Rec(
        CardType.AUDIO, uid, false, "Rec $uid", true, "why", rating, null, null, null, null, 120, Date(1000L),
        null, null, null, "https://audio/$uid.mp3", null, null, null, null, null, null, null, null, null, null,
        null, null, null, listOf("https://imp"), null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null,
    )

    private fun text(uid: String) = TextRec(uid, "Headline $uid", null, "https://story/$uid", false, null, null, null,
        "desc", RenderType.PRIMARY, Date(2000L), "provider", null)

    @Test
    fun moduleListIsReadBackWithItsRecsAndReplacedAsAWhole() = runBlocking {
        // allowMainThreadQueries lets the DAO calls run inside runBlocking on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HomeDb::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getModuleDao()
        val local = org.peltalia.modules.data.repo.ModuleLocalSource(dao, "list")
        // A first save holding rec r0, which the second save must remove.
        local.save(listOf(module("old", "list", ModuleItemType.audio).apply { items.add(rec("r0")) }))
        val audio = module("audio", "list", ModuleItemType.audio).apply { items.addAll(listOf(rec("r1"), rec("r2"))) }
        val texts = module("text", "list", ModuleItemType.text).apply { items.add(text("t1")) }
        local.save(listOf(audio, texts))

        val read = local.flow.first()
        assertEquals(listOf(audio, texts), read)
        // Items come back in insertion order and grouped by module: the audio recs with the audio
        // module, the text rec with the text module.
        assertEquals(listOf(listOf(rec("r1"), rec("r2")), listOf(text("t1"))), read.map { it.items })
        // Null here shows r0 was removed from storage, not only left out of the read.
        assertEquals(null, dao.moduleAudioRec("r0"))

        dao.insertAndReplaceExistingWidgetHeadlineRecs(listOf(HeadlineWidgetTextRec(text("h1"))))
        dao.insertAndReplaceExistingWidgetHeadlineRecs(listOf(HeadlineWidgetTextRec(text("h2"))))
        // Only h2 remains, so each insert replaces the earlier headlines rather than adding to
        // them.
        assertEquals(listOf(text("h2")), dao.widgetHeadlineRecs().map { it.textRec })
        db.close()
    }
}
