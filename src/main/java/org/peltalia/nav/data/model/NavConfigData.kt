/*
 * Serializable attributes block of a navigation config, holding only its id.
 */
package org.peltalia.nav.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NavConfigData(val id: String)
