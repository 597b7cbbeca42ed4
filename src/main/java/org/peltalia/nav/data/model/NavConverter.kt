/*
 * Maps a navigation config document to app models, pairing the config with one item per item
 * document.
 */
package org.peltalia.nav.data.model

import org.peltalia.listening.data.model.Converters
import org.peltalia.listening.data.model.findByRel

fun NavConfigDocument.toAppModel() = NavConfig(
    this.attributes.id
) to this.items.map {
    // first() throws NoSuchElementException when an item has no content link, while missing icon
    // links become empty strings.
    NavItem(
        it.attributes.id,
        this.attributes.id,
        it.attributes.title,
        Converters.toNavContentType(it.attributes.type),
        it.links.content.first().href,
        it.links.image.findByRel("selectedIconUri")?.href ?: "",
        it.links.image.findByRel("unselectedIconUri")?.href ?: "",
        it.attributes.containsAudio,
        it.attributes.iamEventKey,
        it.attributes.accessibilityLabel,
        it.attributes.analyticsLabel
    )
}
