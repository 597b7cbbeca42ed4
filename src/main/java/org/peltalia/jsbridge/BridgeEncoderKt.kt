/*
 * Builds the scripts that push player state to the page. Each function wraps a uid in a named
 * BridgeObject and encodes it with the default Json instance through BridgeObject's own
 * serializer. It then turns the JSON into a postMessage call with wrapBridgeMessage. Only the name
 * and uid reach the page.
 */
@file:JvmName("BridgeEncoderKt")

package org.peltalia.jsbridge

import kotlinx.serialization.json.Json

/**
 * A null uid is allowed; serialize then leaves out the attributes element, giving
 * {"name":"audioLoading"}.
 */
fun audioLoading(uid: String?): String {
    val audioLoading = BridgeObject(
            "audioLoading",
            BridgePayload.AudioLoading(uid)
    )

    return wrapBridgeMessage(
            Json.encodeToString(
                    BridgeObject.serializer(),
                    audioLoading
            )
    )
}

fun audioPlaying(uid: String?): String {
    val audioPlaying = BridgeObject(
            "audioPlaying",
            BridgePayload.AudioPlaying(uid)
    )

    // For uid "a1" this returns window.postMessage({"name":"audioPlaying","attributes":"a1"},
    // '*');
    return wrapBridgeMessage(
            Json.encodeToString(
                    BridgeObject.serializer(),
                    audioPlaying
            )
    )
}

/**
 * Playlist messages take a non-null uid, so their attributes element is always written.
 */
fun playlistAdded(uid: String): String {
    val playlistAdded = BridgeObject(
            "playlistAdded",
            BridgePayload.PlaylistAdded(uid)
    )

    return wrapBridgeMessage(
            Json.encodeToString(
                    BridgeObject.serializer(),
                    playlistAdded
            )
    )
}

fun playlistRemoved(uid: String): String {
    val playlistRemoved = BridgeObject(
            "playlistRemoved",
            BridgePayload.PlaylistRemoved(uid)
    )

    return wrapBridgeMessage(
            Json.encodeToString(
                    BridgeObject.serializer(),
                    playlistRemoved
            )
    )
}

fun playlistLoading(uid: String): String {
    val playlistLoading = BridgeObject(
            "playlistLoading",
            BridgePayload.PlaylistLoading(uid)
    )

    return wrapBridgeMessage(
            Json.encodeToString(
                    BridgeObject.serializer(),
                    playlistLoading
            )
    )
}

/**
 * Makes a script of the JSON for WebView.evaluateJavascript: the page receives the bridge object
 * as a message event.
 */
fun wrapBridgeMessage(json: String): String = "window.postMessage($json, '*');"
