package org.peltalia.one.fcm.data

/**
 * storyId defaults to the deeplink text after "peltalia.org/", or the whole deeplink if that is absent.
 */
data class BreakingNewsNotif(
    val deeplink: String,
    val image: String?,
    val title: String?,
    val body: String?,
    val clickAction: ClickAction?,
    val storyId: String = deeplink.substringAfter("peltalia.org/"),
)
