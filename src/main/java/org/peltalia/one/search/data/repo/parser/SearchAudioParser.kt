/*
 * Builds a SearchAudio from one JSON object; duration and id must be ints, and any missing key
 * throws JSONException to the caller.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchAudio

class SearchAudioParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchAudio(
            duration = json.getInt("duration"),
            id = json.getInt("id"),
            restricted = json.getString("restricted")
        )
    }
}
