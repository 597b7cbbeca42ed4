/*
 * Builds a SearchEpisode from one episode search hit, handing the nested org, podcast, audio,
 * display date and slug objects to their own parsers. Every field except isExplicit is required,
 * so any missing key throws JSONException.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONException
import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchEpisode

class SearchEpisodeParser {
    companion object {
        /**
         * Only the first element of orgs is read; an empty orgs array throws.
         */
        fun fromJson(json: JSONObject) = SearchEpisode(
            title = json.getString("title"),
            bodyText = json.getString("bodyText"),
            teaser = json.getString("teaser"),
            orgs = SearchOrgParser.fromJson(json.getJSONArray("orgs").getJSONObject(0)),
            podcastMeta = SearchPodcastMetaParser.fromJson(json.getJSONObject("podcast")),
            hasAudio = json.getBoolean("hasAudio").let {
                // An episode flagged without audio throws instead of being returned, so hasAudio
                // is never false here; SearchResultParser catches this and skips the hit.
                if (it) {
                    it
                } else {
                    throw JSONException("audio missing from JSON")
                }
            },
            audio = SearchAudioParser.fromJson(json.getJSONObject("audio")),
            displayDate = SearchDisplayDateParser.fromJson(json.getJSONObject("displayDate")),
            slug = SearchSlugParser.fromJson(json.getJSONObject("slug")),
            objectId = json.getString("objectID"),
            isExplicit = json.optBoolean("isExplicit", false)
        )
    }
}
