/*
 * Base model for a module that holds a titled item list, with an optional subtitle, more link and
 * click handler.
 */
package org.peltalia.one.modules.module

import android.content.Context
import org.peltalia.one.base.data.model.NPRItemVM

abstract class CollectionModuleVM<T:NPRItemVM>: ModuleVM() {
    abstract val title: String?
    abstract val items: List<T>
    open val subTitle: String? = null
    open val moreLink: String? = null
    open val moreClick: ((CollectionModuleVM<out NPRItemVM>, Context) -> Unit)? = null
}
