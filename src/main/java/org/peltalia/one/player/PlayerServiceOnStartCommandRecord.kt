/*
 * Writes a debug log line, then records a sponsor click for the rec, passing this service along.
 */
package org.peltalia.one.player

import android.util.Log

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.data.repo.recordSponsorClick

suspend fun PlayerService.recordRedirectImpression(rec: Rec) {
  Log.d("SponsDebug", "PlayerService SERVICE_NO_REDIRECT_IMPRESSIONS")
  recordSponsorClick(rec, this)
}
