/*
 * Replaces the session queue with the browser's resolved items, titled with the upcoming channel's
 * full name.
 */
package org.peltalia.one.player

import org.peltalia.one.listening.data.model.ClientSideChannels

suspend fun PlayerService.setQueueFromBrowser() {
  val resolvedItems = mediaBrowser.queueItems()
  mediaSession.setQueue(resolvedItems) // Update session queue from source
  mediaSession.setQueueTitle(ClientSideChannels.upcoming.fullName)
}
