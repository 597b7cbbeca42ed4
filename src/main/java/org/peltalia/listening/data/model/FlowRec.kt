/*
 * Stores a Rec as a flowRec table row: @Embedded flattens Rec's fields into columns, and a
 * separate mutable id is the unique key.
 */
package org.peltalia.listening.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "flowRec",
    primaryKeys = ["id"],
    indices = [Index("id", unique = true)]
)
data class FlowRec(
    @Embedded val rec: Rec,
) {
    var id: Long = 0

    /**
     * Only rec is compared, so rows with different ids but equal content are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlowRec) return false
        if (rec != other.rec) return false
        return true
    }

    override fun hashCode(): Int {
        return rec.hashCode()
    }
}
