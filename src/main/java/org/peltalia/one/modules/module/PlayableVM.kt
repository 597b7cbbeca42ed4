/*
 * Wraps one Rec as a container item. Title, subtitle, logo URL and uid default to the Rec's
 * fields, and the caller must supply the handlers and the padding flag.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.PlayableClickHandler

data class PlayableVM(
    val rec: Rec,
    val title: String = rec.title,
    val subtitle: String? = rec.buttonText,
    val logoUrl: String? = rec.logoUrl,
    val clickHandler: PlayableClickHandler,
    override val uid: String = rec.uid,
    override val pendRating: (ModuleRating?) -> Unit,
    val applyFirstItemPadding: Boolean
) : ContainerItemVM()
