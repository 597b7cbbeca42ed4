/*
 * Builds a module list document from JSON by hand and writes it back through the generated
 * descriptor. Decoding reads the whole JSON element and takes the two strings directly. It decodes
 * attributes and links through decodeField with the JsonConfig.unstrict instance. Each entry of
 * the items array is decoded on its own, so one bad entry is dropped instead of failing the whole
 * list. Encoding writes the five properties by index, in the order they are declared.
 */
package org.peltalia.home.data.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.NoItem
import org.peltalia.base.data.model.stringElement

@Serializable(ModuleListDocument.Companion::class)
data class ModuleListDocument(
    val version: String,
    val href: String,
    val attributes: ModuleListData,
    val items: List<ModuleDocument>,
    val links: NoItem
) {
    // The descriptor is generated; decoding is done by hand and only from JSON.
    @Serializer(forClass = ModuleListDocument::class)
    companion object : KSerializer<ModuleListDocument> {
        /**
         * Only a JsonDecoder is accepted, and its element must be an object; anything else ends in
         * SerializationException.
         */
        override fun deserialize(decoder: Decoder): ModuleListDocument {
            return if (decoder is JsonDecoder) {
                val item = decoder.decodeJsonElement()
                if (item !is JsonObject) throw SerializationException("Expected JSON object")

                // A missing "items" key throws from the !! below, before any entry is read.
                ModuleListDocument(
                    version = item.stringElement("version"),
                    href = item.stringElement("href"),
                    attributes = decodeField(
                        item,
                        "attributes",
                        decoder = JsonConfig.unstrict,
                        deserializer = ModuleListData.serializer(),
                    ),
                    // Items that fail to decode are skipped.
                    items = item["items"]!!.jsonArray.map {
                        // Each entry is turned back into text and parsed alone; a failure prints
                        // its stack trace and gives null, which filterNotNull removes, so three
                        // entries with one malformed yield a list of two.
                        try {
                            JsonConfig.unstrict.decodeFromString(
                                ModuleDocument.serializer(),
                                it.toString()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }.filterNotNull(),
                    links = decodeField(
                        item,
                        "links",
                        decoder = JsonConfig.unstrict,
                        deserializer = NoItem.serializer(),
                    ),
                )
            } else throw SerializationException("This class can be loaded only by JSON")
        }

        /**
         * Indices 0 to 4 must follow the property order version, href, attributes, items, links,
         * or fields are written under the wrong names.
         */
        override fun serialize(encoder: Encoder, value: ModuleListDocument) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.version)
                encodeStringElement(descriptor, 1, value.href)
                encodeSerializableElement(descriptor, 2, ModuleListData.serializer(), value.attributes)
                // Entries dropped while decoding are gone, so the written list may be shorter than
                // the input.
                encodeSerializableElement(descriptor, 3, ListSerializer(ModuleDocument.serializer()), value.items)
                encodeSerializableElement(descriptor, 4, NoItem.serializer(), value.links)
            }
        }
    }
}

/**
 * Decodes one field of a JSON object; a missing field is passed as the text null and fails to
 * decode unless the type is nullable.
 */
internal fun <T> decodeField(
    json: JsonObject,
    key: String,
    decoder: Json,
    deserializer: DeserializationStrategy<T>,
): T = decoder.decodeFromString(deserializer, json[key].toString())
