package org.peltalia.base.data.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Returns null when the key is missing or holds JSON null; a non-primitive value such as an object
 * throws a cast exception.
 */
fun JsonObject.deserializedStringOrNull(key: String): String? =
    if (this.containsKey(key)) (this[key] as JsonPrimitive?)?.content else null

/**
 * Never throws: a missing key, null, or non-primitive value logs the trace and yields an empty
 * string.
 */
fun JsonObject.stringElement(key: String): String {
    return try {
        (this[key] as JsonPrimitive).content
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
