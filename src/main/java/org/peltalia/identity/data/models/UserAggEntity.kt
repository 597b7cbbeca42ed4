/*
 * Stores one user affiliation as a Room row, built by Affiliation.toUserAgg, with follow and
 * rating notification topics taken from each affiliation's "default" entry.
 */
package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_affiliations_table")
data class UserAggEntity(
    @JvmField @ColumnInfo(name = "agg_id") var aggregationId : String = "",
    @JvmField var title : String = "",
    @JvmField var href : String = "",
    @JvmField @ColumnInfo(name = "following") var isFollowing : Boolean = false,
    @JvmField @ColumnInfo(name = "follow_topic") var followTopic : String = "",
    @JvmField @ColumnInfo(name = "rated_topic") var ratedTopic : String = "",
    @JvmField var rating : Float = 0f,
    @JvmField @ColumnInfo(name = "days_since_last_listen") var daysSinceLastListen: Int = 0
) {
    /**
     * Room assigns this key on insert while it is 0, and agg_id has no uniqueness constraint;
     * declared in the body, it is left out of equals, hashCode and copy.
     */
    @JvmField @PrimaryKey(autoGenerate = true) var id : Long = 0L
}
