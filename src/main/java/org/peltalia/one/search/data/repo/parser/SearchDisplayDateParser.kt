/*
 * Wraps the required dateTime string of a JSON object in a SearchDisplayDate; a missing key throws
 * JSONException.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchDisplayDate

class SearchDisplayDateParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchDisplayDate(
            dateTime = json.getString("dateTime")
        )
    }
}
