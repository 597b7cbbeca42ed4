/*
 * Builds a SearchSlug from the slug object of an episode hit; url, title, tagText and tagLink are
 * all required strings, so any missing one throws.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchSlug

class SearchSlugParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchSlug(
            url = json.getString("url"),
            title = json.getString("title"),
            tagText = json.getString("tagText"),
            tagLink = json.getString("tagLink")
        )
    }
}
