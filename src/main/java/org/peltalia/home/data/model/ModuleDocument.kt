/*
 * Builds a ModuleDocument from one JSON object, reading version and href as strings and decoding
 * attributes, items and links separately with the unstrict JSON config. Attributes must be decoded
 * before items, because their itemType chooses the serializer used for every item entry.
 */
package org.peltalia.home.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.stringElement
import org.peltalia.listening.data.model.AudioItemDocument
import org.peltalia.reading.data.model.TextItemDocument

@Serializable(with = ModuleDocument.Companion::class)
data class ModuleDocument(
    val version: String,
    val href: String,
    val attributes: ModuleData,
    val items: List<ModuleItem>,
    val links: ModuleLinks,
) {
    // Only decoding is written by hand; the descriptor and encoding are generated for the class.
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    @Serializer(forClass = ModuleDocument::class)
    companion object : KSerializer<ModuleDocument> {
        override fun deserialize(decoder: Decoder): ModuleDocument {
            // Only a JsonDecoder exposes the raw element tree, so any other format is rejected
            // with SerializationException.
            val jsonDecoder = (decoder as? JsonDecoder)
                ?: throw SerializationException("This class can be loaded only by JSON")
            val json = jsonDecoder.decodeJsonElement() as? JsonObject
                ?: throw SerializationException("Expected JSON object")
            val version = json.stringElement("version")
            val href = json.stringElement("href")
            // The subtree is turned back into text and decoded with JsonConfig.unstrict, not with
            // the calling decoder's own settings.
            val attributes = JsonConfig.unstrict.decodeFromString(ModuleData.serializer(), json["attributes"].toString())
            // A missing items key throws NullPointerException, and a value that is not an array
            // throws from jsonArray.
            val itemsField = json["items"]!!.jsonArray

            // Items are decoded by the module's item type; entries that fail to decode are skipped.
            val items = when (attributes.itemType) {
                // The when is used as a value, so it must cover every ModuleItemType entry; adding
                // an entry forces a new branch here.
                ModuleItemType.audio -> itemsField.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(AudioItemDocument::class.serializer(), it.toString())
                    } catch (e: Exception) {
                        // A failing entry is printed and dropped, so a three-entry array with one
                        // bad entry yields two items.
                        e.printStackTrace()
                        null
                    }
                }
                ModuleItemType.text -> itemsField.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(TextItemDocument::class.serializer(), it.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            }

            // Links are decoded the same way as attributes.
            val links = JsonConfig.unstrict.decodeFromString(ModuleLinks.serializer(), json["links"].toString())
            return ModuleDocument(version, href, attributes, items, links)
        }
    }
}
