/*
 * Content for an empty-state item. Each nullable text or logo is hidden when null, and a non-null
 * moreLink shows a button labelled moreText that passes the link to moreClick.
 */
package org.peltalia.one.modules.module

import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.DeeplinkClickHandler

data class EmptyItemVM(val logoUrl: String?,
                       val header: String?,
                       val subtitle: String?,
                       val moreClick: DeeplinkClickHandler?,
                       val moreLink: String?,
                       val moreText: String?,
                       override val uid: String,
                       override val pendRating: ((ModuleRating?) -> Unit)? = null
) : ContainerItemVM()
