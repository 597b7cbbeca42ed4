/*
 * Wraps station attributes and links in a versioned document envelope that has a hand-written
 * serializer. Encoding writes all five properties in descriptor order. Decoding works only through
 * a JSON decoder: it reads version and href as primitive content, and it decodes attributes and
 * links through JsonConfig.unstrict. Decoding always yields an empty item list, so encoded items
 * are not read back.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.NoItem

@Serializable(StationDocument.Companion::class)
data class StationDocument(
    val version: String,
    val href: String,
    val attributes: StationData,
    val items: List<NoItem>,
    val links: StationLinks,
) {
    /**
     * The companion is the serializer named in the class annotation, and its descriptor is
     * generated from the constructor properties.
     */
    @Serializer(forClass = StationDocument::class)
    companion object : KSerializer<StationDocument> {

        override fun serialize(encoder: Encoder, value: StationDocument) {
            val composite = encoder.beginStructure(descriptor)

            // Element indices must follow the descriptor order: version 0, href 1, attributes 2,
            // items 3 and links 4.
            composite.encodeStringElement(descriptor, 0, value.version)
            composite.encodeStringElement(descriptor, 1, value.href)
            composite.encodeSerializableElement(descriptor, 2, StationData.serializer(), value.attributes)
            composite.encodeSerializableElement(descriptor, 3, ListSerializer(NoItem.serializer()), value.items)
            composite.encodeSerializableElement(descriptor, 4, StationLinks.serializer(), value.links)

            composite.endStructure(descriptor)
        }

        /**
         * The opt-in covers the reflective serializer() lookups on StationData::class and
         * StationLinks::class below.
         */
        @OptIn(InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): StationDocument {
            // Decoding needs the raw JSON tree, so any other format is rejected with a
            // SerializationException.
            val jsonDecoder = decoder as? JsonDecoder
                ?: throw SerializationException("This class can be loaded only by JSON")

            val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject
                ?: throw SerializationException("Expected JSON object")

            // Items are not read from the document
            val items = emptyList<NoItem>()

            // A missing or non-primitive version or href fails its cast, and missing attributes or
            // links fail the !! assertion, so neither case is reported as a
            // SerializationException.
            return StationDocument(
                version = (jsonObject["version"] as JsonPrimitive).content,
                href = (jsonObject["href"] as JsonPrimitive).content,
                attributes = JsonConfig.unstrict.decodeFromJsonElement(
                    StationData::class.serializer(),
                    jsonObject["attributes"]!!,
                ),
                items = items,
                links = JsonConfig.unstrict.decodeFromJsonElement(
                    StationLinks::class.serializer(),
                    jsonObject["links"]!!,
                ),
            )
        }
    }
}
