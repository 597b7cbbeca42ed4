package org.peltalia.one.nav.data

class ConfigValidationException(
    val failingConfigId: String,
    val failureType: FailureType?
) :
    Exception() {
    /**
     * The message is computed on each read from both ids, so a null failureType prints as "null".
     */
    override val message: String
        get() = "$failureType when validating config: $failingConfigId"

    enum class FailureType {
        UnknownTypes,
        InvalidData,
        Undefined
    }
}
