/*
 * Gives the category audio list document a hand-written serializer in its companion object.
 * Encoding writes the five fields in descriptor order through nested serializers. Decoding works
 * only from JSON: it reads the object as a tree, then decodes each part separately with the
 * JsonConfig.unstrict settings by turning that part back into text. A bad audio item is dropped
 * without failing the document, but a bad attributes or links part still fails it.
 */
package org.peltalia.station.data.model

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
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.listening.data.model.AudioItemDocument

/**
 * Points this class's serializer at the companion object below instead of a generated one.
 */
@Serializable(with = OrganizationCategoryAudioListDocument.Companion::class)
data class OrganizationCategoryAudioListDocument(
    val version: String,
    val href: String,
    val attributes: CategoryData,
    val items: List<AudioItemDocument>,
    val links: CategoryLinks
) {
    @OptIn(InternalSerializationApi::class)
    companion object : KSerializer<OrganizationCategoryAudioListDocument> {
        /**
         * Element order here fixes the indices 0 to 4 used in serialize, so adding or reordering a
         * field means changing both.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("org.peltalia.station.data.model.OrganizationCategoryAudioListDocument") {
                element("version", JsonElement.serializer().descriptor, isOptional = false)
                element("href", JsonElement.serializer().descriptor, isOptional = false)
                element("attributes", JsonElement.serializer().descriptor, isOptional = false)
                element("items", JsonElement.serializer().descriptor, isOptional = false)
                element("links", JsonElement.serializer().descriptor, isOptional = false)
            }

        override fun serialize(encoder: Encoder, value: OrganizationCategoryAudioListDocument) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.version)
                encodeStringElement(descriptor, 1, value.href)
                encodeSerializableElement(descriptor, 2, CategoryData.serializer(), value.attributes)
                encodeSerializableElement(descriptor, 3, ListSerializer(AudioItemDocument.serializer()), value.items)
                encodeSerializableElement(descriptor, 4, CategoryLinks.serializer(), value.links)
            }
        }

        /**
         * Throws if the decoder is not JSON-based, or if items is missing or not an array, before
         * any field is built.
         */
        override fun deserialize(decoder: Decoder): OrganizationCategoryAudioListDocument {
            val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON")
            val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject
                ?: throw SerializationException("Expected JSON object")
            // Items that fail to decode are skipped.
            val items = jsonObject["items"]!!.jsonArray.map {
                try {
                    // Each array element is decoded on its own, so a failure affects only that
                    // element.
                    JsonConfig.unstrict.decodeFromString(AudioItemDocument::class.serializer(), it.toString())
                } catch (e: Exception) {
                    // The error is printed and the element becomes null, which filterNotNull
                    // removes; three items with one malformed yield a list of two.
                    e.printStackTrace()
                    null
                }
            }.filterNotNull()
            // version and href take the primitive's content, so a quoted string gives its raw
            // text; failures in attributes or links propagate.
            return OrganizationCategoryAudioListDocument(
                (jsonObject["version"] as JsonPrimitive).content,
                (jsonObject["href"] as JsonPrimitive).content,
                JsonConfig.unstrict.decodeFromString(CategoryData::class.serializer(), jsonObject["attributes"].toString()),
                items,
                JsonConfig.unstrict.decodeFromString(CategoryLinks::class.serializer(), jsonObject["links"].toString())
            )
        }
    }
}
