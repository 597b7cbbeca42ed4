package org.peltalia.one.home.navdrawer.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.peltalia.R

// A simple reference holder to build the menu item views once and keep reference to them
internal class ProfileViewHolder(view: View) : DrawerViewHolder(view) {
    /**
     * The four views must be in the profile row's layout, because findViewById yields null for a
     * missing id and the non-null property then fails at construction.
     */
    val profileName: TextView = itemView.findViewById(R.id.li_drawer_profile_name)
    val profileEmail: TextView = itemView.findViewById(R.id.li_drawer_profile_email)
    val profileImage: ImageView = itemView.findViewById(R.id.li_drawer_profile_image)
    val separator: TextView = itemView.findViewById(R.id.separate)

    init {
        // The whole row is announced as the sign-in action for accessibility.
        view.contentDescription = view.context.getString(R.string.cd_sign_in)
    }
}
