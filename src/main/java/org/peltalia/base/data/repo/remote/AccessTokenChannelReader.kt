@file:Suppress("DEPRECATION_ERROR") // ConflatedBroadcastChannel, still present in current coroutines

package org.peltalia.base.data.repo.remote

import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/**
 * Exposes the access token as a conflated channel, so a new subscriber receives the latest value,
 * which may be null.
 */
interface AccessTokenChannelReader {
  val accessTokenChannel: ConflatedBroadcastChannel<String?>
}
