/*
 * Builds the listening API's requests by wrapping a URL and a response serializer in an endpoint
 * object, with one endpoint type per call. The suspending functions call authenticatedResult on
 * their endpoint at once. ModuleWithUrl2 and the two org functions return the endpoint without
 * running it, so the caller runs it. URLs are either passed in whole or built from url plus a
 * fixed path. playlistUids and postPlaylist work as a pair, because the ETag from the first goes
 * back in the second.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.ApiService2
import org.peltalia.home.data.model.ModuleDocument
import org.peltalia.listening.data.model.AggregationAudioItemListDocument
import org.peltalia.listening.data.model.AudioItemListDocument
import org.peltalia.listening.data.model.RatingData
import org.peltalia.nav.data.model.NavConfigDocument
import org.peltalia.playlist.data.model.AudioPlaylistDocument
import org.peltalia.station.data.model.OrganizationCategoryAudioListDocument
import org.peltalia.station.data.model.OrganizationOverviewDocument

object ListeningService : ApiService2 {
    /**
     * The host and version path, written without a scheme.
     */
    override val baseUrl = "listening.api.peltalia.org/v2"
    suspend fun ModuleWithUrl(url: String) = ModuleWithUrlEndpoint(
        url = url,
        serializer = ModuleDocument.serializer(),
    ).authenticatedResult()

    /**
     * The endpoint itself, for callers that pick the serializer and how the call is made.
     */
    fun ModuleWithUrl2(url: String, serializer: KSerializer<ModuleDocument>) =
        ModuleWithUrlEndpoint(url, serializer)

    /**
     * recommendations builds its URL and then calls this function.
     */
    suspend fun recommendationsWithUrl(url: String) =
        RecommendationsWithUrlEndpoint(url, AudioItemListDocument.serializer()).authenticatedResult()

    /**
     * A null query becomes empty, so recommendations(null) requests "$url/recommendations?" with
     * nothing after the question mark.
     */
    suspend fun recommendations(query: String?) = recommendationsWithUrl("$url/recommendations?${query.orEmpty()}")
    /**
     * Sends the ratings as a POST body to the given url and decodes the reply as an audio item
     * list.
     */
    suspend fun postRatings(url: String, body: List<RatingData>) =
        RatingsEndpoint(body, url, AudioItemListDocument.serializer()).authenticatedResult()

    suspend fun aggregationWithUrl(url: String) =
        AggregationWithUrlEndpoint(url, AggregationAudioItemListDocument.serializer()).authenticatedResult()

    /**
     * This function does not suspend: it returns the endpoint without running it, so the caller
     * chooses how to execute it.
     */
    fun orgRecommendationsWithUrl(url: String, serializer: KSerializer<OrganizationOverviewDocument>) =
        OrgRecommendationsWithUrlEndpoint(url, serializer)

    fun orgCategoryRecommendationsWithUrl(url: String, serializer: KSerializer<OrganizationCategoryAudioListDocument>) =
        OrgCategoryRecommendationsWithUrlEndpoint(url, serializer)

    /**
     * The user's playlist with its recommendations from the given position on.
     */
    suspend fun playlist(position: Int) =
        PlaylistEndpoint("$url/playlist?position=$position", AudioPlaylistDocument.serializer()).authenticatedResult()

    /**
     * A playlist document at a link the server handed out (a module's moreLink).
     */
    suspend fun playlist(url: String) =
        AltPlaylistEndpoint(url, AudioPlaylistDocument.serializer()).authenticatedResult()

    /**
     * The playlist's uid list; the response ETag is what postPlaylist sends back in If-Match.
     */
    suspend fun playlistUids() =
        PlaylistUidsEndpoint("$url/playlist", AudioPlaylistDocument.serializer()).authenticatedResult()

    /**
     * Pass the etag that playlistUids returned here; PostPlaylistEndpoint sends it as the If-Match
     * header.
     */
    suspend fun postPlaylist(uids: List<String>, etag: String, url: String) =
        PostPlaylistEndpoint(uids, etag, url, AudioPlaylistDocument.serializer()).authenticatedResult()

    /**
     * Recommendations that continue from a playlist item.
     */
    suspend fun playlistRec(uid: String) =
        PlaylistRecEndpoint("$url/playlist/recommendations?sharedMediaId=$uid", AudioItemListDocument.serializer()).authenticatedResult()

    suspend fun navigation() =
        NavigationEndpoint("$url/navigation", NavConfigDocument.serializer()).authenticatedResult()
}
