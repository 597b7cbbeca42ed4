/*
 * Route contract that declares one handle method, which takes a PageLoadedPayload and returns
 * nothing.
 */
package org.peltalia.jsbridge

interface PageLoadedRoute : BridgeRoute {
    fun handle(payload: BridgePayload.PageLoadedPayload)
}
