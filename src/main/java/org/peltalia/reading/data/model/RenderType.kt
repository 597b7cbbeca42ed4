/*
 * Closed set of six render kinds, ordered from TOP to UNKNOWN.
 */
package org.peltalia.reading.data.model

enum class RenderType {
    TOP,
    PRIMARY,
    SECONDARY,
    MORE,
    STANDARD,
    UNKNOWN,
}
