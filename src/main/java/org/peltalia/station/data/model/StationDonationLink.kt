/*
 * Serializable donation link record; guid and title default to null when missing, while href,
 * typeName and typeId are required.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
public data class StationDonationLink(
  val href: String,
  val guid: String? = null,
  val typeName: String,
  val title: String? = null,
  val typeId: String,
)
