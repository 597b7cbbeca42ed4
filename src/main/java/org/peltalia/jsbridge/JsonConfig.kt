package org.peltalia.jsbridge

import kotlinx.serialization.json.Json

object JsonConfig {
    /**
     * Lenient parsing accepts loosely formatted JSON, and unknown keys are dropped rather than
     * failing decoding.
     */
    val unstrict = Json {
        isLenient = true
        ignoreUnknownKeys = true

        // Disable polymorphism on root-level array types.
        useArrayPolymorphism = false
    }
}
