/*
 * Serializable pair holding the agree and decline buttons of one GDPR policy.
 */
package org.peltalia.one.gdpr

import kotlinx.serialization.Serializable

@Serializable
data class GdprButtons(
    val agreeButton: GdprButton,
    val declineButton: GdprButton,
)
