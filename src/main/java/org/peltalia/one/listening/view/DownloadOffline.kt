/*
 * Starts an offline download of a rec's best audio URL keyed by its uid, yielding null when no
 * repository instance is available.
 */
package org.peltalia.one.listening.view

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo

internal suspend fun ContentViewWithDowloadStatus.downloadOffline(rec: Rec) = OfflineResourceRepo.getInstance(this.context)?.download(rec.uid, rec.bestAudioUrl, false)
