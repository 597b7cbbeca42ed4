/*
 * Loads a station's profile, one of its categories or its live stream from the listening service,
 * and turns a category into a view model. Each fetch method requests a URL, then maps a Success
 * document to an app model and a Failure to null after printing the error. Callers reach the
 * repository through the shared instance; it holds no state, so calls may come in any order. The
 * top-level toVM extension runs after fetchStationCategory or fetchStationProfile, choosing a
 * nested view model for each recommendation from the category's display type.
 */
package org.peltalia.one.station.detail.repo

import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.DisplayType
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.findByRel
import org.peltalia.listening.data.model.nestedDisplayImageUrl
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.explore.data.model.GroupDisplayType
import org.peltalia.one.explore.viewmodel.ContentGroupVM
import org.peltalia.one.explore.viewmodel.GroupMeta
import org.peltalia.one.listening.viewmodel.ContentVM
import org.peltalia.one.listening.viewmodel.ExternalLinkNestedVM
import org.peltalia.one.listening.viewmodel.PlayableNestedVM
import org.peltalia.one.listening.viewmodel.PodcastEpisodeNestedVM
import org.peltalia.one.listening.viewmodel.PodcastVM
import org.peltalia.one.listening.viewmodel.ShowTileNestedVM
import org.peltalia.one.listening.viewmodel.StoryNestedVM
import org.peltalia.station.data.model.OrganizationCategoryAudioListDocument
import org.peltalia.station.data.model.OrganizationOverviewDocument
import org.peltalia.station.data.model.StationCategory
import org.peltalia.station.data.model.StationProfile

/**
 * FILE_NOTES:
 * StationProfileRepo is a repository dedicated to fetching station profiles, categories and live streams
 *
 */

class StationProfileRepo {
    /**
     * The shared instance has no fields, so every caller using it sees the same behaviour as a
     * fresh instance.
     */
    companion object {
        @JvmField
        val instance = StationProfileRepo()
    }

    /**
     * When explicitUrl is null, the organization recommendations URL is built from orgId instead.
     * When both are null, no request is made and the else branch returns null.
     */
    suspend fun fetchStationProfile(orgId: String?, explicitUrl: String?): StationProfile? {
        // Prefer the explicit url; otherwise fall back to the organization's recommendations
        val overviewDocument = explicitUrl?.let {
            ListeningService.orgRecommendationsWithUrl(url = it, serializer = OrganizationOverviewDocument.serializer()).authenticatedResult()
        } ?: orgId?.let {
            ListeningService.orgRecommendationsWithUrl(
                url = ListeningService.url + "/organizations/$it/recommendations",
                serializer = OrganizationOverviewDocument.serializer()
            ).authenticatedResult()
        }

        return when(overviewDocument) {
            is Success<OrganizationOverviewDocument> -> {
                // Inside run, bare names like items, href, attributes and links refer to the
                // decoded document. The return on the StationProfile line exits
                // fetchStationProfile directly.
                overviewDocument.data.run {
                    // Each item in the document becomes an app-model category, so the profile's
                    // categories keep the document's order.
                    val items = items.map {
                        it.toAppModel()
                    }
                    return StationProfile(
                        href = href,
                        type = attributes.type,
                        orgId = attributes.orgId,
                        band = attributes.brand.band,
                        callLetters = attributes.brand.call,
                        frequency = attributes.brand.frequency,
                        marketCity = attributes.brand.marketCity,
                        marketState = attributes.brand.marketState,
                        name = attributes.brand.name,
                        tagLine = attributes.brand.tagline,
                        webLink = links.web?.firstOrNull()?.href,
                        liveStreamLink = links.related?.findByRel("stream")?.href,
                        donateLink = links.related?.findByRel("donate")?.href,
                        logoURL = links.image?.findByRel("logo")?.href,
                        categories = items
                    )
                }
            }
            is Failure -> {
                // A failed request is logged and turned into null, so the caller sees a missing
                // profile rather than an exception.
                overviewDocument.error?.printStackTrace()
                null
            }
            else -> null
        }
    }

    suspend fun fetchStationCategory(url: String): StationCategory? {
        val result = ListeningService.orgCategoryRecommendationsWithUrl(
            url = url,
            serializer = OrganizationCategoryAudioListDocument.serializer()
        ).authenticatedResult()
        // This when has no else branch: the result is either Success or Failure, and both map to a
        // value.
        return when (result) {
            is Success<OrganizationCategoryAudioListDocument> -> result.data.toAppModel()
            is Failure -> {
                result.error?.printStackTrace()
                null
            }
        }
    }


    suspend fun fetchStationLiveStream(orgId: String): Rec? {
        // The live stream is read from the organization's "stream" category. For example, orgId
        // "abc" gives url + "/organizations/abc/categories/stream/recommendations".
        val url = ListeningService.url + "/organizations/$orgId/categories/stream/recommendations"
        val result = ListeningService.orgCategoryRecommendationsWithUrl(
            url = url,
            serializer = OrganizationCategoryAudioListDocument.serializer()
        ).authenticatedResult()
        // Only the first recommendation is kept. It is null when the converted category has no
        // items or an empty list.
        return when (result) {
            is Success<OrganizationCategoryAudioListDocument> -> result.data.toAppModel().items?.firstOrNull()
            is Failure -> {
                result.error?.printStackTrace()
                null
            }
        }
    }


}

/**
 * One provider, built from the category's orgId, is passed to every nested view model. SHOWS
 * categories are ungrouped and get 1 as the third argument; all other display types are grouped
 * and get 3. A null items list produces an empty group.
 */
fun StationCategory.toVM(): ContentGroupVM {
    val nestedProvider = InteractionCtx.Provider(orgId)

    return ContentGroupVM(
        GroupMeta(title, moreLink, null, false),
        if (displayType == DisplayType.SHOWS) GroupDisplayType.UNGROUPED else GroupDisplayType.GROUPED,
        when (displayType) {
            DisplayType.SHOWS -> 1
            else -> 3
        },
        items?.map { rec ->
            when (displayType) {
                DisplayType.SHOWS -> ShowTileNestedVM.fromRecommendation(rec, nestedProvider)
                DisplayType.EPISODE -> {
                    when {
                        // External-link cards require buttonText and actionUrl. The !! operators
                        // throw if either is null.
                        rec.type == CardType.FEATURE_EXTERNAL_LINK -> {
                            rec.run {
                                ExternalLinkNestedVM(
                                    this,
                                    title,
                                    buttonText!!,
                                    logoUrl,
                                    glyphUrl,
                                    actionUrl!!,
                                    nestedProvider
                                )
                            }
                        }
                        // An episode card becomes a podcast-episode tile only when it has an
                        // uplink URL or a nested display image. Otherwise it falls through to a
                        // story tile.
                        rec.upLinkUrl != null || rec.nestedDisplayImageUrl() != null -> {

                            // Stream cards never show a date. A STREAM card with a date, or any
                            // card whose date is null, gets "" as its formatted date.
                            val recDate = if (rec.type != CardType.STREAM) rec.date else null
                            val recDateFormatted =
                                if (recDate != null) PodcastVM.formatDisplayDate(recDate) else ""

                            rec.run {
                                PodcastEpisodeNestedVM(
                                    rec,
                                    title,
                                    rec.nestedDisplayImageUrl(),
                                    recDateFormatted,
                                    duration?.run {
                                        // The duration is converted to Int before formatting. A
                                        // null duration becomes "".
                                        ContentVM.formatAudioDuration(toInt())
                                    } ?: "",
                                    false,
                                    uplink = upLinkUrl,
                                    uid = uid,
                                    origin = rec.rating.origin,
                                    trackingChannel = nestedProvider
                                )
                            }
                        }
                        else -> StoryNestedVM.fromRecommendation(rec, nestedProvider)
                    }
                }
                DisplayType.STORY -> StoryNestedVM.fromRecommendation(rec, nestedProvider)
                // Carousel cards become playable tiles. Like episode tiles, they format the
                // duration and use "" when it is missing.
                DisplayType.CAROUSEL -> rec.run {
                    PlayableNestedVM(
                        this,
                        title,
                        duration?.run {
                            ContentVM.formatAudioDuration(toInt())
                        } ?: "",
                        false,
                        logoUrl = logoUrl,
                        uplink = upLinkUrl,
                        actionUrl = actionUrl,
                        nestedProvider
                    )
                }
                else -> StoryNestedVM.fromRecommendation(rec, nestedProvider)
            }
        } ?: emptyList()
    )
}
