/*
 * Process-wide holder of the Waze audio SDK connection and of the LiveData that decides whether
 * the navigation bar is shown. On creation it starts the SDK in the background when the remote
 * flag enable_waze is on. SDK callbacks then post the connection state and the latest instruction,
 * and showNavBar combines these with the bar preference and Bluetooth state. A disconnect whose
 * reason is outside a fixed set starts the SDK again.
 */
package org.peltalia.one.waze.data.repo

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.peltalia.rad.appGraph
import com.waze.sdk.WazeAudioSdk
import com.waze.sdk.WazeAudioSdkSettings
import com.waze.sdk.WazeSdk
import com.waze.sdk.WazeSdkCallback
import com.waze.sdk.WazeSdkConstants
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.util.SingletonHolder
import org.peltalia.util.data.BothLiveData
import org.peltalia.util.data.EitherOrLiveData
import org.peltalia.util.immutablePendingIntentUpdateCurrent

class WazeRepo private constructor(context: Context) : CoroutineScope {

    companion object {
        private val singletonHolder = SingletonHolder<WazeRepo, Context>(::WazeRepo)

        /**
         * The holder always gets the application context, so the stored repo never holds an
         * Activity.
         */
        fun instance(context: Context): WazeRepo {
            return singletonHolder.getInstance(context.applicationContext)
        }
    }
    val job = SupervisorJob()
    /**
     * SupervisorJob stops one failed coroutine in this scope from cancelling the others.
     */
    override val coroutineContext = job + Dispatchers.Default

    private var wazeSdk: WazeAudioSdk? = null

    internal val sharedPrefs =
        context.getSharedPreferences("NPROnePreferences", Context.MODE_PRIVATE)

    val showBarPref = WazePrefLiveData(context)
    val lastNavInstruction = MutableLiveData<WazeSdkConstants.WazeInstructions>()

    /**
     * A null instruction posted by navCallback turns this back to false.
     */
    private val hasInstruction: LiveData<Boolean> = lastNavInstruction.map {
        it != null
    }
    internal val _wazeConnected = MutableLiveData<Boolean>()
    /**
     * BothLiveData needs both sources true, EitherOrLiveData either one.
     */
    private val step = EitherOrLiveData(showBarPref, hasInstruction)
    private val _connected = BothLiveData(_wazeConnected, step)

    internal val bluetoothConnected = MutableLiveData<Boolean>()
    private val bt = BothLiveData(showBarPref, bluetoothConnected)

    /**
     * Combined as (Waze connected AND (pref OR instruction)) OR (pref AND Bluetooth). With the
     * pref off, Waze connected and an instruction present, the result is true. With the pref on,
     * Waze disconnected and Bluetooth connected, it is also true.
     */
    val showNavBar: LiveData<Boolean> = EitherOrLiveData(_connected, bt)

    val callback: WazeSdkCallback = object : WazeSdkCallback {
        override fun onDisconnected(reason: Int) {
            // The connection is marked false first for every reason, before any restart.
            _wazeConnected.postValue(false)
            // no reconnect for these disconnect reasons
            when (reason) {
                1 -> Unit
                2 -> Unit
                3 -> Unit
                5 -> Unit
                6 -> Unit
                else -> try {
                    // An IllegalStateException here is printed and swallowed, so the SDK is left
                    // unrestarted.
                    startWaze(context)
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                }
            }
        }

        override fun onConnected() {
            launch {
                // This runs on Dispatchers.Default after a 200 ms wait, so results go out with
                // postValue.
                delay(200)
                var wazeInstalled = false
                try {
                    val versionCode =
                        context.packageManager.getPackageInfo("com.waze", 0).versionCode
                    // The connection counts only when the com.waze package has a versionCode of at
                    // least 1021549. A missing package throws, and the catch below reports false.
                    wazeInstalled = versionCode >= 1021549
                } catch (ex: Exception) {
                    wazeInstalled = false
                }
                _wazeConnected.postValue(wazeInstalled)
            }

        }
    }

    private val navCallback = object : WazeSdk.NavigationListener {
        override fun onInstructionUpdated(instructions: WazeSdkConstants.WazeInstructions?) {
            lastNavInstruction.postValue(instructions)
        }

        override fun onStreetNameChanged(streetName: String?) {
        }

        override fun onNavigationStatusChanged(isNavigating: Boolean) {
        }

        override fun onTrafficSideUpdated(isLeftHand: Boolean) {
        }

        override fun onInstructionDistanceUpdated(distance: String?, hertz: Int) {
        }

        override fun onRoundaboutExitUpdated(exit: Int) {
        }

    }

    init {
        // Exceptions from the remote-config read or from startWaze are printed and don't
        // propagate.
        launch(coroutineContext + CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }) {
            if (appGraph().rc.booleanValue("enable_waze") && wazeSdk == null) {
                startWaze(context)
            }
        }
    }

    fun startWaze(context: Context) {
        // This shadows the parameter, so the PendingIntent and SDK receive only the application
        // context.
        val context = context.applicationContext
        val intent = Intent(context, HomeActivity::class.java).apply {
            action = "org.peltalia.one.waze_launch"
        }
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                immutablePendingIntentUpdateCurrent(),
            )

        val builder = WazeAudioSdkSettings.Builder()
        with(builder)
        {
            // Handed to the SDK as openMeIntent; it opens HomeActivity with the waze_launch
            // action.
            openMeIntent = pendingIntent
            themeColor = ContextCompat.getColor(context,R.color.blue_background_dark)
        }

        val settings = WazeAudioSdkSettings(builder)

        val waze = WazeAudioSdk.init(context, settings, callback)
        // The listener is attached before navigation data is requested, and wazeSdk is set only
        // after init returns without throwing.
        waze.mNavigationListener = navCallback
        waze.updateRequestNavigationData()
        wazeSdk = waze
    }
}
