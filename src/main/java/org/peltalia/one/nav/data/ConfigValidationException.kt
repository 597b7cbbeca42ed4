/*
 * Signals that a config failed validation; the message joins the failure kind and config id, and a
 * null kind prints as "null".
 */
package org.peltalia.one.nav.data

class ConfigValidationException(
    val configId: String,
    val failureType: FailureType?
) :
    Exception() {
    override val message: String
        get() = "$failureType when validating config: $configId"

    enum class FailureType {
        UnknownTypes,
        InvalidData,
        Undefined
    }
}
