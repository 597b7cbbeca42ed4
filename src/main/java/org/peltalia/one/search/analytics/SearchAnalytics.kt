/*
 * Holds one Tracking handle and a selection flag; trackStorySelected logs the pick and sets the
 * flag, which stays set until code outside this class clears it.
 */
package org.peltalia.one.search.analytics

import android.content.Context
import org.peltalia.util.SingletonHolder
import org.peltalia.util.Tracking

/**
 * Search events; selected records whether a result of the current query was picked, so that leaving
 * the screen without one logs a dismissal.
 */
class SearchAnalytics private constructor(context: Context) {
    val tracking: Tracking = Tracking.instance(context)
    var selected = false

    fun trackStorySelected(uid: String?, title: String?) {
        tracking.logSearchEvent("search result selected", mapOf("uid" to uid, "title" to title))
        selected = true
    }

    /**
     * Passes applicationContext, so Tracking is built from the application context whichever
     * caller comes first.
     */
    companion object : SingletonHolder<SearchAnalytics, Context>({ SearchAnalytics(it.applicationContext) })
}
