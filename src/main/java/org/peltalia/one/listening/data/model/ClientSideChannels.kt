package org.peltalia.one.listening.data.model

import org.peltalia.listening.data.model.Channel
import org.peltalia.listening.data.model.DisplayType
import org.peltalia.listening.data.model.RefreshRule
import org.peltalia.listening.data.repo.remote.ListeningService

/**
 * These channels are built on the client, not fetched. Their positions are negative, so they stay
 * separate from non-negative positions.
 */
object ClientSideChannels {
    val upcoming = Channel(
        id = "${ListeningService.url}/recommendations?channel=npr",
        slug = "upcoming",
        title = "Up Next",
        description = "The next stories you'll hear",
        display_type = DisplayType.DEFAULT,
        null,
        refresh_rule = RefreshRule.REFRESH_NEVER,
        position = -1
    )

    /**
     * This channel's id is empty, unlike upcoming, whose id is a recommendations URL.
     */
    val listenLater = Channel(
        id = "",
        slug = "listenlater",
        title = "Listen Later",
        description = "Stories you saved for later",
        display_type = DisplayType.DEFAULT,
        null,
        refresh_rule = RefreshRule.REFRESH_NEVER,
        position = -3
    )
}
