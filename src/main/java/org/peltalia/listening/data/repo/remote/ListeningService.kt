package org.peltalia.listening.data.repo.remote

import org.peltalia.base.data.repo.remote.ApiService2
import org.peltalia.home.data.model.ModuleDocument
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.RatingData

object ListeningService : ApiService2 {
    override val baseUrl = "listening.api.peltalia.org/v2"
    /**
     * Every call here goes through authenticatedResult, so each request carries the signed-in
     * user's authentication.
     */
    suspend fun ModuleWithUrl(url: String) = ModuleWithUrlEndpoint(
        url = url,
        serializer = ModuleDocument.serializer(),
    ).authenticatedResult()

    suspend fun recommendationsWithUrl(url: String) =
        RecommendationsWithUrlEndpoint(url, AudioItemListDocument.serializer()).authenticatedResult()

    /**
     * A null query becomes an empty string, so the request still ends in "recommendations?" with
     * nothing after it.
     */
    suspend fun recommendations(query: String?) = recommendationsWithUrl("$url/recommendations?${query.orEmpty()}")
    suspend fun postRatings(url: String, body: List<RatingData>) =
        RatingsEndpoint(body, url, AudioItemListDocument.serializer()).authenticatedResult()
}
