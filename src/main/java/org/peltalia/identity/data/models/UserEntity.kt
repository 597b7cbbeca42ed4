package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "API_USER")
data class UserEntity(
    val userId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val cohort: CohortEntity,
    val totalListeningTime: Long,
    @ColumnInfo(name = "algolia_key")
    val algoliaKey: String?,
) {
    /**
     * Left at zero so Room assigns the key on insert; a nonzero value is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
