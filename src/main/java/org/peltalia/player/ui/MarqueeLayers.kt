/*
 * Names the layers a marquee is drawn from: main text, secondary text and the edge gradient.
 */
package org.peltalia.player.ui

enum class MarqueeLayers {
    MainText,
    SecondaryText,
    EdgesGradient
}
