/*
 * Serializable attributes block of an aggregation; type, affiliation and title are required, and
 * the other four fields default to null when absent.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.Affiliation

@Serializable
data class AggregationData(
    val type: String,
    val affiliation: String,
    val affiliationMeta : Affiliation? = null,
    val title:String,
    val description: String? = null,
    val station: String? = null,
    val provider: String? = null
)
