/*
 * Reads and writes the PendedRating table. Ratings are inserted, watched through a Flow that emits
 * again when the table changes, and deleted either one at a time by id or all at once.
 */
package org.peltalia.listening.data.repo.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import org.peltalia.listening.data.model.PendedRating

@Dao
interface RatingDao {
    /**
     * Only rows with rating 0 or 1 are returned. GROUP BY mediaId gives one row per media item,
     * and when an item has both values, SQLite chooses which row's columns appear.
     */
    @Query("SELECT * from PendedRating WHERE rating=0 or rating=1 GROUP BY mediaId")
    fun pendedRatingsFlow() : Flow<List<PendedRating>>

    /**
     * IGNORE skips a row that breaks a uniqueness constraint, such as the (mediaId, rating) index
     * the migrations create, so a repeat rating is dropped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(pendedRating: PendedRating)

    @Query("DELETE FROM PendedRating")
    fun deleteAll()

    @Query("DELETE FROM PendedRating WHERE id = :id")
    fun delete(id: Long)
}
