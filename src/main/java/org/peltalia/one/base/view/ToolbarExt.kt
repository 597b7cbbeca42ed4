/*
 * Holds Compose RoundRect helpers for uniform corners and the setup for the main toolbar. isSimple
 * compares every radius component with the top-left x, so four equal CornerRadius(4f, 8f) corners
 * are not simple.
 */
package org.peltalia.one.base.view

import android.graphics.PorterDuff
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import org.peltalia.R
import org.peltalia.one.home.view.LayoutWithNavDrawer

// Will create a RoundRect with each corner having the same radius
fun RoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radius: CornerRadius
) = RoundRect(
        left = left,
        top = top,
        right = right,
        bottom = bottom,
        topLeftCornerRadius = CornerRadius(radius.x, radius.y),
        topRightCornerRadius = CornerRadius(radius.x, radius.y),
        bottomRightCornerRadius = CornerRadius(radius.x, radius.y),
        bottomLeftCornerRadius = CornerRadius(radius.x, radius.y)
)

// Will determine whether the corner radius of each corner is the same
fun RoundRect.isSimple(): Boolean =
        topLeftCornerRadius.x == topLeftCornerRadius.y &&
                topLeftCornerRadius.x == topRightCornerRadius.x &&
                topLeftCornerRadius.x == topRightCornerRadius.y &&
                topLeftCornerRadius.x == bottomRightCornerRadius.x &&
                topLeftCornerRadius.x == bottomRightCornerRadius.y &&
                topLeftCornerRadius.x == bottomLeftCornerRadius.x &&
                topLeftCornerRadius.x == bottomLeftCornerRadius.y

/**
 * Sets the navigation icon to open the given drawer and inflates the options menu; each call
 * inflates the menu again onto the existing items.
 */
fun Toolbar.toMainTopBar(drawer: LayoutWithNavDrawer) {
    setNavigationIcon(R.drawable.ic_settings)
    setNavigationOnClickListener { drawer.openDrawer() }
    inflateMenu(R.menu.options_menu)
    // The search item's action view must be an ImageButton or the cast fails; without a search
    // item, the button setup is skipped.
    menu.findItem(R.id.search)?.let {
        val searchButton = it.actionView as ImageButton
        // SRC_IN with black recolours every opaque pixel of the search icon, whatever its own
        // colour.
        searchButton.setColorFilter(ContextCompat.getColor(searchButton.context, R.color.black), PorterDuff.Mode.SRC_IN)
        searchButton.setImageResource(R.drawable.ic_search)
        searchButton.contentDescription = searchButton.resources.getString(R.string.cd_search)
        searchButton.setOnClickListener {
            // The nav controller is looked up from the button's view tree, so the toolbar has to
            // sit inside a navigation host.
            Navigation.findNavController(searchButton).navigate(R.id.dest_search)
        }
    }
}
