package org.peltalia.one.base.bottomsheetprompts.viewmodel

import android.graphics.drawable.Drawable
import org.peltalia.one.base.bottomsheetprompts.model.PromptButtonState

/**
 * Values a prompt bottom sheet reads to fill its text, icon, both buttons and theme; only the body
 * is required, a null element is not shown.
 */
interface PromptBottomSheetViewModel {
    val body:String
    val title:String?
    val icon:Drawable?
    val primaryButtonState: PromptButtonState?
    val secondaryButtonState: PromptButtonState?
    val dismissedListener: (() -> Unit)?
    val theme:Int
}
