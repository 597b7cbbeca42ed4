/*
 * Polls playback every 30 seconds on the repository's coroutine context and, whenever elapsed
 * crosses into a new 300,000 block, records elapsed divided by 1000 through ActiveRecRepo. For
 * example, elapsed 650,000 gives block 2, so if lastHeartbeat was 1 it becomes 2 and 650 is sent.
 * Player state is read on the main thread before each check.
 */
package org.peltalia.one.player.playback

import android.content.Context
import android.util.Log
import com.peltalia.rad.appGraph
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.peltalia.one.listening.data.repo.ActiveRecRepo

// Periodically reports the elapsed playback position while audio is playing
@Suppress("SENSELESS_COMPARISON")
class Heartbeat constructor(
    val ctx: Context
) : CoroutineScope {
    var job: Job? = null
    var lastHeartbeat = 0

    override val coroutineContext: CoroutineContext
        get() = ActiveRecRepo.getInstance(ctx).coroutineContext

    fun start(pm: PlaybackManager) {
        job = launch {
            // Exits once the job reference is cleared or cancelled.
            while (job != null && job?.isCancelled == false) {
                val (isPlaying, elapsed) = pm.playbackInfo()

                if (isPlaying) {
                    try {
                        val interval = 300_000
                        val latestHb = (elapsed / interval)
                        if (latestHb > lastHeartbeat) {
                            lastHeartbeat = latestHb
                            Log.v("HEARTBEAT", "Heartbeat pending / sending elapsed at $elapsed")
                            ActiveRecRepo.getInstance(ctx).updateElapsed(elapsed / 1000, true)
                        }
                    } catch (e: IllegalStateException) {
                        appGraph().crashReporter.logException(e)
                    }
                }

                // A crossed boundary is reported within about 30 seconds.
                delay(30_000)
            }
        }
    }

    // Player state has to be read on the main thread
    private suspend fun PlaybackManager.playbackInfo(): Pair<Boolean, Int> = withContext(Dispatchers.Main) {
        _playback.isPlaying to _playback.currentElapsed
    }
}
