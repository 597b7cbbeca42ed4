package org.peltalia.base.data.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder

/**
 * An empty body class for calls that require a 'body' without any fields.
 */
@Serializable(with = EmptyBody.Companion::class)
class EmptyBody {
    /**
     * Only deserialize is overridden; serialization comes from the generated serializer for a
     * class with no fields.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @Serializer(forClass = EmptyBody::class)
    companion object : KSerializer<EmptyBody> {
        // Whatever the input holds, an empty body is produced without reading it
        override fun deserialize(decoder: Decoder): EmptyBody = EmptyBody()
    }
}
