/*
 * Switch listener that subscribes to BNA when checked and unsubscribes when unchecked. It takes
 * its context from the switch it holds, not from buttonView.
 */
package org.peltalia.one.home.navdrawer.viewmodel

import android.widget.CompoundButton

import com.google.android.material.switchmaterial.SwitchMaterial

import org.peltalia.util.subscribeToBNA
import org.peltalia.util.unsubscribeFromBNA

internal class BnaToggleListener(private val switch: SwitchMaterial) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val context = switch.context
        if (isChecked) subscribeToBNA(context) else context.unsubscribeFromBNA()
    }

}
