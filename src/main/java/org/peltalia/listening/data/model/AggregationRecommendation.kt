package org.peltalia.listening.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recommendation that belongs to an aggregation (table AggregationRecommendation); the rec's
 * columns are stored without a prefix, beside aggregationId.
 */
@Entity
data class AggregationRecommendation(
    val aggregationId: String,
    @Embedded val rec: Rec,
) {
    /**
     * Declared outside the constructor, so equality depends only on aggregationId and rec.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
