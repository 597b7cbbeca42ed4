/*
 * Parses an episodes array into SearchNestedEpisode values. The array overload calls the object
 * overload for each element, prints and drops elements whose fields fail to parse, and then keeps
 * only those with hasAudio true, returned as an array.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchNestedEpisode

class SearchNestedEpisodeParser {
    companion object {
        fun fromJson(json: JSONArray) = ArrayList<SearchNestedEpisode>().apply {
            val episodeCount = json.length()
            for (i in 0 until episodeCount) {
                // getJSONObject sits outside the try, so an element that is not an object throws
                // out of the whole array parse.
                val currentJsonObject = json.getJSONObject(i)
                try {
                    this.add(fromJson(currentJsonObject))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }.filter { it.hasAudio }.toTypedArray()

        /**
         * image is optional: an absent image or one without a url becomes null.
         */
        fun fromJson(json: JSONObject) = SearchNestedEpisode(
            hasAudio = json.getBoolean("hasAudio"),
            id = json.getInt("id"),
            title = json.getString("title"),
            displayDate = SearchDisplayDateParser.fromJson(json.getJSONObject("displayDate")),
            audio = SearchAudioParser.fromJson(json.getJSONObject("audio")),
            isExplicit = json.optBoolean("isExplicit", false),
            image = json.optJSONObject("image")?.let { SearchImageParser.fromJson(it) }
        )
    }
}
