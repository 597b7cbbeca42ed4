/*
 * Maps the organization overview JSON document to and from a Kotlin value with a hand-written
 * serializer held in the companion object. Writing emits the five fields in descriptor order.
 * Reading works only through a JSON decoder and first takes the whole object as a tree. It then
 * decodes each nested part on its own, so one bad entry in items drops only that entry.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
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

/**
 * Points serialization at the companion, so a serializer lookup for this class uses the logic
 * below instead of a generated serializer.
 */
@Serializable(with = OrganizationOverviewDocument.Companion::class)
data class OrganizationOverviewDocument(
    val version: String,
    val href: String,
    val attributes: OrganizationOverviewData,
    val items: List<OrganizationCategoryAudioListDocument>,
    val links: OrganizationOverviewLinks
) {

    /**
     * The opt-in covers the KClass.serializer() lookups made in deserialize.
     */
    @OptIn(InternalSerializationApi::class)
    companion object : KSerializer<OrganizationOverviewDocument> {
        /**
         * Declares five required elements with indices 0 to 4, which serialize uses by position;
         * each is typed with the JSON element descriptor.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("org.peltalia.station.data.model.OrganizationOverviewDocument") {
                element("version", JsonElement.serializer().descriptor, isOptional = false)
                element("href", JsonElement.serializer().descriptor, isOptional = false)
                element("attributes", JsonElement.serializer().descriptor, isOptional = false)
                element("items", JsonElement.serializer().descriptor, isOptional = false)
                element("links", JsonElement.serializer().descriptor, isOptional = false)
            }

        /**
         * Each value is written under a descriptor index, so the index passed must match the
         * element order declared above. version and href go out as plain strings, and the nested
         * types go through their own serializers.
         */
        override fun serialize(encoder: Encoder, value: OrganizationOverviewDocument) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.version)
                encodeStringElement(descriptor, 1, value.href)
                encodeSerializableElement(
                    descriptor,
                    2,
                    OrganizationOverviewData.serializer(),
                    value.attributes
                )
                encodeSerializableElement(
                    descriptor,
                    3,
                    ListSerializer(OrganizationCategoryAudioListDocument.serializer()),
                    value.items
                )
                encodeSerializableElement(
                    descriptor,
                    4,
                    OrganizationOverviewLinks.serializer(),
                    value.links
                )
            }
        }

        /**
         * Throws SerializationException for a non-JSON decoder or a top-level value that is not an
         * object. Otherwise it builds the document with named arguments, which Kotlin evaluates in
         * written order, so items are decoded first.
         */
        override fun deserialize(decoder: Decoder): OrganizationOverviewDocument {
            val input = decoder as? JsonDecoder
                ?: throw SerializationException("This class can be loaded only by JSON")
            return when (val element = input.decodeJsonElement()) {
                is JsonObject -> {
                    // A missing items key throws at the non-null assertion, and version and href
                    // must be JSON primitives. Their content is taken as text whatever the
                    // primitive type, so a number 2 becomes "2".
                    OrganizationOverviewDocument(
                        // Items that fail to decode are logged and skipped
                        items = element["items"]!!
                            .jsonArray.map {
                                // Each array entry is turned back into JSON text and decoded with
                                // JsonConfig.unstrict, and a thrown exception yields null. For
                                // three entries where the second fails, the list keeps the first
                                // and third in their original order.
                                try {
                                    JsonConfig.unstrict.decodeFromString(
                                        OrganizationCategoryAudioListDocument::class.serializer(),
                                        it.toString()
                                    )
                                } catch (exc: Exception) {
                                    exc.printStackTrace()
                                    null
                                }
                            }.filterNotNull(),
                        version = (element["version"] as JsonPrimitive).content,
                        href = (element["href"] as JsonPrimitive).content,
                        attributes = JsonConfig.unstrict.decodeFromString(
                            OrganizationOverviewData::class.serializer(),
                            element["attributes"].toString()
                        ),
                        links = JsonConfig.unstrict.decodeFromString(
                            OrganizationOverviewLinks::class.serializer(),
                            element["links"].toString()
                        )
                    )
                }
                else -> throw SerializationException("Expected JSON object")
            }
        }
    }
}
