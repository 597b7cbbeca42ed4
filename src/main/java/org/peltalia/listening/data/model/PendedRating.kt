/*
 * Wraps a Rating with a mutable id that starts at 0.
 */
package org.peltalia.listening.data.model

data class PendedRating(
    val rating: Rating
) {
    var id: Long = 0
}
