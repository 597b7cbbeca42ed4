/*
 * A serializable in-app message with its text, buttons and display settings.
 */
package org.peltalia.one.inappmessaging.model

import kotlinx.serialization.Serializable

/**
 * Fields left out default to priority 5, no event key, showOnce true and no secondary button.
 */
@Serializable
data class InAppMessage(
        val id: Int,
        val title: String,
        val body: String,
        val priority: Int = 5,
        val eventKey: String? = null,
        val showOnce: Boolean = true,
        val primaryButton: IAMButton,
        val secondaryButton: IAMButton? = null
)
