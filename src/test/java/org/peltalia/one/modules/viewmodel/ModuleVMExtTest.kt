/*
 * Checks updateStates on three module view models, each given a player StateUid. A
 * PodcastSecondaryVM gives the playing item the player's state and the other items a progress from
 * their own rating, and keeps an item with no duration as the same instance. A FlowVM changes only
 * when the player is in the flow. A PlaylistModuleVM shows PAUSE and takes the update's callback
 * only when the player's listening relation matches its own.
 */
package org.peltalia.one.modules.viewmodel

import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.peltalia.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.Rating
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.data.model.StateUid
import org.peltalia.one.base.data.model.defaultButtonState
import org.peltalia.one.base.data.model.defaultRelationButtonState
import org.peltalia.one.modules.module.EpisodeVM
import org.peltalia.one.modules.module.FlowVM
import org.peltalia.one.modules.module.PlaylistModuleVM
import org.peltalia.one.modules.module.PodcastSecondaryVM
import org.robolectric.RobolectricTestRunner

/** The play buttons of a module list follow the player through updateStates. */
@RunWith(RobolectricTestRunner::class)
class ModuleVMExtTest {
    /**
     * Builds a Rec by position with every unneeded field null, then sets duration and
     * listeningRelation by copy; the rating's elapsed value drives the progress of items that are
     * not playing.
     */
    private fun rec(uid: String, elapsed: Int, duration: Int?, relation: String? = null) = Rec(
        CardType.AUDIO, uid, false, "Rec $uid", true, "why", Rating(uid, "HOME", "START", elapsed, 0, null, "c", "t", null, null),
        null, null, null, null, 120, Date(1000L),
        null, null, null, "https://audio/$uid.mp3", null, null, null, null, null, null, null, null, null, null,
        null, null, null, listOf("https://imp"), null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null,
    ).copy(duration = duration, listeningRelation = relation)

    /**
     * An EpisodeVM with the default button state and callbacks that do nothing beyond returning
     * true where a result is needed.
     */
    private fun episode(rec: Rec) = EpisodeVM(rec, null, defaultButtonState(), { _, _ -> true }, { _, _, _ -> }, null, null, false, null)

    @Test
    fun theItemPlayingShowsThePlayerStateTheOthersTheirOwnProgressAndFlowAndPlaylistFollowTheirRelation() {
        // uid a is playing at 50% with no listening relation.
        val playing = StateUid(STATE_PLAYING, "a", percentComplete = .5f, listeningRelation = null)
        val module = PodcastSecondaryVM("m", "Latest", null,
            listOf(episode(rec("a", 0, 100)), episode(rec("b", 30, 120)), episode(rec("c", 30, null))), null, null, null, null, null)

        val items = (module.updateStates(playing) { true } as PodcastSecondaryVM).items
        // Item a matches the playing uid, so it takes the pause icon and the player's 0.5.
        assertEquals(R.drawable.ic_stateful_pause, items[0].state.drawable)
        assertEquals(.5f, items[0].state.percentComplete)
        // Item b is not playing: elapsed 30 over duration 120 gives 0.25.
        assertEquals(.25f, items[1].state.percentComplete)
        // Item c has no duration, so no progress can be worked out and the same instance is kept.
        assertSame(module.items[2], items[2])

        val flow = FlowVM("f", "Hi", "Flow", null, emptyList(), 0, rec("n", 0, 60), Rating("n", "FLOW", "START", 0, 0, null, "c", "t", null, null),
            "https://r", defaultButtonState(), { _, _ -> true }, {}, null)
        // The player is not in the flow, so the FlowVM comes back unchanged.
        assertSame(flow, flow.updateStates(playing, null))
        // With isInFlow true, the flow is marked as playing.
        assertTrue((flow.updateStates(playing.copy(isInFlow = true), null) as FlowVM).state.isPlayingFlow)

        var toggled = false
        val playlist = PlaylistModuleVM("p", "Playlist", null, emptyList(), null, null, null, null, null, null,
            defaultRelationButtonState(), { false }, "playlist")
        // The relation playlist matches the module's own, so the button shows PAUSE and the
        // callback passed here becomes the play action.
        val same = playlist.updateStates(playing.copy(listeningRelation = "playlist")) { toggled = true; true } as PlaylistModuleVM
        assertEquals("PAUSE", same.playBtnState.text)
        // onPlayClicked runs that callback, which sets toggled and returns true.
        assertTrue(same.onPlayClicked() && toggled)
        // Paused and with relation other, the button shows PLAY and keeps the module's own { false
        // } callback, so onPlayClicked returns false.
        val other = playlist.updateStates(playing.copy(state = STATE_PAUSED, listeningRelation = "other")) { true } as PlaylistModuleVM
        assertEquals("PLAY", other.playBtnState.text)
        assertEquals(false, other.onPlayClicked())
    }
}
