package org.peltalia.base.data.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Returns null when the key is missing or holds JSON null; a non-primitive value such as an object
 * throws a cast exception.
 */
fun JsonObject.deserializedStringOrNull(key: String): String? =
    if (this.containsKey(key)) (this[key] as JsonPrimitive?)?.contentOrNull else null

/**
 * Never throws: a missing key or non-primitive value logs the trace and yields an empty string,
 * and a JSON null yields an empty string too.
 */
fun JsonObject.stringElement(key: String): String {
    return try {
        (this[key] as JsonPrimitive).contentOrNull ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
