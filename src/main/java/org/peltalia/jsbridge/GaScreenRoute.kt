/*
 * Route contract that handles a GaScreenPayload and also exposes the mapping string from
 * GaMappingRoute.
 */
package org.peltalia.jsbridge

interface GaScreenRoute: GaMappingRoute {
    fun handle(payload: BridgePayload.GaScreenPayload)
}
