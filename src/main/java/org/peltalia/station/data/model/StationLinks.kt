/*
 * Holds a station's link groups, keyed in JSON by short names; only the brand links are required,
 * and the other groups default to null when absent.
 */
package org.peltalia.station.data.model

import org.peltalia.base.data.model.OtherLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StationLinks(
  @SerialName("brand")
  val brandLinks: List<OtherLink>,
  @SerialName("donation")
  val donationLinks: List<StationDonationLink>? = null,
  @SerialName("podcasts")
  val podcastLinks: List<StationPodcastLink>? = null,
  @SerialName("streams")
  val streamLinks: List<StationStreamsLink>? = null,
  @SerialName("related")
  val relatedLinks: List<StationRelatedLink>? = null,
)
