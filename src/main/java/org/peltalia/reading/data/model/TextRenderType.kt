/*
 * Three text render styles; name() returns each lowercase constant name as written.
 */
package org.peltalia.reading.data.model

enum class TextRenderType() {
    standard,

    primary,

    secondary,
}
