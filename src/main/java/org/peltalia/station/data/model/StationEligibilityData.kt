/*
 * Serializable eligibility record with two flags and a status; format is nullable but, unlike the
 * donation link's optional fields, has no default.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class StationEligibilityData(
  val nprOne: Boolean,
  val format: String?,
  val musicOnly: Boolean,
  val status: String,
)
