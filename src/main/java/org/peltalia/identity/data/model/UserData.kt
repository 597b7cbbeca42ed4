/*
 * Models a user's profile and supplies its own JSON serializer through the companion object.
 * Reading takes the whole JSON object and pulls out the id and the optional strings. Each nested
 * value is turned back into text and decoded with JsonConfig.unstrict. Organization and
 * affiliation entries that fail to decode are dropped one by one. Writing emits elements by index
 * against the descriptor and leaves out null optional strings unless the encoder asks for
 * defaults.
 */
package org.peltalia.identity.data.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.serializer
import org.peltalia.base.data.model.Affiliation
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.deserializedStringOrNull

data class UserData(
    val id: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,

    val cohort: Cohort,
    val organizations: List<Organization>,
    val affiliations: List<Affiliation>,
    val algolia: Algolia,
    val totalListeningTime: String? = null,
    val gdpr: Gdpr
) {
    @OptIn(InternalSerializationApi::class)
    companion object: KSerializer<UserData> {
        /**
         * Element indices here must match the indices passed in serialize; reordering element
         * calls silently mislabels fields.
         */
        final override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("org.peltalia.identity.data.model.UserData") {
                // Declaration order fixes the indices, from id at 0 through gdpr at 9.
                element<String>("id")
                element<String?>("firstName", isOptional = true)
                element<String?>("lastName", isOptional = true)
                element<String?>("email", isOptional = true)
                element<Cohort>("cohort")
                element<List<Organization>>("organizations")
                element<List<Affiliation>>("affiliations")
                element<Algolia>("algolia")
                element<String?>("totalListeningTime", isOptional = true)
                element<Gdpr>("gdpr")
            }

        /**
         * Returns the companion so that callers can write UserData.serializer(), as they would for
         * a generated serializer.
         */
        final fun serializer(): KSerializer<UserData> {
            return this
        }

        @kotlinx.serialization.ExperimentalSerializationApi
        final override fun deserialize(decoder: Decoder): UserData {
            // Only JSON formats can read this type; any other Decoder fails here before input is
            // consumed.
            val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("This class can be loaded only by JSON")
            val jsonElem = jsonDecoder.decodeJsonElement()
            val jsonObj = (jsonElem as? JsonObject) ?: throw SerializationException("Expected JSON object")
            // An id that is JSON null gives a null contentOrNull, so this throws a plain Exception
            // rather than a SerializationException.
            val userId = (jsonObj["id"] as JsonPrimitive).contentOrNull ?: throw Exception("No userId present in Json")

            return UserData(
                id = userId,
                firstName = jsonObj.deserializedStringOrNull("firstName"),
                lastName = jsonObj.deserializedStringOrNull("lastName"),
                email = jsonObj.deserializedStringOrNull("email"),
                totalListeningTime = jsonObj.deserializedStringOrNull("totalListeningTime"),
                cohort = JsonConfig.unstrict.decodeFromString(Cohort::class.serializer(), jsonObj["cohort"].toString()),
                organizations = jsonObj["organizations"]!!.jsonArray.mapNotNull {
                    // Entries are decoded one at a time, so one bad entry does not reject the
                    // whole user. For example, three organizations with one malformed give a list
                    // of two.
                    try {
                        val org: Organization = JsonConfig.unstrict.decodeFromString(Organization::class.serializer(), it.toString())
                        return@mapNotNull org
                    } catch (e: Exception) {
                        // A failure is only printed; the entry is skipped and decoding goes on.
                        e.printStackTrace()
                        return@mapNotNull null
                    }
                }.filterNotNull(),
                affiliations = jsonObj["affiliations"]!!.jsonArray.mapNotNull {
                    // Uses the same per-entry approach as organizations: a missing "affiliations"
                    // key fails at the !! above, but a bad entry is only skipped.
                    try {
                        val affiliation: Affiliation = JsonConfig.unstrict.decodeFromString(Affiliation::class.serializer(), it.toString())
                        return@mapNotNull affiliation
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@mapNotNull null
                    }
                }.filterNotNull(),
                algolia = JsonConfig.unstrict.decodeFromString(Algolia::class.serializer(), jsonObj["algolia"].toString()),
                gdpr = JsonConfig.unstrict.decodeFromString(Gdpr::class.serializer(), jsonObj["gdpr"].toString()),
            )
        }

        /**
         * shouldEncodeElementDefault is experimental API, which is why this opt-in is needed.
         */
        @kotlinx.serialization.ExperimentalSerializationApi
        final override fun serialize(encoder: Encoder, value: UserData) {
            // Every element write below must happen between beginStructure and endStructure, using
            // the same descriptor.
            val output: CompositeEncoder = encoder.beginStructure(descriptor)

            // The id is always written, because it is the one field that deserialize requires.
            output.encodeStringElement(descriptor, 0, value.id)
            // A null firstName writes no key at all under default settings; it is written as null
            // only when the format encodes defaults.
            if (output.shouldEncodeElementDefault(descriptor, 1) || value.firstName != null) {
                output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.firstName)
            }
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.lastName != null) {
                output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.lastName)
            }
            if (output.shouldEncodeElementDefault(descriptor, 3) || value.email != null) {
                output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.email)
            }
            // Non-optional nested values are always written, using their own serializers.
            output.encodeSerializableElement(descriptor, 4, Cohort.serializer(), value.cohort)
            output.encodeSerializableElement(descriptor, 5, ListSerializer(Organization.serializer()), value.organizations)
            output.encodeSerializableElement(descriptor, 6, ListSerializer(Affiliation.serializer()), value.affiliations)
            output.encodeSerializableElement(descriptor, 7, Algolia.serializer(), value.algolia)
            if (output.shouldEncodeElementDefault(descriptor, 8) || value.totalListeningTime != null) {
                output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.totalListeningTime)
            }
            output.encodeSerializableElement(descriptor, 9, Gdpr.serializer(), value.gdpr)

            // Closes the JSON object; leaving this out would leave the output structure
            // unterminated.
            output.endStructure(descriptor)
        }
    }
}
