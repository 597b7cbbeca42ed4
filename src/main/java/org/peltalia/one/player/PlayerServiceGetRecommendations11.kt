package org.peltalia.one.player

import org.peltalia.one.listening.data.repo.ActiveRecRepo

/**
 * Resumes playback when [parsedUid] is already the active rec, otherwise pauses and activates recs from [p].
 */
fun PlayerService.playOrActivateRecommendations(parsedUid: String?, p: String) {
    // A null uid never matches, so a missing uid always pauses and activates from params.
    if (parsedUid != null && parsedUid == ActiveRecRepo.getInstance(this).activeRecFlow.value?.uid) {
        playbackMan.handlePlayRequest()
        return
    }
    playbackMan.handlePauseRequest()
    // Pausing first stops the current rec before recs from the params take over.
    ActiveRecRepo.getInstance(this).activateFromParams(p, true)
}
