/*
 * Defines a closed set of payload types read from and written to JSON with kotlinx.serialization.
 * Each subtype keeps its data under a JSON key named "attributes", so one message shape maps to
 * differently named Kotlin fields.
 */
package org.peltalia.jsbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class BridgePayload {

  @Serializable
  data class AudioPressedPayload(@SerialName("attributes") val uid: String) : BridgePayload()

  @Serializable
  data class PlayAllPressedPayload(@SerialName("attributes") val uids: List<String>) : BridgePayload()

  @Serializable
  data class PlaylistPressedPayload(@SerialName("attributes") val uid: String) : BridgePayload()

  @Serializable
  data class PageLoadedPayload(@SerialName("attributes") val uids: List<String>) : BridgePayload()

  @Serializable
  data class GaEventPayload(@SerialName("attributes") val event: GaEvent) : BridgePayload()

  @Serializable
  data class GaScreenPayload(@SerialName("attributes") val screen: GaScreen) : BridgePayload()

  @Serializable
  data class AudioLoading(@SerialName("attributes") val uid: String?) : BridgePayload()

  @Serializable
  data class AudioPlaying(@SerialName("attributes") val uid: String?) : BridgePayload()

  /**
   * Nullable like AudioLoading and AudioPlaying, so an "attributes" of null decodes here; the
   * other single-uid payloads reject null.
   */
  @Serializable
  data class AudioStopped(@SerialName("attributes") val uid: String?) : BridgePayload()

  @Serializable
  data class PlaylistAdded(@SerialName("attributes") val uid: String) : BridgePayload()

  @Serializable
  data class PlaylistLoading(@SerialName("attributes") val uid: String) : BridgePayload()

  @Serializable
  data class PlaylistRemoved(@SerialName("attributes") val uid: String) : BridgePayload()

  @Serializable
  data class AccessToken(@SerialName("attributes") val accessToken: String) : BridgePayload()
}
