/*
 * Builds a SearchImage from JSON, where only url is required and caption, credit and rightsUrl
 * fall back to null.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONException
import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchImage

class SearchImageParser {
    companion object {

        fun fromJson(json: JSONObject): SearchImage? = try {
            SearchImage(
                url = json.getString("url"),
                caption = json.optString("caption", null),
                credit = json.optString("credit", null),
                rightsUrl = json.optString("rightsUrl", null)
            )
        } catch (ex: JSONException) {
            // A missing url yields null instead of an exception, so a bad image does not fail the
            // enclosing episode.
            null
        }
    }
}
