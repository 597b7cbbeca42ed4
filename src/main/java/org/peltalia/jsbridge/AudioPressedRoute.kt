package org.peltalia.jsbridge

/**
 * Audio Pressed Route for handling events pushed by the page to the bridge.
 * When implemented it will be invoked if the page pushes an AudioPressedPayload to the bridge.
 */
interface AudioPressedRoute : BridgeRoute {
    /**
     * Invoked by BridgeRouter only for messages named "audioButtonPressed".
     */
    fun handle(payload: BridgePayload.AudioPressedPayload)
}
