/*
 * Builds the player's overflow menu as an ordered list of MenuItemState entries, each pairing a
 * label and icon with a click handler. Streams can get station-detail and donation entries. AUDIO
 * cards that have a share link get transcript, interesting, share, playlist and podcast entries.
 * The sleep timer entry is added last in every case. Handlers either log and update view-model
 * flows at once, or store a lambda in pendingAction so the work runs later.
 */
package org.peltalia.one.player.viewmodel

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import com.peltalia.rad.appGraph
import java.util.Locale
import org.peltalia.R
import org.peltalia.listening.data.model.CardType
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.isStream
import org.peltalia.one.aggregation.view.logEvent
import org.peltalia.one.analytics.data.InteractionCtx
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.listening.listenlater.viewmodel.addoOrRemovePlaylistRec
import org.peltalia.one.player.data.readTranscript
import org.peltalia.player.ui.state.MenuItemState
import org.peltalia.util.StoryType
import org.peltalia.util.trackShareInitiate

/**
 * isInteresting only picks the filled or outline icon, and uids only picks which playlist label is
 * shown; neither changes which entries appear.
 */
fun PlayerViewModel.menuData(
    application: Application,
    rec: Rec,
    isInteresting: Boolean,
    uids: PlaylistUids
): List<MenuItemState> {
    val list = mutableListOf<MenuItemState>()
    // Created up front but added at the very end, so it sits below every branch's entries;
    // clicking it logs the view and sets _showSleepTimer to true.
    val sleepMenuState =
        MenuItemState("Set sleep timer", R.drawable.ic_sleep_timer, null) {
            logEvent(
                "view_sleep_timer",
                "context" to "overflow_menu"
            )
            _showSleepTimer.value = true
        }
    if (rec.isStream()) {
        // Needs both provider and providerLink; a stream missing either gets no station entry.
        if (rec.providerLink != null && rec.provider != null) {
            list.add(
                MenuItemState(
                    "See more stories from ${rec.provider}",
                    R.drawable.ic_radio,
                    null,
                    OverflowStationDetailAction(this, rec, application)
                )
            )
        }
        // The donation text becomes the label itself, so the entry is skipped unless both the text
        // and the URL exist, and the !! below rely on this check.
        if (rec.donationText != null && rec.donationUrl != null) {
            list.add(
                MenuItemState(
                    rec.donationText!!,
                    R.drawable.ic_heart_outline,
                    null,
                    OverflowDonateAction(this, application, rec.donationUrl!!, rec)
                )
            )
        }

    } else {
        if (rec.type == CardType.AUDIO) {
            // Without a share link none of the AUDIO entries are added, which leaves only the
            // sleep timer.
            rec.preferredShareLink?.let {
                val isInterestingIcon = if (isInteresting)
                    R.drawable.ic_interesting_full
                else R.drawable.ic_interesting

                // The transcript entry appears only when both readStoryUrl and readTranscriptUrl
                // are set.
                if (rec.readStoryUrl != null) {
                    if (rec.readTranscriptUrl != null) {
                        // Custom button text is lowercased with Locale.ROOT and then capitalized,
                        // so "READ FULL TRANSCRIPT" becomes "Read full transcript"; null text
                        // falls back to "Read transcript". The click only stores the transcript
                        // call in pendingAction.
                        list.add(
                            MenuItemState(
                                rec.readTranscriptButtonText?.lowercase(
                                    Locale.ROOT
                                )?.capitalize() ?: "Read transcript",
                                R.drawable.ic_transcript,
                                onClick = {
                                    pendingAction.value = {
                                        rec.readTranscript(
                                            application,
                                            InteractionCtx.OverflowMenu
                                        )
                                    }
                                })
                        )
                    }
                }

                // Logs the uid, or "unknown" when it is null, then rates the rec through one of
                // two repo paths and sets isInterestedFlow to true either way.
                list.add(
                    MenuItemState(
                        "Mark as interesting",
                        isInterestingIcon,
                        onClick = {
                            logEvent(
                                "audio_interesting",
                                "context" to "overflow_menu",
                                "uid" to (rec.uid ?: "unknown")
                            )
                            val activeRecRepo = appGraph().listeningGraph.activeRecRepo
                            // The playing rec is rated through the repo itself, any other one directly
                            if (rec == activeRecRepo.activeRecFlow.value) {
                                activeRecRepo.markInteresting(0)
                            } else {
                                activeRecRepo.ratingRepo.interesting(rec, 0)
                            }
                            isInterestedFlow.value = true
                        })
                )

                // Records the share start for the overflow-menu context before handing the rec to
                // shareAction.
                list.add(
                    MenuItemState(
                        "Share",
                        R.drawable.ic_share, onClick = {
                            trackShareInitiate(
                                InteractionCtx.OverflowMenu,
                                StoryType.audio,
                                rec.uid
                            )
                            shareAction(rec)
                        })
                )

                // Membership in uids only switches the label and icon; both entries call the same
                // addoOrRemovePlaylistRec with pendingAction.
                if (uids.uids.contains(rec.uid)) {
                    list.add(
                        MenuItemState(
                            "Added to My Playlist",
                            R.drawable.ic_added_checkmark,
                            onClick = {
                                addoOrRemovePlaylistRec(
                                    rec,
                                    InteractionCtx.OverflowMenu,
                                    pendingAction
                                )
                            })
                    )
                } else {
                    list.add(
                        MenuItemState(
                            "Add to My Playlist",
                            R.drawable.ic_add_plus,
                            onClick = {
                                addoOrRemovePlaylistRec(
                                    rec,
                                    InteractionCtx.OverflowMenu,
                                    pendingAction
                                )
                            })
                    )
                }

                // Shown only when the rec has an up link. The deferred click opens HomeActivity on
                // the aggregation detail destination, passing the logo and up link as extras. It
                // starts from the Application context rather than an activity, so
                // FLAG_ACTIVITY_NEW_TASK is added.
                rec.upLinkUrl?.let { upLinkUrl ->
                    list.add(MenuItemState(
                        "Go to podcast",
                        R.drawable.ic_menu_podcast,
                        onClick = {
                            pendingAction.value = {
                                val intent = Intent(application, HomeActivity::class.java)
                                intent.putExtra("navigation_destination", R.id.dest_agg_detail)
                                intent.putExtra("KeyLogoURL", rec.logoUrl)
                                intent.putExtra("KeyDetailUrl", upLinkUrl)
                                intent.putExtra("context", "overflow_menu")
                                intent.flags = intent.flags + Intent.FLAG_ACTIVITY_NEW_TASK
                                ContextCompat.startActivity(application, intent, null)
                            }
                        }
                    ))
                }
            }
        }
    }
    // Always added, so the returned list holds at least the sleep timer entry.
    list.addAll(listOf(sleepMenuState))

    return list
}
