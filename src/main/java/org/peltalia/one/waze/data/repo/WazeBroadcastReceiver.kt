/*
 * Handles one broadcast action, the Waze audio init action, by sending that same intent to
 * PlayerService as a service start. The action and extras stay as received; only the target
 * component changes. A null intent or null context does nothing, and other actions are ignored.
 */
package org.peltalia.one.waze.data.repo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.peltalia.rad.appGraph
import org.peltalia.one.player.PlayerService
import org.peltalia.util.trackPlayerDebug

class WazeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("WazeDebug", "WazeBroadcastReceiver onReceive ${intent?.action}")
        intent?.let {
            when (it.action) {
                "com.waze.sdk.audio.ACTION_INIT" -> {
                    // setClass changes the received intent in place, so PlayerService still sees
                    // the Waze init action.
                    context?.let { context ->
                        it.setClass(context, PlayerService::class.java)

                        // On O and above the foreground variant is used, as startService can throw
                        // if the app is in the background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            trackPlayerDebug("Waze onReceive startService O and above")
                            // Only this foreground path also logs to the crash reporter; both
                            // paths record a player debug event.
                            appGraph().crashReporter.log(
                                Log.DEBUG,
                                "Waze",
                                "Waze startService O and above"
                            )
                            context.startForegroundService(it)
                        } else {
                            trackPlayerDebug("Waze onReceive startService")
                            context.startService(it)
                        }
                    }
                }
            }
        }
    }
}
