/*
 * Builds a SearchPodcastMeta from the podcast object nested in episode and podcast hits. id, name,
 * url and image are required, while owner falls back to an empty string when absent.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchPodcastMeta

class SearchPodcastMetaParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchPodcastMeta(
            id = json.getInt("id"),
            name = json.getString("name"),
            url = json.getString("url"),
            image = json.getString("image"),
            owner = json.optString("owner")
        )
    }
}
