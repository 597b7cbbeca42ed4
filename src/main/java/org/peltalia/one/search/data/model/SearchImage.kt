package org.peltalia.one.search.data.model

import kotlinx.serialization.Serializable

/**
 * Only url is required; caption, credit and rightsUrl may be absent.
 */
@Serializable
data class SearchImage(
    val url: String,
    val caption: String? = null,
    val credit: String? = null,
    val rightsUrl: String? = null
)
