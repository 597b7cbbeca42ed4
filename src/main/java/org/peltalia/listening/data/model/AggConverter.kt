/*
 * Maps a decoded aggregation document into the app's Agg model, converting every item with one
 * shared date formatter. Links are picked from the document's link lists: the text/html web link,
 * the first more, provider and binge entries, and the logo_square image.
 */
package org.peltalia.listening.data.model

import org.peltalia.base.data.model.AffiliationMeta
import org.peltalia.base.data.model.standardDateFormatter

fun AggregationAudioItemListDocument.toAppModel() : Agg {

    val formatter = standardDateFormatter()
    // An item whose conversion throws is dropped instead of failing the whole Agg, so recs can be
    // shorter than items, or empty.
    val itemList : MutableList<Rec> = this.items.mapNotNull { item -> try { item.toAppModel(formatter) } catch (e: Exception) { null } }
        .toMutableList()

    return Agg(
        type = this.attributes.type.let { Converters.toAggType(it) },
        title = this.attributes.title,
        description = this.attributes.description,
        station = this.attributes.station,
        provider = this.attributes.provider,
        affiliation = this.attributes.affiliation,
        affiliationMeta = this.attributes.affiliationMeta?.let { meta ->
            AffiliationMeta(
                id = meta.id,
                href = meta.href,
                title = meta.title,
                rating = meta.rating,
                daysSinceLastListen = meta.daysSinceLastListen,
                notifFollowing = meta.notif_following?.get("default"),
                notifRated = meta.notif_rated?.get("default"),
                following = meta.following,
            )
        },
        recs = itemList,
        shareLink = this.links.web?.findByType("text/html")?.href,
        moreLink = this.links.more?.firstOrNull()?.href,
        providerLink = this.links.provider?.firstOrNull()?.href,
        preferredImageLink = this.links.image?.findByRel("logo_square")?.href,
        bingeLink = this.links.binge?.firstOrNull()?.href,
    )
}
