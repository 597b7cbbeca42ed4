package org.peltalia.one.reading.data

import androidx.compose.ui.modifier.ProvidableModifierLocal

/**
 * Creates a [ProvidableModifierLocal] whose value falls back to [defaultFactory]
 * when no provider supplies one.
 */
fun <T> modifierLocalOf(
    defaultFactory: () -> T
): ProvidableModifierLocal<T> = ProvidableModifierLocal(defaultFactory)
