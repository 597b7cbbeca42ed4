package org.peltalia.one.base.data.model

import org.peltalia.modules.data.repo.ModuleRating

/**
 * Defines uid and pendRating functionality.
 */
interface NPRItemVM {
    /**
     * Identifies the item; pendRating is null where the item takes no rating.
     */
    val uid: String
    val pendRating: ((ModuleRating?) -> Unit)?
}
