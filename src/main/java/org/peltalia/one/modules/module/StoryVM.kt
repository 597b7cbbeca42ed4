package org.peltalia.one.modules.module

import android.content.Context
import androidx.navigation.NavController
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.reading.data.model.TextRec

/**
 * Its uid comes from the wrapped TextRec, so two StoryVMs for the
 * same rec share an identity.
 */
data class StoryVM(
    val rec: TextRec,
    val timeAndProvider: String,
    val readClickHandler: (TextRec, Context, (ModuleRating?) -> Unit, NavController) -> Unit,
    override val pendRating: (ModuleRating?) -> Unit,
    val applyFirstItemPadding: Boolean,
    val isPrimary: Boolean
) : ContainerItemVM() {
    override val uid: String
        get() = rec.uid
}
