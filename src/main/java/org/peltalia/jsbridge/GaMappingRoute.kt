/*
 * Adds a mapping string to BridgeRoute; GaEventRoute and GaScreenRoute both extend this interface.
 */
package org.peltalia.jsbridge

interface GaMappingRoute: BridgeRoute {
    val mapping: String
}
