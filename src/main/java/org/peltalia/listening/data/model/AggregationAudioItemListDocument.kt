/*
 * Holds one aggregation response and gives it a hand-written serializer. Encoding writes the five
 * fields in descriptor order. Decoding works only with a JSON decoder and reads the whole object
 * as a JsonObject. Each items entry is decoded on its own with JsonConfig.unstrict, so a bad entry
 * is logged and skipped. attributes and links are decoded with that same configuration, and
 * version and href are read with stringElement.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.stringElement

@Serializable(with = AggregationAudioItemListDocument.Companion::class)
data class AggregationAudioItemListDocument(
    val version: String,
    val href: String,
    val attributes: AggregationData,
    val items: List<AudioItemDocument>,
    val links: AggregationLinks,
) {

    // Skips items that fail to decode instead of failing the entire document
    companion object : KSerializer<AggregationAudioItemListDocument> {
        /**
         * Element indices 0 to 4 here must match the indices used in serialize.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.peltalia.listening.data.model.AggregationAudioItemListDocument") {
            element<String>("version")
            element<String>("href")
            element<AggregationData>("attributes")
            element<List<AudioItemDocument>>("items")
            element<AggregationLinks>("links")
        }

        override fun serialize(encoder: Encoder, value: AggregationAudioItemListDocument) =
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.version)
                encodeStringElement(descriptor, 1, value.href)
                encodeSerializableElement(descriptor, 2, AggregationData.serializer(), value.attributes)
                encodeSerializableElement(descriptor, 3, ListSerializer(AudioItemDocument.serializer()), value.items)
                encodeSerializableElement(descriptor, 4, AggregationLinks.serializer(), value.links)
            }

        override fun deserialize(decoder: Decoder): AggregationAudioItemListDocument {
            // Decoding goes through JSON trees, so any other format gets a SerializationException.
            val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON")
            val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject ?: throw SerializationException("Expected JSON object")
            // A missing items, attributes or links key throws from !! and fails the whole
            // document; only errors inside individual items are tolerated.
            val jsonArray = jsonObject["items"]!!.jsonArray
            val strictJson = JsonConfig.unstrict
            // For example, three entries where the second lacks a required field give a two-item
            // list and one printed stack trace.
            val items = jsonArray.mapNotNull {
                try {
                    // Each element is turned back into text and parsed again, so a malformed item
                    // throws only inside this try.
                    strictJson.decodeFromString(AudioItemDocument.serializer(), it.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.filterNotNull()
            return AggregationAudioItemListDocument(
                version = jsonObject.stringElement("version"),
                href = jsonObject.stringElement("href"),
                attributes = strictJson.decodeFromString(AggregationData.serializer(), jsonObject["attributes"]!!.toString()),
                items = items,
                links = strictJson.decodeFromString(AggregationLinks.serializer(), jsonObject["links"]!!.toString()),
            )
        }
    }
}
