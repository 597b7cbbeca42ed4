/*
 * Part of the stand-in for the app's web API (see WebApiStandIn): the search service, in the shape
 * of an Algolia index query, over the stand-in's data set.
 *
 * Request:  POST https://search.api.peltalia.org/1/indexes/{index}/query
 *           header X-Algolia-API-Key: the user's search key (user document, attributes.algolia.apiKey);
 *           a missing or other key is refused with 403. Any index name.
 *           body {"params": "query=words&page=0&hitsPerPage=20&filters=type%3Astory"} (Algolia's form,
 *           URL-encoded), or the same as JSON fields {"query": "words", "page": 0, ...}; page and
 *           hitsPerPage optional, 0 and 20; filters optional, "type:X" terms joined by OR, X one of
 *           story, episode, podcast, stream.
 * Answer:   {"hits": [...], "nbHits": n, "page": p, "nbPages": k, "hitsPerPage": h, "query": "words",
 *            "params": "query=...&page=...&hitsPerPage=...", "facets": {"type": {"story": 2, ...}}}
 *           Every word of the query must appear (ignoring case) in a record's title, teaser or body
 *           text; the facet counts are those of the filtered hits. Hits have the fields
 *           one/search/data/repo/parser reads; story and episode uids are objectID:audio.id.
 */
package org.peltalia.stubs.webapi

import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal fun WebApiStandIn.search(request: JsonObject): JsonObject {
    val params = request["params"]?.let { form(it.jsonPrimitive.content) }.orEmpty()
    fun field(name: String) = params[name] ?: request[name]?.jsonPrimitive?.contentOrNull
    val query = field("query").orEmpty()
    val page = field("page")?.toInt() ?: 0
    val perPage = field("hitsPerPage")?.toInt() ?: 20
    val filters = field("filters")
    // Only "type:" terms joined by " OR " are understood. Algolia's filters also take AND, NOT,
    // parentheses and other attributes. Here such a term is kept whole as a type name, so "NOT
    // type:story" matches no record.
    val types = filters?.split(" OR ")?.map { it.trim().removePrefix("type:") }
    // Each word may match anywhere inside a field, mid-word too. Hits keep the index's order:
    // stories and episodes, then programs, then stations. Algolia instead matches word prefixes
    // with typo tolerance and ranks hits by relevance.
    val hits = records().filter { r ->
        (types == null || r.str("type") in types) && matches(query, listOf("title", "teaser", "bodyText").map { r.str(it) })
    }
    val echoed = listOfNotNull("query" to query, "page" to "$page", "hitsPerPage" to "$perPage", filters?.let { "filters" to it })
        .joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
    // The type facet comes back on every answer here, whereas Algolia returns facet counts only
    // for the attributes named in its facets parameter.
    return obj("hits" to hits.drop(page * perPage).take(perPage), "nbHits" to hits.size, "page" to page,
        "nbPages" to (hits.size + perPage - 1) / perPage, "hitsPerPage" to perPage, "query" to query, "params" to echoed,
        "facets" to obj("type" to hits.groupingBy { it.str("type") }.eachCount()))
}

/** The index: a record for each story, episode, program and station of the data set. */
private fun WebApiStandIn.records(): List<JsonObject> {
    fun audio(uid: String, item: JsonObject) = obj("duration" to item.int("duration"), "id" to uid.substringAfter(':').toInt(), "restricted" to "false")
    fun image(name: String) = obj("url" to "$localBase/images/$name.png")
    fun podcast(aggId: String) = programs[aggId]!!.let {
        obj("id" to aggId.toInt(), "name" to it.str("title"), "url" to "$WEB/programs/$aggId", "image" to "$localBase/images/program-$aggId-logo_square.png", "owner" to it.str("provider"))
    }
    val playable = items.values.filter { it.str("kind") in listOf("story", "episode") }.map { item ->
        val uid = item.str("uid")
        val aggId = item.opt("aggId")
        val section = aggId?.let { "$WEB/programs/$it" } ?: "$WEB/sections/${item.str("slug").lowercase()}"
        val tag = item.opt("slug") ?: item.str("program")
        obj("type" to if (aggId == null) "story" else "episode", "objectID" to uid.substringBefore(':'), "title" to item.str("title"),
            "teaser" to item.str("description"), "bodyText" to (item["body"]?.let { item.strings("body").joinToString(" ") } ?: item.str("description")),
            "url" to if (aggId == null) "$WEB/stories/${uid.substringBefore(':')}" else section,
            "hasAudio" to true, "hasImage" to true, "hasVideo" to false, "image" to image("${uid.replace(':', '-')}-wide"), "audio" to audio(uid, item),
            "displayDate" to obj("dateTime" to item.str("date")), "orgs" to listOf(obj("id" to 1, "name" to item.str("provider"))),
            "podcast" to aggId?.let(::podcast), "slug" to obj("url" to section, "title" to tag, "tagText" to tag, "tagLink" to section))
    }
    val shows = programs.values.map { p ->
        val aggId = p.str("aggId")
        val eps = episodes(aggId)
        obj("type" to "podcast", "objectID" to aggId, "url" to "$WEB/programs/$aggId", "title" to p.str("title"),
            "teaser" to p.str("description"), "bodyText" to p.str("description"), "podcast" to podcast(aggId),
            "displayDate" to obj("dateTime" to eps.first().str("date")),
            "episodes" to eps.map {
                val uid = it.str("uid")
                obj("hasAudio" to true, "id" to uid.substringBefore(':').toInt(), "title" to it.str("title"),
                    "displayDate" to obj("dateTime" to it.str("date")), "audio" to audio(uid, it), "image" to image("${uid.replace(':', '-')}-square"))
            })
    }
    val streams = stations.values.map { s ->
        val id = s.str("orgId")
        obj("type" to "stream", "objectId" to id, "title" to s.str("name"), "teaser" to s.str("tagline"),
            "bodyText" to "${s.str("tagline")}, ${s.str("city")}, ${s.str("state")}", "url" to "$WEB/stations/$id", "image" to image("logo-$id"),
            "orgs" to listOf(obj("id" to id.toInt(), "name" to s.str("name"), "call" to s.str("call"))),
            "streams" to s.list("streams").map { obj("id" to it.str("uid"), "title" to it.str("title"), "uid" to it.str("uid"), "primary" to it.bool("primary")) })
    }
    return playable + shows + streams
}
