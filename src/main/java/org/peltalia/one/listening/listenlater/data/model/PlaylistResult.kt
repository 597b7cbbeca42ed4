/*
 * Bundles a Rec with a RecStorageResult, which may be null, as one immutable value.
 */
package org.peltalia.one.listening.listenlater.data.model

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.listenlater.data.repo.RecStorageResult

data class PlaylistResult(
    val rec: Rec,
    val storageResult: RecStorageResult?
)
