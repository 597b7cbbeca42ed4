/*
 * Immutable value pairing an integer state with a nullable uid and flags.
 */
package org.peltalia.one.base.data.model

data class StateUid(
  val state: Int,
  val uid: String?,
  val isLiveStream: Boolean = false,
  val isInFlow: Boolean = false,
  val percentComplete: Float = 1f,
  val listeningRelation: String?
)
