/*
 * Serializable restriction flag with a list of country strings.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Geofence(val restricted: Boolean, val countries: List<String>)
