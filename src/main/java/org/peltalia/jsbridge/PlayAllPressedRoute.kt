/*
 * Route contract that declares one handle method, which takes a PlayAllPressedPayload and returns
 * nothing.
 */
package org.peltalia.jsbridge

interface PlayAllPressedRoute : BridgeRoute {
    fun handle(payload: BridgePayload.PlayAllPressedPayload)
}
