/*
 * Holds one story search result as a SearchItem subtype, with a single non-null orgs value and
 * non-null audio and displayDate; only image may be null.
 */
package org.peltalia.one.search.data.model

data class SearchStory(
    val audio: SearchAudio,
    val bodyText: String,
    val displayDate: SearchDisplayDate,
    val hasAudio: Boolean,
    val hasImage: Boolean,
    val hasVideo: Boolean,
    val image: SearchImage?,
    val objectId: String,
    val orgs: SearchOrg,
    val slug: SearchSlug,
    val teaser: String,
    val title: String,
    val url: String
) : SearchItem()
