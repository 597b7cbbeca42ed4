/*
 * Converts playlist JSON to and from AudioPlaylistDocument with a hand-written serializer that the
 * class annotation installs. Decoding reads the whole JSON object first, then decodes attributes,
 * links and each item on its own with JsonConfig.unstrict. Items that fail to decode are dropped,
 * so one bad item does not fail the whole playlist. Encoding writes the five fields by index 0 to
 * 4, and those indices must match the element order declared in descriptor.
 */
package org.peltalia.playlist.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.stringElement
import org.peltalia.listening.data.model.AudioItemDocument

@Serializable(with = AudioPlaylistDocument.Companion::class)
data class AudioPlaylistDocument(
    val version: String,
    val href: String,
    val attributes: AudioPlaylistItemData,
    val items: List<AudioItemDocument>,
    val links: AudioPlaylistItemLinks
) {
    companion object : KSerializer<AudioPlaylistDocument> {
        /**
         * The opt-in is needed for the KClass.serializer() lookups used below.
         */
        @OptIn(InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): AudioPlaylistDocument {
            // The decoder must be JSON because decoding works on the raw JSON tree rather than
            // reading element by element.
            return if (decoder is JsonDecoder) {
                val jsonObject = decoder.decodeJsonElement() as? JsonObject
                    ?: throw SerializationException("Expected JSON object")

                // Safely deserialize items
                val itemsJson = jsonObject["items"]!!.jsonArray
                // Each item is turned back into text and decoded alone. For example, three items
                // with a malformed second one yield a two-item list holding the first and third in
                // their original order.
                val items = itemsJson.mapNotNull { itemJson ->
                    @Suppress("TooGenericExceptionCaught")
                    try {
                        JsonConfig.unstrict.decodeFromString(
                            AudioItemDocument::class.serializer(),
                            itemJson.toString()
                        )
                    } catch (e: Exception) {
                        // Print error and skip this item
                        e.printStackTrace()
                        // Returning null makes mapNotNull drop the item after its stack trace is
                        // printed.
                        null
                    }
                }

                // Create AudioPlaylistDocument with only the successfully parsed items
                AudioPlaylistDocument(
                    version = jsonObject.stringElement("version"),
                    href = jsonObject.stringElement("href"),
                    attributes = JsonConfig.unstrict.decodeFromString(
                        AudioPlaylistItemData::class.serializer(),
                        jsonObject["attributes"].toString()
                    ),
                    items = items,
                    links = JsonConfig.unstrict.decodeFromString(
                        AudioPlaylistItemLinks::class.serializer(),
                        jsonObject["links"].toString()
                    )
                )
            } else {
                // Any decoder that is not a JsonDecoder is rejected.
                throw SerializationException("This class can be loaded only by JSON")
            }
        }

        /**
         * The order of the elements fixes the indices 0 to 4 that serialize writes to, so
         * reordering them here would mislabel the encoded fields.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.peltalia.playlist.data.model.AudioPlaylistDocument") {
            element("version", serialDescriptor<String>())
            element("href", serialDescriptor<String>())
            element("attributes", serialDescriptor<AudioPlaylistItemData>())
            element("items", serialDescriptor<List<AudioItemDocument>>())
            element("links", serialDescriptor<AudioPlaylistItemLinks>())
        }

        override fun serialize(
            encoder: Encoder,
            value: AudioPlaylistDocument
        ) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.version)
                encodeStringElement(descriptor, 1, value.href)
                encodeSerializableElement(descriptor, 2, AudioPlaylistItemData.serializer(), value.attributes)
                // Encoding writes every item in value.items through the list serializer, with no
                // skipping like the one in deserialize.
                encodeSerializableElement(descriptor, 3, ListSerializer(AudioItemDocument.serializer()), value.items)
                encodeSerializableElement(descriptor, 4, AudioPlaylistItemLinks.serializer(), value.links)
            }
        }
    }
}
