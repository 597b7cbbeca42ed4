/*
 * Declares how listening events on a Rec are reported; apart from rating, each call carries a play
 * time, and elapsed also says whether playback completed.
 */
package org.peltalia.one.listening.ratings.data.repo

import org.peltalia.listening.data.model.Rec

interface IRatingRepo {
    /**
     * feedbackFreeCredits defaults to 0 and puapLocked to false, so callers may pass only the Rec
     * and source.
     */
    fun rating(currentRec: Rec, currentRecFavoriteSource: String, feedbackFreeCredits: Int = 0, puapLocked: Boolean = false)
    fun elapsed(currentRec: Rec, elapsedTime: Int, didComplete: Boolean)
    fun skip(currentRec: Rec, recPlayTime: Int)
    fun interesting(currentRec: Rec, recPlayTime: Int)
    fun tapthru(currentRec: Rec, recPlayTime: Int)
    fun timeout(currentRec: Rec, recPlayTime: Int)
    fun complete(currentRec: Rec, recPlayTime: Int)
}
