/*
 * Reads and writes a JSON object that holds five optional link lists: four of OtherLink and one of
 * ImageLink. The companion object is the class's own serializer. deserialize walks the raw JSON
 * tree and decodes each array element on its own, so a malformed element drops only that element.
 * serialize writes the lists back by descriptor index. A missing key leaves its list null, while a
 * present key whose value is not an array makes jsonArray throw.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer

import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.OtherLink

@Serializable(AggregationLinks.Companion::class)
data class AggregationLinks(
    val web: List<OtherLink>? = null,
    val more: List<OtherLink>? = null,
    val image: List<ImageLink>? = null,
    val provider: List<OtherLink>? = null,
    val binge : List<OtherLink>? = null
) {

    /**
     * The descriptor is generated from the constructor properties, so the element indices 0 to 4
     * are web, more, image, provider and binge, in that order, and serialize relies on that order.
     */
    @Serializer(forClass = AggregationLinks::class)
    companion object : KSerializer<AggregationLinks> {

        // Entries that fail to decode are logged and dropped instead of failing the whole object.
        override fun deserialize(decoder: Decoder): AggregationLinks {
            return decoder.let { decoder ->
                val jdec = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON")
                // A top-level array, primitive or null throws here rather than producing an empty
                // object.
                val tree = jdec.decodeJsonElement() as? JsonObject ?: throw SerializationException("Expected JSON object")

                AggregationLinks(
                    web = tree["web"]?.let { it.jsonArray.map {
                        // Each element is turned back into a string and decoded with
                        // JsonConfig.unstrict, not the calling decoder's settings. For example,
                        // [{valid}, {broken}] gives a one-item list, and an empty array gives an
                        // empty list, not null.
                        try { JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString()) } catch (e: Exception) { e.printStackTrace(); null }
                    }.filterNotNull() },
                    more = tree["more"]?.let { it.jsonArray.map {
                        try { JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString()) } catch (e: Exception) { e.printStackTrace(); null }
                    }.filterNotNull() },
                    image = tree["image"]?.let { it.jsonArray.map {
                        // Same per-element rule as the other keys, but with ImageLink's
                        // serializer.
                        try { JsonConfig.unstrict.decodeFromString(ImageLink.serializer(), it.toString()) } catch (e: Exception) { e.printStackTrace(); null }
                    }.filterNotNull() },
                    provider = tree["provider"]?.let { it.jsonArray.map {
                        try { JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString()) } catch (e: Exception) { e.printStackTrace(); null }
                    }.filterNotNull() },
                    binge = tree["binge"]?.let { it.jsonArray.map {
                        try { JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString()) } catch (e: Exception) { e.printStackTrace(); null }
                    }.filterNotNull() }
                )
            }
        }

        override fun serialize(encoder: Encoder, value: AggregationLinks) {
            encoder.beginStructure(this.descriptor).apply {

                // A list is written when it is non-null, or when the format asks for defaults, in
                // which case a null is written explicitly. With default encoding off, web = null
                // omits the key, and decoding later gives null again.
                if (shouldEncodeElementDefault(this@Companion.descriptor, 0) || value.web != null) {
                    encodeNullableSerializableElement(
                        this@Companion.descriptor, 0, ListSerializer(OtherLink.serializer()), value.web
                    )
                }
                if (shouldEncodeElementDefault(this@Companion.descriptor, 1) || value.more != null) {
                    encodeNullableSerializableElement(
                        this@Companion.descriptor, 1, ListSerializer(OtherLink.serializer()), value.more
                    )
                }
                if (shouldEncodeElementDefault(this@Companion.descriptor, 2) || value.image != null) {
                    encodeNullableSerializableElement(
                        this@Companion.descriptor, 2, ListSerializer(ImageLink.serializer()), value.image
                    )
                }
                if (shouldEncodeElementDefault(this@Companion.descriptor, 3) || value.provider != null) {
                    encodeNullableSerializableElement(
                        this@Companion.descriptor, 3, ListSerializer(OtherLink.serializer()), value.provider
                    )
                }
                // The indices passed here must stay in step with the constructor order, or values
                // land under the wrong keys.
                if (shouldEncodeElementDefault(this@Companion.descriptor, 4) || value.binge != null) {
                    encodeNullableSerializableElement(
                        this@Companion.descriptor, 4, ListSerializer(OtherLink.serializer()), value.binge
                    )
                }
            }.endStructure(this.descriptor)

        }
    }
}
