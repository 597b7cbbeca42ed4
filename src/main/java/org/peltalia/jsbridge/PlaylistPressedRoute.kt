/*
 * Route contract that declares one handle method, which takes a PlaylistPressedPayload and returns
 * nothing.
 */
package org.peltalia.jsbridge

interface PlaylistPressedRoute : BridgeRoute {
    fun handle(payload: BridgePayload.PlaylistPressedPayload)
}
