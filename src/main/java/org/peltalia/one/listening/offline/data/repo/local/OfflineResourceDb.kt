/*
 * Declares the Room database, at schema version 1, whose only table stores OfflineResource rows,
 * and exposes its DAO. Room generates the implementation.
 */
package org.peltalia.one.listening.offline.data.repo.local

import androidx.room.Database
import androidx.room.RoomDatabase
import org.peltalia.one.listening.offline.data.model.OfflineResource

@Database(
    entities = [OfflineResource::class],
    version = 1
)
abstract class OfflineResourceDb : RoomDatabase() {

    abstract fun getOfflineResourceDao(): OfflineResourceDao

    companion object
}
