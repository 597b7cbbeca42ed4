/*
 * Exercises the identity Room database in memory. A user model saved through
 * LocalUserDataSourceImpl must read back whole, a topic saved again must keep its subscribed flag,
 * and a raw metadata row must map to IdentityMetaEntity. A fresh database and coroutine scope are
 * made per test instance and released after each test.
 */
package org.peltalia.identity.data.repo.local

import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.identity.USER_JSON
import org.peltalia.identity.data.model.UserDocument
import org.peltalia.identity.data.models.IdentityMetaEntity
import org.peltalia.identity.data.models.LoginType
import org.peltalia.identity.data.models.toAppModel
import org.peltalia.identity.data.repo.LocalUserDataSourceImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IdentityDbTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), IdentityDb::class.java)
        .allowMainThreadQueries().build()
    /**
     * Given to the local source; it is cancelled in tearDown before the database closes.
     */
    private val scope = CoroutineScope(Job())
    private val model = JsonConfig.unstrict.decodeFromString(UserDocument.serializer(), USER_JSON).toAppModel()

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
    }

    @Test
    fun savedUserIsReadBackAsOneModel() = runBlocking {
        val source = LocalUserDataSourceImpl(db, scope)

        source.save(model)
        // The flow may first emit a partly written user, so this waits up to ten seconds for an
        // emission with organizations, aggregations and topics all present.
        val stored = withTimeout(10_000) {
            source.flow.first { it.organizations.isNotEmpty() && it.aggregations.isNotEmpty() && it.topics.isNotEmpty() }
        }

        assertEquals(model.user, stored.user)
        assertEquals(model.organizations, stored.organizations)
        assertEquals(model.topics, stored.topics)
        // Aggregations are compared only by id.
        assertEquals(model.aggregations.map { it.aggregationId }, stored.aggregations.map { it.aggregationId })
    }

    @Test
    fun savingTopicsAgainKeepsTheStoredSubscription() {
        val topic = model.topics.single()
        db.userDao.updateTopicStatus(topic.copy(isSubscribed = true))

        // Saving the unsubscribed topic again must not reset isSubscribed to false.
        db.userDao.saveTopicStatuses(listOf(topic))

        assertTrue(db.userDao.getTopicStatusForAgg(topic.topicId)!!.isSubscribed)
        assertEquals(listOf(topic.topicId), db.userDao.getSubscribedTopicStatuses().map { it.topicId })
    }

    @Test
    fun identityMetadataRowIsReadWithItsLoginType() = runBlocking {
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO identity_metadata_table (last_user_refresh, profile_image_url, has_imported_topics, login_type) VALUES (?, ?, ?, ?)",
            arrayOf<Any>(5L, "https://img", 1, LoginType.NONE.ordinal)
        )

        // The integer 1 reads back as true, and the stored ordinal reads back as LoginType.NONE.
        assertEquals(IdentityMetaEntity(5L, "https://img", true, LoginType.NONE), db.metaDao.identityMetadataFlow().first())
    }
}
