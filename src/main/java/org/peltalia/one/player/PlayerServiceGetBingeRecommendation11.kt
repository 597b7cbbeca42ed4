package org.peltalia.one.player

import org.peltalia.one.listening.data.repo.ActiveRecRepo

/**
 * Resumes playback when [parsedUid] is already the active rec, otherwise pauses and refreshes with the binge params.
 */
fun PlayerService.playOrRefreshBinge(parsedUid: String?, p: String?, bingeParams: String) {
    // A null uid never matches, so a missing uid always pauses and refreshes.
    if (parsedUid != null && parsedUid == ActiveRecRepo.getInstance(this).activeRecFlow.value?.uid) {
        playbackMan.handlePlayRequest()
        return
    }
    playbackMan.handlePauseRequest()
    // Playback is paused before the refresh so the old rec stops while new recs load.
    ActiveRecRepo.getInstance(this).refresh(p, bingeParams, true, true)
}
