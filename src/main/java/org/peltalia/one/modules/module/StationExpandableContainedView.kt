/*
 * Binds the live radio module's station header on top of the base expandable list. Each text field
 * is hidden when its value is null, and each button needs both a label and a working click action
 * to show. The actions are built as closures over the view model's handlers, the view's context
 * and, where needed, a URL.
 */
package org.peltalia.one.modules.module

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.findNavController
import org.peltalia.R

/**
 * The live radio module of the listener's station: the expandable list of its streams, with the
 * station's name and place and its donate, change-station and more buttons where the module has
 * them.
 */
class StationExpandableContainedView(context: Context) : ExpandableContainedView(context) {
    private val stationName: TextView = findViewById(R.id.stationName)
    private val stationLocation: TextView = findViewById(R.id.stationLocation)
    private val donateButton: Button = findViewById(R.id.donateButton)
    private val changeStationButton: Button = findViewById(R.id.changeStationButton)
    private val stationMoreButton: Button = findViewById(R.id.stationMoreButton)

    override fun bind(data: CollectionModuleVM<*>) {
        // The base class binds the stream list before the station fields are set.
        super.bind(data)
        // A module of any other type throws ClassCastException.
        val vm = data as LiveRadioPrimaryVM
        stationName.showText(vm.stationName)
        stationLocation.showText(vm.stationLocation)
        // The click action exists only when both the URL and the handler are non-null; otherwise
        // the button hides even if it has a label.
        donateButton.bindAction(vm.donateButtonText, vm.donateButtonUrl?.let { url ->
            vm.donateClickHandler?.let { { it(context, url) } }
        })
        // The change-station handler gets this view's NavController along with the URL.
        changeStationButton.bindAction(vm.changeStationButtonText, vm.changeStationButtonUrl?.let { url ->
            vm.changeStationClick?.let { { it(findNavController(), url) } }
        })
        // The more button needs only its handler, with no URL.
        stationMoreButton.bindAction(vm.moreText, vm.moreClick?.let { { it(vm, context) } })
    }

    private fun TextView.showText(value: String?) {
        // Only null hides the view; an empty string still shows an empty field.
        visibility = if (value == null) View.GONE else View.VISIBLE
        text = value
    }

    // A button shows only with both a label and an action.
    private fun Button.bindAction(label: String?, action: (() -> Unit)?) {
        visibility = if (label == null || action == null) View.GONE else View.VISIBLE
        text = label
        // The listener is set even on a hidden button, and a null action makes a click do nothing.
        setOnClickListener { action?.invoke() }
    }
}
