/*
 * Route contract that handles a GaEventPayload and also carries the mapping string from
 * GaMappingRoute.
 */
package org.peltalia.jsbridge

interface GaEventRoute: GaMappingRoute {
    fun handle(payload: BridgePayload.GaEventPayload)
}
