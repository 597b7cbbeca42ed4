/*
 * Sticker image URI plus top and bottom story background colors.
 */
package org.peltalia.one.base.share.repo

import android.net.Uri

data class ShareableStory(
  val stickerUri: Uri,
  val primaryBackgroundColor: String,
  val secondaryBackgroundColor: String
)
