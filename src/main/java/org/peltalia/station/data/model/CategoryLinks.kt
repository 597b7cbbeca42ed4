/*
 * Serializable holder whose more list of OtherLink defaults to null when absent.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.Serializable
import org.peltalia.base.data.model.OtherLink

@Serializable
data class CategoryLinks (
    val more: List<OtherLink>? = null
) {

}
