package org.peltalia.one.home.navdrawer.view

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import org.peltalia.R

// A simple reference holder to build the menu item views once and keep reference to them
internal class ToggleDrawerViewHolder(view: View) : DrawerViewHolder(view) {
    val switch = itemView.findViewById<SwitchCompat>(R.id.li_switch)

    init {
        // A click anywhere on the row flips the switch, so any checked-change listener fires as
        // for a direct tap.
        view.setOnClickListener { switch.isChecked = switch.isChecked.not() }
    }
}
