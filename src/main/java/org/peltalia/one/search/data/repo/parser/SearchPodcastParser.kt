/*
 * Builds a SearchPodcast from a podcast search hit, combining its own strings with the parsed
 * podcast meta, display date and nested episodes. Only isExplicit is optional. Episodes without
 * audio are dropped by SearchNestedEpisodeParser, so the episodes array may be empty.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchPodcast

class SearchPodcastParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchPodcast(
            url = json.getString("url"),
            title = json.getString("title"),
            podcastMeta = SearchPodcastMetaParser.fromJson(json.getJSONObject("podcast")),
            bodyText = json.getString("bodyText"),
            teaser = json.getString("teaser"),
            isExplicit = json.optBoolean("isExplicit", false),
            displayDate = SearchDisplayDateParser.fromJson(json.getJSONObject("displayDate")),
            objectId = json.getString("objectID"),
            episodes = SearchNestedEpisodeParser.fromJson(json.getJSONArray("episodes"))
        )
    }
}
