/*
 * Top-level helpers for content view models: minute formatting, copies of podcast and show models
 * that keep a single nested episode, and a Rec comparison.
 */
@file:JvmName("ContentVMKt")

package org.peltalia.one.listening.viewmodel

import org.peltalia.listening.data.model.Rec

/**
 * Counts whole minutes only and drops leftover seconds, so 59 gives null and 125 gives "2 min".
 */
fun formatAbbreviatedMinutes(seconds: Long): String? {
  val min = seconds / 60
  val minsText = if (min == 0L) null else {
    "$min min"
  }

  return minsText
}

/**
 * The flag picks which nested episode to keep, null goes in the next argument, and the description
 * is built from the podcast name.
 */
fun PodcastVM.singleEpisodeInstance(first: Boolean): PodcastVM {
  return PodcastVM(
    this.bodyText,
    this.objectId,
    this.isExplicit,
    this.teaser,
    this.title,
    this.url,
    this.podcastId,
    this.podcastImage,
    this.podcastName,
    this.podcastOwner,
    this.podcastUrl,
    when (first) {
      true -> this.nestedEpisode1
      false -> this.nestedEpisode2
    },
    null,
    "$podcastName view details and episodes"
  )
}

/**
 * Works like the podcast version, but builds its description from the show title.
 */
fun ShowVM.singleEpisodeInstance(first: Boolean): ShowVM {
  return ShowVM(
    this.bodyText,
    this.displayDate,
    this.objectId,
    this.teaser,
    this.title,
    this.logoUrl,
    this.artUrl,
    this.url,
    when (first) {
      true -> this.nestedEpisode1
      false -> this.nestedEpisode2
    },
    null,
    "$title view details and stories"
  )
}

/**
 * The same story heard in the same listening relation: the player resumes it rather than
 * reloading it.
 */
fun Rec.isEquivalent(other: Rec?): Boolean = other != null && uid == other.uid && listeningRelation == other.listeningRelation
