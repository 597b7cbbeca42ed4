/*
 * Decodes and encodes a JSON document holding a version, an href, attributes, a list of audio
 * items and links, using a hand-written serializer. Decoding reads the whole input into a JSON
 * tree first. It then decodes each item on its own, so a bad item is dropped instead of failing
 * the whole list, and reads the other fields from the same tree. Encoding writes the five fields
 * through the generic structure encoder, by the indexes the descriptor defines.
 */
package org.peltalia.listening.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.NoItem
import org.peltalia.base.data.model.stringElement

@Serializable(with = AudioItemListDocument.Companion::class)
data class AudioItemListDocument(
    val version: String,
    val href: String,
    val attributes: NoItem,
    val items: List<AudioItemDocument>,
    val links: NoItem,
) {
    companion object : KSerializer<AudioItemListDocument> {
        @OptIn(ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("org.peltalia.listening.data.model.AudioItemListDocument") {
                // The order of these elements sets indexes 0 to 4, which serialize passes to the
                // encode*Element calls; reordering them here without changing those indexes would
                // pair names with the wrong values.
                element("version", String.serializer().descriptor)
                element("href", String.serializer().descriptor)
                element("attributes", NoItem.serializer().descriptor)
                element("items", ListSerializer(AudioItemDocument.serializer()).descriptor)
                element("links", NoItem.serializer().descriptor)
            }
        
        @OptIn(ExperimentalSerializationApi::class)
        override fun deserialize(decoder: Decoder): AudioItemListDocument {
            // decodeJsonElement exists only on JsonDecoder, so any other format is rejected here
            // with SerializationException.
            val input = decoder as? JsonDecoder
                ?: throw SerializationException("This class can be loaded only by JSON")
            
            val tree = input.decodeJsonElement()
            val jsonObj = tree as? JsonObject ?: throw SerializationException("Expected JSON object")
            
            // Items that fail to decode are skipped instead of failing the whole list
            val items = jsonObj["items"]!!.jsonArray.map {
                // Each element is turned back into text and decoded with the unstrict config. A
                // missing "items" key throws at the !! and a non-array value throws from
                // jsonArray, and both fail the whole decode.
                return@map try {
                    JsonConfig.unstrict.decodeFromString<AudioItemDocument>(it.toString())
                } catch (e: Exception) {
                    // The stack trace is printed and null returned, and filterNotNull drops it;
                    // for example, three items with one malformed give a list of two.
                    e.printStackTrace()
                    null
                }
            }.filterNotNull()
            
            // Attributes and links are also turned back into text and decoded with the unstrict
            // config, but without a catch, so a bad value there fails the whole decode.
            return AudioItemListDocument(
                jsonObj.stringElement("version"),
                jsonObj.stringElement("href"),
                JsonConfig.unstrict.decodeFromString(NoItem.serializer(), jsonObj["attributes"].toString()),
                items,
                JsonConfig.unstrict.decodeFromString(NoItem.serializer(), jsonObj["links"].toString())
            )
        }
        
        override fun serialize(encoder: Encoder, value: AudioItemListDocument) {
            val output = encoder.beginStructure(descriptor)
            output.encodeStringElement(descriptor, 0, value.version)
            output.encodeStringElement(descriptor, 1, value.href)
            output.encodeSerializableElement(descriptor, 2, NoItem.serializer(), value.attributes)
            output.encodeSerializableElement(
                descriptor,
                3,
                ListSerializer(AudioItemDocument.serializer()),
                value.items
            )
            output.encodeSerializableElement(descriptor, 4, NoItem.serializer(), value.links)
            // endStructure closes the object and must follow the last element.
            output.endStructure(descriptor)
        }
    }
}
