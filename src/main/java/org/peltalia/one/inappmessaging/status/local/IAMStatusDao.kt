/*
 * Room access to the completed-message table.
 */
package org.peltalia.one.inappmessaging.status.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import org.peltalia.one.inappmessaging.status.model.IAMStatus

@Dao
interface IAMStatusDao {
    /**
     * REPLACE keeps one row per message id, so completing a message twice does no harm.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(iamStatus: IAMStatus)

    /**
     * Emits the whole list again whenever the table changes.
     */
    @Query("select * from iamstatus")
    fun iamStatusFlow(): Flow<List<IAMStatus>>
}
