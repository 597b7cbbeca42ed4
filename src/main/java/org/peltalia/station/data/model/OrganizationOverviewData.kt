/*
 * A serializable organization overview record in which home defaults to false when absent.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OrganizationOverviewData(
    val type: String,
    val orgId: String,
    val home: Boolean? = false,
    val brand: Brand
)
