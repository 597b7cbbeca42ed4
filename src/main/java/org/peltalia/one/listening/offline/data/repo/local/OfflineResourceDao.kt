/*
 * Room data access for offline_resource rows. It supports inserting a row, reading one row by uid,
 * counting rows and deleting a given row.
 */
package org.peltalia.one.listening.offline.data.repo.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import org.peltalia.one.listening.offline.data.model.OfflineResource

@Dao
interface OfflineResourceDao {

    /**
     * The REPLACE strategy overwrites any existing row whose key conflicts with the new one,
     * instead of failing, so saving the same resource twice keeps only the latest copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOfflineResource(offlineResource: OfflineResource)

    @Query("SELECT * FROM offline_resource WHERE uid = :referenceId ")
    fun offlineResource(referenceId: String): OfflineResource

    /**
     * Counts rows with a non-null origUrl, since COUNT of a column skips nulls.
     */
    @Query("SELECT COUNT(origUrl) FROM offline_resource")
    fun getOfflineResourceCount(): Int

    @Delete
    fun deleteOfflineResource(offlineResource: OfflineResource)
}
