package org.peltalia.listening.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recommendation listed under a channel (table ChannelRec); the rec's columns are stored
 * without a prefix, beside channelId.
 */
@Entity
data class ChannelRec(
    val channelId: String,
    @Embedded val rec: Rec,
) {
    /**
     * Declared outside the constructor, so equality depends only on channelId and rec.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
