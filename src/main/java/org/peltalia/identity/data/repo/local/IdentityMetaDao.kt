package org.peltalia.identity.data.repo.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import org.peltalia.identity.data.models.IdentityMetaEntity

@Dao
interface IdentityMetaDao {
    /**
     * Emits null while the table is empty; with several rows only the first is read.
     */
    @Query("SELECT * FROM identity_metadata_table LIMIT 1")
    fun identityMetadataFlow(): Flow<IdentityMetaEntity?>

    /**
     * Removes every row, so later emissions from both observers are null.
     */
    @Query("DELETE FROM identity_metadata_table")
    fun delete()

    @Query("SELECT * FROM identity_metadata_table LIMIT 1")
    fun observerIdentityMetadata(): LiveData<IdentityMetaEntity?>
}
