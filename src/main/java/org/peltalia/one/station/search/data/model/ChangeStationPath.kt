/*
 * Declares an enum whose only constant is Launch, with no behaviour of its own.
 */
package org.peltalia.one.station.search.data.model

enum class ChangeStationPath {
    Launch
}
