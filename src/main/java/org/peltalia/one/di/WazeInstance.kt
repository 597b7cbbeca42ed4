/*
 * initialize gets the WazeRepo for the context, starts it, then sets its _wazeConnected value to
 * true. wazeInitIntent always returns the same fixed action string.
 */
package org.peltalia.one.di

import android.content.Context

import org.peltalia.one.waze.data.repo.WazeRepo

class WazeInstance : WazeGraph {
    override val wazeInitIntent: String
        get() = "com.waze.sdk.audio.ACTION_INIT"

    override fun initialize(context: Context) {
        WazeRepo.instance(context).apply {
            startWaze(context)
            _wazeConnected.value = true
        }
    }

}
