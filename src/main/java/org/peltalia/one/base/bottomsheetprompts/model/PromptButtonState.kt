/*
 * Pairs a button's label with the action run when it is pressed, as a ButtonState.
 */
package org.peltalia.one.base.bottomsheetprompts.model

import org.peltalia.one.base.view.ButtonState

data class PromptButtonState(
    val text: String,
    val onPress: () -> Unit
) : ButtonState()
