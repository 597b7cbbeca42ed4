/*
 * Checks both directions of the JS bridge: outgoing helpers build window.postMessage scripts, and
 * BridgeRouter dispatches a decoded incoming event to the route registered for its name.
 */
package org.peltalia.jsbridge

import org.junit.Assert.assertEquals
import org.junit.Test
import org.peltalia.base.data.model.JsonConfig

class BridgeTest {

    @Test
    fun outgoingMessagesBecomeScriptsAndLeaveOutANullUid() {
        // With a null uid the attributes key is absent from the message.
        assertEquals("window.postMessage({\"name\":\"audioLoading\"}, '*');", audioLoading(null))
        assertEquals(
            "window.postMessage({\"name\":\"playlistAdded\",\"attributes\":\"u1\"}, '*');",
            playlistAdded("u1")
        )
    }

    @Test
    fun pageEventsAreDecodedByNameAndRoutedToTheirRoute() {
        val pressed = mutableListOf<String>()
        val router = BridgeRouter()
        router.registerRoute(object : PlaylistPressedRoute {
            override fun handle(payload: BridgePayload.PlaylistPressedPayload) {
                pressed.add(payload.uid)
            }
        })
        val event = JsonConfig.unstrict.decodeFromString(
            BridgeObject.serializer(), """{"name":"playlistButtonPressed","attributes":"u2"}"""
        )
        // The name playlistButtonPressed selects PlaylistPressedRoute, which receives the
        // attributes string as uid.
        router.routeAndHandle(event)
        assertEquals(listOf("u2"), pressed)
    }
}
