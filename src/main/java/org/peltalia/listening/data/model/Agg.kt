package org.peltalia.listening.data.model

import org.peltalia.base.data.model.AffiliationMeta

/**
 * An aggregation (a program or rundown) with its episodes, as the detail screen shows it. recs and
 * moreLink change in place as further pages load.
 */
data class Agg(
    val type: AggType,
    val title: String,
    val description: String?,
    val station: String?,
    val provider: String?,
    val affiliation: String,
    val affiliationMeta: AffiliationMeta?,
    val recs: MutableList<Rec>,
    val shareLink: String?,
    var moreLink: String?,
    val providerLink: String?,
    val preferredImageLink: String?,
    val bingeLink: String?,
)
