/*
 * Checks, through an in-memory Room UserSettingDb, that IAMStatusLocalDataSource keeps one record
 * per message id: message 3 is completed twice and message 5 once, and the first value of getFlow
 * lists 3 and 5 once each.
 */
package org.peltalia.one.usersetting

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.inappmessaging.status.local.IAMStatusLocalDataSource
import org.peltalia.one.inappmessaging.status.model.IAMStatus
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserSettingDbTest {
    @Test
    fun completedMessagesAreReadBackOnceEach() = runBlocking {
        // allowMainThreadQueries lets the DAO calls run on the test thread without Room's
        // main-thread check throwing.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UserSettingDb::class.java)
            .allowMainThreadQueries().build()
        val source = IAMStatusLocalDataSource(db.iamStatusDao)
        source.complete(IAMStatus(3))
        source.complete(IAMStatus(3))
        source.complete(IAMStatus(5))
        // The ids are sorted because the test checks which ids come back, not the order in which
        // the flow emits them.
        assertEquals(listOf(3, 5), source.getFlow().first().map { it.messageId }.sorted())
        db.close()
    }
}
