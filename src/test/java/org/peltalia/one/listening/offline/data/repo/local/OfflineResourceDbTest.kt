/*
 * Checks the offline-resource DAO on an in-memory Room database. A second insert with the same uid
 * replaces the pending row instead of adding one, a lookup returns the replacing row, and a delete
 * makes the lookup return null.
 */
package org.peltalia.one.listening.offline.data.repo.local

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.one.listening.offline.data.model.OfflineResource
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineResourceDbTest {
    @Test
    fun completedDownloadReplacesThePendingRowAndDeleteRemovesIt() {
        // Room rejects queries on the main thread unless allowMainThreadQueries is set, so the
        // DAO's direct calls below can run on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OfflineResourceDb::class.java)
            .allowMainThreadQueries().build()
        val dao = db.getOfflineResourceDao()
        dao.insertOfflineResource(OfflineResource("uid-1", "https://audio/1.mp3", null, 7L, false))
        val done = OfflineResource("uid-1", "https://audio/1.mp3", "file:///downloads/uid_1", 7L, true)
        dao.insertOfflineResource(done)

        assertEquals(done, dao.offlineResource("uid-1"))
        // A count of 1 shows the completed row replaced the pending one rather than sitting beside
        // it under the same uid.
        assertEquals(1, dao.getOfflineResourceCount())
        dao.deleteOfflineResource(done)
        assertNull(dao.offlineResource("uid-1"))
        db.close()
    }
}
