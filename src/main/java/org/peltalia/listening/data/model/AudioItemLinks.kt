package org.peltalia.listening.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.OtherLink
import org.peltalia.base.data.model.ProgramMetaLink
import org.peltalia.base.data.model.WebLink

@Serializable(AudioItemLinks.Companion::class)
data class AudioItemLinks(
    val audio: List<OtherLink>,
    val image: List<ImageLink>?,
    val web: List<WebLink>?,
    val onramps: List<OtherLink>?,
    val up: List<OtherLink>?,
    val recommendations: List<OtherLink>?,
    val ratings: List<OtherLink>?,
    val action: List<OtherLink>?,
    val provider: List<OtherLink>?,
    val related: List<SponsorshipLink>?,
    val impression: List<SponsorshipLink>?,
    @SerialName("stream-metadata") val programMetaLink: List<ProgramMetaLink>?,
    @SerialName("related-impression") val relatedImpression: List<SponsorshipLink>?,
    val donateLink: List<WebLink>?,
    val program: List<OtherLink>?,
) {
    @Serializer(forClass = AudioItemLinks::class)
    companion object: KSerializer<AudioItemLinks> {

        /**
         * Writes fields by descriptor index. The index passed to each call must match the
         * element's position in descriptor.
         */
        override fun serialize(encoder: Encoder, value: AudioItemLinks) {
            val output = encoder.beginStructure(descriptor)
            // Audio is written unconditionally because it can never be null.
            output.encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(OtherLink.serializer()),
                value.audio
            )
            // A null optional list is left out unless the encoder asks for defaults to be written
            // (for example, Json with encodeDefaults). Then it is written as an explicit null. A
            // non-null list, even an empty one, is always written.
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.image != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(ImageLink.serializer()),
                    value.image
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 2) || value.web != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    2,
                    ListSerializer(WebLink.serializer()),
                    value.web
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 3) || value.onramps != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    3,
                    ListSerializer(OtherLink.serializer()),
                    value.onramps
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 4) || value.up != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    4,
                    ListSerializer(OtherLink.serializer()),
                    value.up
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 5) || value.recommendations != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    5,
                    ListSerializer(OtherLink.serializer()),
                    value.recommendations
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 6) || value.ratings != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    6,
                    ListSerializer(OtherLink.serializer()),
                    value.ratings
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 7) || value.action != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    7,
                    ListSerializer(OtherLink.serializer()),
                    value.action
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 8) || value.provider != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    8,
                    ListSerializer(OtherLink.serializer()),
                    value.provider
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 9) || value.related != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    9,
                    ListSerializer(SponsorshipLink.serializer()),
                    value.related
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 10) || value.impression != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    10,
                    ListSerializer(SponsorshipLink.serializer()),
                    value.impression
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 11) || value.programMetaLink != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    11,
                    ListSerializer(ProgramMetaLink.serializer()),
                    value.programMetaLink
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 12) || value.relatedImpression != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    12,
                    ListSerializer(SponsorshipLink.serializer()),
                    value.relatedImpression
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 13) || value.donateLink != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    13,
                    ListSerializer(WebLink.serializer()),
                    value.donateLink
                )
            }

            if (output.shouldEncodeElementDefault(descriptor, 14) || value.program != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    14,
                    ListSerializer(OtherLink.serializer()),
                    value.program
                )
            }

            // endStructure must follow every element write. Returning early before this line
            // leaves the output object unclosed.
            output.endStructure(descriptor)
        }

        /**
         * Decodes via the JSON tree rather than the descriptor, so this serializer works only with
         * a JsonDecoder; any other format fails at once with SerializationException.
         */
        override fun deserialize(decoder: Decoder): AudioItemLinks {
            val jsonInput = decoder as? JsonDecoder
                ?: throw SerializationException("This class can be loaded only by JSON")
            return with(jsonInput) {
                // Reads the whole value as one tree, so a single bad link cannot leave the decoder
                // halfway through the input.
                val tree = decodeJsonElement()
                // Any non-object value, such as an array or a primitive, is rejected here before
                // any key is read.
                val obj = tree as? JsonObject
                    ?: throw SerializationException("Expected JSON object")

                // Each link is decoded on its own with JsonConfig.unstrict;
                // the ones that parse are kept, the rest are skipped.
                val audios = obj["audio"]!!.jsonArray.mapNotNull {
                    try {
                        // Each element is turned back into a string and parsed again with
                        // JsonConfig.unstrict, so that config's leniency, not the caller's Json
                        // instance, decides what parses.
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        // The stack trace is printed and the entry is dropped. One bad entry never
                        // fails the object. For example, 3 audio entries with 1 malformed yield a
                        // list of 2.
                        e.printStackTrace()
                        // Skip this audio link instead of failing the whole object.
                        null
                    }
                }
                // Audio is required. Decoding fails if the array is empty or if every entry failed
                // to parse, so a constructed instance always has at least one audio link.
                if (audios.isEmpty()) {
                    throw SerializationException("No valid audio links found in JSON")
                }

                // For the optional keys, a missing key gives null, but a present array whose
                // entries all fail to parse gives an empty list, so callers see the two cases
                // differently. An explicit JSON null still reaches jsonArray and throws, failing
                // the whole object, not just this field.
                val images = obj["image"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(ImageLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        // Dropped like audio entries, but there is no emptiness check here; an
                        // empty result stays an empty list.
                        e.printStackTrace()
                        null
                    }
                }

                val webs = obj["web"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(WebLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val onramps = obj["onramps"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val ups = obj["up"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val recommendations = obj["recommendations"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val ratings = obj["ratings"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val actions = obj["action"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val providers = obj["provider"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val relateds = obj["related"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(SponsorshipLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                // Stored in programMetaLink; the JSON key is "stream-metadata".
                val programMetaLinks = obj["stream-metadata"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(ProgramMetaLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                // The "related-impression" and "impression" arrays are decoded separately, though
                // both hold SponsorshipLink entries.
                val relatedImpression = obj["related-impression"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(SponsorshipLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val impression = obj["impression"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(SponsorshipLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                // This reads the key "donate", or else "donateLink", the name the descriptor and
                // serialize give element 13, so the key written on encode is also read here.
                val donateLink = (obj["donate"] ?: obj["donateLink"])?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(WebLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                val program = obj["program"]?.jsonArray?.mapNotNull {
                    try {
                        JsonConfig.unstrict.decodeFromString(OtherLink.serializer(), it.toString())
                    } catch(e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                // Every optional field passes through as decoded: null when its key was absent,
                // otherwise the surviving entries in their original order.
                AudioItemLinks(
                    audio = audios,
                    image = images,
                    web = webs,
                    onramps = onramps,
                    up = ups,
                    recommendations = recommendations,
                    ratings = ratings,
                    action = actions,
                    provider = providers,
                    related = relateds,
                    impression = impression,
                    programMetaLink = programMetaLinks,
                    relatedImpression = relatedImpression,
                    donateLink = donateLink,
                    program = program
                )
            }
        }

        /**
         * Element order sets the indices serialize uses (audio=0 … program=14). Reordering,
         * inserting or removing an entry without matching changes in serialize writes values under
         * the wrong names.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("org.peltalia.listening.data.model.AudioItemLinks") {
            // Only audio is non-optional, matching the non-null constructor parameter and the hard
            // failure in deserialize.
            element("audio", ListSerializer(OtherLink.serializer()).descriptor)
            element("image", ListSerializer(ImageLink.serializer()).descriptor, isOptional = true)
            element("web", ListSerializer(WebLink.serializer()).descriptor, isOptional = true)
            element("onramps", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
            element("up", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
            element("recommendations", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
            element("ratings", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
            element("action", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
            element("provider", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
            element("related", ListSerializer(SponsorshipLink.serializer()).descriptor, isOptional = true)
            element("impression", ListSerializer(SponsorshipLink.serializer()).descriptor, isOptional = true)
            // The JSON names use hyphens and match the @SerialName values on the constructor, not
            // the Kotlin property names.
            element("stream-metadata", ListSerializer(ProgramMetaLink.serializer()).descriptor, isOptional = true)
            element("related-impression", ListSerializer(SponsorshipLink.serializer()).descriptor, isOptional = true)
            // The name written for donateLink on encode; deserialize looks for "donate" first.
            element("donateLink", ListSerializer(WebLink.serializer()).descriptor, isOptional = true)
            element("program", ListSerializer(OtherLink.serializer()).descriptor, isOptional = true)
        }
    }
}
