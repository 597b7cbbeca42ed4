package org.peltalia.jsbridge

/**
 * Marker interface for implementing BridgeRoutes to receive events pushed to the jsBridge from
 * the page.
 */
interface BridgeRoute
