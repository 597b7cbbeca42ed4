/*
 * Builds a search station with its streams and orgs by reading a JSON object key by key instead of
 * through the generated layout, but encodes by handing off to the generated SearchStationStreams
 * serializer. Nested streams, orgs and the image are each turned back into JSON text and decoded
 * on their own with the unstrict config.
 */
package org.peltalia.one.search.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.stringElement

object SearchStreamsSerializer : KSerializer<SearchStationStreams> {
    // The layout of the generated SearchStationStreams serializer; deserialize reads the JSON tree
    // itself.
    override val descriptor: SerialDescriptor = SearchStationStreams.serializer().descriptor

    override fun deserialize(decoder: Decoder): SearchStationStreams {
        // Only a JSON decoder exposes the element tree, so any other format fails here.
        val input = decoder as? JsonDecoder
                ?: throw kotlinx.serialization.SerializationException("This class can be loaded only by JSON")
        val tree = input.decodeJsonElement() as? JsonObject
                ?: throw kotlinx.serialization.SerializationException("Expected JSON object")
        val bodyText = tree.stringElement("bodyText")
        val id = tree.stringElement("objectId")
        val isExplicit = tree["isExplicit"]?.jsonPrimitive?.boolean ?: false
        // Each entry is decoded on its own. One that fails is printed and dropped, so [valid,
        // broken] yields a one-item list, and a missing key yields an empty list.
        val streams = tree["streams"]?.jsonArray?.mapNotNull {
            try {
                JsonConfig.unstrict.decodeFromString(SearchStream.serializer(), it.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: emptyList()
        val teaser = tree.stringElement("teaser")
        // A missing or null url key yields an empty string; a string value is read without its JSON quotes.
        val url = (tree["url"] as? JsonPrimitive)?.contentOrNull ?: ""
        // A missing image key leaves image null without any decoding.
        val image = tree["image"]?.let { JsonConfig.unstrict.decodeFromString<SearchImage?>(it.toString()) }
        val orgs = tree["orgs"]?.jsonArray?.mapNotNull {
            try {
                JsonConfig.unstrict.decodeFromString(SearchOrg.serializer(), it.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: emptyList()
        // The first org's name takes precedence over the station's own title
        val title = orgs.firstOrNull()?.name ?: tree.stringElement("title")
        // The second constructor argument is always passed as null here.
        return SearchStationStreams(bodyText, null, id, isExplicit, teaser, title, url, image, orgs, streams)
    }

    override fun serialize(encoder: Encoder, value: SearchStationStreams) {
        SearchStationStreams.serializer().serialize(encoder, value)
    }
}
