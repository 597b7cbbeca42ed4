package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_table")
data class UserEntity(
    @JvmField @ColumnInfo(name = "user_id") val userId: String,
    @JvmField val email: String,
    @JvmField @ColumnInfo(name = "first_name") val firstName: String,
    @JvmField @ColumnInfo(name = "last_name") val lastName: String,
    @JvmField @Embedded val cohort: CohortEntity,
    @JvmField @ColumnInfo(name = "total_listening_time") val totalListeningTime: Long,
    @JvmField @ColumnInfo(name = "algolia_apikey")
    val algoliaKey: String?,
) {
    /**
     * Written as given and left at zero, so each save replaces the one stored user row.
     */
    @JvmField @PrimaryKey
    var id: Long = 0L
}
