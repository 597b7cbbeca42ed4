package org.peltalia.one.player

/**
 * A request to play: [uid] is the shared media id parsed from [params], the recommendation query;
 * [analyticsStr] holds binge parameters when the request comes from a binge.
 */
data class RecRequest(
    val uid: String?,
    val params: String,
    val analyticsStr: String? = null
)
