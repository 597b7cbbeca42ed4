/*
 * Wraps a Rec with a mutable id that starts at 0.
 */
package org.peltalia.listening.data.model

data class ListenLaterRec(
    val rec: Rec
) {
    var id: Long = 0
}
