/*
 * Builds a SearchShow from a show search hit. logo and artwork go through optNonEmptyString, while
 * the other strings are required. Nested episodes are parsed by SearchNestedEpisodeParser.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONException
import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchShow

class SearchShowParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchShow(
            url = json.getString("url"),
            logoUrl = json.optNonEmptyString("logo"),
            artUrl = json.optNonEmptyString("artwork"),
            title = json.getString("title"),
            bodyText = json.getString("bodyText"),
            teaser = json.getString("teaser"),
            objectId = json.getString("objectID"),
            episodes = SearchNestedEpisodeParser.fromJson(json.getJSONArray("episodes")),
            displayDate =
            json.getJSONObject("displayDate").let { displayDateJson ->
                try {
                    SearchDisplayDateParser.fromJson(displayDateJson)
                } catch (ex: JSONException) {
                    // displayDate itself must exist, but a missing dateTime inside it yields null
                    // instead of failing the show.
                    null
                }
            }
        )
    }
}
