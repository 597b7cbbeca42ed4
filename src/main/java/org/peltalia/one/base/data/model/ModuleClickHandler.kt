/*
 * Builds a callback for a content module that pends the module's rating to its rating URL in the
 * home rating repository, passing along the rating it is called with.
 */
package org.peltalia.one.base.data.model

import android.util.Log
import org.peltalia.home.data.model.ContentModule
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.di.nprOneAppGraph
import org.peltalia.util.ModuleViewAction
import org.peltalia.util.trackModuleView

/**
 * The action is captured when the lambda is built; tap and view_more also track a module view,
 * while null or any other action only pends the rating.
 */
fun ContentModule.pendRatingLambda(action: ModuleViewAction? = null) : (ModuleRating?) -> Unit = { moduleRating ->
    Log.w(
        "MODULE_CLICK",
        "Lambda - Interacted with module: ${title}, pend rating ${rating.rating} to ${ratingUrl}"
    )
    nprOneAppGraph().getHomeRatingRepo().pendRating(
        rating,
        ratingUrl,
        moduleRating
    )

    when (action) {
        ModuleViewAction.tap -> trackModuleView(type, null, null, action)
        ModuleViewAction.view_more -> trackModuleView(type, null, null, action)
        else -> {} //do nothing
    }
}
