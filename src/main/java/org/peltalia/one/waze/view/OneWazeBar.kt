/*
 * Shows the navigation bar from the Waze SDK and keeps WazeRepo in step with it. Closing the bar
 * saves a preference that turns it off and clears the connected flag. Bluetooth callbacks set or
 * clear bluetoothConnected. showObs animates visibility changes and waits for the first layout if
 * needed. vm must be set before callbacks arrive, or every repository update is skipped.
 */
package org.peltalia.one.waze.view

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.waze.sdk.WazeNavigationBar
import org.peltalia.one.waze.data.repo.WazeRepo
import org.peltalia.one.waze.viewmodel.WazeViewModel

class OneWazeBar(context: Context, attrs: AttributeSet) : WazeNavigationBar(context, attrs) {

    /**
     * Supplies the Application used to look up WazeRepo. While it is null, each callback below
     * skips its repository update.
     */
    var vm: WazeViewModel? = null

    init {
        setListener(object : WazeNavigationBarListener {
            override fun onCloseNavigationBar(): Boolean {
                // When vm is null, the elvis return ends the listener with true, so neither the
                // preference nor the flag changes.
                val repo = WazeRepo.instance(vm?.getApplication<Application>() ?: return true)
                val editor = repo.sharedPrefs.edit()
                editor.putBoolean("org.peltalia.one.waze.enable_bar", false)
                editor.apply()

                // apply() writes the preference in the background. This flag changes right away.
                repo._wazeConnected.value = false
                return true
            }

            override fun onStartSdk() {}
        })
    }

    override fun onBluetoothDeviceConnected(p0: BluetoothDevice?, p1: Boolean): Boolean {
        if(p1) {
            // Only a true p1 marks Bluetooth as connected. Without vm, the superclass result is
            // returned unchanged.
            WazeRepo.instance(vm?.getApplication<Application>() ?: return super.onBluetoothDeviceConnected(p0, p1)).bluetoothConnected.value = true
        }
        return super.onBluetoothDeviceConnected(p0, p1)
    }

    override fun onBluetoothDetectionStarted() { }

    override fun onBluetoothDeviceDisconnected(p0: BluetoothDevice?, p1: Boolean) {
        if(p1) {
            // The bar is hidden at once, without the animated transition that showObs uses.
            visibility = GONE
        }

        // This is cleared on every disconnect, whatever the value of p1.
        WazeRepo.instance(vm?.getApplication<Application>() ?: return).bluetoothConnected.value = false
    }

    /**
     * Maps true to VISIBLE and false to GONE. It animates only when that differs from the current
     * visibility. The parent must be a ViewGroup, or the cast throws.
     */
    val showObs = Observer<Boolean> { show ->
        val endVis = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        if (endVis != visibility) {
            val container = parent as ViewGroup
            when {
                container.isLaidOut -> transitionVisibility(container, endVis)
                // Before the container's first layout, the change waits for one global layout
                // pass. The listener removes itself, so it fires once.
                !container.isLaidOut -> viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        transitionVisibility(container, endVis)
                    }
                })
            }
        }
    }

    fun transitionVisibility(container: ViewGroup, endVis: Int) {
        // This must come before the visibility change so that AutoTransition records the starting
        // state.
        TransitionManager.beginDelayedTransition(container, AutoTransition())
        visibility = endVis
        // Jump any pending or running transitions on the container to their end state
        TransitionManager.endTransitions(container)
    }
}
