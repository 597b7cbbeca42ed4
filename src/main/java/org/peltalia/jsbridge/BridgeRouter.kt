/*
 * Dispatches decoded page messages to registered handlers. registerRoute files each route under
 * the event names of the interfaces it implements. routeAndHandle then looks a message up by name
 * and casts its payload to the matching type. Page-loaded events go to every registered handler.
 * GA events and screens are routed to one handler each, with dimension keys renamed through
 * dimenRemapping.
 */
package org.peltalia.jsbridge

/**
 * When multiple BridgeRoutes are registered maps each route to it's respective event.
 *
 * Also remaps Ga Dimen names from the page mapping to the local analytics consumer mapping.
 */
class BridgeRouter {
    /**
     * Holds one route per event name; the keys match the names BridgeObject.deserialize accepts.
     */
    val routeMap = mutableMapOf<String, BridgeRoute>()
    /**
     * A set, so every page-loaded route is kept; the others allow one route per name.
     */
    val pageLoadedRoutes: MutableSet<PageLoadedRoute> = mutableSetOf()
    /**
     * Set by the last GA route registered; routeAndHandle fills it from the handling route if it
     * is still null.
     */
    var dimenRemapping: GaDimenMapping? = null

    /**
     * A route implementing several interfaces is stored under each name; registering another route
     * of the same kind replaces the earlier one.
     */
    fun registerRoute(route: BridgeRoute) {
        if (route is AudioPressedRoute) {
            routeMap["audioButtonPressed"] = route
        }

        if (route is PlayAllPressedRoute) {
            routeMap["playAllButtonPressed"] = route
        }

        if (route is PlaylistPressedRoute) {
            routeMap["playlistButtonPressed"] = route
        }

        if (route is PageLoadedRoute) {
            pageLoadedRoutes.add(route)
        }

        if (route is GaEventRoute) {
            routeMap["gaEvent"] = route
            // Event and screen routes share one mapping, so a later GaScreenRoute's mapping also
            // governs gaEvent; invalid mapping JSON throws from toDimenMap.
            dimenRemapping = route.mapping.toDimenMap()
        }

        if (route is GaScreenRoute) {
            routeMap["gaScreen"] = route
            dimenRemapping = route.mapping.toDimenMap()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun routeAndHandle(bridgeObject: BridgeObject) {
        // Names not listed here are ignored.
        when (bridgeObject.name) {
            "playAllButtonPressed" -> {
                val playPressedPayload = bridgeObject.attributes as BridgePayload.PlayAllPressedPayload
                // A route must be registered for this name; casting a missing entry's null throws.
                val playAllPressedRoute = routeMap[bridgeObject.name] as PlayAllPressedRoute
                playAllPressedRoute.handle(playPressedPayload)
            }
            "audioButtonPressed" -> {
                val playAudioPayload = bridgeObject.attributes as BridgePayload.AudioPressedPayload
                val audioPressedRoute = routeMap[bridgeObject.name] as AudioPressedRoute
                audioPressedRoute.handle(playAudioPayload)
            }
            "playlistButtonPressed" -> {
                val playPlaylistPayload = bridgeObject.attributes as BridgePayload.PlaylistPressedPayload
                val playlistPressedRoute = routeMap[bridgeObject.name] as PlaylistPressedRoute
                playlistPressedRoute.handle(playPlaylistPayload)
            }
            "pageLoaded" -> {
                // Every page-loaded route gets the same payload, in registration order.
                pageLoadedRoutes.forEach { route ->
                    route.handle(bridgeObject.attributes as BridgePayload.PageLoadedPayload)
                }
            }
            "gaEvent" -> {
                val gaEventPayload = bridgeObject.attributes as BridgePayload.GaEventPayload
                val gaEventRoute = routeMap[bridgeObject.name] as GaEventRoute
                // With dimens {"dimension1":"station"} and dimensions
                // {"dimension1":"x","dimension2":"y"}, the route receives {"station":"x"}.
                // Unmapped keys become null and are filtered out. The cast only narrows the key
                // type, since filterKeys keeps it nullable.
                val newDimenRemapping = dimenRemapping ?: gaEventRoute.mapping.toDimenMap()
                dimenRemapping = newDimenRemapping
                gaEventRoute.handle(
                        BridgePayload.GaEventPayload(
                                gaEventPayload.event.copy(
                                        dimensions = gaEventPayload.event.dimensions
                                                .mapKeys { (key, _) -> newDimenRemapping.dimens[key] }
                                                .filterKeys { key -> key != null } as Map<String, String>
                                )
                        )
                )
            }
            "gaScreen" -> {
                val gaScreenPayload = bridgeObject.attributes as BridgePayload.GaScreenPayload
                val gaScreenRoute = routeMap[bridgeObject.name] as GaScreenRoute
                // Same renaming as gaEvent, applied to the screen's dimensions.
                val newDimenRemapping = dimenRemapping ?: gaScreenRoute.mapping.toDimenMap()
                dimenRemapping = newDimenRemapping
                gaScreenRoute.handle(
                        BridgePayload.GaScreenPayload(
                                gaScreenPayload.screen.copy(
                                        dimensions = gaScreenPayload.screen.dimensions
                                                .mapKeys { (key, _) -> newDimenRemapping.dimens[key] }
                                                .filterKeys { key -> key != null } as Map<String, String>
                                )
                        )
                )
            }
        }
    }
}
