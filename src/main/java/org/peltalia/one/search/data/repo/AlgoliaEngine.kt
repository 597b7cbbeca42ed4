/*
 * Sends one search as a JSON POST built from the query, paging and optional filter, suspends until
 * the reply arrives, and parses it into a SearchResult. A non-2xx status becomes an HttpException,
 * and parse failures propagate to the caller.
 */
package org.peltalia.one.search.data.repo

import com.peltalia.rad.appGraph
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.base.data.repo.remote.await
import org.peltalia.one.search.data.model.SearchResult
import org.peltalia.one.search.data.repo.parser.SearchResultParser

/**
 * Queries the search index (an Algolia-style query endpoint) through the app's HttpClient. The index
 * address is the search_index_url setting; the key is the one the signed-in user's profile carries.
 * startIndex is the page number, filter an Algolia filters expression such as "type:podcast".
 */
class AlgoliaEngine : SearchEngine {
    override suspend fun search(query: String, filter: String?, startIndex: Int, pageSize: Int): SearchResult {
        // startIndex goes out as the page number, so with pageSize 20 a startIndex of 2 asks for
        // hits 40 to 59.
        val params = JSONObject().put("query", query).put("page", startIndex).put("hitsPerPage", pageSize)
        filter?.let { params.put("filters", it) }
        // Without a signed-in profile the key header is sent with an empty value rather than left
        // out.
        val request = Request.Builder()
            .url(appGraph().appCtx().getString(R.string.search_index_url))
            .header("X-Algolia-API-Key", apiKey() ?: "")
            .post(params.toString().toRequestBody(HttpClient.JSON))
            .build()
        HttpClient.defaultClient.newCall(request).await().use { response ->
            if (!response.isSuccessful) throw HttpException(response.code, response.message)
            return SearchResultParser.fromJson(JSONObject(response.body!!.string()))
        }
    }

    /**
     * Any profile state other than Success, or a user without a key, yields null.
     */
    private fun apiKey(): String? =
        (appGraph().identityAuthGraph.userRepo.data.value as? StatefulResult.Success)?.data?.user?.algoliaKey
}
