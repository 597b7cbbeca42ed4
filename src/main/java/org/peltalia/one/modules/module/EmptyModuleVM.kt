/*
 * A whole module shown as an empty state: a title over a single EmptyItemVM, rendered by
 * EmptyModuleViewHolder.
 */
package org.peltalia.one.modules.module

import org.peltalia.modules.data.repo.ModuleRating

data class EmptyModuleVM(override val uid: String,
                         val title: String,
                         override val pendRating: ((ModuleRating?) -> Unit)?,
                         val emptyItemVM: EmptyItemVM
) : ModuleVM()
