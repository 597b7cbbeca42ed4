/*
 * Display styles, stored by Converters as their lowercased names.
 */
package org.peltalia.listening.data.model

enum class DisplayType {
    DEFAULT, SHOW, PLAYABLE, NEWSCAST, SHOWS, EPISODE, STORY, CAROUSEL;
}
