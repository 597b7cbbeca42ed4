/*
 * Custom JSON form of bridge messages. deserialize turns an incoming page object into a
 * BridgeObject whose payload class is picked by its "name". serialize writes outgoing player
 * events as the name plus one string. The two directions do not overlap: none of the six incoming
 * payload types can be serialized, and no outgoing name can be decoded.
 */
package org.peltalia.jsbridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import org.peltalia.base.data.model.JsonConfig

@Serializable(with = BridgeObject.Companion::class)
data class BridgeObject(
        val name: String,
        val attributes: BridgePayload
) {
    // The descriptor is generated; the payload type is chosen by the "name" field.
    @Serializer(forClass = BridgeObject::class)
    companion object : KSerializer<BridgeObject> {

        override fun deserialize(decoder: Decoder): BridgeObject {
            // Only a JsonDecoder works; any other format throws here.
            val jsonElement = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON")
            val jsonObject = jsonElement.decodeJsonElement() as? JsonObject ?: throw SerializationException("Expected JSON object")
            // A missing or JSON-null name gives null; a name that is an object or array makes
            // jsonPrimitive throw.
            val name: String? = jsonObject["name"]?.jsonPrimitive?.contentOrNull
            // Each payload is decoded from the same top-level object that carries "name", not from
            // a nested attributes field.
            val payload = when (name) {
                "pageLoaded" -> JsonConfig.unstrict.decodeFromJsonElement(BridgePayload.PageLoadedPayload.serializer(), jsonObject)
                "gaEvent" -> JsonConfig.unstrict.decodeFromJsonElement(BridgePayload.GaEventPayload.serializer(), jsonObject)
                "gaScreen" -> JsonConfig.unstrict.decodeFromJsonElement(BridgePayload.GaScreenPayload.serializer(), jsonObject)
                "playAllButtonPressed" -> JsonConfig.unstrict.decodeFromJsonElement(BridgePayload.PlayAllPressedPayload.serializer(), jsonObject)
                "audioButtonPressed" -> JsonConfig.unstrict.decodeFromJsonElement(BridgePayload.AudioPressedPayload.serializer(), jsonObject)
                "playlistButtonPressed" -> JsonConfig.unstrict.decodeFromJsonElement(BridgePayload.PlaylistPressedPayload.serializer(), jsonObject)
                else -> throw Exception("Invalid BridgeObject name, no Deserializer found for $name.")
            }
            // A null name falls into the else branch and throws, so name is non-null here.
            return BridgeObject(name!!, payload)
        }

        override fun serialize(encoder: Encoder, value: BridgeObject) {
            // Takes the single string each outgoing payload carries; AccessToken contributes its
            // accessToken.
            val uid = when (value.attributes) {
                is BridgePayload.AudioLoading -> value.attributes.uid
                is BridgePayload.AudioPlaying -> value.attributes.uid
                is BridgePayload.AudioStopped -> value.attributes.uid
                is BridgePayload.PlaylistAdded -> value.attributes.uid
                is BridgePayload.PlaylistLoading -> value.attributes.uid
                is BridgePayload.PlaylistRemoved -> value.attributes.uid
                is BridgePayload.AccessToken -> value.attributes.accessToken
                else -> throw Exception(value.name + " is not valid to serialize and interact with page JS.")
            }

            // In the generated descriptor, index 0 is name and 1 is attributes, so the uid becomes
            // the attributes value, e.g. {"name":"playlistAdded","attributes":"p7"}.
            return encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.name)
                if (uid != null) {
                    encodeStringElement(descriptor, 1, uid)
                }
            }
        }
    }
}
