package org.peltalia.one.search.data.model

/**
 * A search hit that can be shown and played: story, episode, podcast, show or station.
 */
sealed class SearchItem
