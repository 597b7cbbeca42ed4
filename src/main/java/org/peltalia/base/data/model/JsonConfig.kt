/*
 * Shared Json decoder that skips unknown keys and accepts lenient syntax.
 */
package org.peltalia.base.data.model

import kotlinx.serialization.json.Json

object JsonConfig {
    val unstrict = Json {
        ignoreUnknownKeys = true
        isLenient = true
        useArrayPolymorphism = false
    }
}
