/*
 * Parses a JSON object of string pairs, e.g. {"dimension1":"station"}, into a GaDimenMapping.
 */
@file:JvmName("GaDimenMappingKt")

package org.peltalia.jsbridge

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import org.peltalia.base.data.model.JsonConfig

fun String.toDimenMap(): GaDimenMapping {
    return try {
        val map = JsonConfig.unstrict.decodeFromString(MapSerializer(String.serializer(), String.serializer()), this)
        GaDimenMapping(map)
    } catch (e: RuntimeException) {
        // Parse errors are rethrown as a plain Exception carrying only the message.
        throw Exception(e.message)
    }
}
