/*
 * Defines two fixed channels built on the client rather than fetched: one for the upcoming
 * recommendation queue and one for saved stories. Both are set never to refresh and are given a
 * negative position.
 */
package org.peltalia.one.listening.data.model

import org.peltalia.listening.data.model.Channel
import org.peltalia.listening.data.model.DisplayType
import org.peltalia.listening.data.model.RefreshRule
import org.peltalia.listening.data.repo.remote.ListeningService

object ClientSideChannels {
    /**
     * Its href points at the recommendations endpoint of ListeningService, with channel=npr
     * appended.
     */
    val upcoming = Channel(
        href = "${ListeningService.url}/recommendations?channel=npr",
        id = "upcoming",
        fullName = "Up Next",
        description = "The next stories you'll hear",
        displayType = DisplayType.DEFAULT,
        emptyText = null,
        refreshRule = RefreshRule.REFRESH_NEVER,
        position = -1
    )

    /**
     * This channel's href is empty, unlike upcoming, whose href is a recommendations URL.
     */
    val listenLater = Channel(
        href = "",
        id = "listenlater",
        fullName = "Listen Later",
        description = "Stories you saved for later",
        displayType = DisplayType.DEFAULT,
        emptyText = null,
        refreshRule = RefreshRule.REFRESH_NEVER,
        position = -3
    )
}
