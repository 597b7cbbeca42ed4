/*
 * Reads and writes a playlist item's three OtherLink lists as JSON through a hand-written
 * serializer held in the companion object. Decoding needs a JsonDecoder: it reads the whole JSON
 * object, then decodes each array entry on its own with JsonConfig.unstrict and drops any entry
 * that throws. The recommendations and uids arrays must be present and must still hold at least
 * one link after filtering, while next may be absent. Encoding writes the lists back in descriptor
 * order and skips next when it is null, unless defaults are to be encoded.
 */
package org.peltalia.playlist.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.OtherLink

@Serializable(with = AudioPlaylistItemLinks.Companion::class)
data class AudioPlaylistItemLinks(
    val recommendations: List<OtherLink>,
    val next: List<OtherLink>?,
    val uids: List<OtherLink>,
) {
    @OptIn(InternalSerializationApi::class)
    companion object : KSerializer<AudioPlaylistItemLinks> {
        /**
         * The element indices 0, 1 and 2 set here are the ones serialize passes, so reordering
         * these lines would shift which list lands under which key.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("org.peltalia.playlist.data.model.AudioPlaylistItemLinks") {
                element("recommendations", JsonElement.serializer().descriptor, isOptional = false)
                element("next", JsonElement.serializer().descriptor, isOptional = true)
                element("uids", JsonElement.serializer().descriptor, isOptional = false)
            }

        // Links that fail to parse are skipped instead of failing the whole object.
        override fun deserialize(decoder: Decoder): AudioPlaylistItemLinks {
            // The code below needs decodeJsonElement, so any non-JSON format is rejected at once.
            val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON")
            val jsonData = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw SerializationException("Expected JSON object")
            // If the key is missing, !! throws; if the value is not an array, jsonArray throws.
            val recommendations = jsonData["recommendations"]!!.jsonArray.mapNotNull {
                try {
                    // Each entry is turned back into text and decoded again. For example, with
                    // three entries where the second fails, the stack trace is printed and the
                    // list keeps two links.
                    JsonConfig.unstrict.decodeFromString(OtherLink::class.serializer(), it.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // A missing key gives null here. Unlike the other two lists, an empty result is
            // accepted.
            val next = jsonData["next"]?.jsonArray?.mapNotNull {
                try {
                    JsonConfig.unstrict.decodeFromString(OtherLink::class.serializer(), it.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val uids = jsonData["uids"]!!.jsonArray.mapNotNull {
                try {
                    JsonConfig.unstrict.decodeFromString(OtherLink::class.serializer(), it.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }


            // If every recommendation or every uid fails to decode, this throws a plain Exception
            // rather than a SerializationException.
            return if (recommendations.isNotEmpty() && uids.isNotEmpty()) AudioPlaylistItemLinks(recommendations, next, uids)
            else throw Exception("Expected nonempty link list")
        }

        override fun serialize(encoder: Encoder, value: AudioPlaylistItemLinks) {
            encoder.encodeStructure(descriptor) {
                encodeSerializableElement(descriptor, 0, ListSerializer(OtherLink.serializer()), value.recommendations)
                // A null next is written as an explicit null only when the encoder asks for
                // defaults.
                if (shouldEncodeElementDefault(descriptor, 1) || value.next != null) {
                    encodeNullableSerializableElement(descriptor, 1, ListSerializer(OtherLink.serializer()), value.next)
                }
                encodeSerializableElement(descriptor, 2, ListSerializer(OtherLink.serializer()), value.uids)
            }
        }
    }
}
