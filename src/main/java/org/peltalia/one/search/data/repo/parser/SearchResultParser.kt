/*
 * Turns a search response into a SearchResult. Each element of hits is dispatched on its type
 * string to the matching parser. Stories and episodes are kept only when hasAudio is true, and
 * stream hits are decoded with kotlinx serialization through JsonConfig.unstrict. A failure in one
 * hit is logged and skipped, but missing top-level fields such as page or nbHits throw to the
 * caller.
 */
package org.peltalia.one.search.data.repo.parser

import android.util.Log
import org.json.JSONObject
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.one.search.data.model.SearchFacetType
import org.peltalia.one.search.data.model.SearchItem
import org.peltalia.one.search.data.model.SearchResult
import org.peltalia.one.search.data.model.SearchStreamsSerializer

class SearchResultParser {
    companion object {
        fun fromJson(json: JSONObject): SearchResult {
            val items = ArrayList<SearchItem>()

            json.getJSONArray("hits").let {
                val itemCount = it.length()
                for (i in 0 until itemCount) {
                    // A hit that fails to parse is logged and skipped
                    try {
                        val currentJsonObject = it.getJSONObject(i)
                        // Types other than story, episode, podcast, stream and show match no
                        // branch and add nothing; a hit without type throws and is logged.
                        when (currentJsonObject.getString("type")) {
                            "story" -> SearchStoryParser.fromJson(currentJsonObject).let { story ->
                                if (story.hasAudio) items.add(story)
                            }
                            "episode" -> SearchEpisodeParser.fromJson(currentJsonObject).let { episode ->
                                if (episode.hasAudio) items.add(episode)
                            }
                            "podcast" -> items.add(
                                SearchPodcastParser.fromJson(currentJsonObject)
                            )
                            "stream" -> items.add(
                                JsonConfig.unstrict.decodeFromString(SearchStreamsSerializer, currentJsonObject.toString())
                            )
                            "show" -> items.add(
                                SearchShowParser.fromJson(currentJsonObject)
                            )
                        }
                    } catch (ex: Exception) {
                        // Catching Exception rather than JSONException also covers decoding errors
                        // from the stream serializer, so the loop continues with the next index.
                        Log.e("SearchResultParser", "Exception: ${ex.message}")
                    }
                }
            }

            // The envelope is read after the hits, so an exception here discards the collected
            // items and propagates.
            return SearchResult(
                hits = items,
                page = json.getInt("page"),
                query = json.getString("query"),
                params = json.getString("params"),
                facetsType = json.getJSONObject("facets").optJSONObject("type")?.let { typesJson ->
                    val typesMap = HashMap<String, Int>()
                    // facets is required but its type entry is optional, so facetsType is null
                    // when type is absent. Each key is copied with its int value, e.g.
                    // {"episode":3,"show":1} gives a two-entry map.
                    val keys = typesJson.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // A non-numeric value throws here and fails the whole result.
                        val value = typesJson.getInt(key)
                        typesMap[key] = value
                    }

                    SearchFacetType(typesMap)
                },
                nbHits = json.getInt("nbHits")
            )
        }
    }
}
