/*
 * Plain tag record pairing tagLink with tagText, plus a title and url.
 */
package org.peltalia.one.search.data.model

data class SearchSlug(
    val tagLink: String,
    val tagText: String,
    val title: String,
    val url: String
)
