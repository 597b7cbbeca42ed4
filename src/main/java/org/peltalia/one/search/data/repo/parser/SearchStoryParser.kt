/*
 * Builds a SearchStory from one search-result JSON object. Plain fields are read directly, and
 * nested objects go to the matching Search*Parser helpers. Values are passed by position, so their
 * order must follow the SearchStory constructor.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchAudio
import org.peltalia.one.search.data.model.SearchDisplayDate
import org.peltalia.one.search.data.model.SearchImage
import org.peltalia.one.search.data.model.SearchOrg
import org.peltalia.one.search.data.model.SearchSlug
import org.peltalia.one.search.data.model.SearchStory

class SearchStoryParser {
    companion object {
        /**
         * Each get* call throws JSONException if its key is missing or has the wrong type. The
         * image is optional and becomes null when absent. Only the first entry of orgs is used, so
         * an empty array throws.
         */
        fun fromJson(obj: JSONObject) = SearchStory(
                SearchAudioParser.fromJson(obj.getJSONObject("audio")),
                obj.getString("bodyText"),
                SearchDisplayDateParser.fromJson(obj.getJSONObject("displayDate")),
                obj.getBoolean("hasAudio"),
                obj.getBoolean("hasImage"),
                obj.getBoolean("hasVideo"),
                obj.optJSONObject("image")?.let { SearchImageParser.fromJson(it) },
                obj.getString("objectID"),
                SearchOrgParser.fromJson(obj.getJSONArray("orgs").getJSONObject(0)),
                SearchSlugParser.fromJson(obj.getJSONObject("slug")),
                obj.getString("teaser"),
                obj.getString("title"),
                obj.getString("url"))
    }
}
