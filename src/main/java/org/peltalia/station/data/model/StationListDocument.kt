/*
 * Turns a station list JSON document into a StationListDocument and back with a hand-written
 * serializer. Decoding reads the whole input as a JSON tree. Each entry of "items" is decoded on
 * its own, and entries that fail are dropped, so one bad station does not fail the list. Version,
 * href and attributes come straight from the tree, while links is always a fresh NoItem whatever
 * the input holds. Encoding writes the five fields in descriptor order, and decoding only works
 * with a JSON decoder.
 */
package org.peltalia.station.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.NoItem

@Serializable(with = StationListDocument.Companion::class)
data class StationListDocument(
  val version: String,
  val href: String,
  val attributes: StationSearchMetaData,
  val items: List<StationDocument>,
  val links: NoItem
) {
  @OptIn(InternalSerializationApi::class)
  companion object : KSerializer<StationListDocument> {
    override fun deserialize(decoder: Decoder): StationListDocument {
      val jsonDecoder = decoder as? JsonDecoder
        ?: throw SerializationException("This class can be loaded only by JSON")
      val jsonTree = jsonDecoder.decodeJsonElement() as? JsonObject
        ?: throw SerializationException("Expected JSON object")

      // Items that fail to decode are logged and skipped
      val rawItems = jsonTree["items"]!!.jsonArray
      // For example, three items where the second is malformed give a list of two, after its stack
      // trace is printed.
      val items = rawItems.map { value ->
        try {
          // The element is turned back into text and parsed again with JsonConfig.unstrict rather
          // than the caller's configuration.
          JsonConfig.unstrict.decodeFromString(StationDocument::class.serializer(), value.toString())
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
      }.filterNotNull()

      // Version and href must be present as primitives or the casts throw; links ignores the input
      // entirely.
      return StationListDocument(
        version = (jsonTree["version"] as JsonPrimitive).content,
        href = (jsonTree["href"] as JsonPrimitive).content,
        attributes = JsonConfig.unstrict.decodeFromString(
          StationSearchMetaData::class.serializer(),
          jsonTree["attributes"].toString()
        ),
        items = items,
        links = NoItem()
      )
    }

    /**
     * Element indexes 0 to 4 here are the positions serialize writes to, so order must stay in
     * step with it.
     */
    override val descriptor: SerialDescriptor =
      buildClassSerialDescriptor("org.peltalia.station.data.model.StationListDocument") {
        element("version", JsonElement.serializer().descriptor, isOptional = false)
        element("href", JsonElement.serializer().descriptor, isOptional = false)
        element("attributes", JsonElement.serializer().descriptor, isOptional = false)
        element("items", JsonElement.serializer().descriptor, isOptional = false)
        element("links", JsonElement.serializer().descriptor, isOptional = false)
      }

    override fun serialize(encoder: Encoder, value: StationListDocument) {
      encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.version)
        encodeStringElement(descriptor, 1, value.href)
        encodeSerializableElement(descriptor, 2, StationSearchMetaData.serializer(), value.attributes)
        encodeSerializableElement(descriptor, 3, ListSerializer(StationDocument.serializer()), value.items)
        encodeSerializableElement(descriptor, 4, NoItem.serializer(), value.links)
      }
    }
  }
}
