/*
 * Enumerates ten interaction kinds as constants whose names are written in lowercase.
 */
package org.peltalia.one.analytics.data

enum class Interaction {
    play, pause, interesting, share, playlist, read, view_more, tap_thru, skip, rewind
}
