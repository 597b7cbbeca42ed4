package org.peltalia.one.home.navdrawer.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import org.peltalia.R
import org.peltalia.one.base.view.palette.PaletteBitmap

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

    /**
     * Shows the profile state; the photo, when there is one, replaces the placeholder and gives the
     * separator its colour (ProfileImageTarget).
     */
    fun bind(state: ProfileState) {
        profileName.text = state.name
        profileName.setTextColor(ContextCompat.getColor(itemView.context, state.textColor))
        profileEmail.text = state.secondary
        separator.setBackgroundColor(state.accentColor)
        profileImage.setImageResource(state.imagePlaceholder)
        state.profileImageUrl?.let { url ->
            Glide.with(itemView)
                    .`as`(PaletteBitmap::class.java)
                    .load(url)
                    .into(ProfileImageTarget(this, state, profileImage))
        }
    }
}
